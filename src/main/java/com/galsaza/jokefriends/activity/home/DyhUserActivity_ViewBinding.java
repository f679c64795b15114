/*
 * Binds DyhUserActivity's back arrow, title, list and refresh layout from a source view. Debounced
 * taps on the arrow go to the activity's onClick. unbind nulls each bound field and detaches that
 * listener, and must not be called twice.
 */
package com.galsaza.jokefriends.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the views of DyhUserActivity; the back arrow's clicks go to its onClick.
 */
public class DyhUserActivity_ViewBinding implements Unbinder {
  private DyhUserActivity target;

  private View viewIvLeft;

  @UiThread
  public DyhUserActivity_ViewBinding(DyhUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DyhUserActivity_ViewBinding(final DyhUserActivity target, View source) {
    this.target = target;

    View view;
    // The arrow is both a bound field and a click target, so it is found once and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    viewIvLeft = view;
    // Debouncing means a quick double tap on the arrow reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'navTitle'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DyhUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.navTitle = null;
    target.recyclerview = null;
    target.smartRefreshLayout = null;

    // Clearing the listener releases the anonymous class that still refers to the activity.
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
  }
}

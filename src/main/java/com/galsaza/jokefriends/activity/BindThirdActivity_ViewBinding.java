/*
 * Connects BindThirdActivity's annotated fields to views in its layout and routes back-arrow
 * clicks to its onClick; unbind undoes both.
 */
package com.galsaza.jokefriends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;

public class BindThirdActivity_ViewBinding implements Unbinder {
  private BindThirdActivity target;

  private View view2131297523;

  @UiThread
  public BindThirdActivity_ViewBinding(BindThirdActivity target) {
    // Uses the window's decor view as the root to search for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindThirdActivity_ViewBinding(final BindThirdActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or of the wrong type, naming the field in
    // the message.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.id_content, "field 'contentView'", LinearLayout.class);
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'navTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    view2131297523 = view;
    // The debouncing listener ignores clicks in quick succession, so a double tap calls onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindThirdActivity target = this.target;
    // A second unbind fails fast; clearing target, the fields and the listener stops the views
    // from keeping the activity reachable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.navTitle = null;

    view2131297523.setOnClickListener(null);
    view2131297523 = null;
  }
}

/*
 * Connects AtUserListActivity's annotated view fields and its back-button handler to the views of
 * its layout, and undoes that on unbind. The constructor fills every field from one root view and
 * hooks the click. unbind may run only once, after which the fields are null.
 */
package com.galsaza.jokefriends.activity.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AtUserListActivity_ViewBinding implements Unbinder {
  private AtUserListActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View view2131297523;

  @UiThread
  public AtUserListActivity_ViewBinding(AtUserListActivity target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtUserListActivity_ViewBinding(final AtUserListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so the layout and the
    // fields must agree.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'navTitle'", TextView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
    target.search_Edit = Utils.findRequiredViewAsType(source, R.id.search_Edit, "field 'search_Edit'", EditText.class);
    target.searchClearIv = Utils.findRequiredViewAsType(source, R.id.searchClearIv, "field 'searchClearIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    view2131297523 = view;
    // The debouncing wrapper drops rapid repeat taps before they reach onClick.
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
    AtUserListActivity target = this.target;
    // A second call throws, so the activity must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerview = null;
    target.navTitle = null;
    target.searchLayout = null;
    target.search_Edit = null;
    target.searchClearIv = null;

    view2131297523.setOnClickListener(null);
    view2131297523 = null;
  }
}

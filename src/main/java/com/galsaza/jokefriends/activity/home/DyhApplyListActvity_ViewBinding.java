/*
 * Looks up four views of DyhApplyListActvity by id and type and stores them in its fields. No
 * click listeners are set here, so unbind only clears the fields. The single-argument constructor
 * searches the window's decor view, so the activity's content view must be set before binding.
 */
package com.galsaza.jokefriends.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the views of DyhApplyListActvity (its back arrow gets its listener in initData).
 */
public class DyhApplyListActvity_ViewBinding implements Unbinder {
  private DyhApplyListActvity target;

  @UiThread
  public DyhApplyListActvity_ViewBinding(DyhApplyListActvity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DyhApplyListActvity_ViewBinding(DyhApplyListActvity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so a layout change
    // shows up at bind time and not later as a null field.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'navTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DyhApplyListActvity target = this.target;
    // target is set to null just below, so calling unbind a second time ends in this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.smartRefreshLayout = null;
    target.ivLeft = null;
    target.navTitle = null;
  }
}

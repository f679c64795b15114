/*
 * Binds FollowActivity's tab layout and view pager and sends back-icon clicks to its onClick.
 * unbind nulls the fields and detaches the listener.
 */
package com.galsaza.jokefriends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bilibili.boxing_impl.view.HackyViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.galsaza.jokefriends.R;

public class FollowActivity_ViewBinding implements Unbinder {
  private FollowActivity target;

  private View view_iv_left;

  @UiThread
  public FollowActivity_ViewBinding(FollowActivity target) {
    // When no view is passed, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowActivity_ViewBinding(final FollowActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups throw if the id is missing or the view is of another class.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_follow_tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_follow_viewPager, "field 'viewPager'", HackyViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    view_iv_left = view;
    // A debounced listener, so a quick double tap on back gives one onClick.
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
    FollowActivity target = this.target;
    // A second unbind throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    // Detaching the listener drops the view's link to the activity.
    view_iv_left.setOnClickListener(null);
    view_iv_left = null;
  }
}

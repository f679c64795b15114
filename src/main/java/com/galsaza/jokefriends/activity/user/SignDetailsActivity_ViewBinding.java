/*
 * Finds three required views under a root view and assigns them to SignDetailsActivity's fields,
 * using the window's decor view when no root is given. No click listeners are set here; the back
 * click is wired in the activity's startInvoke. unbind nulls the fields, and a second call throws.
 */
package com.galsaza.jokefriends.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bilibili.boxing_impl.view.HackyViewPager;
import com.galsaza.jokefriends.R;
import com.flyco.tablayout.SlidingTabLayout;

public class SignDetailsActivity_ViewBinding implements Unbinder {
  private SignDetailsActivity target;

  @UiThread
  public SignDetailsActivity_ViewBinding(SignDetailsActivity target) {
    // The decor view is used as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignDetailsActivity_ViewBinding(SignDetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type, so a layout
    // change that drops a view fails right at bind time.
    target.signTaskSlindingtab = Utils.findRequiredViewAsType(source, R.id.signTask_slindingtab, "field 'signTaskSlindingtab'", SlidingTabLayout.class);
    target.signTaskViewPager = Utils.findRequiredViewAsType(source, R.id.signTask_ViewPager, "field 'signTaskViewPager'", HackyViewPager.class);
    target.navleft = Utils.findRequiredViewAsType(source, R.id.nav_left, "field 'navleft'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignDetailsActivity target = this.target;
    // Calling unbind twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signTaskSlindingtab = null;
    target.signTaskViewPager = null;
    target.navleft = null;
  }
}

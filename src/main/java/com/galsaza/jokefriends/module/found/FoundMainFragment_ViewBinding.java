/*
 * ButterKnife view binding for FoundMainFragment. The constructor looks up each bound view in the
 * inflated layout, assigns it to the fragment's field and routes clicks on the filter icon to
 * onViewClicked. unbind reverses all of this, nulling the fields and removing the listener. It may
 * run only once per binding.
 */
package com.galsaza.jokefriends.module.found;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bilibili.boxing_impl.view.HackyViewPager;
import com.galsaza.jokefriends.R;
import com.flyco.tablayout.SlidingTabLayout;

public class FoundMainFragment_ViewBinding implements Unbinder {
  private FoundMainFragment target;

  /**
   * Keeps the filter icon so unbind can remove its click listener after the fragment's field is
   * cleared.
   */
  private View view2131297745;

  @UiThread
  public FoundMainFragment_ViewBinding(final FoundMainFragment target, View source) {
    this.target = target;

    View view;
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.foundTopView = Utils.findRequiredView(source, R.id.foundTopView, "field 'foundTopView'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_found_main_tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_found_main_viewPager, "field 'viewPager'", HackyViewPager.class);
    view = Utils.findRequiredView(source, R.id.nearby_ScreenIv, "field 'nearbyScreenIv' and method 'onViewClicked'");
    target.nearbyScreenIv = Utils.castView(view, R.id.nearby_ScreenIv, "field 'nearbyScreenIv'", ImageView.class);
    view2131297745 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap opens at most one filter
    // sheet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundMainFragment target = this.target;
    // A second unbind finds target already null and throws. The target is cleared before the
    // fields, so even an interrupted unbind counts as done.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty_view = null;
    target.foundTopView = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.nearbyScreenIv = null;

    view2131297745.setOnClickListener(null);
    view2131297745 = null;
  }
}

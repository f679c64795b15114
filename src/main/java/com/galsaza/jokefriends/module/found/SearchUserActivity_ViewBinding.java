/*
 * Connects SearchUserActivity's view fields to the views in its layout and clears them again on
 * unbind.
 */
package com.galsaza.jokefriends.module.found;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bilibili.boxing_impl.view.HackyViewPager;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.view.FlowLayout;
import com.flyco.tablayout.SlidingTabLayout;

public class SearchUserActivity_ViewBinding implements Unbinder {
  private SearchUserActivity target;

  @UiThread
  public SearchUserActivity_ViewBinding(SearchUserActivity target) {
    // Uses the window's decor view as the root, so all nine views are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchUserActivity_ViewBinding(SearchUserActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // a layout change fails here at bind time.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.id_searchview, "field 'searchView'", MySearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_recycleview, "field 'recyclerView'", RecyclerView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flsv, "field 'flowLayout'", FlowLayout.class);
    target.pre_seach_layout = Utils.findRequiredViewAsType(source, R.id.pre_seach_layout, "field 'pre_seach_layout'", LinearLayout.class);
    target.search_result_layout = Utils.findRequiredViewAsType(source, R.id.search_result_layout, "field 'search_result_layout'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.search_view_pager, "field 'viewPager'", HackyViewPager.class);
    target.clear = Utils.findRequiredViewAsType(source, R.id.serch_clear, "field 'clear'", TextView.class);
    target.relative_search = Utils.findRequiredViewAsType(source, R.id.relative_search, "field 'relative_search'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_search_tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUserActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind every bound field is null, so the activity must not touch these views again.
    target.searchView = null;
    target.recyclerView = null;
    target.flowLayout = null;
    target.pre_seach_layout = null;
    target.search_result_layout = null;
    target.viewPager = null;
    target.clear = null;
    target.relative_search = null;
    target.tabLayout = null;
  }
}

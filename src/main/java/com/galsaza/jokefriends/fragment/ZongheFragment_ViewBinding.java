/*
 * Fills the fragment's three view fields by id from the inflated layout and clears them again on
 * unbind; ButterKnife.bind in the fragment creates it.
 */
package com.galsaza.jokefriends.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.view.SearchJokeRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ZongheFragment_ViewBinding implements Unbinder {
  private ZongheFragment target;

  @UiThread
  public ZongheFragment_ViewBinding(ZongheFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_search_zonghe_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.zonghe_search_recyclerView, "field 'recyclerView'", SearchJokeRecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.fragment_search_zonghe_progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZongheFragment target = this.target;
    // target is set to null below, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.progressBar = null;
  }
}

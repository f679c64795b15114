/*
 * Binds UserFragment's refresh layout, recycler view, empty view and progress bar into its fields,
 * and clears them again. Each lookup fails if the id is missing from the given root view; the
 * typed lookups also fail if the view has another type. unbind nulls all four fields and forgets
 * the target.
 */
package com.galsaza.jokefriends.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  @UiThread
  public UserFragment_ViewBinding(UserFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_search_users_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.defaultRecyclerView = Utils.findRequiredViewAsType(source, R.id.defaultRecyclerView, "field 'defaultRecyclerView'", RecyclerView.class);
    // emptyview is declared as a plain View, so the untyped lookup is enough.
    target.emptyview = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyview'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.fragment_search_users_progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    // The first unbind nulls target, so a second call throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.defaultRecyclerView = null;
    target.emptyview = null;
    target.progressBar = null;
  }
}

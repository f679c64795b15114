/*
 * Fills DuanziDetailsFragment's comment list and refresh layout from a given root view, and nulls
 * both again in unbind.
 */
package com.galsaza.jokefriends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds DuanziDetailsFragment's comment list and its refresh layout. Both ids are required.
 */
public class DuanziDetailsFragment_ViewBinding implements Unbinder {
  private DuanziDetailsFragment target;

  /**
   * There is no single-argument constructor, so the caller must pass the root view to search.
   */
  @UiThread
  public DuanziDetailsFragment_ViewBinding(DuanziDetailsFragment target, View source) {
    this.target = target;

    // Throws if either id is missing from the source or has another type.
    target.commentRv = Utils.findRequiredViewAsType(source, R.id.comment_rv, "field 'commentRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DuanziDetailsFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentRv = null;
    target.refreshLayout = null;
  }
}

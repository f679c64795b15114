/*
 * Binds a DyxFragment's showRecyclerView and refreshLayout fields to views found in its inflated
 * layout, and nulls them again on unbind so the fragment holds no stale views.
 */
package com.galsaza.jokefriends.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DyxFragment_ViewBinding implements Unbinder {
  private DyxFragment target;

  @UiThread
  public DyxFragment_ViewBinding(DyxFragment target, View source) {
    this.target = target;

    // Fails here, at bind time, if the id is absent from source or the view has another class.
    target.showRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_show, "field 'showRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_show_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DyxFragment target = this.target;
    // A second unbind throws, because the first one already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showRecyclerView = null;
    target.refreshLayout = null;
  }
}

/*
 * Binds the follow fragment's RecyclerView and SmartRefreshLayout from an inflated view into the
 * fragment's fields, and clears those fields again on unbind. The constructor does all lookups at
 * once, failing if either view id is absent from the source view, and unbind may succeed only once
 * per binding.
 */
package com.galsaza.jokefriends.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FollowFragment_ViewBinding implements Unbinder {
  private FollowFragment target;

  @UiThread
  public FollowFragment_ViewBinding(FollowFragment target, View source) {
    this.target = target;

    target.followRV = Utils.findRequiredViewAsType(source, R.id.fragment_follow_recyclerView, "field 'followRV'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_follow_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowFragment target = this.target;
    // Because target is set to null on the first unbind, any later call throws instead of clearing
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.followRV = null;
    target.refreshLayout = null;
  }
}

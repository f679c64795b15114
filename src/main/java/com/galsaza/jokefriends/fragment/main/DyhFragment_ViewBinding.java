/*
 * Generated view binding for DyhFragment. It looks up the refresh layout and the list by id in the
 * inflated view and assigns them to the fragment's fields, then nulls them on unbind.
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

public class DyhFragment_ViewBinding implements Unbinder {
  private DyhFragment target;

  @UiThread
  public DyhFragment_ViewBinding(DyhFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or has the wrong type, naming the field in
    // its message.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.defaultRecyclerView = Utils.findRequiredViewAsType(source, R.id.defaultRecyclerView, "field 'defaultRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DyhFragment target = this.target;
    // Because the target is cleared on the first call, a second unbind throws instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.defaultRecyclerView = null;
  }
}

/*
 * Binds HuDongActivity's list and refresh layout and routes back-icon clicks to its onClick.
 * unbind clears the fields and the listener.
 */
package com.galsaza.jokefriends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HuDongActivity_ViewBinding implements Unbinder {
  private HuDongActivity target;

  private View view_iv_left;

  @UiThread
  public HuDongActivity_ViewBinding(HuDongActivity target) {
    // Searches the activity's whole decor view when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HuDongActivity_ViewBinding(final HuDongActivity target, View source) {
    this.target = target;

    View view;
    // Throws if either id is missing or of the wrong type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    view_iv_left = view;
    // Debounced, so rapid taps on back reach onClick once.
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
    HuDongActivity target = this.target;
    // Calling unbind twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;

    // The listener is removed before the reference is dropped.
    view_iv_left.setOnClickListener(null);
    view_iv_left = null;
  }
}

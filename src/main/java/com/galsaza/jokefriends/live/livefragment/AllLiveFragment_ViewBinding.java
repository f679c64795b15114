/*
 * Binds five views of the AllLiveFragment layout to the fragment's fields, then clears them again.
 * The constructor looks each id up under the given root view and casts it, failing with the quoted
 * field name if a view is missing or of the wrong type. unbind nulls the same fields and may run
 * only once.
 */
package com.galsaza.jokefriends.live.livefragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AllLiveFragment_ViewBinding implements Unbinder {
  private AllLiveFragment target;

  @UiThread
  public AllLiveFragment_ViewBinding(AllLiveFragment target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'navTitle'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.showRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_show, "field 'showRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_show_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllLiveFragment target = this.target;
    // A second unbind finds target null and throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding stops holding the fragment.
    this.target = null;

    target.ivLeft = null;
    target.navTitle = null;
    target.rightTv = null;
    target.showRecyclerView = null;
    target.refreshLayout = null;
  }
}

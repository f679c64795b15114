/*
 * Butter Knife binding for FansAttentionActivity: it resolves the recycler view, refresh layout
 * and loading view into the activity's fields and sends taps on iv_left and nav_left to
 * onViewClicked. Binding happens once, in the constructor; unbind may be called only once, after
 * which those fields are null.
 */
package com.galsaza.jokefriends.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FansAttentionActivity_ViewBinding implements Unbinder {
  private FansAttentionActivity target;

  private View view_iv_left;

  private View view_nav_left;

  @UiThread
  public FansAttentionActivity_ViewBinding(FansAttentionActivity target) {
    // Binds against the decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FansAttentionActivity_ViewBinding(final FansAttentionActivity target, View source) {
    this.target = target;

    View view;
    // A missing or mistyped view throws here with the field name in the message, so a layout edit
    // that removes one of these ids fails when binding.
    target.fansAttentionRV = Utils.findRequiredViewAsType(source, R.id.activity_fans_attention_recyclerView, "field 'fansAttentionRV'", FansAttentionRecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.loadingView = Utils.findRequiredView(source, R.id.common_content_loading_layout, "field 'loadingView'");
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    view_iv_left = view;
    // Debounced so a quick double tap does not call onViewClicked twice; the activity
    // distinguishes the two buttons by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_left, "method 'onViewClicked'");
    view_nav_left = view;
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
    FansAttentionActivity target = this.target;
    // target is nulled right after this check, so any later call trips it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fansAttentionRV = null;
    target.smartRefreshLayout = null;
    target.loadingView = null;

    // Clearing the listeners releases the anonymous classes that hold the activity.
    view_iv_left.setOnClickListener(null);
    view_iv_left = null;
    view_nav_left.setOnClickListener(null);
    view_nav_left = null;
  }
}

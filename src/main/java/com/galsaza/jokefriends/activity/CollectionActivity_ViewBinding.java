/*
 * Binds CollectionActivity's refresh layout, joke list, delete button, title views and progress
 * bar to its fields. It sends clicks on the right title text, the back icon and the delete button
 * to the activity's onClick. Each click view is kept in its own field so unbind can detach its
 * listener. Once unbind runs, the fields and the target are null.
 */
package com.galsaza.jokefriends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.view.ManagerJokeRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CollectionActivity_ViewBinding implements Unbinder {
  private CollectionActivity target;

  private View view_right_tv;
  private View view_iv_left;
  private View view_activity_collection_deleteTV;

  @UiThread
  public CollectionActivity_ViewBinding(CollectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionActivity_ViewBinding(final CollectionActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or, where a type is given, if the view has another
    // type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_collection_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.jokeRV = Utils.findRequiredViewAsType(source, R.id.activity_collection_jokeRV, "field 'jokeRV'", ManagerJokeRecyclerView.class);
    // The delete view is bound as a plain View, with no cast, and is looked up again below as a
    // click target.
    target.tv_delete = Utils.findRequiredView(source, R.id.activity_collection_deleteTV, "field 'tv_delete'");
    target.titleRightIV = Utils.findRequiredViewAsType(source, R.id.nav_right_iv, "field 'titleRightIV'", ImageView.class);
    // right_tv serves as both a field and a click target, so it is found twice: once typed here
    // and once untyped below.
    target.titleRightTV = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'titleRightTV'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.activity_collection_progressBar, "field 'progressBar'", ContentLoadingProgressBar.class);
    // All three click targets share one onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.right_tv, "method 'onClick'");
    view_right_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    view_iv_left = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_collection_deleteTV, "method 'onClick'");
    view_activity_collection_deleteTV = view;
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
    CollectionActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.jokeRV = null;
    target.tv_delete = null;
    target.titleRightIV = null;
    target.titleRightTV = null;
    target.progressBar = null;

    // Listeners are removed before the view references are dropped; otherwise the views would keep
    // the activity reachable.
    view_right_tv.setOnClickListener(null);
    view_right_tv = null;
    view_iv_left.setOnClickListener(null);
    view_iv_left = null;
    view_activity_collection_deleteTV.setOnClickListener(null);
    view_activity_collection_deleteTV = null;
  }
}

/*
 * Connects GifActivity's four view fields to their layout views and routes right_tv clicks to
 * onViewClicked. unbind clears the fields and detaches that click listener, and may be called only
 * once.
 */
package com.galsaza.jokefriends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.view.GIFRecyclerView;

public class GifActivity_ViewBinding implements Unbinder {
  private GifActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View rightTvView;

  @UiThread
  public GifActivity_ViewBinding(GifActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GifActivity_ViewBinding(final GifActivity target, View source) {
    this.target = target;

    View view;
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.navRightIv = Utils.findRequiredViewAsType(source, R.id.nav_right_iv, "field 'navRightIv'", ImageView.class);
    // Looked up as a plain view first, because the same view serves both as the rightTv field and
    // as the click source.
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'rightTv' and method 'onViewClicked'");
    target.rightTv = Utils.castView(view, R.id.right_tv, "field 'rightTv'", TextView.class);
    rightTvView = view;
    // ButterKnife's debouncing listener collapses rapid repeated taps, so cancel does not call
    // onBackPressed several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gifRV = Utils.findRequiredViewAsType(source, R.id.activity_gift_gifRV, "field 'gifRV'", GIFRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GifActivity target = this.target;
    // Throws if the bindings were already cleared, so unbind cannot run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.navRightIv = null;
    target.rightTv = null;
    target.gifRV = null;

    // Detaching the listener stops a late click from reaching an activity whose fields are now
    // null.
    rightTvView.setOnClickListener(null);
    rightTvView = null;
  }
}

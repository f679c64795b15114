package com.galsaza.jokefriends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bilibili.boxing_impl.view.HackyViewPager;
import com.galsaza.jokefriends.R;

/**
 * Binds PreviewImageActivity's pager, page counter and download button. Every id is required.
 */
public class PreviewImageActivity_ViewBinding implements Unbinder {
  private PreviewImageActivity target;

  @UiThread
  public PreviewImageActivity_ViewBinding(PreviewImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewImageActivity_ViewBinding(PreviewImageActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_preview_image_viewPager, "field 'viewPager'", HackyViewPager.class);
    target.numTV = Utils.findRequiredViewAsType(source, R.id.activity_preview_image_numTV, "field 'numTV'", TextView.class);
    target.downloadBtn = Utils.findRequiredView(source, R.id.activity_preview_image_downloadBtn, "field 'downloadBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.numTV = null;
    target.downloadBtn = null;
  }
}

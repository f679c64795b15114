/*
 * Connects a LiveLoadingActivity to the views in its window. Five views are looked up by id, cast
 * to their types and stored in the activity's fields. Three views (live_fm, live_close,
 * live_start) get click listeners that all forward to the activity's single onViewClicked(View).
 * The one-argument constructor searches from the window's decor view, so it must run after the
 * activity's content view is set. unbind reverses everything once: it nulls the fields, detaches
 * the listeners and drops its references, and a second call throws.
 */
package com.galsaza.jokefriends.live.liveactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.galsaza.jokefriends.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class LiveLoadingActivity_ViewBinding implements Unbinder {
  private LiveLoadingActivity target;

  /**
   * view0, view1 and view2 keep the clickable views so unbind can detach their listeners: view2 is
   * live_fm, view0 is live_close and view1 is live_start.
   */
  private View view0;

  private View view1;

  private View view2;

  @UiThread
  public LiveLoadingActivity_ViewBinding(LiveLoadingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveLoadingActivity_ViewBinding(final LiveLoadingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, if R.id.live_fm is absent, so the
    // layout must contain every id looked up here.
    view = Utils.findRequiredView(source, R.id.live_fm, "field 'liveFm' and method 'onViewClicked'");
    target.liveFm = Utils.castView(view, R.id.live_fm, "field 'liveFm'", ImageView.class);
    view2 = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run its posted
    // reset, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.live_title = Utils.findRequiredViewAsType(source, R.id.live_title, "field 'live_title'", EditText.class);
    target.tfl = Utils.findRequiredViewAsType(source, R.id.tfl, "field 'tfl'", TagFlowLayout.class);
    target.liveDw = Utils.findRequiredViewAsType(source, R.id.live_dw, "field 'liveDw'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    // live_close and live_start have no field; they only route clicks to onViewClicked, which
    // receives the clicked view.
    view = Utils.findRequiredView(source, R.id.live_close, "method 'onViewClicked'");
    view0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_start, "method 'onViewClicked'");
    view1 = view;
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
    LiveLoadingActivity target = this.target;
    // The target reference doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.liveFm = null;
    target.live_title = null;
    target.tfl = null;
    target.liveDw = null;
    target.rl = null;

    // The anonymous listeners capture target, so removing them stops the views from holding the
    // activity.
    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}

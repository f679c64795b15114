/*
 * Binds the audience PK screen's views into its activity. fansnum is both a field and a click
 * target, and twenty more views are plain fields. Seven views are click-only targets: fanst,
 * dfzb_rl, live_close, live_dm, live_lw, live_fx and quickgift. All eight listeners forward the
 * clicked view to the activity's single onViewClicked. The one-argument constructor binds against
 * the window's decor view. unbind nulls all 21 fields, detaches all eight listeners and throws on
 * a second call.
 */
package com.galsaza.jokefriends.live.liveactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.live.liveview.AliyunVodPlayerView;
import com.galsaza.jokefriends.live.liveview.GiftReportView;
import com.galsaza.jokefriends.live.liveview.barrageview.BarrageView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.monke.mprogressbar.MHorProgressBar;
import com.opensource.svgaplayer.SVGAImageView;

public class AudienceOnevsoneActivity_ViewBinding implements Unbinder {
  private AudienceOnevsoneActivity target;

  /**
   * view0 to view7 hold the eight click targets in binding order: fansnum, fanst, dfzb_rl,
   * live_close, live_dm, live_lw, live_fx, quickgift.
   */
  private View view0;

  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  private View view7;

  /**
   * Binds against the decor view, so it must run after setContentView, and every id below has to
   * be in that layout.
   */
  @UiThread
  public AudienceOnevsoneActivity_ViewBinding(AudienceOnevsoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Must run on the UI thread. The first missing id or wrong type throws and leaves the later
   * views unbound.
   */
  @UiThread
  public AudienceOnevsoneActivity_ViewBinding(final AudienceOnevsoneActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the fansnum field and its listener. castView throws if the view is
    // not a TextView.
    view = Utils.findRequiredView(source, R.id.fansnum, "field 'fansnum' and method 'onViewClicked'");
    target.fansnum = Utils.castView(view, R.id.fansnum, "field 'fansnum'", TextView.class);
    view0 = view;
    // Captures the final target, so the activity stays reachable from this view until unbind
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // fanst_num is a separate id from fansnum and fanst, and it is bound only as a field.
    target.fanst_num = Utils.findRequiredViewAsType(source, R.id.fanst_num, "field 'fanst_num'", TextView.class);
    target.barrageview = Utils.findRequiredViewAsType(source, R.id.barrageview, "field 'barrageview'", BarrageView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RecyclerView.class);
    target.svgimg = Utils.findRequiredViewAsType(source, R.id.svgimg, "field 'svgimg'", SVGAImageView.class);
    target.reportview = Utils.findRequiredViewAsType(source, R.id.reportview, "field 'reportview'", GiftReportView.class);
    target.onenum = Utils.findRequiredViewAsType(source, R.id.onenum, "field 'onenum'", TextView.class);
    target.twonum = Utils.findRequiredViewAsType(source, R.id.twonum, "field 'twonum'", TextView.class);
    target.progressbtn = Utils.findRequiredViewAsType(source, R.id.progressbtn, "field 'progressbtn'", MHorProgressBar.class);
    // Same AliyunVodPlayerView class that AliyunPlayerSkinActivity creates in code. Here it comes
    // from the layout instead.
    target.videoOne = Utils.findRequiredViewAsType(source, R.id.video_one, "field 'videoOne'", AliyunVodPlayerView.class);
    target.tx = Utils.findRequiredViewAsType(source, R.id.tx, "field 'tx'", RoundedImageView.class);
    target.zb_name = Utils.findRequiredViewAsType(source, R.id.zb_name, "field 'zb_name'", TextView.class);
    target.zb_id = Utils.findRequiredViewAsType(source, R.id.zb_id, "field 'zb_id'", TextView.class);
    // two_jg is bound before one_jg. Order only matters for which missing view is reported first.
    target.two_jg = Utils.findRequiredViewAsType(source, R.id.two_jg, "field 'two_jg'", ImageView.class);
    target.one_jg = Utils.findRequiredViewAsType(source, R.id.one_jg, "field 'one_jg'", ImageView.class);
    target.dfzb_tx = Utils.findRequiredViewAsType(source, R.id.dfzb_tx, "field 'dfzb_tx'", RoundedImageView.class);
    target.dfzb_name = Utils.findRequiredViewAsType(source, R.id.dfzb_name, "field 'dfzb_name'", TextView.class);
    target.pkdjs = Utils.findRequiredViewAsType(source, R.id.pkdjs, "field 'pkdjs'", TextView.class);
    // fans1 to fans3 are three separate required RoundedImageViews. Removing any of them from the
    // layout makes binding throw.
    target.fans1 = Utils.findRequiredViewAsType(source, R.id.fans1, "field 'fans1'", RoundedImageView.class);
    target.fans2 = Utils.findRequiredViewAsType(source, R.id.fans2, "field 'fans2'", RoundedImageView.class);
    target.fans3 = Utils.findRequiredViewAsType(source, R.id.fans3, "field 'fans3'", RoundedImageView.class);
    // From here on the targets have no field on the activity. The stored view is the only
    // reference used later to detach the listener.
    view = Utils.findRequiredView(source, R.id.fanst, "method 'onViewClicked'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dfzb_rl, "method 'onViewClicked'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // live_close is only a click target here, so closing behaviour depends on how onViewClicked
    // handles this id.
    view = Utils.findRequiredView(source, R.id.live_close, "method 'onViewClicked'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_dm, "method 'onViewClicked'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_lw, "method 'onViewClicked'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_fx, "method 'onViewClicked'");
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last click target. A new one needs its own viewN field and a matching pair of lines in
    // unbind.
    view = Utils.findRequiredView(source, R.id.quickgift, "method 'onViewClicked'");
    view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Call once when the activity is destroyed. The null check makes a second call throw before any
   * field is touched.
   */
  @Override
  @CallSuper
  public void unbind() {
    AudienceOnevsoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest, so a repeated call fails fast even if a later step throws.
    this.target = null;

    // Nulls the 21 fields in the order they were bound, dropping the activity's references to the
    // old view tree.
    target.fansnum = null;
    target.fanst_num = null;
    target.barrageview = null;
    target.rl = null;
    target.svgimg = null;
    target.reportview = null;
    target.onenum = null;
    target.twonum = null;
    target.progressbtn = null;
    target.videoOne = null;
    target.tx = null;
    target.zb_name = null;
    target.zb_id = null;
    target.two_jg = null;
    target.one_jg = null;
    target.dfzb_tx = null;
    target.dfzb_name = null;
    target.pkdjs = null;
    target.fans1 = null;
    target.fans2 = null;
    target.fans3 = null;

    // Each of the eight listeners is removed before its view reference is dropped. This breaks the
    // link from view to activity made by the captured target.
    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7 = null;
  }
}

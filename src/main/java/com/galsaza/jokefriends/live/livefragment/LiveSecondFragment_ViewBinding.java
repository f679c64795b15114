/*
 * Wires a LiveSecondFragment to its inflated layout. The constructor looks up each required view
 * in the source hierarchy and stores seventeen of them in the fragment's fields. It also attaches
 * a debouncing click listener to nine views, and every one of those listeners forwards to the
 * fragment's single onViewClicked method. The nine clickable views are kept here so that unbind
 * can detach their listeners and null the fragment's fields. Unbind may run at most once; a second
 * call throws.
 */
package com.galsaza.jokefriends.live.livefragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.live.liveview.GiftReportView;
import com.galsaza.jokefriends.live.liveview.barrageview.BarrageView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;

public class LiveSecondFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. Unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private LiveSecondFragment target;

  /**
   * This and the eight view fields after it hold the clickable views, including the five that have
   * no fragment field, so unbind can remove their listeners.
   */
  private View view2131298541;

  private View view2131296557;

  private View view2131297079;

  private View view2131297607;

  private View view2131297881;

  private View view2131297605;

  private View view2131297602;

  private View view2131297600;

  private View view2131297080;

  /**
   * Must run on the UI thread with source already inflated. A missing id makes the lookup throw
   * with the field or method named in its message, so the layout ids and the fragment's bindings
   * must stay in step.
   */
  @UiThread
  public LiveSecondFragment_ViewBinding(final LiveSecondFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the typed field and the click listener. castView fails if the view is
    // not of the field's declared type.
    view = Utils.findRequiredView(source, R.id.tx, "field 'tx' and method 'onViewClicked'");
    target.tx = Utils.castView(view, R.id.tx, "field 'tx'", RoundedImageView.class);
    view2131298541 = view;
    // The debouncing listener drops taps that arrive before it re-enables itself, so a quick
    // double tap reaches onViewClicked only once. Every listener here calls the same method, so
    // the fragment must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.zb_name = Utils.findRequiredViewAsType(source, R.id.zb_name, "field 'zb_name'", TextView.class);
    target.zb_id = Utils.findRequiredViewAsType(source, R.id.zb_id, "field 'zb_id'", TextView.class);
    view = Utils.findRequiredView(source, R.id.attention, "field 'attention' and method 'onViewClicked'");
    target.attention = Utils.castView(view, R.id.attention, "field 'attention'", SuperTextView.class);
    view2131296557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fans1 = Utils.findRequiredViewAsType(source, R.id.fans1, "field 'fans1'", RoundedImageView.class);
    target.fans2 = Utils.findRequiredViewAsType(source, R.id.fans2, "field 'fans2'", RoundedImageView.class);
    target.fans3 = Utils.findRequiredViewAsType(source, R.id.fans3, "field 'fans3'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.fansnum, "field 'fansnum' and method 'onViewClicked'");
    target.fansnum = Utils.castView(view, R.id.fansnum, "field 'fansnum'", TextView.class);
    view2131297079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", LinearLayout.class);
    target.xzlogo = Utils.findRequiredViewAsType(source, R.id.xzlogo, "field 'xzlogo'", ImageView.class);
    target.fanst_num = Utils.findRequiredViewAsType(source, R.id.fanst_num, "field 'fanst_num'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RecyclerView.class);
    target.svgimg = Utils.findRequiredViewAsType(source, R.id.svgimg, "field 'svgimg'", SVGAImageView.class);
    target.barrageview = Utils.findRequiredViewAsType(source, R.id.barrageview, "field 'barrageview'", BarrageView.class);
    target.reportview = Utils.findRequiredViewAsType(source, R.id.reportview, "field 'reportview'", GiftReportView.class);
    target.giftParent = Utils.findRequiredViewAsType(source, R.id.ll_gift_parent, "field 'giftParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.live_lw, "field 'live_lw' and method 'onViewClicked'");
    target.live_lw = Utils.castView(view, R.id.live_lw, "field 'live_lw'", ImageView.class);
    view2131297607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views are bound only for clicks. The fragment keeps no field for them, so
    // the view fields in this class are what unbind uses to unhook them.
    view = Utils.findRequiredView(source, R.id.quickgift, "method 'onViewClicked'");
    view2131297881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_fx, "method 'onViewClicked'");
    view2131297605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_dm, "method 'onViewClicked'");
    view2131297602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_close, "method 'onViewClicked'");
    view2131297600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fanst, "method 'onViewClicked'");
    view2131297080 = view;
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
    // Copying to a local and clearing the field first means a second call hits the null check and
    // throws instead of touching released views.
    LiveSecondFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops it from holding the old hierarchy after its view is
    // destroyed.
    target.tx = null;
    target.zb_name = null;
    target.zb_id = null;
    target.attention = null;
    target.fans1 = null;
    target.fans2 = null;
    target.fans3 = null;
    target.fansnum = null;
    target.top = null;
    target.xzlogo = null;
    target.fanst_num = null;
    target.rl = null;
    target.svgimg = null;
    target.barrageview = null;
    target.reportview = null;
    target.giftParent = null;
    target.live_lw = null;

    // Each listener captures the fragment, so removing them breaks the references from the views
    // back to it.
    view2131298541.setOnClickListener(null);
    view2131298541 = null;
    view2131296557.setOnClickListener(null);
    view2131296557 = null;
    view2131297079.setOnClickListener(null);
    view2131297079 = null;
    view2131297607.setOnClickListener(null);
    view2131297607 = null;
    view2131297881.setOnClickListener(null);
    view2131297881 = null;
    view2131297605.setOnClickListener(null);
    view2131297605 = null;
    view2131297602.setOnClickListener(null);
    view2131297602 = null;
    view2131297600.setOnClickListener(null);
    view2131297600 = null;
    view2131297080.setOnClickListener(null);
    view2131297080 = null;
  }
}

/*
 * Connects eight clickable views of AliRtcChatActivity to its single onViewClicked handler. Each
 * view is found by id, kept in a field, and given a debouncing listener that passes on the tapped
 * view, so the handler tells them apart by that view. unbind removes every listener and drops the
 * references, and it may run only once.
 */
package com.galsaza.jokefriends.live.rtc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;

public class AliRtcChatActivity_ViewBinding implements Unbinder {
  private AliRtcChatActivity target;

  private View view_tv_finish;
  private View view_dfzb_rl;
  private View view_live_dm;
  private View view_live_fx;
  private View view_fansnum;
  private View view_fanst;
  private View view_beauty_button;
  private View view_chart_parent;

  @UiThread
  public AliRtcChatActivity_ViewBinding(AliRtcChatActivity target) {
    // This form searches the activity's whole window decor view, so the ids can be anywhere in its
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AliRtcChatActivity_ViewBinding(final AliRtcChatActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the method if the id is missing, so all eight ids must exist in
    // the layout.
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onViewClicked'");
    view_tv_finish = view;
    // The debouncing listener drops a click that arrives before the previous click's handling has
    // finished on the main thread. This keeps a double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dfzb_rl, "method 'onViewClicked'");
    view_dfzb_rl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_dm, "method 'onViewClicked'");
    view_live_dm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_fx, "method 'onViewClicked'");
    view_live_fx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fansnum, "method 'onViewClicked'");
    view_fansnum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fanst, "method 'onViewClicked'");
    view_fanst = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.beauty_button, "method 'onViewClicked'");
    view_beauty_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chart_parent, "method 'onViewClicked'");
    view_chart_parent = view;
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
    AliRtcChatActivity target = this.target;
    // A second unbind call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed before the references are dropped, so views that outlive the binding
    // no longer call into the activity.
    view_tv_finish.setOnClickListener(null);
    view_tv_finish = null;
    view_dfzb_rl.setOnClickListener(null);
    view_dfzb_rl = null;
    view_live_dm.setOnClickListener(null);
    view_live_dm = null;
    view_live_fx.setOnClickListener(null);
    view_live_fx = null;
    view_fansnum.setOnClickListener(null);
    view_fansnum = null;
    view_fanst.setOnClickListener(null);
    view_fanst = null;
    view_beauty_button.setOnClickListener(null);
    view_beauty_button = null;
    view_chart_parent.setOnClickListener(null);
    view_chart_parent = null;
  }
}

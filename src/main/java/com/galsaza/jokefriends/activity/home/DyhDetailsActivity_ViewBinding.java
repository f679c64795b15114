/*
 * Binds DyhDetailsActivity's view fields to views found by id under a source view, and sends
 * clicks on seven of those views to the activity's onClick. For each field the constructor does a
 * required lookup; ButterKnife's Utils reports a missing id or a wrong view type with the quoted
 * field description. For each clickable view it also keeps the view in a private field and
 * attaches a DebouncingOnClickListener. unbind reverses this: it nulls the activity's fields, then
 * removes the listeners from the kept views and clears them. It can succeed only once per binding.
 */
package com.galsaza.jokefriends.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.main.MainJokeRecyclerView;
import com.galsaza.jokefriends.view.AutoPollRecyclerView;
import com.galsaza.jokefriends.widgets.TextEditTextView;
import com.galsaza.jokefriends.widgets.player.VideoPlayerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DyhDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled at the start of unbind; null means the binding is already
   * cleared.
   */
  private DyhDetailsActivity target;

  /**
   * This and the other private view fields keep each clickable view, so unbind can still reach it
   * after the activity's own field has been nulled.
   */
  private android.view.View viewDynCountTv;

  private android.view.View viewDynInTv;

  private android.view.View viewNavRightIv;

  private android.view.View viewLeavingCountTv;

  private android.view.View viewIvLeft;

  private android.view.View viewDyhMagerLayout;

  private android.view.View viewDyhSendBtn;

  @UiThread
  public DyhDetailsActivity_ViewBinding(DyhDetailsActivity target) {
    // With no source given, ids are looked up in the whole window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DyhDetailsActivity_ViewBinding(DyhDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Views that only need a field get a single lookup that also checks the type.
    target.dynBannerIV = Utils.findRequiredViewAsType(source, R.id.dyn_banner_IV, "field 'dynBannerIV'", ImageView.class);
    target.dynNameTv = Utils.findRequiredViewAsType(source, R.id.dyn_name_Tv, "field 'dynNameTv'", TextView.class);
    target.dynContentTv = Utils.findRequiredViewAsType(source, R.id.dyn_content_Tv, "field 'dynContentTv'", TextView.class);
    target.dynVideoNameTv = Utils.findRequiredViewAsType(source, R.id.dyn_Video_Name_Tv, "field 'dynVideoNameTv'", TextView.class);
    target.dynVideoJianJieTv = Utils.findRequiredViewAsType(source, R.id.dyn_Video_JianJie_Tv, "field 'dynVideoJianJieTv'", TextView.class);
    target.dynRecycler = Utils.findRequiredViewAsType(source, R.id.dyhjokes_recyclerView, "field 'dynRecycler'", MainJokeRecyclerView.class);
    // Clickable views are first found as plain Views and then cast. The description names both the
    // field and onClick, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.dyn_countTv, "field 'dynCountTv' and method 'onClick'");
    target.dynCountTv = Utils.castView(view, R.id.dyn_countTv, "field 'dynCountTv'", TextView.class);
    viewDynCountTv = view;
    // Every listener forwards to the same target.onClick and passes along the clicked view, which
    // onClick must use to tell the seven views apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself,
        // so a rapid double tap reaches onClick once.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dyn_inTv, "field 'dynInTv' and method 'onClick'");
    target.dynInTv = Utils.castView(view, R.id.dyn_inTv, "field 'dynInTv'", TextView.class);
    viewDynInTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_right_iv, "field 'nav_right_iv' and method 'onClick'");
    target.nav_right_iv = Utils.castView(view, R.id.nav_right_iv, "field 'nav_right_iv'", ImageView.class);
    viewNavRightIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // smartRefreshLayout and leavingRecy are bound by type only and get no click handling here.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.leavingRecy = Utils.findRequiredViewAsType(source, R.id.leavingRecy, "field 'leavingRecy'", AutoPollRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.leavingCountTv, "field 'leavingCountTv' and method 'onClick'");
    target.leavingCountTv = Utils.castView(view, R.id.leavingCountTv, "field 'leavingCountTv'", TextView.class);
    viewLeavingCountTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    viewIvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'navTitle'", TextView.class);
    // The layout container is clickable as a whole and routes to the same onClick as the text and
    // image views.
    view = Utils.findRequiredView(source, R.id.dyh_mager_Layout, "field 'dyhmagerLayout' and method 'onClick'");
    target.dyhmagerLayout = Utils.castView(view, R.id.dyh_mager_Layout, "field 'dyhmagerLayout'", LinearLayout.class);
    viewDyhMagerLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", LinearLayout.class);
    target.headIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'headIv'", RoundedImageView.class);
    target.magerIDTv = Utils.findRequiredViewAsType(source, R.id.magerIDTv, "field 'magerIDTv'", TextView.class);
    target.videoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_playerView, "field 'videoPlayerView'", VideoPlayerView.class);
    target.dyh_video_Layout = Utils.findRequiredViewAsType(source, R.id.dyh_video_Layout, "field 'dyh_video_Layout'", LinearLayout.class);
    target.sendMsgLayout = Utils.findRequiredViewAsType(source, R.id.sendMsgLayout, "field 'sendMsgLayout'", LinearLayout.class);
    target.dyhsendmsgEdit = Utils.findRequiredViewAsType(source, R.id.dyh_sendmsg_Edit, "field 'dyhsendmsgEdit'", TextEditTextView.class);
    view = Utils.findRequiredView(source, R.id.dyh_sendBtn, "field 'dyhsendBtn' and method 'onClick'");
    target.dyhsendBtn = Utils.castView(view, R.id.dyh_sendBtn, "field 'dyhsendBtn'", TextView.class);
    viewDyhSendBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // apply_CountTv is bound last and, unlike leavingCountTv, has no click listener.
    target.apply_CountTv = Utils.findRequiredViewAsType(source, R.id.apply_CountTv, "field 'apply_CountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DyhDetailsActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field on the activity, including the seven clickable ones, so it no
    // longer holds these views.
    target.dynBannerIV = null;
    target.dynNameTv = null;
    target.dynContentTv = null;
    target.dynVideoNameTv = null;
    target.dynVideoJianJieTv = null;
    target.dynRecycler = null;
    target.dynCountTv = null;
    target.dynInTv = null;
    target.nav_right_iv = null;
    target.smartRefreshLayout = null;
    target.leavingRecy = null;
    target.leavingCountTv = null;
    target.ivLeft = null;
    target.navTitle = null;
    target.dyhmagerLayout = null;
    target.titleLayout = null;
    target.headIv = null;
    target.magerIDTv = null;
    target.videoPlayerView = null;
    target.dyh_video_Layout = null;
    target.sendMsgLayout = null;
    target.dyhsendmsgEdit = null;
    target.dyhsendBtn = null;
    target.apply_CountTv = null;

    // Listeners are removed through the kept views, because the activity's fields were nulled
    // above; afterwards no view holds a listener that refers to the activity.
    viewDynCountTv.setOnClickListener(null);
    viewDynCountTv = null;
    viewDynInTv.setOnClickListener(null);
    viewDynInTv = null;
    viewNavRightIv.setOnClickListener(null);
    viewNavRightIv = null;
    viewLeavingCountTv.setOnClickListener(null);
    viewLeavingCountTv = null;
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewDyhMagerLayout.setOnClickListener(null);
    viewDyhMagerLayout = null;
    viewDyhSendBtn.setOnClickListener(null);
    viewDyhSendBtn = null;
  }
}

/*
 * Connects RealNameActivity to its layout. The constructor looks up each view by id and stores it
 * on the activity's fields. It gives ten views a debounced click listener that forwards to
 * onViewClicked with the clicked view, so the activity can tell them apart by id. unbind reverses
 * this: it clears the fifteen activity fields, detaches every listener, and may run only once per
 * binding. The view_ fields exist so unbind can reach the clickable views again, including
 * btn_back and btn_cancel, which have no activity field.
 */
package com.galsaza.jokefriends.personalRelated.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;

/**
 * Binds RealNameActivity's form views and sends the clicks of its @OnClick ids to onViewClicked.
 */
public class RealNameActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value marks a binding that has already
   * been released.
   */
  private RealNameActivity target;
  private View view_iv_left_icon;
  private View view_iv_upload_ic_card;
  private View view_iv_upload_ic_card_2;
  private View view_bt_real_name;
  private View view_scsfz_img;
  private View view_sfzbm_img;
  private View view_tv_user_agreement;
  private View view_tv_user_privacy_agreement;
  private View view_btn_back;
  private View view_btn_cancel;

  @UiThread
  public RealNameActivity_ViewBinding(RealNameActivity target) {
    // Uses the window's decor view as the search root, so this constructor works only after
    // setContentView has run. Before that, the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealNameActivity_ViewBinding(final RealNameActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn. It holds the found view long enough to cast it,
    // remember it and attach its listener.
    View view;
    // findRequiredViewAsType throws if the id is missing under source or the view is not an
    // EditText. The quoted text names the field in that error.
    target.alpayNum = Utils.findRequiredViewAsType(source, R.id.et_alpay, "field 'alpayNum'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    // Each clickable view is first found untyped, then cast with castView, so the same View object
    // both fills the field and carries the listener.
    view = Utils.findRequiredView(source, R.id.iv_left_icon, "field 'ivLeftIcon' and method 'onViewClicked'");
    target.ivLeftIcon = Utils.castView(view, R.id.iv_left_icon, "field 'ivLeftIcon'", ImageView.class);
    view_iv_left_icon = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
    // clicks, so a fast double tap calls onViewClicked once. All these listeners share that state,
    // so two different views tapped together also yield a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'userName'", EditText.class);
    target.idNum = Utils.findRequiredViewAsType(source, R.id.et_id_num, "field 'idNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_upload_ic_card, "field 'ivUploadIcCard' and method 'onViewClicked'");
    target.ivUploadIcCard = Utils.castView(view, R.id.iv_upload_ic_card, "field 'ivUploadIcCard'", ImageView.class);
    view_iv_upload_ic_card = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload_ic_card_2, "field 'ivUploadIcCard2' and method 'onViewClicked'");
    target.ivUploadIcCard2 = Utils.castView(view, R.id.iv_upload_ic_card_2, "field 'ivUploadIcCard2'", ImageView.class);
    view_iv_upload_ic_card_2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.agreeToDeal = Utils.findRequiredViewAsType(source, R.id.agree_to_deal, "field 'agreeToDeal'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.bt_real_name, "field 'btRealName' and method 'onViewClicked'");
    target.btRealName = Utils.castView(view, R.id.bt_real_name, "field 'btRealName'", Button.class);
    view_bt_real_name = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scsfz_img, "field 'scsfz_img' and method 'onViewClicked'");
    target.scsfz_img = Utils.castView(view, R.id.scsfz_img, "field 'scsfz_img'", ImageView.class);
    view_scsfz_img = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.scsfz_tv = Utils.findRequiredViewAsType(source, R.id.scsfz_tv, "field 'scsfz_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sfzbm_img, "field 'sfzbm_img' and method 'onViewClicked'");
    target.sfzbm_img = Utils.castView(view, R.id.sfzbm_img, "field 'sfzbm_img'", ImageView.class);
    view_sfzbm_img = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sfzbm_tv = Utils.findRequiredViewAsType(source, R.id.sfzbm_tv, "field 'sfzbm_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_user_agreement, "field 'tvUserAgreement' and method 'onViewClicked'");
    target.tvUserAgreement = Utils.castView(view, R.id.tv_user_agreement, "field 'tvUserAgreement'", TextView.class);
    view_tv_user_agreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_privacy_agreement, "field 'tvUserPrivacyAgreement' and method 'onViewClicked'");
    target.tvUserPrivacyAgreement = Utils.castView(view, R.id.tv_user_privacy_agreement, "field 'tvUserPrivacyAgreement'", TextView.class);
    view_tv_user_privacy_agreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_back and btn_cancel are bound only for clicks and have no activity field. Their views
    // are kept only in view_btn_back and view_btn_cancel so unbind can detach them.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    view_btn_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    view_btn_cancel = view;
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
    RealNameActivity target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other step, so the check above rejects any later call even if a
    // step below throws.
    this.target = null;

    target.alpayNum = null;
    target.etEmail = null;
    target.ivLeftIcon = null;
    target.userName = null;
    target.idNum = null;
    target.ivUploadIcCard = null;
    target.ivUploadIcCard2 = null;
    target.agreeToDeal = null;
    target.btRealName = null;
    target.scsfz_img = null;
    target.scsfz_tv = null;
    target.sfzbm_img = null;
    target.sfzbm_tv = null;
    target.tvUserAgreement = null;
    target.tvUserPrivacyAgreement = null;

    // Detaching the listeners drops the anonymous classes that capture target, so these views no
    // longer keep the activity reachable through them.
    view_iv_left_icon.setOnClickListener(null);
    view_iv_left_icon = null;
    view_iv_upload_ic_card.setOnClickListener(null);
    view_iv_upload_ic_card = null;
    view_iv_upload_ic_card_2.setOnClickListener(null);
    view_iv_upload_ic_card_2 = null;
    view_bt_real_name.setOnClickListener(null);
    view_bt_real_name = null;
    view_scsfz_img.setOnClickListener(null);
    view_scsfz_img = null;
    view_sfzbm_img.setOnClickListener(null);
    view_sfzbm_img = null;
    view_tv_user_agreement.setOnClickListener(null);
    view_tv_user_agreement = null;
    view_tv_user_privacy_agreement.setOnClickListener(null);
    view_tv_user_privacy_agreement = null;
    view_btn_back.setOnClickListener(null);
    view_btn_back = null;
    view_btn_cancel.setOnClickListener(null);
    view_btn_cancel = null;
  }
}

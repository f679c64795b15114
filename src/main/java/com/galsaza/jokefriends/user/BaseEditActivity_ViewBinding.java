/*
 * Binds BaseEditActivity's views for ButterKnife: the constructor looks up each required view in
 * source, stores it in the activity's fields, and routes clicks on the left icon, the right text
 * and the nav-left area to onViewClicked, which must tell them apart by view id. The clicked views
 * are kept here so unbind can detach their listeners; unbind is meant to run once, after which the
 * activity's fields are null.
 */
package com.galsaza.jokefriends.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;

/** Also binds EditNickNameActivity and EditSignatureActivity, which have no bindings of their own. */
public class BaseEditActivity_ViewBinding implements Unbinder {
  private BaseEditActivity target;

  private View view_nav_left;

  private View view_iv_left;

  private View view_right_tv;

  @UiThread
  public BaseEditActivity_ViewBinding(BaseEditActivity target) {
    // Using the decor view as source lets the lookups find ids anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseEditActivity_ViewBinding(final BaseEditActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing or has another view type, so the layout must
    // contain every bound id.
    target.inputET = Utils.findRequiredViewAsType(source, R.id.activity_edit_nick_name_inputET, "field 'inputET'", EditText.class);
    target.inputHintTV = Utils.findRequiredViewAsType(source, R.id.activity_edit_nick_name_inputHint, "field 'inputHintTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    view_iv_left = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'rightTv' and method 'onViewClicked'");
    target.rightTv = Utils.castView(view, R.id.right_tv, "field 'rightTv'", TextView.class);
    view_right_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'navTitle'", TextView.class);
    target.navRightIv = Utils.findRequiredViewAsType(source, R.id.nav_right_iv, "field 'navRightIv'", ImageView.class);
    // nav_left is bound for its click only and has no field on the activity.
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
    BaseEditActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputET = null;
    target.inputHintTV = null;
    target.ivLeft = null;
    target.rightTv = null;
    target.navTitle = null;
    target.navRightIv = null;

    // Listeners are removed so the views no longer reach the activity through the click handlers.
    view_nav_left.setOnClickListener(null);
    view_nav_left = null;
    view_iv_left.setOnClickListener(null);
    view_iv_left = null;
    view_right_tv.setOnClickListener(null);
    view_right_tv = null;
  }
}

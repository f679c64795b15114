/*
 * Binds the phone-binding screen to its fragment: the title text, the phone and code inputs as
 * ClearEditText, and the send-code and confirm StateButtons. Clicks on send-code, confirm and the
 * iv_left view all go to the fragment's single onClick, which receives the clicked view. unbind
 * nulls the five fields, detaches the three listeners and refuses a second call.
 */
package com.galsaza.jokefriends.fragment.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.widgets.ClearEditText;
import com.galsaza.jokefriends.widgets.StateButton;

public class BindPhoneFragment_ViewBinding implements Unbinder {
  private BindPhoneFragment target;

  /**
   * Kept only so unbind can detach its listener. iv_left has no field on the fragment.
   */
  private View viewLeft;

  private View viewSendCode;

  private View viewConfirm;

  /**
   * Must run on the UI thread after inflation. A missing id or wrong type throws at the first
   * failing lookup.
   */
  @UiThread
  public BindPhoneFragment_ViewBinding(final BindPhoneFragment target, View source) {
    this.target = target;

    View view;
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'navTitle'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number_edit, "field 'phoneNumber'", ClearEditText.class);
    target.verificationCode = Utils.findRequiredViewAsType(source, R.id.verification_code_edit, "field 'verificationCode'", ClearEditText.class);
    // One lookup serves both the sendVerBtn field and its click listener. The cast throws if
    // verification_code_btn is not a StateButton.
    view = Utils.findRequiredView(source, R.id.verification_code_btn, "field 'sendVerBtn' and method 'onClick'");
    target.sendVerBtn = Utils.castView(view, R.id.verification_code_btn, "field 'sendVerBtn'", StateButton.class);
    viewSendCode = view;
    // Captures the final target, keeping the fragment reachable from the button until unbind
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", StateButton.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound last, so if an earlier lookup throws, this view never gets a listener.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    viewLeft = view;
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
    BindPhoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind throws before touching views that were already released.
    this.target = null;

    target.navTitle = null;
    target.phoneNumber = null;
    target.verificationCode = null;
    target.sendVerBtn = null;
    target.confirmBtn = null;

    // Each listener is detached before its stored view is dropped. Otherwise the view would still
    // reach the fragment through the captured target.
    viewSendCode.setOnClickListener(null);
    viewSendCode = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewLeft.setOnClickListener(null);
    viewLeft = null;
  }
}

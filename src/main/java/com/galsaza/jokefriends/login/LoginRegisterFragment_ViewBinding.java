/*
 * Connects LoginRegisterFragment to its inflated layout. The constructor looks up six required
 * views, stores them into the fragment's fields, and routes the agreement radio, WEIXIN and QQ
 * views to the fragment's onClick through debouncing listeners. unbind reverses this by nulling
 * the fragment fields and detaching the three listeners, and it can run only once per binding.
 */
package com.galsaza.jokefriends.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;

public class LoginRegisterFragment_ViewBinding implements Unbinder {
  /**
   * A null target marks the binding as already released.
   */
  private LoginRegisterFragment target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners after the
   * fragment's fields are cleared.
   */
  private View agreementRadioView;
  private View wechatTVView;
  private View QQTVView;

  @UiThread
  public LoginRegisterFragment_ViewBinding(final LoginRegisterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming the field when the id is absent from the
    // layout, so a renamed id fails at bind time.
    view = Utils.findRequiredView(source, R.id.fragment_login_register_agreementRadio, "field 'agreementRadio' and method 'onClick'");
    target.agreementRadio = Utils.castView(view, R.id.fragment_login_register_agreementRadio, "field 'agreementRadio'", RadioButton.class);
    agreementRadioView = view;
    // Repeated rapid taps are debounced before reaching the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_login_register_wechatTV, "field 'wechatTV' and method 'onClick'");
    target.wechatTV = view;
    wechatTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_login_register_QQTV, "field 'QQTV' and method 'onClick'");
    target.QQTV = view;
    QQTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views get fields only, with no click listener.
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.fragment_login_register_nextBtn, "field 'nextBtn'", TextView.class);
    target.inputET = Utils.findRequiredViewAsType(source, R.id.fragment_login_register_inputET, "field 'inputET'", EditText.class);
    target.fragment_login_register_TsTv = Utils.findRequiredViewAsType(source, R.id.fragment_login_register_TsTv, "field 'fragment_login_register_TsTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginRegisterFragment target = this.target;
    // Because target is cleared first, any second unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agreementRadio = null;
    target.wechatTV = null;
    target.QQTV = null;
    target.nextBtn = null;
    target.inputET = null;
    target.fragment_login_register_TsTv = null;

    agreementRadioView.setOnClickListener(null);
    agreementRadioView = null;
    wechatTVView.setOnClickListener(null);
    wechatTVView = null;
    QQTVView.setOnClickListener(null);
    QQTVView = null;
  }
}

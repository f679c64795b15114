/*
 * Connects LoginFragment's views to its fields for ButterKnife. The constructor looks up four
 * required views in the given root and stores them on the target. Clicks on the forget button go
 * through a debouncing listener to target.onClick. unbind reverses all of this exactly once.
 */
package com.galsaza.jokefriends.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.widgets.ClearEditText;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Kept so unbind can detach the click listener from the forget button after the target's field
   * has been cleared.
   */
  private View view7f09037b;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.fragment_login_loginBtn, "field 'loginBtn'", TextView.class);
    target.inputET = Utils.findRequiredViewAsType(source, R.id.fragment_login_inputET, "field 'inputET'", ClearEditText.class);
    // Looked up once as a plain View so the same reference serves both the field cast and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.fragment_login_forgetBtn, "field 'forgetBtn' and method 'onClick'");
    target.forgetBtn = Utils.castView(view, R.id.fragment_login_forgetBtn, "field 'forgetBtn'", TextView.class);
    view7f09037b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.login_phoneTv = Utils.findRequiredViewAsType(source, R.id.login_phoneTv, "field 'login_phoneTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind call fails here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginBtn = null;
    target.inputET = null;
    target.forgetBtn = null;
    target.login_phoneTv = null;

    view7f09037b.setOnClickListener(null);
    view7f09037b = null;
  }
}

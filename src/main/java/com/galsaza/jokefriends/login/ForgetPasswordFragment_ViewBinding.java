/*
 * Connects ForgetPasswordFragment's annotated fields to the views of its inflated layout and
 * forwards taps on the resend and confirm buttons to its onClick. The constructor looks up each
 * view by id and fails with the given field description if a view is missing or has the wrong
 * type. unbind reverses all of this and may run only once.
 */
package com.galsaza.jokefriends.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.widgets.StateButton;

public class ForgetPasswordFragment_ViewBinding implements Unbinder {
  private ForgetPasswordFragment target;

  /**
   * The resend button, kept so unbind can remove its click listener.
   */
  private View view2131297132;

  /**
   * The confirm button, kept for the same reason.
   */
  private View view2131297130;

  @UiThread
  public ForgetPasswordFragment_ViewBinding(final ForgetPasswordFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fragment_forget_password_sendVerBtn, "field 'sendVerBtn' and method 'onClick'");
    target.sendVerBtn = Utils.castView(view, R.id.fragment_forget_password_sendVerBtn, "field 'sendVerBtn'", StateButton.class);
    view2131297132 = view;
    // DebouncingOnClickListener ignores taps that arrive in quick succession, so a double tap does
    // not trigger two sends.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.verInputET = Utils.findRequiredViewAsType(source, R.id.fragment_forget_password_verInputET, "field 'verInputET'", EditText.class);
    target.passwordET = Utils.findRequiredViewAsType(source, R.id.fragment_forget_password_passwordET, "field 'passwordET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fragment_forget_password_determineBtn, "field 'determineBtn' and method 'onClick'");
    target.determineBtn = Utils.castView(view, R.id.fragment_forget_password_determineBtn, "field 'determineBtn'", TextView.class);
    view2131297130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.forget_phoneTv = Utils.findRequiredViewAsType(source, R.id.forget_phoneTv, "field 'forget_phoneTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordFragment target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what the fragment's null checks on sendVerBtn rely on after the view
    // is gone.
    target.sendVerBtn = null;
    target.verInputET = null;
    target.passwordET = null;
    target.determineBtn = null;
    target.forget_phoneTv = null;

    view2131297132.setOnClickListener(null);
    view2131297132 = null;
    view2131297130.setOnClickListener(null);
    view2131297130 = null;
  }
}

/*
 * Binds a LoginRegisterActivity's back image from a root view and sends its clicks to
 * onViewClicked. unbind clears the field and the listener and may run only once.
 */
package com.galsaza.jokefriends.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;

public class LoginRegisterActivity_ViewBinding implements Unbinder {
  private LoginRegisterActivity target;

  private View viewBack;

  @UiThread
  public LoginRegisterActivity_ViewBinding(LoginRegisterActivity target) {
    // Uses the window's decor view as root, so it must run after setContentView or the required
    // lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginRegisterActivity_ViewBinding(final LoginRegisterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_login_register_backIV, "field 'titleBackIV' and method 'onViewClicked'");
    target.titleBackIV = Utils.castView(view, R.id.activity_login_register_backIV, "field 'titleBackIV'", ImageView.class);
    // Kept only so unbind can remove the listener from the same view.
    viewBack = view;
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
    LoginRegisterActivity target = this.target;
    // target doubles as the bound flag; a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackIV = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

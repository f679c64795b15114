/*
 * Binds AccountManagerActivity's views to its fields and routes clicks on six views to its
 * onClick; unbind undoes both. The click views are kept in an array, so unbind detaches exactly
 * the listeners that were attached.
 */
package com.galsaza.jokefriends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;

public class AccountManagerActivity_ViewBinding implements Unbinder {
  private AccountManagerActivity target;

  /**
   * Clicked views, kept so unbind can remove their listeners.
   */
  private View[] clicked;

  @UiThread
  public AccountManagerActivity_ViewBinding(AccountManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountManagerActivity_ViewBinding(final AccountManagerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change fails at bind time, not later.
    target.QQText = Utils.findRequiredViewAsType(source, R.id.qq_text, "field 'QQText'", TextView.class);
    target.weChatText = Utils.findRequiredViewAsType(source, R.id.wechat_text, "field 'weChatText'", TextView.class);
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'phoneText'", TextView.class);
    // The password row is both a field and a click target, so it is looked up here and again in
    // the loop.
    target.passWordLyouat = Utils.findRequiredView(source, R.id.id_password_layout, "field 'passWordLyouat' and method 'onClick'");
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'navTitle'", TextView.class);
    // Each index in clicked matches this array, so a new clickable view needs only its id added
    // here.
    int[] ids = {R.id.iv_left, R.id.id_wechat_layout, R.id.id_QQ_layout, R.id.id_phone_layout, R.id.id_password_layout, R.id.zxxy};
    clicked = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      View view = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      clicked[i] = view;
      // The debouncing listener drops a second click posted before the first is handled, so a fast
      // double tap calls onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountManagerActivity target = this.target;
    // target is cleared on the first call, so a second unbind fails loudly instead of passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.QQText = null;
    target.weChatText = null;
    target.phoneText = null;
    target.passWordLyouat = null;
    target.navTitle = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners.
    for (View view : clicked) {
      view.setOnClickListener(null);
    }
    clicked = null;
  }
}

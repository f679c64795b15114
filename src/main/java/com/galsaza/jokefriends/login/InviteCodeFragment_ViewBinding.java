/*
 * Binds an InviteCodeFragment's views from a given root view. The constructor looks up the input
 * field, confirm button and jump text, stores them into the fragment's fields and sends clicks on
 * the last two to onViewClicked. unbind reverses all of this and may run only once. The clicked
 * views are also kept here so unbind can detach their listeners.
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

public class InviteCodeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes this field the already-unbound flag.
   */
  private InviteCodeFragment target;

  private View viewDetermine;

  private View viewJump;

  @UiThread
  public InviteCodeFragment_ViewBinding(final InviteCodeFragment target, View source) {
    this.target = target;

    View view;
    // findRequired* throws if the id is missing or the view has the wrong type, and the message
    // names the field.
    target.inputET = Utils.findRequiredViewAsType(source, R.id.fragment_invite_code_hintET, "field 'inputET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fragment_invite_code_determineBtn, "field 'determineBtn' and method 'onViewClicked'");
    target.determineBtn = Utils.castView(view, R.id.fragment_invite_code_determineBtn, "field 'determineBtn'", StateButton.class);
    viewDetermine = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_invite_code_jumpTV, "field 'jumpTV' and method 'onViewClicked'");
    target.jumpTV = Utils.castView(view, R.id.fragment_invite_code_jumpTV, "field 'jumpTV'", TextView.class);
    viewJump = view;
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
    InviteCodeFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputET = null;
    target.determineBtn = null;
    target.jumpTV = null;

    // Listeners are removed from the views themselves, so the views no longer reference the
    // fragment after unbind.
    viewDetermine.setOnClickListener(null);
    viewDetermine = null;
    viewJump.setOnClickListener(null);
    viewJump = null;
  }
}

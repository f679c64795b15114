/*
 * Binds a VerifyPhoneNumActivity's two inputs, two buttons and skip text into its fields. Clicks
 * on the skip text and both back views go to the single onClick, which must tell them apart by
 * view id. The back image and back text get no field; only their views are kept so their listeners
 * can be removed later. unbind clears five fields and three listeners and fails if it is called
 * twice.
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

/**
 * The activity's @OnClick names its three ids as numbers; they are the back arrow, the back text and
 * the skip text. The send and complete buttons are driven by its touch listener instead.
 */
public class VerifyPhoneNumActivity_ViewBinding implements Unbinder {
  private VerifyPhoneNumActivity target;

  private View viewBackIV;

  private View viewBackTV;

  private View viewJumpOver;

  @UiThread
  public VerifyPhoneNumActivity_ViewBinding(VerifyPhoneNumActivity target) {
    // Decor-view root: this must run after setContentView, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyPhoneNumActivity_ViewBinding(final VerifyPhoneNumActivity target, View source) {
    this.target = target;

    View view;
    target.phoneInputET = Utils.findRequiredViewAsType(source, R.id.activity_verify_phone_num_phoneInputET, "field 'phoneInputET'", EditText.class);
    target.sendVerBtn = Utils.findRequiredViewAsType(source, R.id.activity_verify_phone_num_sendVerBtn, "field 'sendVerBtn'", StateButton.class);
    target.verInputET = Utils.findRequiredViewAsType(source, R.id.activity_verify_phone_num_verInputET, "field 'verInputET'", EditText.class);
    target.completeBtn = Utils.findRequiredViewAsType(source, R.id.activity_verify_phone_num_completeBtn, "field 'completeBtn'", StateButton.class);
    // The skip text is both a field and a click target, so it is found once and then cast, instead
    // of being fetched with findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.activity_verify_phone_num_jumpOverTV, "field 'jumpOverTV' and method 'onClick'");
    target.jumpOverTV = Utils.castView(view, R.id.activity_verify_phone_num_jumpOverTV, "field 'jumpOverTV'", TextView.class);
    viewJumpOver = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looked up for its listener only; the error message names just the method because no field
    // receives this view.
    view = Utils.findRequiredView(source, R.id.activity_verify_phone_num_backIV, "method 'onClick'");
    viewBackIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_verify_phone_num_backTV, "method 'onClick'");
    viewBackTV = view;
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
    VerifyPhoneNumActivity target = this.target;
    // target is the bound flag: null here means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneInputET = null;
    target.sendVerBtn = null;
    target.verInputET = null;
    target.completeBtn = null;
    target.jumpOverTV = null;

    // Listeners are removed through the kept view references, not through target's fields, because
    // the two back views have no field.
    viewJumpOver.setOnClickListener(null);
    viewJumpOver = null;
    viewBackIV.setOnClickListener(null);
    viewBackIV = null;
    viewBackTV.setOnClickListener(null);
    viewBackTV = null;
  }
}

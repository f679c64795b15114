/*
 * Wires the four ThirdIsBindView view fields to children found by id under a source view, and
 * clears them again on unbind.
 */
package com.galsaza.jokefriends.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;

public class ThirdIsBindView_ViewBinding implements Unbinder {
  private ThirdIsBindView target;

  @UiThread
  public ThirdIsBindView_ViewBinding(ThirdIsBindView target) {
    // Searches inside the target itself, so the target must already hold an inflated layout
    // containing these ids.
    this(target, target);
  }

  @UiThread
  public ThirdIsBindView_ViewBinding(ThirdIsBindView target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has a
    // different type.
    target.iconType = Utils.findRequiredViewAsType(source, R.id.icon_type, "field 'iconType'", ImageView.class);
    target.bindTypeText = Utils.findRequiredViewAsType(source, R.id.bind_type_text, "field 'bindTypeText'", TextView.class);
    target.bindNicknameText = Utils.findRequiredViewAsType(source, R.id.bind_nickname_text, "field 'bindNicknameText'", TextView.class);
    target.loginTipsText = Utils.findRequiredViewAsType(source, R.id.login_tips_text, "field 'loginTipsText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdIsBindView target = this.target;
    // A second unbind throws, because the first call nulls target before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconType = null;
    target.bindTypeText = null;
    target.bindNicknameText = null;
    target.loginTipsText = null;
  }
}

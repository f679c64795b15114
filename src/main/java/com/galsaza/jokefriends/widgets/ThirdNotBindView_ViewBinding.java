/*
 * Connects ThirdNotBindView's icon, its two text views and its bind button to children looked up
 * by id under a source view, and nulls them again on unbind.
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

public class ThirdNotBindView_ViewBinding implements Unbinder {
  private ThirdNotBindView target;

  @UiThread
  public ThirdNotBindView_ViewBinding(ThirdNotBindView target) {
    // Uses the target as its own source, so its layout must already be inflated into it.
    this(target, target);
  }

  @UiThread
  public ThirdNotBindView_ViewBinding(ThirdNotBindView target, View source) {
    this.target = target;

    target.iconType = Utils.findRequiredViewAsType(source, R.id.icon_type, "field 'iconType'", ImageView.class);
    target.bindTypeText = Utils.findRequiredViewAsType(source, R.id.bind_type_text, "field 'bindTypeText'", TextView.class);
    target.notBindTips = Utils.findRequiredViewAsType(source, R.id.not_bind_tips, "field 'notBindTips'", TextView.class);
    // The view at this id must be a StateButton; any other type makes the lookup throw.
    target.bindButton = Utils.findRequiredViewAsType(source, R.id.bind_button, "field 'bindButton'", StateButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdNotBindView target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconType = null;
    target.bindTypeText = null;
    target.notBindTips = null;
    target.bindButton = null;
  }
}

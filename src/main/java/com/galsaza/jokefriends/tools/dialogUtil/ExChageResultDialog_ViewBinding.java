/*
 * Binds ExChageResultDialog's five @BindView fields from the dialog's decor view, and nulls them
 * on unbind. Every lookup is required: a missing id or mismatched view type fails immediately at
 * bind time.
 */
package com.galsaza.jokefriends.tools.dialogUtil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;

public class ExChageResultDialog_ViewBinding implements Unbinder {
  private ExChageResultDialog target;

  @UiThread
  public ExChageResultDialog_ViewBinding(ExChageResultDialog target) {
    // The decor view only contains the layout once setContentView has run, which is why
    // ButterKnife.bind follows it in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExChageResultDialog_ViewBinding(ExChageResultDialog target, View source) {
    this.target = target;

    target.noview = Utils.findRequiredView(source, R.id.noview, "field 'noview'");
    target.exResultChageNameTv = Utils.findRequiredViewAsType(source, R.id.exResultChageName_tv, "field 'exResultChageNameTv'", TextView.class);
    target.exResultChageJifentv = Utils.findRequiredViewAsType(source, R.id.exResultChageJifentv, "field 'exResultChageJifentv'", TextView.class);
    // findRequiredViewAsType both checks that the view exists and casts it to TextView. Either
    // failure throws an IllegalStateException naming the field.
    target.exResultChageCodeTv = Utils.findRequiredViewAsType(source, R.id.exResultChageCode_tv, "field 'exResultChageCodeTv'", TextView.class);
    target.exResultChageCopyTv = Utils.findRequiredViewAsType(source, R.id.exResultChageCopy_tv, "field 'exResultChageCopyTv'", TextView.class);
  }

  /**
   * Clears the references so the dialog no longer holds its views. The null check makes a repeated
   * unbind throw instead of silently passing.
   */
  @Override
  @CallSuper
  public void unbind() {
    ExChageResultDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noview = null;
    target.exResultChageNameTv = null;
    target.exResultChageJifentv = null;
    target.exResultChageCodeTv = null;
    target.exResultChageCopyTv = null;
  }
}

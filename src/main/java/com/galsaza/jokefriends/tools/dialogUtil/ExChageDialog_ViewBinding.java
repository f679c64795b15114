/*
 * Binds ExChageDialog's @BindView fields by looking up each id under the dialog's decor view, and
 * clears them again on unbind. Each lookup is required, so a missing id or wrong view type fails
 * at bind time rather than later.
 */
package com.galsaza.jokefriends.tools.dialogUtil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;

public class ExChageDialog_ViewBinding implements Unbinder {
  private ExChageDialog target;

  @UiThread
  public ExChageDialog_ViewBinding(ExChageDialog target) {
    // Uses the window's decor view as the search root, so it only finds views after setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExChageDialog_ViewBinding(ExChageDialog target, View source) {
    this.target = target;

    // findRequiredView throws an IllegalStateException naming the field if the id is absent from
    // the layout.
    target.noview = Utils.findRequiredView(source, R.id.noview, "field 'noview'");
    target.taskSignLine = Utils.findRequiredViewAsType(source, R.id.task_sign_Line, "field 'taskSignLine'", LinearLayout.class);
    target.exChageNameTv = Utils.findRequiredViewAsType(source, R.id.exChageName_tv, "field 'exChageNameTv'", TextView.class);
    target.exChageCalTv = Utils.findRequiredViewAsType(source, R.id.exChageCal_tv, "field 'exChageCalTv'", TextView.class);
    target.exChageNextTv = Utils.findRequiredViewAsType(source, R.id.exChageNext_tv, "field 'exChageNextTv'", TextView.class);
  }

  /**
   * Nulls every bound field on the dialog. A second call throws because target has already been
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    ExChageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noview = null;
    target.taskSignLine = null;
    target.exChageNameTv = null;
    target.exChageCalTv = null;
    target.exChageNextTv = null;
  }
}

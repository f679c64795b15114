/*
 * Connects each annotated TextView field of BindAccountInfoDialog to its view in the inflated
 * layout, by id and expected type, and sets them all back to null in unbind.
 */
package com.galsaza.jokefriends.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;

public class BindAccountInfoDialog_ViewBinding implements Unbinder {
  private BindAccountInfoDialog target;

  @UiThread
  public BindAccountInfoDialog_ViewBinding(BindAccountInfoDialog target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView; the field name text is used in
    // that error.
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.accoun_info_nick, "field 'nick'", TextView.class);
    target.dyId = Utils.findRequiredViewAsType(source, R.id.accoun_info_dyid, "field 'dyId'", TextView.class);
    target.focus = Utils.findRequiredViewAsType(source, R.id.accoun_info_focus, "field 'focus'", TextView.class);
    target.fans = Utils.findRequiredViewAsType(source, R.id.accoun_info_fans, "field 'fans'", TextView.class);
    target.publish = Utils.findRequiredViewAsType(source, R.id.accoun_info_publish, "field 'publish'", TextView.class);
    target.collect = Utils.findRequiredViewAsType(source, R.id.accoun_info_collect, "field 'collect'", TextView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    target.bindBtn = Utils.findRequiredViewAsType(source, R.id.bind_btn, "field 'bindBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindAccountInfoDialog target = this.target;
    // A second unbind call throws, which is why the dialog nulls its Unbinder after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call hits the check above.
    this.target = null;

    target.dialogTitle = null;
    target.nick = null;
    target.dyId = null;
    target.focus = null;
    target.fans = null;
    target.publish = null;
    target.collect = null;
    target.cancelBtn = null;
    target.bindBtn = null;
  }
}

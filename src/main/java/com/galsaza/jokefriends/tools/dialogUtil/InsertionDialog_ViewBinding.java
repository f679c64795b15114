/*
 * Binds InsertionDialog's noview and konw_tv fields from the dialog's decor view, and nulls them
 * on unbind.
 */
package com.galsaza.jokefriends.tools.dialogUtil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;

public class InsertionDialog_ViewBinding implements Unbinder {
  private InsertionDialog target;

  @UiThread
  public InsertionDialog_ViewBinding(InsertionDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InsertionDialog_ViewBinding(InsertionDialog target, View source) {
    this.target = target;

    target.noview = Utils.findRequiredView(source, R.id.noview, "field 'noview'");
    // Throws an IllegalStateException if konw_tv is missing or not a TextView.
    target.konw_tv = Utils.findRequiredViewAsType(source, R.id.konw_tv, "field 'konw_tv'", TextView.class);
  }

  /**
   * Can run only once; after target is cleared, another call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    InsertionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noview = null;
    target.konw_tv = null;
  }
}

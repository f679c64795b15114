/*
 * Binds the two views that DyShowDetailsActivity adds on top of its base class, after the base
 * binding has run, and clears them again in unbind.
 */
package com.galsaza.jokefriends.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;

public class DyShowDetailsActivity_ViewBinding extends BaseDetailsActivity_ViewBinding {
  private DyShowDetailsActivity target;

  @UiThread
  public DyShowDetailsActivity_ViewBinding(DyShowDetailsActivity target) {
    // Uses the window's decor view as the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DyShowDetailsActivity_ViewBinding(DyShowDetailsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.userInfoVG = Utils.findRequiredViewAsType(source, R.id.activity_duanzi_details_userInfoVG, "field 'userInfoVG'", ViewGroup.class);
    target.adTitleNameTV = Utils.findRequiredViewAsType(source, R.id.activity_duanzi_details_adTitleTV, "field 'adTitleNameTV'", TextView.class);
  }

  @Override
  public void unbind() {
    DyShowDetailsActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userInfoVG = null;
    target.adTitleNameTV = null;

    // The subclass fields are cleared before the base class releases its own bindings.
    super.unbind();
  }
}

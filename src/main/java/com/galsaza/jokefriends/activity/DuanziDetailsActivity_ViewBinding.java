/*
 * Binds DuanziDetailsActivity's user-info group and ad title view by ID, after the base class has
 * bound its own views, and clears both on unbind.
 */
package com.galsaza.jokefriends.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;

public class DuanziDetailsActivity_ViewBinding extends BaseDetailsActivity_ViewBinding {
    private DuanziDetailsActivity target;

    @UiThread
    public DuanziDetailsActivity_ViewBinding(DuanziDetailsActivity target) {
        // With no root given, the window's decor view is where the views are looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DuanziDetailsActivity_ViewBinding(DuanziDetailsActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the view with this ID is not found.
        target.userInfoVG = Utils.findRequiredViewAsType(source, R.id.activity_duanzi_details_userInfoVG, "field 'userInfoVG'", ViewGroup.class);
        target.adTitleNameTV = Utils.findRequiredViewAsType(source, R.id.activity_duanzi_details_adTitleTV, "field 'adTitleNameTV'", TextView.class);
    }

    @Override
    public void unbind() {
        DuanziDetailsActivity target = this.target;
        // A second unbind throws, because the target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userInfoVG = null;
        target.adTitleNameTV = null;

        super.unbind();
    }
}

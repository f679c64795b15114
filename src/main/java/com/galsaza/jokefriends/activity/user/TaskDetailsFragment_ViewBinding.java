/*
 * Assigns the fragment's RecyclerView and SmartRefreshLayout fields from their view ids when
 * bound, and nulls them again in unbind.
 */
package com.galsaza.jokefriends.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TaskDetailsFragment_ViewBinding implements Unbinder {
    private TaskDetailsFragment target;

    @UiThread
    public TaskDetailsFragment_ViewBinding(TaskDetailsFragment target, View source) {
        this.target = target;

        // A required lookup fails with an exception if the id is missing from the layout or the
        // view has a different type.
        target.followRV = Utils.findRequiredViewAsType(source, R.id.fragment_follow_recyclerView, "field 'followRV'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_follow_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskDetailsFragment target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.followRV = null;
        target.refreshLayout = null;
    }
}

/*
 * Assigns the activity's WebView and navigation-bar fields from their view ids when bound, and
 * nulls them all in unbind. The one-argument constructor searches the window's decor view, so any
 * view in the activity's layout can be found.
 */
package com.galsaza.jokefriends.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;

public class TaskWebActivity_ViewBinding implements Unbinder {
    private TaskWebActivity target;

    @UiThread
    public TaskWebActivity_ViewBinding(TaskWebActivity target) {
        // The decor view is the root of the whole window, so lookups cover everything set through
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TaskWebActivity_ViewBinding(TaskWebActivity target, View source) {
        this.target = target;

        // Each required lookup fails with an exception if its id is missing or the view is of
        // another type, naming the field in the message.
        target.taskWebWebview = Utils.findRequiredViewAsType(source, R.id.task_web_webview, "field 'taskWebWebview'", WebView.class);
        target.navLeft = Utils.findRequiredViewAsType(source, R.id.nav_left, "field 'navLeft'", RelativeLayout.class);
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.navTitle = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'navTitle'", TextView.class);
        target.navRightIv = Utils.findRequiredViewAsType(source, R.id.nav_right_iv, "field 'navRightIv'", ImageView.class);
        target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskWebActivity target = this.target;
        // Clearing the target before the fields lets a repeated unbind be detected and rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's bound fields are null, so later code that touches them would
        // fail.
        target.taskWebWebview = null;
        target.navLeft = null;
        target.ivLeft = null;
        target.navTitle = null;
        target.navRightIv = null;
        target.rightTv = null;
    }
}

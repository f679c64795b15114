/*
 * Binds WebViewActivity.webView from a source view and sends debounced clicks on left_main_hpt to
 * onViewClicked. unbind undoes both, and may run only once. The one-argument constructor binds
 * against the activity's window decor view, so the content view must already be set.
 */
package com.galsaza.jokefriends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;

public class WebViewActivity_ViewBinding implements Unbinder {
    private WebViewActivity target;

    /**
     * Kept only so that unbind can detach the click listener.
     */
    private View viewLeftMainHpt;

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
        this.target = target;

        View view;
        target.webView = Utils.findRequiredViewAsType(source, R.id.activity_webview_webView, "field 'webView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.left_main_hpt, "method 'onViewClicked'");
        viewLeftMainHpt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewActivity target = this.target;
        // target is nulled right after this check, so a second unbind throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;

        viewLeftMainHpt.setOnClickListener(null);
        viewLeftMainHpt = null;
    }
}

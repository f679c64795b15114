/*
 * Binds GuanggaoActivity's default image, video view and skip text. Clicks on the image and on the
 * skip text go to onViewClicked. unbind nulls the three fields and detaches both listeners.
 */
package com.galsaza.jokefriends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.view.CustomerVideoView;

public class GuanggaoActivity_ViewBinding implements Unbinder {
    private GuanggaoActivity target;

    private View viewDefaultImgNew;

    private View viewSkipView;

    @UiThread
    public GuanggaoActivity_ViewBinding(GuanggaoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuanggaoActivity_ViewBinding(final GuanggaoActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click target; castView then checks the type, so
        // there is no second search.
        view = Utils.findRequiredView(source, R.id.default_img_new, "field 'defaultimgnew' and method 'onViewClicked'");
        target.defaultimgnew = Utils.castView(view, R.id.default_img_new, "field 'defaultimgnew'", ImageView.class);
        viewDefaultImgNew = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The video view is only a field and gets no click listener.
        target.videoview = Utils.findRequiredViewAsType(source, R.id.include_jokes_video_videoView, "field 'videoview'", CustomerVideoView.class);
        // Like the image: found once, checked as a TextView, then given the same click handler.
        view = Utils.findRequiredView(source, R.id.skip_view, "field 'skipView' and method 'onViewClicked'");
        target.skipView = Utils.castView(view, R.id.skip_view, "field 'skipView'", TextView.class);
        viewSkipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both views share onViewClicked, which can tell them apart by view id.
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GuanggaoActivity target = this.target;
        // A second unbind throws because target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.defaultimgnew = null;
        target.videoview = null;
        target.skipView = null;

        // Both listeners are removed so neither view keeps the activity reachable.
        viewDefaultImgNew.setOnClickListener(null);
        viewDefaultImgNew = null;
        viewSkipView.setOnClickListener(null);
        viewSkipView = null;
    }
}

/*
 * Wraps a Glide request manager tied to an Activity, Fragment or View and builds image loads in
 * steps. Callers set optional error and placeholder drawables, call load, then call into. A value
 * of 0 means no drawable, and into must follow a load call, because requestBuilder starts as null.
 */
package com.galsaza.jokefriends.util;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.GlideRequest;

@SuppressWarnings("unused")
public class ImageLoader {

    private RequestManager manager;
    private RequestBuilder requestBuilder;
    private int errorRes;
    private int placeholderRes;

    public ImageLoader(Activity activity) {
        manager = GlideApp.with(activity);
    }

    public ImageLoader(Fragment fragment) {
        manager = GlideApp.with(fragment);
    }

    public ImageLoader(View view) {
        this.manager = GlideApp.with(view);
    }

    public int getError() {
        return this.errorRes;
    }

    public ImageLoader setError(@DrawableRes int errorRes) {
        this.errorRes = errorRes;
        return this;
    }

    public int getPlaceholder() {
        return this.placeholderRes;
    }

    public ImageLoader setPlaceholder(@DrawableRes int placeholderRes) {
        this.placeholderRes = placeholderRes;
        return this;
    }

    public ImageLoader load(String path) {
        requestBuilder = manager.load(path);
        return this;
    }

    public ImageLoader load(@DrawableRes int resId) {
        requestBuilder = manager.load(resId);
        return this;
    }

    public void into(ImageView iv) {
        // The builder is cast to the generated GlideRequest type, whose error and placeholder
        // methods take resource ids. Both are read at this point, so they can be set before or
        // after load, and each into reuses the most recent load.
        GlideRequest request = (GlideRequest) requestBuilder;
        if (errorRes != 0) request = request.error(errorRes);
        if (this.placeholderRes != 0) request = request.placeholder(placeholderRes);
        request.into(iv);
    }

    /**
     * Clears any load Glide holds for the given view, using the same manager the loads came from.
     */
    public void clear(View view) {
        this.manager.clear(view);
    }
}

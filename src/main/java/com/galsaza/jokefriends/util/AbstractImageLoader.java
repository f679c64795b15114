/*
 * Abstract fluent contract for loading images. A loadImage overload picks the source, either a URL
 * or a drawable resource, optionally with ImageLoaderOptions, and returns the loader. listener can
 * be chained onto that result. One of the into methods then ends the chain by delivering the image
 * to an ImageView or to a custom target.
 */
package com.galsaza.jokefriends.util;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

public abstract class AbstractImageLoader {

    public abstract AbstractImageLoader loadImage(@NonNull Context context, @NonNull String url);

    public abstract AbstractImageLoader loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageLoaderOptions options);

    public abstract AbstractImageLoader loadImage(@NonNull Context context, @DrawableRes int resourceId);

    /**
     * Unlike the URL overload with options, the options here may be null.
     */
    public abstract AbstractImageLoader loadImage(@NonNull Context context, @DrawableRes int resourceId, @Nullable ImageLoaderOptions options);

    public abstract void into(@NonNull ImageView imageView);

    /**
     * Takes a Context as well as the view, so it can be called without starting a load chain
     * first.
     */
    public abstract void clear(@NonNull Context context, @NonNull ImageView imageView);

    public abstract <T> void into(@NonNull View view, @NonNull AbstractImageLoaderTarget<T> target);

    public abstract <R> AbstractImageLoader listener(@NonNull ImageLoaderRequestListener<R> requestListener);
}

/*
 * Callback target for custom image delivery. Only onResourceReady must be implemented, because the
 * start, failure and cleared hooks default to doing nothing.
 */
package com.galsaza.jokefriends.util;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class AbstractImageLoaderTarget<R> {

    public void onLoadStarted() {}

    public void onLoadFailed(@Nullable Drawable errorDrawable) {}

    public abstract void onResourceReady(@NonNull R result);

    public void onLoadCleared(@Nullable Drawable placeholder) {}

}

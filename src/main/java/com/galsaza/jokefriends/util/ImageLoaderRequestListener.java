/*
 * Callback pair for one image load: a failure reports the URL, and a success reports the loaded
 * resource of type R.
 */
package com.galsaza.jokefriends.util;

public interface ImageLoaderRequestListener<R> {

    boolean onLoadFailed(String url, boolean isFirstResource);

    boolean onResourceReady(R resource, boolean isFirstResource);
}

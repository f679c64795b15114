package com.galsaza.jokefriends.util;

/**
 * Options passed to {@link AbstractImageLoader#loadImage}; the project sets none yet.
 */
public class ImageLoaderOptions {
}

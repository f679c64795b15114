/*
 * Banner image loader that draws each banner item's image with Glide. The image is center-cropped,
 * with optional rounded corners and an optional fixed output size.
 */
package com.galsaza.jokefriends.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.galsaza.jokefriends.module.found.BannerItemBean;

public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {
    /**
     * -1 means no rounding. The no-arg constructor keeps it, and leaves both sizes at 0, which
     * means no size override.
     */
    private int radius = -1;
    private int outputWid;
    private int outputHei;

    public BannerImageLoader() {
    }

    public BannerImageLoader(int radius, int outputWid, int outputHei) {
        this.radius = radius;
        this.outputWid = outputWid;
        this.outputHei = outputHei;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The banner must be fed BannerItemBean items, and any other type throws
        // ClassCastException here.
        BannerItemBean bannerBean = (BannerItemBean) path;
        RequestOptions options = new RequestOptions().centerCrop();
        if (radius > 0) {
            // Replaces the plain center crop with center crop followed by rounding, so the corners
            // are cut from the cropped image.
            options = options.transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)));
        }
        // The override applies only when both sizes are positive.
        if (outputWid > 0 && outputHei > 0) {
            options = options.override(outputWid, outputHei);
        }
        Glide.with(context).load(bannerBean.getBananaImg()).apply(options).into(imageView);
    }
}

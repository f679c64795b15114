package com.galsaza.jokefriends.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galsaza.jokefriends.module.found.BannerItemBean;

public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {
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
        BannerItemBean bannerBean = (BannerItemBean) path;
        Glide.with(context).load(bannerBean.getBananaImg()).apply(new RequestOptions().centerCrop()).into(imageView);
    }
}

/*
 * Sets up the app-wide Glide instance so every GlideUrl image load goes through an OkHttp client
 * that carries a speed-test interceptor. It also raises the flag that starts a new CDN selection
 * round.
 */
package com.galsaza.jokefriends;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.galsaza.jokefriends.util.CDNChooseStrategysUtils;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Makes Glide's annotation processor generate GlideApp, GlideRequests, GlideRequest and GlideOptions.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {

    /**
     * With false, Glide skips looking for modules declared in the manifest, so only this module
     * configures it.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    /**
     * 图片走 OkHttp，由 GlideSpeedTestInterceptor 对下载测速，据此选出最佳 CDN（每次启动测一轮）。
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // The flag is raised each time Glide registers its components, before the client that
        // measures downloads exists.
        CDNChooseStrategysUtils.getInstance().setNeedStartChooseCDNStrtegys(true);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new GlideSpeedTestInterceptor()).build();
        // replace removes the default GlideUrl-to-InputStream loaders, so no image request
        // bypasses the interceptor.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}

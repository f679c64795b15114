package com.galsaza.jokefriends.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.request.RequestOptions;
import com.galsaza.jokefriends.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small helpers of the club / rank screens: Glide defaults, dp conversion, countdown text and
 * asset reading.
 */
public class ToolsUtil {

    /**
     * Glide options for avatars: default avatar while loading and on error.
     */
    public static RequestOptions setDefaultUser() {
        return new RequestOptions()
                .placeholder(R.mipmap.mrtx)
                .error(R.mipmap.mrtx)
                .fallback(R.mipmap.mrtx);
    }

    /**
     * Glide options for pictures: loading placeholder while loading and on error.
     */
    public static RequestOptions setDefaultIv() {
        return new RequestOptions()
                .placeholder(R.mipmap.placeh_img_loading)
                .error(R.mipmap.placeh_img_loading)
                .fallback(R.mipmap.placeh_img_loading);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * From Android 5.0: content under a transparent status bar with dark icons (6.0+).
     */
    public static void highApiEffects(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int vis = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(vis);
            window.setStatusBarColor(0x00000000);
        }
    }

    /**
     * Remaining time as text: "1天02时03分04秒", without the day part under one day. Negative
     * values count as 0.
     */
    public static String formatTime(long ms) {
        long[] p = split(ms);
        StringBuilder sb = new StringBuilder();
        if (p[0] > 0) {
            sb.append(p[0]).append("天");
        }
        sb.append(two(p[1])).append("时").append(two(p[2])).append("分").append(two(p[3])).append("秒");
        return sb.toString();
    }

    /**
     * Remaining time as comma-separated parts: "1,02,03,04" (days, hours, minutes, seconds);
     * under one day the day part is left out: "02,03,04". Negative values count as 0.
     */
    public static String formatTimeSplit(long ms) {
        long[] p = split(ms);
        String hms = two(p[1]) + "," + two(p[2]) + "," + two(p[3]);
        return p[0] > 0 ? p[0] + "," + hms : hms;
    }

    private static long[] split(long ms) {
        long s = Math.max(0, ms) / 1000;
        return new long[]{s / 86400, (s % 86400) / 3600, (s % 3600) / 60, s % 60};
    }

    private static String two(long v) {
        return v < 10 ? "0" + v : String.valueOf(v);
    }

    /**
     * Text of a file in assets (UTF-8), "" when it cannot be read.
     */
    public static String getAssetsJson(String fileName, Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

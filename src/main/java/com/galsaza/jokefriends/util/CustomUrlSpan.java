/*
 * A clickable text span that stores a url and title. When drawn it adjusts the paint's link colour
 * from a fixed ARGB hex value. When tapped it records the click with the Sensors analytics helper
 * and then opens WebViewActivity with the stored url and title.
 */
package com.galsaza.jokefriends.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galsaza.jokefriends.activity.WebViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CustomUrlSpan extends ClickableSpan {
    private Context context;
    private String url;
    private String title;
    /**
     * The Context is held for the span's lifetime, because onClick needs it to start the web page.
     */
    public CustomUrlSpan(Context context, String url, String title){
        this.context = context;
        this.url = url;
        this.title=title;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.linkColor = Color.parseColor("#FF1B1310");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Tracking runs before navigation, so the click is recorded even if opening the page
        // fails.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        WebViewActivity.enter(context, url, title);
    }
}

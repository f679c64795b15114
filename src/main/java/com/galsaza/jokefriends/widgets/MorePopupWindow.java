/*
 * Provides a wrap-content popup menu that is focusable, closes on outside touches and has a
 * transparent background. The static factory inflates the other-people-home menu, wires its
 * blacklist and report rows to an optional callback, and dismisses the popup after either row is
 * tapped. The blacklist row's label switches between the block and unblock text according to
 * isBlackPeople.
 */
package com.galsaza.jokefriends.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsaza.jokefriends.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MorePopupWindow extends PopupWindow {

    public MorePopupWindow(Context context, View contentView) {
        super(context);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // A background drawable lets outside touches dismiss the popup, and transparency keeps the
        // content view's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(contentView);
    }


    public static MorePopupWindow buildOtherPeopleHomeMoreWindow(Context context,
                                                                 boolean isBlackPeople,
                                                                 OtherPeopleHomeMoreWindowOnClickCallback callback) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_other_people_home_more, null, false);
        // Declared final so the click listeners below can dismiss this same window.
        final MorePopupWindow window = new MorePopupWindow(context, contentView);
        contentView.findViewById(R.id.ll_pull_blacklist).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // A null callback is allowed: the tap is still tracked and the popup still closes.
                if (callback != null) {
                    callback.pullBlackList();
                }
                window.dismiss();
            }
        });
        contentView.findViewById(R.id.ll_tip_off).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (callback != null) {
                    callback.tioOff();
                }
                window.dismiss();
            }
        });

        TextView blackStateTv = contentView.findViewById(R.id.pull_blacklist);
        // Only the label changes; the same pullBlackList callback fires in both states, so the
        // caller decides whether to block or unblock.
        if (!isBlackPeople) {
            blackStateTv.setText(context.getString(R.string.chat_pull_blacklist));
        } else {
            blackStateTv.setText(context.getString(R.string.cancel_blacklist));
        }
        return window;
    }


    /**
     * Actions from the other-people-home menu, one per row.
     */
    public interface OtherPeopleHomeMoreWindowOnClickCallback {
        void pullBlackList();

        void tioOff();
    }
}

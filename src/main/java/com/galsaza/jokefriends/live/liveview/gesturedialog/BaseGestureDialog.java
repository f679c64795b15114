/*
 * A popup whose only content is a TextView with white text on translucent black, sized to wrap
 * that text. The padding is 12 dp truncated to pixels, for example 31 px at density 2.625.
 */
package com.galsaza.jokefriends.live.liveview.gesturedialog;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 播放器手势（拖动进度等）时居中显示的提示框。
 */
public class BaseGestureDialog extends PopupWindow {
    private final TextView mTextView;

    public BaseGestureDialog(Activity context) {
        mTextView = new TextView(context);
        mTextView.setTextColor(0xFFFFFFFF);
        mTextView.setBackgroundColor(0x99000000);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mTextView.setPadding(pad, pad, pad, pad);
        setContentView(mTextView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

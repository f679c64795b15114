/*
 * Shows a large white number in the center that counts 3, 2, 1 at one-second steps, then hides
 * itself and calls onFinish. Each step is the tick runnable reposted on a main-thread Handler.
 * start() restarts the chain from 3, and cancle() drops it without calling the listener.
 */
package com.galsaza.jokefriends.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 拍摄前的 3、2、1 倒计时，居中显示大号数字；数完回调 onFinish，cancle() 中途取消。
 */
public class AlivcCountDownView extends FrameLayout {
    private static final int COUNT = 3;
    private final TextView number;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountDownFinishListener listener;
    private int remaining;

    public interface OnCountDownFinishListener {
        void onFinish();
    }

    public AlivcCountDownView(Context context) {
        super(context);
        number = new TextView(context);
        number.setTextColor(Color.WHITE);
        number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 80);
        addView(number, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Timeline from start(): 3 at 0 s, 2 at 1 s and 1 at 2 s. At 3 s the view hides and onFinish
     * fires once.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining > 0) {
                number.setText(String.valueOf(remaining));
                remaining--;
                handler.postDelayed(this, 1000);
            } else {
                setVisibility(GONE);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }
    };

    public void start() {
        // Removing a pending tick first stops a repeated start() from running two chains at once.
        // The first tick runs right here on the calling thread.
        handler.removeCallbacks(tick);
        remaining = COUNT;
        setVisibility(VISIBLE);
        tick.run();
    }

    public void cancle() {
        handler.removeCallbacks(tick);
        setVisibility(GONE);
    }
}

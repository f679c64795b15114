/*
 * Animates queued entries one at a time across this frame. start does nothing while running is
 * set, so only one chain is active at a time. showNext takes the head of the shared list, styles
 * it through bind, places it at the right edge and animates it to the left. The end listener
 * removes the item and calls showNext again, until the list is empty. Detaching cancels the
 * current animation without letting the chain continue.
 */
package com.galsaza.jokefriends.live.liveview.barrageview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 飘屏：start() 之后依次取出共享列表的第一条，让它从右向左划过本控件，划完移除并继续下一条，列表空了就停下。
 * 调用方往 setData 给的同一个列表里追加条目，再调用 start()。
 */
public class BarrageView extends FrameLayout {
    /**
     * Every item takes six seconds whatever its length, so longer items move faster.
     */
    private static final long DURATION_MS = 6000;
    /**
     * The caller's own list. Entries are consumed by removal, so each one is shown once.
     */
    private List<BarrageViewBean> data;
    /**
     * True while an item is on screen. It is reset when the list runs dry or the view detaches,
     * and start can then begin a new chain.
     */
    private boolean running;

    public BarrageView(Context context) {
        super(context);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<BarrageViewBean> data) {
        this.data = data;
    }

    public void start() {
        if (running) {
            return;
        }
        showNext();
    }

    private void showNext() {
        if (data == null || data.isEmpty()) {
            running = false;
            return;
        }
        running = true;
        BarrageViewBean bean = data.remove(0);
        final TextView item = new TextView(getContext());
        item.setSingleLine(true);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        item.setTextColor(Color.WHITE);
        int padH = dp(10);
        item.setPadding(padH, dp(3), padH, dp(3));
        bind(item, bean);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START);
        addView(item, lp);
        // Measured without constraints so its width is known before layout, since the end offset
        // depends on it.
        item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Before the first layout the width is still 0, so the screen width is used as the
        // starting point instead.
        float from = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        item.setTranslationX(from);
        // Ends at minus the item's own width so the text has fully left the left edge. For
        // example, a 200 px item at width 1080 moves from 1080 to -200.
        item.animate()
                .translationX(-item.getMeasuredWidth())
                .setDuration(DURATION_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(item);
                        showNext();
                    }
                })
                .start();
    }

    /**
     * 贵宾条目用金色底，普通条目半透明黑底；有标签时放在文字后面。
     */
    protected void bind(TextView item, BarrageViewBean bean) {
        String text = bean.getText() == null ? "" : bean.getText();
        // The tag is appended only if it has non-whitespace content, so a tag of "  " is ignored.
        if (!TextUtils.isEmpty(bean.getHabit()) && !TextUtils.isEmpty(bean.getHabit().trim())) {
            text = text + "    " + bean.getHabit();
        }
        item.setText(text);
        item.setBackground(round("1".equals(bean.getIsvip()) ? 0xCCFFB300 : 0x80000000));
    }

    /**
     * Returns a new drawable on each call, so items never share background state.
     */
    protected GradientDrawable round(int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(dp(15));
        return bg;
    }

    protected int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is cleared before cancelling because cancel also ends the animation. That
        // would otherwise call showNext and add a new item to a detached view.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.animate().setListener(null).cancel();
        }
        removeAllViews();
        // Entries still in the list are kept. Calling start after reattaching continues from them.
        running = false;
    }
}

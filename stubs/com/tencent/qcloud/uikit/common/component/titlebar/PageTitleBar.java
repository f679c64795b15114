/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.common.component.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.uikit.common.utils.UIUtils;

/** Title bar built in code: back button on the left, title in the middle, an action on the right. */
public class PageTitleBar extends LinearLayout {
    private TextView leftView;
    private TextView titleView;
    private TextView rightView;

    public PageTitleBar(Context context) {
        super(context);
        init();
    }

    public PageTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        setMinimumHeight(UIUtils.getPxByDp(48));
        int pad = UIUtils.getPxByDp(12);
        leftView = button("返回", pad);
        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        rightView = button("主页", pad);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private TextView button(String text, int pad) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, 0, pad, 0);
        view.setTextColor(Color.DKGRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftClick(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightClick(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    public void hideRight() {
        rightView.setVisibility(GONE);
    }
}

/* Stand-in for FlycoTabLayout 2.x (support-library era, not served on Maven Central): only what this project calls. */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** One tab: a centred title and a red message badge (a dot, or a number) at its top right. */
class TabCell extends FrameLayout {

    /**
     * These colours are fixed for every tab, so XML styling of the real library has no effect on
     * them.
     */
    static final int SELECTED_COLOR = 0xFF333333;
    static final int UNSELECTED_COLOR = 0xFF999999;
    static final int INDICATOR_COLOR = 0xFFFF4081;
    private static final int BADGE_COLOR = 0xFFFF3B30;

    final TextView title;
    final TextView badge;

    TabCell(Context context) {
        super(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        badge = new TextView(context);
        badge.setGravity(Gravity.CENTER);
        badge.setTextColor(0xFFFFFFFF);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setIncludeFontPadding(false);
        badge.setVisibility(View.GONE);
        addView(badge, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** num <= 0 shows a dot; a number above 99 shows "99+". */
    void showMsg(int num) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(BADGE_COLOR);
        LayoutParams lp = (LayoutParams) badge.getLayoutParams();
        if (num <= 0) {
            badge.setText("");
            bg.setShape(GradientDrawable.OVAL);
            lp.width = dp(8);
            lp.height = dp(8);
            badge.setPadding(0, 0, 0, 0);
        } else {
            badge.setText(num > 99 ? "99+" : String.valueOf(num));
            bg.setCornerRadius(dp(8));
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = dp(16);
            badge.setMinWidth(dp(16));
            badge.setPadding(dp(4), 0, dp(4), 0);
        }
        badge.setBackground(bg);
        badge.setLayoutParams(lp);
        badge.setVisibility(View.VISIBLE);
        // Just right of and above the title text.
        float textWidth = title.getPaint().measureText(String.valueOf(title.getText()));
        float iconHeight = title.getCompoundDrawables()[1] != null ? title.getCompoundDrawables()[1].getIntrinsicHeight() : 0;
        badge.setTranslationX(textWidth / 2f + dp(6));
        badge.setTranslationY(-(title.getTextSize() + iconHeight) / 2f - dp(2));
    }

    void hideMsg() {
        badge.setVisibility(View.GONE);
    }
}

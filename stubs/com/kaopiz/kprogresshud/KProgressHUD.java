/* Stand-in for KProgressHUD (not served on Maven Central): only what this project calls. */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dark rounded box in the middle of the screen with a spinner and an optional label, shown
 * as a dialog. Back cancels it; a touch outside does not.
 */
public class KProgressHUD {

    private final Context mContext;
    private String mLabel;
    private ProgressDialog mProgressDialog;

    public KProgressHUD(Context context) {
        mContext = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** Sets the label; a showing HUD updates at once. Null or empty hides the label. */
    public KProgressHUD setLabel(String label) {
        mLabel = label;
        if (mProgressDialog != null) mProgressDialog.setLabel(label);
        return this;
    }

    public KProgressHUD show() {
        if (!isShowing()) {
            if (mProgressDialog == null) mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setLabel(mLabel);
            mProgressDialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    public void dismiss() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private static class ProgressDialog extends Dialog {

        private final TextView mLabelText;

        ProgressDialog(Context context) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            float density = context.getResources().getDisplayMetrics().density;

            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int pad = (int) (16 * density);
            box.setPadding(pad, pad, pad, pad);
            box.setMinimumWidth((int) (100 * density));
            box.setMinimumHeight((int) (100 * density));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#b0000000"));
            bg.setCornerRadius(10 * density);
            box.setBackground(bg);

            // The spinner is the platform's ProgressBar, not the rotating image KProgressHUD draws
            // for its default spin style.
            ProgressBar spinner = new ProgressBar(context);
            int size = (int) (40 * density);
            box.addView(spinner, new LinearLayout.LayoutParams(size, size));

            mLabelText = new TextView(context);
            mLabelText.setTextColor(Color.WHITE);
            mLabelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mLabelText.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int) (8 * density);
            box.addView(mLabelText, lp);

            setContentView(box);
            setCancelable(true);
            setCanceledOnTouchOutside(false);
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setDimAmount(0f);
                window.setGravity(Gravity.CENTER);
            }
        }

        void setLabel(String label) {
            mLabelText.setText(label);
            mLabelText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        }
    }
}

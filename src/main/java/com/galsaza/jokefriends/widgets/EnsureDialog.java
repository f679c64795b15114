/*
 * Holds a platform Dialog whose content is a vertical layout built in code: a title, a 1 px rule,
 * and a row of two equal-weight buttons split by a 1 px divider. builder() must run first, because
 * it creates the dialog and every view that the setters, setGravity and show use; calling them
 * earlier fails on null fields. The title and the buttons start GONE, and each setter reveals the
 * part it fills, so only configured parts appear. dismiss() and isShowing() also work on a dialog
 * that was never built.
 */
package com.galsaza.jokefriends.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirmation dialog: a title and up to two buttons (negative on the left, positive on the
 * right). Built with builder() and the chained setters. A button click does not dismiss the
 * dialog by itself; the listeners decide.
 */
public class EnsureDialog {

    /**
     * Default text colour for both buttons, used by the setters that take no colour.
     */
    private static final int DEFAULT_BUTTON_COLOR = Color.parseColor("#333333");

    private final Context context;
    private Dialog dialog;
    private TextView titleTV;
    private TextView negativeBtn;
    private TextView positiveBtn;
    private View buttonDivider;

    public EnsureDialog(Context context) {
        this.context = context;
    }

    private int dp(float v) {
        // Truncates the result; for example, dp(8) at density 1.5 gives 12 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    public EnsureDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        // The rounded white background sits on the content, so its corners show only because the
        // window background is made transparent further down.
        root.setBackground(bg);

        titleTV = new TextView(context);
        titleTV.setGravity(Gravity.CENTER);
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTV.setTextColor(Color.BLACK);
        titleTV.setPadding(dp(20), dp(28), dp(20), dp(28));
        titleTV.setVisibility(View.GONE);
        root.addView(titleTV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // A height of 1 here is raw pixels, not dp, so the rule is one pixel thick on every
        // density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeBtn = makeButton();
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        positiveBtn = makeButton();
        // Width 0 with weight 1 splits the row equally; when one button is GONE, the other takes
        // the whole width.
        buttons.addView(negativeBtn, new LinearLayout.LayoutParams(0, dp(48), 1));
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(positiveBtn, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        // Must come before setContentView, because window features are fixed once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 80% of the screen width, so a 1080 px wide screen gives an 864 px dialog; the height
            // follows the content.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    private TextView makeButton() {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(DEFAULT_BUTTON_COLOR);
        tv.setVisibility(View.GONE);
        return tv;
    }

    public EnsureDialog setGravity(int gravity) {
        // Window gravity places the whole dialog on screen, for example at the bottom; it does not
        // align the title text.
        if (dialog.getWindow() != null) dialog.getWindow().setGravity(gravity);
        return this;
    }

    public EnsureDialog setTitle(String title) {
        titleTV.setText(title);
        titleTV.setVisibility(View.VISIBLE);
        return this;
    }

    public EnsureDialog setTitle(String title, int color) {
        setTitle(title);
        titleTV.setTextColor(color);
        return this;
    }

    public EnsureDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        // One flag controls both cancelling by the back key and cancelling by a touch outside.
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public EnsureDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(negativeBtn, text, DEFAULT_BUTTON_COLOR, listener);
    }

    public EnsureDialog setNegativeButton(String text, int color, View.OnClickListener listener) {
        return setButton(negativeBtn, text, color, listener);
    }

    public EnsureDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(positiveBtn, text, DEFAULT_BUTTON_COLOR, listener);
    }

    public EnsureDialog setPositiveButton(String text, int color, View.OnClickListener listener) {
        return setButton(positiveBtn, text, color, listener);
    }

    private EnsureDialog setButton(TextView btn, String text, int color, View.OnClickListener listener) {
        // Calling a setter again for the same button replaces its text, colour and listener.
        btn.setText(text);
        btn.setTextColor(color);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(listener);
        // Recomputed after every setter, so the divider shows only when both buttons are visible;
        // with a single button it stays GONE.
        buttonDivider.setVisibility(negativeBtn.getVisibility() == View.VISIBLE
                && positiveBtn.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // The null check lets this run before builder() or after the dialog has already closed.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}

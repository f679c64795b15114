/*
 * Builds a bottom-anchored dialog in code, holding a single-line text field and a send label. Both
 * the label and the keyboard's send action go through sendText. sendText rejects blank input,
 * hands the raw text to the listener, then clears the field and dismisses the dialog. The
 * constructor sets the window so that the keyboard opens at once and the layout resizes above it.
 */
package com.galsaza.jokefriends.live.liveview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 直播间底部的弹幕输入框：点“发送”或软键盘的发送键把文字交给监听器，然后清空并关闭。空白文字不发送。
 */
public class InputDialog extends Dialog {
    private final EditText mEditText;
    private OnTextSendListener mOnTextSendListener;

    /**
     * The callback receives the text exactly as typed, with no trimming.
     */
    public interface OnTextSendListener {
        void onTextSend(String msg);
    }

    /**
     * @param text 输入框的初始文字
     */
    public InputDialog(Context context, String text) {
        super(context);
        // Must be called before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Spacing in pixels; the dp helper below converts it.
        int pad = dp(context, 8);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        mEditText = new EditText(context);
        mEditText.setHint("说点什么...");
        mEditText.setSingleLine(true);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        mEditText.setText(text);
        // Width 0 with weight 1 gives the field all the width left over after the send label.
        root.addView(mEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView send = new TextView(context);
        send.setText("发送");
        send.setTextColor(Color.parseColor("#FF4D7D"));
        send.setPadding(pad * 2, pad, pad, pad);
        root.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                // Other editor actions return false, so the framework handles them normally.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendText();
                    return true;
                }
                return false;
            }
        });

        // getWindow can be null, hence the check. A transparent background, bottom gravity and
        // full width make the content sit as a strip along the bottom.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Shows the keyboard when the dialog opens and resizes the window so the input stays
            // visible above it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * The listener is optional. Without one, sending still clears the field and closes the dialog.
     */
    public void setmOnTextSendListener(OnTextSendListener listener) {
        this.mOnTextSendListener = listener;
    }

    /**
     * 填入文字（例如 "@昵称"），光标放到末尾。
     */
    public void setmEditText(String text) {
        mEditText.setText(text);
        mEditText.setSelection(mEditText.getText().length());
    }

    private void sendText() {
        String msg = mEditText.getText().toString();
        // A whitespace-only message such as "   " trims to empty and is not sent. The dialog stays
        // open and the text is kept.
        if (TextUtils.isEmpty(msg.trim())) {
            return;
        }
        if (mOnTextSendListener != null) {
            mOnTextSendListener.onTextSend(msg);
        }
        // Clearing before dismiss means the dialog shows an empty field the next time it opens,
        // unless setmEditText fills it.
        mEditText.setText("");
        dismiss();
    }

    /**
     * Converts dp to px, rounding to nearest. For example, 8 dp at density 2.75 gives 22 + 0.5 =
     * 22.5, which truncates to 22.
     */
    private static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

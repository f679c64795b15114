/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.business.chat.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfoUtil;
import com.tencent.qcloud.uikit.common.utils.UIUtils;

/**
 * The chat's input row, built in code: a text field and a send button. This kit sends text only, so the
 * voice and "more" (image/video) actions that disableVoice / setOnlyTextAndAudioMessageEnable switch
 * off are never offered.
 */
public class ChatBottomInputGroup extends LinearLayout {
    public interface MessageHandler {
        void sendMessage(MessageInfo messageInfo);
    }

    private EditText textInput;
    private MessageHandler messageHandler;
    private boolean voiceEnabled = true;
    private boolean onlyTextAndAudio;

    public ChatBottomInputGroup(Context context) {
        super(context);
        init();
    }

    public ChatBottomInputGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatBottomInputGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(0xF4, 0xF4, 0xF4));
        int pad = UIUtils.getPxByDp(6);
        setPadding(pad, pad, pad, pad);
        textInput = new EditText(getContext());
        textInput.setHint("说点什么吧~");
        textInput.setMaxLines(4);
        Button send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textInput.getText().toString();
                if (TextUtils.isEmpty(text.trim()) || messageHandler == null) {
                    return;
                }
                messageHandler.sendMessage(MessageInfoUtil.buildTextMessage(text));
                textInput.setText("");
            }
        });
        addView(textInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMessageHandler(MessageHandler handler) {
        this.messageHandler = handler;
    }

    public void disableVoice() {
        voiceEnabled = false;
    }

    /** true: only text and voice may be sent (no pictures or videos). */
    public void setOnlyTextAndAudioMessageEnable(boolean enable) {
        onlyTextAndAudio = enable;
    }
}

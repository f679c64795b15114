/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.business.chat.view.widget;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfoUtil;
import com.tencent.qcloud.uikit.common.utils.UIUtils;

import java.util.List;

/**
 * The chat's input row, built in code: a text field, a send button and, once setOnlyTextAndAudioMessageEnable(false)
 * allows it, a picture button that sends a picture picked from the album. No voice is offered (disableVoice).
 */
public class ChatBottomInputGroup extends LinearLayout {
    public interface MessageHandler {
        void sendMessage(MessageInfo messageInfo);
    }

    private EditText textInput;
    private MessageHandler messageHandler;
    private boolean voiceEnabled = true;
    private Button picture;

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
        picture = new Button(getContext());
        picture.setText("图片");
        picture.setVisibility(GONE);
        picture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PicturePicker picker = new PicturePicker();
                picker.handler = messageHandler;
                ((Activity) getContext()).getFragmentManager().beginTransaction().add(picker, null).commit();
            }
        });
        addView(textInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(picture, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMessageHandler(MessageHandler handler) {
        this.messageHandler = handler;
    }

    public void disableVoice() {
        voiceEnabled = false;
    }

    /** true: only text and voice may be sent (no pictures); until told, only text is. */
    public void setOnlyTextAndAudioMessageEnable(boolean enable) {
        picture.setVisibility(enable ? GONE : VISIBLE);
    }

    /** Opens the album picker for one picture and sends the one picked through the input's handler. */
    public static class PicturePicker extends Fragment {
        private MessageHandler handler;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            startActivityForResult(new Intent(getActivity(), BoxingActivity.class)
                    .putExtra(Boxing.EXTRA_CONFIG, new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)), 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            List<BaseMedia> picked = Boxing.getResult(data);
            if (resultCode == Activity.RESULT_OK && picked != null && !picked.isEmpty() && handler != null) {
                handler.sendMessage(MessageInfoUtil.buildImageMessage(picked.get(0).getPath()));
            }
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}

/*
 * A list-row style widget inflates a fixed layout holding an icon, a name, a message line and an
 * unread-count badge, and switches between showing the last message or the unread count. Every
 * constructor runs init before returning, so the view fields are set before any setter runs.
 * showLastMsg, showUnReadNum and reSet each set all three text visibilities, so they can be called
 * in any order.
 */
package com.tencent.qcloud.uikit.common.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.uikit.R;

public class ExtendChatGroupView extends LinearLayout implements View.OnClickListener {

    private ImageView mImageView;
    private TextView mNameView;
    private TextView mMsgContentView;
    private TextView mUnredNumView;

    public ExtendChatGroupView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Because attachToRoot is true, inflate returns this view itself, so the lookups below
        // search the children that were just added to it.
        View mLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_extend_chat_group, this, true);
        mImageView = mLayout.findViewById(R.id.icon);
        mNameView = mLayout.findViewById(R.id.chat_pree1);
        mMsgContentView = mLayout.findViewById(R.id.chat_msg);
        mUnredNumView = mLayout.findViewById(R.id.unread_num);

        // Only the icon gets a listener, and onClick only reports the click to the analytics
        // helper without changing the view.
        mImageView.setOnClickListener(this);
    }

    public ExtendChatGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExtendChatGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ExtendChatGroupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setIcon(int iconRes) {
        mImageView.setImageResource(iconRes);
    }

    public void setName(String name){
        mNameView.setText(name);
    }

    public void showLastMsg(String msg){
        mNameView.setVisibility(VISIBLE);
        mMsgContentView.setVisibility(VISIBLE);
        mMsgContentView.setText(msg);
        mUnredNumView.setVisibility(GONE);
    }

    /**
     * The count is shown as plain text with no cap or zero check, so 0 displays "0" and 1500
     * displays "1500".
     */
    public void showUnReadNum(int unReadNum){
        mNameView.setVisibility(VISIBLE);
        mMsgContentView.setVisibility(GONE);
        mUnredNumView.setVisibility(VISIBLE);
        mUnredNumView.setText(String.valueOf(unReadNum));
    }

    public void reSet(){
        mNameView.setVisibility(VISIBLE);
        mMsgContentView.setVisibility(GONE);
        mUnredNumView.setVisibility(GONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.business.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.view.widget.ChatAdapter;
import com.tencent.qcloud.uikit.business.chat.view.widget.ChatBottomInputGroup;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;
import com.tencent.qcloud.uikit.common.utils.UIUtils;
import com.tencent.qcloud.uikit.event.PullToBlackListEvent;
import com.tencent.qcloud.uikit.event.ShowNoReplyTipsEvent;
import com.tencent.qcloud.uikit.event.ShowStrangerTipsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A chat screen built in code, top to bottom: title bar, tip lines (stranger / no reply, shown on
 * ShowStrangerTipsEvent / ShowNoReplyTipsEvent), the message list and the input row. Subclasses say which
 * chat it shows (setBaseChatId) and how a message is sent (sendMessage).
 */
public abstract class ChatPanel extends LinearLayout implements ChatBottomInputGroup.MessageHandler {
    public interface OnClickItemHeaderListener {
        void onUserIconClick(View view, int position, MessageInfo message);

        void onShareOnClick(View view, int position, MessageInfo message);
    }

    public PageTitleBar mTitleBar;
    public ChatBottomInputGroup mInputGroup;
    protected RecyclerView mChatList;
    protected ChatAdapter mAdapter;
    private LinearLayout strangerTips;
    private TextView noReplyTips;

    public ChatPanel(Context context) {
        super(context);
        init();
    }

    public ChatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every view is built here in code, whereas the TUIKit panel inflates its layout from a
     * resource.
     */
    private void init() {
        setOrientation(VERTICAL);
        mTitleBar = new PageTitleBar(getContext());
        addView(mTitleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        int pad = UIUtils.getPxByDp(8);
        strangerTips = new LinearLayout(getContext());
        strangerTips.setOrientation(HORIZONTAL);
        strangerTips.setGravity(Gravity.CENTER_VERTICAL);
        strangerTips.setBackgroundColor(Color.rgb(0xFF, 0xF4, 0xE0));
        strangerTips.setPadding(pad, pad, pad, pad);
        TextView strangerText = tipText("对方不是你的好友，请注意保护个人信息");
        TextView blackAction = tipText("拉黑");
        blackAction.setTextColor(Color.rgb(0xE0, 0x40, 0x40));
        blackAction.setPadding(pad, 0, 0, 0);
        blackAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PullToBlackListEvent());
            }
        });
        strangerTips.addView(strangerText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        strangerTips.addView(blackAction, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        strangerTips.setVisibility(GONE);
        addView(strangerTips, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        noReplyTips = tipText("对方回复你之前，请耐心等待哦~");
        noReplyTips.setGravity(Gravity.CENTER);
        noReplyTips.setPadding(pad, pad / 2, pad, pad / 2);
        noReplyTips.setVisibility(GONE);
        addView(noReplyTips, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mChatList = new RecyclerView(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setStackFromEnd(true);
        mChatList.setLayoutManager(layoutManager);
        mChatList.setBackgroundColor(Color.rgb(0xF4, 0xF4, 0xF4));
        addView(mChatList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        mInputGroup = new ChatBottomInputGroup(getContext());
        addView(mInputGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mAdapter = new ChatAdapter();
        // Listens from the start: the screen's tip checks may answer before the panel is attached.
        EventBus.getDefault().register(this);
    }

    private TextView tipText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.DKGRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return view;
    }

    /** Attaches the list adapter and the input's send action. */
    public void initDefault() {
        mChatList.setAdapter(mAdapter);
        mInputGroup.setMessageHandler(this);
    }

    /** Which chat the panel shows. */
    public abstract void setBaseChatId(String chatId);

    public void setOnClickItemHeaderListener(OnClickItemHeaderListener listener) {
        mAdapter.setOnClickItemHeaderListener(listener);
    }

    /** colorRes: a color resource id. */
    public void setChatListBackground(int colorRes) {
        mChatList.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void hideInput() {
        mInputGroup.setVisibility(GONE);
    }

    public PageTitleBar getTitleBar() {
        return mTitleBar;
    }

    public ChatAdapter getAdapter() {
        return mAdapter;
    }

    /** Shows the newest message. */
    protected void scrollToEnd() {
        mChatList.post(new Runnable() {
            @Override
            public void run() {
                int count = mAdapter.getItemCount();
                if (count > 0) {
                    mChatList.scrollToPosition(count - 1);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowStrangerTipsEvent(ShowStrangerTipsEvent event) {
        strangerTips.setVisibility(event.show ? VISIBLE : GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowNoReplyTipsEvent(ShowNoReplyTipsEvent event) {
        noReplyTips.setVisibility(VISIBLE);
    }
}

/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.business.chat.view.widget;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.qcloud.uikit.SessionChatInfoConfig;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatProvider;
import com.tencent.qcloud.uikit.business.chat.c2c.model.ShareLetterBean;
import com.tencent.qcloud.uikit.business.chat.model.CustomSysMsg;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfoUtil;
import com.tencent.qcloud.uikit.business.chat.view.ChatPanel;
import com.tencent.qcloud.uikit.common.utils.UIUtils;
import com.tencent.qcloud.uikit.event.RequestWebViewEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a C2CChatProvider's messages, rows built in code: tips as a centred grey line, others as a bubble (or the
 * picture) beside the sender's avatar (own messages on the right). Taps: avatar -> onUserIconClick; share card ->
 * onShareOnClick; system notice -> chartClickBack.goNext; a link in a text -> RequestWebViewEvent.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Holder> implements C2CChatProvider.OnDataChangedListener {
    /** Callback for a tapped system notice. */
    public interface chartClickBack {
        void goNext(CustomSysMsg customSysMsg);
    }

    private static final int VIEW_TIPS = 0;
    private static final int VIEW_OTHER = 1;
    private static final int VIEW_SELF = 2;
    private static final Pattern URL = Pattern.compile("https?://[^\\s]+");

    private C2CChatProvider provider;
    private ChatPanel.OnClickItemHeaderListener headerListener;
    private chartClickBack clickBack;

    public void setDataProvider(C2CChatProvider provider) {
        if (this.provider != null) {
            this.provider.setOnDataChangedListener(null);
        }
        this.provider = provider;
        if (provider != null) {
            provider.setOnDataChangedListener(this);
        }
        notifyDataSetChanged();
    }

    public void setOnClickItemHeaderListener(ChatPanel.OnClickItemHeaderListener listener) {
        this.headerListener = listener;
    }

    public void setChartClickBack(chartClickBack clickBack) {
        this.clickBack = clickBack;
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    private List<MessageInfo> data() {
        return provider == null ? Collections.<MessageInfo>emptyList() : provider.getDataSource();
    }

    public MessageInfo getItem(int position) {
        return data().get(position);
    }

    @Override
    public int getItemCount() {
        return data().size();
    }

    /**
     * Only three row kinds are told apart (tip, own, other). TUIKit's adapter keys its view types
     * on the message type instead, so each kind of message gets its own layout.
     */
    @Override
    public int getItemViewType(int position) {
        MessageInfo info = getItem(position);
        if (info.getMsgType() == MessageInfo.MSG_TYPE_TIPS) {
            return VIEW_TIPS;
        }
        return info.isSelf() ? VIEW_SELF : VIEW_OTHER;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int pad = UIUtils.getPxByDp(8);
        if (viewType == VIEW_TIPS) {
            TextView tips = new TextView(parent.getContext());
            tips.setGravity(Gravity.CENTER);
            tips.setTextColor(Color.GRAY);
            tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tips.setPadding(pad, pad, pad, pad);
            tips.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(tips, null, tips, null, null);
        }
        boolean self = viewType == VIEW_SELF;
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(self ? Gravity.END : Gravity.START);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int avatarSize = UIUtils.getPxByDp(40);
        ImageView avatar = new ImageView(parent.getContext());
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatar.setBackgroundColor(Color.LTGRAY);

        TextView bubble = new TextView(parent.getContext());
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        bubble.setTextColor(Color.BLACK);
        bubble.setMaxWidth(UIUtils.getScreenWidth(parent.getContext()) * 2 / 3);
        bubble.setPadding(pad + pad / 2, pad, pad + pad / 2, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(UIUtils.getPxByDp(6));
        bg.setColor(self ? Color.rgb(0xFF, 0xE1, 0x4D) : Color.WHITE);
        bubble.setBackground(bg);

        TextView status = new TextView(parent.getContext());
        status.setTextColor(Color.RED);
        status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        status.setPadding(pad, 0, pad, 0);

        ImageView picture = new ImageView(parent.getContext());
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams pictureLp = new LinearLayout.LayoutParams(avatarSize * 3, avatarSize * 3);
        pictureLp.leftMargin = pad;
        pictureLp.rightMargin = pad;

        LinearLayout.LayoutParams avatarLp = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        LinearLayout.LayoutParams bubbleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bubbleLp.leftMargin = pad;
        bubbleLp.rightMargin = pad;
        if (self) {
            row.addView(status, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(bubble, bubbleLp);
            row.addView(picture, pictureLp);
            row.addView(avatar, avatarLp);
        } else {
            row.addView(avatar, avatarLp);
            row.addView(bubble, bubbleLp);
            row.addView(picture, pictureLp);
        }
        return new Holder(row, avatar, bubble, status, picture);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final MessageInfo info = getItem(position);
        if (holder.avatar == null) {
            holder.content.setText(info.getExtra() == null ? "" : String.valueOf(info.getExtra()));
            return;
        }
        bindAvatar(holder.avatar, info);
        // Send state is plain text here ("发送中" while sending, "发送失败" on failure, empty otherwise),
        // where TUIKit shows a progress spinner and a failure icon beside the bubble.
        if (holder.status != null) {
            int status = info.getStatus();
            holder.status.setText(status == MessageInfo.MSG_STATUS_SEND_FAIL ? "发送失败"
                    : status == MessageInfo.MSG_STATUS_SENDING ? "发送中" : "");
        }
        boolean isPicture = info.getMsgType() == MessageInfo.MSG_TYPE_IMAGE;
        holder.content.setVisibility(isPicture ? View.GONE : View.VISIBLE);
        holder.picture.setVisibility(isPicture ? View.VISIBLE : View.GONE);
        if (isPicture) {
            // The picture is loaded only from the element's local path. TUIKit instead takes a
            // received picture from the element's image list and downloads it.
            Glide.with(holder.picture.getContext()).load(((TIMImageElem) info.getTIMMessage().getElement(0)).getPath()).into(holder.picture);
        }
        final String payload = info.getExtra() == null ? "" : String.valueOf(info.getExtra());
        final ShareLetterBean share = isShare(info) ? MessageInfoUtil.parseShare(payload) : null;
        final CustomSysMsg sysMsg = info.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM ? MessageInfoUtil.parseSysMsg(payload) : null;
        if (share != null) {
            holder.content.setText("[分享] " + nonNull(share.getName()) + "\n" + nonNull(share.getRemarks()));
        } else if (sysMsg != null) {
            holder.content.setText(sysMsg.getTitle() == null ? nonNull(sysMsg.getContent())
                    : sysMsg.getTitle() + "\n" + nonNull(sysMsg.getContent()));
        } else if (info.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM) {
            holder.content.setText("[消息]");
        } else {
            holder.content.setText(payload);
        }
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerListener != null) {
                    headerListener.onUserIconClick(v, holder.getAdapterPosition(), info);
                }
            }
        });
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (share != null) {
                    if (headerListener != null) {
                        headerListener.onShareOnClick(v, holder.getAdapterPosition(), info);
                    }
                } else if (sysMsg != null) {
                    if (clickBack != null) {
                        clickBack.goNext(sysMsg);
                    }
                } else if (info.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
                    Matcher matcher = URL.matcher(payload);
                    if (matcher.find()) {
                        EventBus.getDefault().post(new RequestWebViewEvent(matcher.group()));
                    }
                }
            }
        });
    }

    private static boolean isShare(MessageInfo info) {
        return info.getMsgType() == MessageInfo.MSG_TYPE_SHARE || info.getMsgType() == MessageInfo.MSG_TYPE_SHARE_CLUB;
    }

    /** The sender's avatar from SessionChatInfoConfig, when one is known. */
    private static void bindAvatar(ImageView avatar, MessageInfo info) {
        String userId = info.isSelf() || info.getFromUser() != null ? info.getFromUser() : info.getPeer();
        SessionChatInfoConfig.Data user = SessionChatInfoConfig.getInstance().get(userId);
        if (user != null && user.getHeadUrl() != null) {
            Glide.with(avatar.getContext()).load(user.getHeadUrl()).into(avatar);
        } else {
            Glide.with(avatar.getContext()).clear(avatar);
            avatar.setImageDrawable(null);
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView content;
        final TextView status;
        final ImageView picture;

        Holder(View itemView, ImageView avatar, TextView content, TextView status, ImageView picture) {
            super(itemView);
            this.avatar = avatar;
            this.content = content;
            this.status = status;
            this.picture = picture;
        }
    }
}

package com.galsaza.jokefriends.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseFragment;
import com.galsaza.jokefriends.main.MainActivity;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.QueryUsersInfoResponse;
import com.galsaza.jokefriends.receiver.BroadcastReceiverEvent;
import com.galsaza.jokefriends.util.UserInfo;
import com.tencent.qcloud.uikit.SessionChatInfoConfig;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.session.model.SessionInfo;
import com.tencent.qcloud.uikit.business.session.model.SessionManager;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages tab. On top are the interaction entries (comments and replies, new fans); below is
 * the list of private conversations from the chat kit (SessionManager), newest first, each with the
 * peer's name and avatar, the last message and its unread count. The total unread count is posted as
 * ACTION_UNREAD_NUM for the tab badge. Names missing from SessionChatInfoConfig are fetched once
 * from the server.
 */
public class SessionFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView sessionRV;
    private TextView emptyTV;
    private final List<SessionInfo> conversations = new ArrayList<>();
    private final SessionAdapter adapter = new SessionAdapter();
    private final List<String> requestedPeers = new ArrayList<>();

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_session, container, false);
    }

    @Override
    public void initWidget(View view) {
        sessionRV = view.findViewById(R.id.fragment_session_RV);
        emptyTV = view.findViewById(R.id.fragment_session_emptyTV);
        view.findViewById(R.id.fragment_session_commentTV).setOnClickListener(this);
        view.findViewById(R.id.fragment_session_fansTV).setOnClickListener(this);
        sessionRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        sessionRV.setAdapter(adapter);
    }

    @Override
    public void startInvoke(View view) {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) refresh();
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null) return;
        int id = v.getId();
        if (id == R.id.fragment_session_commentTV) {
            startActivity(new Intent(getActivity(), CommentAndReplyActivity.class));
        } else if (id == R.id.fragment_session_fansTV) {
            startActivity(new Intent(getActivity(), FansAttentionActivity.class));
        }
    }

    /** Reloads the conversations from the chat kit (only while logged in). */
    public void refresh() {
        if (sessionRV == null) return;
        conversations.clear();
        if (UserInfo.getLoginState()) {
            SessionManager.getInstance().loadSession(new IUIKitCallBack() {
                @Override
                @SuppressWarnings("unchecked")
                public void onSuccess(Object data) {
                    conversations.addAll((List<SessionInfo>) data);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                }
            });
        }
        long unread = 0;
        for (SessionInfo session : conversations) {
            unread += session.getUnRead();
        }
        adapter.notifyDataSetChanged();
        emptyTV.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);

        BroadcastReceiverEvent event = new BroadcastReceiverEvent();
        event.action = MainActivity.ACTION_UNREAD_NUM;
        event.value = (int) Math.min(Integer.MAX_VALUE, unread);
        EventBus.getDefault().post(event);

        queryMissingUsers();
    }

    private static String summary(MessageInfo msg) {
        if (msg == null) return "";
        switch (msg.getMsgType()) {
            case MessageInfo.MSG_TYPE_TEXT:
            case MessageInfo.MSG_TYPE_TIPS:
                return msg.getExtra() == null ? "" : String.valueOf(msg.getExtra());
            case MessageInfo.MSG_TYPE_SHARE:
            case MessageInfo.MSG_TYPE_SHARE_CLUB:
                return "[分享]";
            default:
                return msg.getExtra() instanceof String && !((String) msg.getExtra()).startsWith("{")
                        ? (String) msg.getExtra() : "[消息]";
        }
    }

    /** Asks the server once for the names and avatars of peers not known yet. */
    private void queryMissingUsers() {
        final List<String> missing = new ArrayList<>();
        for (SessionInfo conversation : conversations) {
            String peer = conversation.getPeer();
            if (SessionChatInfoConfig.getInstance().get(peer) == null && !requestedPeers.contains(peer)) {
                missing.add(peer);
            }
        }
        if (missing.isEmpty()) return;
        requestedPeers.addAll(missing);
        RequestParams params = new RequestParams();
        params.add("dyIDs", TextUtils.join(",", missing));
        NetUtil.post(Api.queryUsersInfo, params, new RequestCallback() {
            @Override
            public void onSuccess(String jsonResult) {
                QueryUsersInfoResponse response;
                try {
                    response = JSON.parseObject(jsonResult, QueryUsersInfoResponse.class);
                } catch (Exception e) {
                    return;
                }
                if (response == null || response.value == null || response.value.data == null) return;
                for (SessionChatInfoConfig.Data data : response.value.data) {
                    SessionChatInfoConfig.getInstance().update(data);
                }
                if (getActivity() != null) getActivity().runOnUiThread(() -> adapter.notifyDataSetChanged());
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    private class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final SessionInfo conversation = conversations.get(position);
            final String peer = conversation.getPeer();
            SessionChatInfoConfig.Data info = SessionChatInfoConfig.getInstance().get(peer);
            holder.nameTV.setText(info != null && !TextUtils.isEmpty(info.getNickName()) ? info.getNickName() : peer);
            UserInfo.loadUserIcon(info == null ? null : info.getHeadUrl(), holder.headIV);
            MessageInfo last = conversation.getLastMessage();
            holder.msgTV.setText(summary(last));
            holder.timeTV.setText(last == null ? "" : DateUtils.getRelativeTimeSpanString(conversation.getLastMessageTime()));
            long unread = conversation.getUnRead();
            holder.unreadTV.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            holder.unreadTV.setText(unread > 99 ? "99+" : String.valueOf(unread));
            holder.itemView.setOnClickListener(v -> {
                if (getActivity() != null) ChatActivity.startC2CChat(getActivity(), peer);
            });
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView headIV;
            final TextView nameTV;
            final TextView msgTV;
            final TextView timeTV;
            final TextView unreadTV;

            Holder(View itemView) {
                super(itemView);
                headIV = itemView.findViewById(R.id.item_session_headIV);
                nameTV = itemView.findViewById(R.id.item_session_nameTV);
                msgTV = itemView.findViewById(R.id.item_session_msgTV);
                timeTV = itemView.findViewById(R.id.item_session_timeTV);
                unreadTV = itemView.findViewById(R.id.item_session_unreadTV);
            }
        }
    }
}

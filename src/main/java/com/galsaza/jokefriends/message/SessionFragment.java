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
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.uikit.SessionChatInfoConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The messages tab. On top are the interaction entries (comments and replies, new fans); below is
 * the list of private conversations from the IM SDK, newest first, each with the peer's name and
 * avatar, the last message and its unread count. The total unread count is posted as
 * ACTION_UNREAD_NUM for the tab badge. Names missing from SessionChatInfoConfig are fetched once
 * from the server.
 */
public class SessionFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView sessionRV;
    private TextView emptyTV;
    private final List<TIMConversation> conversations = new ArrayList<>();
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

    /** Reloads the conversations from the IM SDK (only while logged in). */
    public void refresh() {
        if (sessionRV == null) return;
        conversations.clear();
        long unread = 0;
        if (UserInfo.getLoginState() && !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            List<TIMConversation> all = TIMManager.getInstance().getConversationList();
            if (all != null) {
                for (TIMConversation conversation : all) {
                    if (conversation.getType() == TIMConversationType.C2C && !TextUtils.isEmpty(conversation.getPeer())) {
                        conversations.add(conversation);
                        unread += conversation.getUnreadMessageNum();
                    }
                }
            }
        }
        Collections.sort(conversations, (a, b) -> Long.compare(lastTime(b), lastTime(a)));
        adapter.notifyDataSetChanged();
        emptyTV.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);

        BroadcastReceiverEvent event = new BroadcastReceiverEvent();
        event.action = MainActivity.ACTION_UNREAD_NUM;
        event.value = (int) Math.min(Integer.MAX_VALUE, unread);
        EventBus.getDefault().post(event);

        queryMissingUsers();
    }

    private static long lastTime(TIMConversation conversation) {
        TIMMessage msg = conversation.getLastMsg();
        return msg == null ? 0 : msg.timestamp();
    }

    private static String summary(TIMMessage msg) {
        if (msg == null) return "";
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMTextElem) return ((TIMTextElem) elem).getText();
        }
        return msg.getElementCount() > 0 ? "[消息]" : "";
    }

    /** Asks the server once for the names and avatars of peers not known yet. */
    private void queryMissingUsers() {
        final List<String> missing = new ArrayList<>();
        for (TIMConversation conversation : conversations) {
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
            final TIMConversation conversation = conversations.get(position);
            final String peer = conversation.getPeer();
            SessionChatInfoConfig.Data info = SessionChatInfoConfig.getInstance().get(peer);
            holder.nameTV.setText(info != null && !TextUtils.isEmpty(info.getNickName()) ? info.getNickName() : peer);
            UserInfo.loadUserIcon(info == null ? null : info.getHeadUrl(), holder.headIV);
            TIMMessage last = conversation.getLastMsg();
            holder.msgTV.setText(summary(last));
            holder.timeTV.setText(last == null ? "" : DateUtils.getRelativeTimeSpanString(last.timestamp() * 1000L));
            long unread = conversation.getUnreadMessageNum();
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

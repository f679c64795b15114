/*
 * Hosts a one-to-one chat panel for the peer id passed as "INTENT_DATA" and routes header, share
 * and system-card clicks to other screens. For any id other than 8888 and 9999 it runs two network
 * checks. The history check runs once when the view is built, and the relation check runs on every
 * resume. Both answers meet in showNoReplyTips, which posts the no-reply tip only once both have
 * arrived, and the relation also sets the input restriction. The fragment is registered with
 * EventBus from onCreate to onDestroy and handles blacklist, empty-load and web-view events in
 * that span.
 */
package com.galsaza.jokefriends.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.SingleDetailsActivity;
import com.galsaza.jokefriends.activity.WebViewActivity;
import com.galsaza.jokefriends.activity.home.DyhDetailsActivity;
import com.galsaza.jokefriends.activity.user.TaskWebActivity;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.CheckChatHistoryResponse;
import com.galsaza.jokefriends.net.response.CheckUserRelationResponse;
import com.galsaza.jokefriends.user.OtherHomepageActivity;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.uikit.BlackChatConfig;
import com.tencent.qcloud.uikit.TUIKit;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;
import com.tencent.qcloud.uikit.business.chat.c2c.model.ShareLetterBean;
import com.tencent.qcloud.uikit.business.chat.c2c.view.C2CChatPanel;
import com.tencent.qcloud.uikit.business.chat.model.CustomSysMsg;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.view.ChatPanel;
import com.tencent.qcloud.uikit.business.chat.view.widget.ChatAdapter;
import com.tencent.qcloud.uikit.common.BaseFragment;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;
import com.tencent.qcloud.uikit.event.LoadChatMessagesEvent;
import com.tencent.qcloud.uikit.event.PullToBlackListEvent;
import com.tencent.qcloud.uikit.event.RequestWebViewEvent;
import com.tencent.qcloud.uikit.event.ShowNoReplyTipsEvent;
import com.tencent.qcloud.uikit.event.ShowStrangerTipsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalChatFragment extends BaseFragment implements ChatPanel.OnClickItemHeaderListener {

    private C2CChatPanel chatPanel;
    private PageTitleBar chatTitleBar;
    private ViewGroup mBaseView;
    private String chatId;
    /**
     * Holds the relation of the first entry in the relation response, written on the UI thread; -1
     * means no answer yet, and showNoReplyTips treats it as unknown.
     */
    private int GuanZhuState=-1;
    /** The history check has answered; the no-reply tip waits for the relation as well. */
    private boolean historyChecked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mBaseView = (ViewGroup) inflater.inflate(R.layout.chat_fragment_personal, container, false);
        // Every later chatId.equals call assumes this argument was set, so the fragment must be
        // created with a bundle carrying "INTENT_DATA".
        chatId = getArguments().getString("INTENT_DATA");
        initView();
        return mBaseView;
    }

    private void initView() {
        chatPanel = (C2CChatPanel) mBaseView.findViewById(R.id.chat_panel);
        chatPanel.setOnClickItemHeaderListener(this);
        chatPanel.setChatListBackground(R.color.colorWhite);
        // Id 8888 loses the whole input area and gets a second background that replaces the one
        // set just above; id 9999 only loses voice input. Both changes are made before initDefault
        // runs.
        if (chatId.equals("8888")) {
            chatPanel.hideInput();

            chatPanel.setChatListBackground(R.color.white_color);
        } else if (chatId.equals("9999")) {
            chatPanel.mInputGroup.disableVoice();
        }
        chatPanel.initDefault();
        chatPanel.setBaseChatId(chatId);
        chatPanel.mTitleBar.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherHomepageActivity.enter(getActivity(), chatId);
            }
        });
        chatTitleBar = chatPanel.getTitleBar();
        chatTitleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commitAllowingStateLoss lets the removal go through even if the activity has
                // already saved its state, where a plain commit would throw IllegalStateException.
                getActivity().getFragmentManager().beginTransaction().remove(PersonalChatFragment.this).commitAllowingStateLoss();
                getActivity().finish();
            }
        });

        chatPanel.getAdapter().setChartClickBack(new ChatAdapter.chartClickBack() {
            @Override
            public void goNext(CustomSysMsg customSysMsg) {
                // The type string picks the target: 1, 2, 6 and 7 open the single item by target
                // id, 3 opens the task web page, and 4 and 5 open club details with president and
                // member count; any other type does nothing.
                switch (customSysMsg.getType()) {
                    case "1"://笑话
                    case "2"://故事
                    case "6"://表情包
                    case "7"://评论
                        SingleDetailsActivity.enterActivity(getActivity(), customSysMsg.getTargetId(), "", "");
                        break;
                    case "3"://任务
                        getActivity().startActivity(new Intent(getActivity(), TaskWebActivity.class));
                        break;
                    case "4"://话题加入
                    case "5"://话题申请通过
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), DyhDetailsActivity.class);
                        intent.putExtra("ClubId",customSysMsg.getTargetId());
                        intent.putExtra("PresidentId",customSysMsg.getPresidentId());
                        intent.putExtra("JoinNum",customSysMsg.getClubNum());
                        intent.putExtra("isToping",false);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        // Only ordinary peers get the history check; the two special ids instead hide the right
        // title button, which would open the peer's homepage.
        if (!chatId.equals("8888") && !chatId.equals("9999")) {
            checkUserHistory();
        } else {
            chatTitleBar.hideRight();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the input restriction and the no-reply tip follow the relation
        // as it stands whenever the screen returns to the foreground.
        if (!chatId.equals("8888") && !chatId.equals("9999")) {
            checkUserRelation();
        }
    }

    @Override
    public void onUserIconClick(View view, int position, MessageInfo message) {
        // Own messages open the homepage of the logged-in user's id; others open the sender's.
        if (message.isSelf()) {
            OtherHomepageActivity.enter(getActivity(), UserInfo.getDyId());
        } else {
            OtherHomepageActivity.enter(getActivity(), message.getPeer());
        }
    }

    @Override
    public void onShareOnClick(View view, int position, MessageInfo message) {
        TIMMessage timMessage=message.getTIMMessage();
        // Only the first element is read; its ext bytes are parsed by Gson into ShareLetterBean.
        // Club shares pass a fixed JoinNum of 0, while plain share and custom types open the item
        // by its ID. Other message types are parsed but ignored.
        if (timMessage.getElement(0) instanceof TIMCustomElem) {
            ShareLetterBean bean=new Gson().fromJson(new String(((TIMCustomElem) timMessage.getElement(0)).getExt()),ShareLetterBean.class);
            if(message.getMsgType()==MessageInfo.MSG_TYPE_SHARE_CLUB){
                //加入话题
                Intent intent = new Intent();
                intent.setClass(getActivity(), DyhDetailsActivity.class);
                intent.putExtra("ClubId",bean.getID());
                intent.putExtra("PresidentId",bean.getPresidentId());
                intent.putExtra("JoinNum",0);
                intent.putExtra("isToping",false);
                startActivity(intent);
            } else if (message.getMsgType() == MessageInfo.MSG_TYPE_SHARE || message.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM) {
                //故事 笑话
                SingleDetailsActivity.enterActivity(getActivity(), bean.getID(), "", "");
            }
        }
    }

    //检测用户权限陌生人
    private void checkUserHistory() {

        RequestParams params = new RequestParams();
        params.add("targetDyId", chatId);
        params.build();
        NetUtil.doGetOnlyNet(Api.checkChatHistory, params, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // The reply can arrive after the fragment has left its activity; this guard skips
                // all work in that case, including marking the history as checked.
                if (isAdded() && !isDetached() && getActivity() != null) {

                    CheckChatHistoryResponse response = JSONUtils.parseObject(responseBody, CheckChatHistoryResponse.class);
                    // The relation may answer after this, so the no-reply tip is decided on the
                    // UI thread once both are known.
                    getActivity().runOnUiThread(() -> {
                        historyChecked = true;
                        showNoReplyTips();
                    });
                    if (response != null) {
                        // Only value 1 matters: the stranger tips are shown unless the peer is
                        // already in the local black config, which onPullToBlackListEvent fills.
                        switch (response.value) {
                            case 1:
                                if(!BlackChatConfig.read(TUIKit.getAppContext()).exist(chatId)) {
                                    EventBus.getDefault().post(new ShowStrangerTipsEvent(true));
                                }
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /** The no-reply tip: once the history check has answered and the relation is known and not 3. */
    private void showNoReplyTips() {
        // A relation of 3 never yields the tip. Because the relation check repeats on each resume,
        // the tip is posted again whenever a non-3 relation arrives after the history answer.
        if (historyChecked && GuanZhuState != -1 && GuanZhuState != 3) {
            EventBus.getDefault().post(new ShowNoReplyTipsEvent());
        }
    }

    //检查用户关系
    private void checkUserRelation() {
        RequestParams params = new RequestParams();
        params.add("targets", chatId);
        params.build();
        NetUtil.doGetOnlyNet(Api.checkUserRelation, params, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                if (isAdded() && !isDetached() && getActivity() != null) {
                    final CheckUserRelationResponse response = JSONUtils.parseObject(responseBody, CheckUserRelationResponse.class);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only one target is sent, so only the first entry is used; a null or
                            // empty list leaves GuanZhuState and the input mode unchanged.
                            if (response != null && response.value != null&&!response.value.isEmpty()) {
                                CheckUserRelationResponse.UserInfo userInfo = response.value.get(0);
                                GuanZhuState=userInfo.relation;
                                showNoReplyTips();
                                // The restriction is turned on for every relation except 3.
                                // Relation 3 also suppresses the no-reply tip (showNoReplyTips).
                                chatPanel.mInputGroup.setOnlyTextAndAudioMessageEnable(userInfo.relation != 3);
                            }
                        }
                    });

                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * In BACKGROUND mode EventBus delivers off the main thread when the event is posted from the
     * main thread, and otherwise on the posting thread. On success the peer is blacklisted both on
     * the server and locally.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPullToBlackListEvent(PullToBlackListEvent event) {
        RequestParams params = new RequestParams();
        params.add("targetDyId", chatId);
        NetUtil.post(Api.setPeopleBlack, params, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                try {
                    // Recording chatId here makes the exist check in checkUserHistory skip the
                    // stranger tips for this peer from then on.
                    BlackChatConfig.read(TUIKit.getAppContext()).update(TUIKit.getAppContext(), chatId);
                    // Hides the stranger tips at once, since the peer is now blacklisted.
                    EventBus.getDefault().post(new ShowStrangerTipsEvent(false));
                    String userAction="已拉黑";
                    MessageInfo messageInfo=new MessageInfo();
                    messageInfo.setMsgTime(System.currentTimeMillis());
                    messageInfo.setMsgType(MessageInfo.MSG_TYPE_TIPS);
                    messageInfo.setPeer(chatId);
                    messageInfo.setExtra(userAction);
                    TIMMessage msg=new TIMMessage();
                    TIMCustomElem elem = new TIMCustomElem();
                    // The ext carries the same fixed text as setExtra, and the data bytes
                    // "send_msg_tips" mark the element as a tips message.
                    elem.setExt(userAction.getBytes());
                    elem.setData("send_msg_tips".getBytes());
                    msg.addElement(elem);
                    messageInfo.setTIMMessage(msg);
                    // The tips message is added to the in-memory chat list and then saved into the
                    // conversation with chatId, so it outlasts this screen.
                    C2CChatManager.getInstance().addMessageInfo(messageInfo);
                    C2CChatManager.getInstance().saveMessage(msg,chatId,true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                // The server's failure text is shown as a toast on the UI thread, and only while
                // the fragment is still attached.
                if (isAdded() && !isDetached() && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(msg);
                        }
                    });
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadChatMessagesEvent(LoadChatMessagesEvent event) {
        // Only an empty load for id 8888 adds the empty-notice layout; it is inflated into
        // mBaseView, which becomes its parent.
        if (event.size == 0) {
            if (chatId.equals("8888")) {
                LinearLayout.inflate(getActivity(), R.layout.chat_notic_empty, mBaseView);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestWebViewEvent(RequestWebViewEvent event) {
        // Opens the URL that the chat panel carried in the event.
        WebViewActivity.enter(getActivity(), event.url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events can still reach the handlers after
        // the view is gone and until this point.
        EventBus.getDefault().unregister(this);
    }

}

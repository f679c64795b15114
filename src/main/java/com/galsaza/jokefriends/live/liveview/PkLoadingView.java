/*
 * Shows a small waiting card built in code while one PK request is in flight. newInstance stores
 * the room, the initiating anchor, the PK type and an optional friend in arguments, and onCreate
 * reads them back. onCreateView builds the card and sends the request immediately. Whether a
 * friend was passed, not the type string, chooses the endpoint, the pkAnchorId parameter and the
 * prompt text.
 */
package com.galsaza.jokefriends.live.liveview;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.common.utils.ToastUtil;
import com.galsaza.jokefriends.live.liveactivity.LivePushActivity;
import com.galsaza.jokefriends.live.livemoudle.EventBusUtilBean;
import com.galsaza.jokefriends.live.livemoudle.GetFriendPkBean;
import com.galsaza.jokefriends.live.liveutil.Urls;
import com.galsaza.jokefriends.net.NetUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * PK 发起中的等待框。随机 PK（type "1"）请求 getRandomPk，好友 PK（type "2"）向选中的好友发 anchorStartPk。
 * 匹配上后交给推流页 LivePushActivity.startPkCall 连麦；服务端拒绝时提示 errMsg。两种情况都关闭，关闭时发出
 * EventBusUtilBean("pkloadingview_dismiss")。
 */
public class PkLoadingView extends DialogFragment {
    private String liveId;
    private String fqrName;
    private String fqrId;
    private String type;
    /**
     * A null friend means random matching.
     */
    private GetFriendPkBean.DataBean.AnchorIdListBean friend;

    /**
     * Shortcut for a random PK: type "1" and no friend.
     */
    public static PkLoadingView newInstance(String liveId, String Fqrname, String FqrId) {
        return newInstance(liveId, Fqrname, FqrId, "1", null);
    }

    public static PkLoadingView newInstance(String liveId, String Fqrname, String FqrId, String type,
                                            GetFriendPkBean.DataBean.AnchorIdListBean friend) {
        PkLoadingView view = new PkLoadingView();
        Bundle args = new Bundle();
        args.putString("liveId", liveId);
        args.putString("Fqrname", Fqrname);
        args.putString("FqrId", FqrId);
        args.putString("type", type);
        // Stored with putSerializable, so the bean type has to implement Serializable.
        args.putSerializable("friend", friend);
        view.setArguments(args);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = getArguments();
        if (args != null) {
            liveId = args.getString("liveId", "");
            fqrName = args.getString("Fqrname", "");
            fqrId = args.getString("FqrId", "");
            // The PK type defaults to "1" when the argument is missing.
            type = args.getString("type", "1");
            friend = (GetFriendPkBean.DataBean.AnchorIdListBean) args.getSerializable("friend");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This padding truncates rather than rounds. For example, 20 dp at density 2.625 is 52.5,
        // which becomes 52 px.
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        TextView tip = new TextView(getActivity());
        tip.setText(friend == null ? "正在匹配对手..." : "正在邀请 " + friend.getNickName() + " PK...");
        root.addView(tip);
        TextView cancel = new TextView(getActivity());
        cancel.setText("取消");
        cancel.setTextColor(Color.parseColor("#FF4D7D"));
        cancel.setPadding(0, pad, 0, 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the card; the request already sent is left alone. When its
                // reply arrives, the isAdded check drops it.
                dismiss();
            }
        });
        root.addView(cancel);
        // The request fires from onCreateView, so each creation of the view sends a new one.
        startPk();
        return root;
    }

    private void startPk() {
        String url = friend == null ? Urls.getRandomPk : Urls.anchorStartPk;
        OkGo.post(url)
                .headers(NetUtil.okgoheader())
                .params("currentAnchorId", fqrId)
                .params("currentAnchorName", fqrName)
                .params("currentLiveId", liveId)
                .params("pkType", type)
                .params("pkAnchorId", friend == null ? "" : friend.getUserId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Replies that arrive after the card has closed are ignored.
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(s);
                            JSONObject data = json.optJSONObject("data");
                            // A non-zero or missing errCode shows the server's errMsg. Success
                            // hands off only when data is present and the host is a
                            // LivePushActivity; otherwise the card just closes.
                            if (!"0".equals(json.optString("errCode"))) {
                                ToastUtil.showToast(getActivity(), json.optString("errMsg"));
                            } else if (data != null && getActivity() instanceof LivePushActivity) {
                                ((LivePushActivity) getActivity()).startPkCall(data.optString("pkAnchorId"), data.optString("channel"));
                            }
                            // The card closes after both success and error. A reply that is not
                            // valid JSON throws before this line, so the card stays open.
                            dismiss();
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted on every dismissal, whether it comes from cancel, from a reply, or from the
        // system.
        EventBus.getDefault().post(new EventBusUtilBean("pkloadingview_dismiss"));
    }
}

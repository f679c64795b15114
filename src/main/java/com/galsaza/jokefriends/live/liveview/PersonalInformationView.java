/*
 * Shows a profile card for one user in a live room, built entirely in code and pinned to the
 * bottom of the screen. newInstance packs the ids and the admin flag into arguments, and onCreate
 * reads them back. onCreateView then builds the views, decides which action buttons the current
 * user may see, and starts loadUserInfo; its reply fills in the name, avatar and fan-group line.
 * Each action button sends its own request through manage. nickName is shared between the info
 * reply and the "@TA" button, so tapping "@TA" before the reply arrives falls back to the user id.
 */
package com.galsaza.jokefriends.live.liveview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.common.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.galsaza.jokefriends.live.livemoudle.EventBusUtilBean;
import com.galsaza.jokefriends.live.livemoudle.GetUserInfoBean;
import com.galsaza.jokefriends.live.liveutil.GsonUtil;
import com.galsaza.jokefriends.live.liveutil.Urls;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 直播间里点某个用户弹出的个人信息卡：头像、昵称、ID、粉丝团等级。
 * “@TA” 发出 EventBusUtilBean(昵称)，直播间据此打开输入框并填入 "@昵称"；
 * 主播或管理员可以禁言他人，主播可以把他人设为管理员。
 */
public class PersonalInformationView extends DialogFragment {
    /**
     * The id of the user shown on the card. It is compared with the current user's id and with
     * anchorId to decide which buttons appear.
     */
    private String dyId;
    private String liveId;
    private String anchorId;
    /**
     * Together with the current user being the anchor, this flag decides whether the mute button
     * is offered.
     */
    private boolean isadmin;
    private String groupId;
    /**
     * Set only by a successful user-info reply, and null until then.
     */
    private String nickName;

    private RoundedImageView head;
    private TextView name;
    private TextView id;
    private TextView level;

    /**
     * Values travel through fragment arguments rather than fields, so they are still available if
     * the system recreates the fragment.
     */
    public static PersonalInformationView newInstance(String dyId, String liveId, String anchorId, boolean isadmin, String groupId) {
        PersonalInformationView view = new PersonalInformationView();
        Bundle args = new Bundle();
        args.putString("dyId", dyId);
        args.putString("liveId", liveId);
        args.putString("anchorId", anchorId);
        args.putBoolean("isadmin", isadmin);
        args.putString("groupId", groupId);
        view.setArguments(args);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before the dialog is created, which is why it is done in
        // onCreate and not later.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = getArguments();
        // Missing keys read as empty strings and a missing isadmin reads as false. When arguments
        // exist, dyId is therefore never null.
        if (args != null) {
            dyId = args.getString("dyId", "");
            liveId = args.getString("liveId", "");
            anchorId = args.getString("anchorId", "");
            isadmin = args.getBoolean("isadmin");
            groupId = args.getString("groupId", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // dp rounds to the nearest pixel. For example, 16 dp at density 2.625 is 42.0 + 0.5, which
        // truncates to 42 px.
        int pad = dp(16);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        head = new RoundedImageView(getActivity());
        head.setOval(true);
        root.addView(head, new LinearLayout.LayoutParams(dp(64), dp(64)));
        name = addText(root, 16, Color.BLACK);
        id = addText(root, 12, Color.GRAY);
        // The ID line is filled at once from the arguments, while the name and level lines stay
        // empty until the info reply arrives.
        id.setText("ID:" + dyId);
        level = addText(root, 12, Color.parseColor("#FF4D7D"));

        LinearLayout actions = new LinearLayout(getActivity());
        actions.setOrientation(LinearLayout.HORIZONTAL);
        actions.setGravity(Gravity.CENTER);
        actions.setPadding(0, pad, 0, 0);
        root.addView(actions);

        // Worked cases: the anchor viewing another user sees all three buttons. An admin viewing a
        // non-anchor sees "@TA" and mute. Anyone viewing their own card sees none. When the
        // current user's id is null, isSelf and iAmAnchor are both false.
        String me = UserInfo.getDyId();
        boolean isSelf = me != null && me.equals(dyId);
        boolean iAmAnchor = me != null && me.equals(anchorId);
        boolean targetIsAnchor = dyId != null && dyId.equals(anchorId);
        if (!isSelf) {
            addAction(actions, "@TA", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Falls back to the id when the nickname has not loaded yet or is empty.
                    EventBus.getDefault().post(new EventBusUtilBean(TextUtils.isEmpty(nickName) ? dyId : nickName));
                    dismiss();
                }
            });
        }
        // The anchor can never be muted from this card, not even by an admin.
        if (!isSelf && !targetIsAnchor && (isadmin || iAmAnchor)) {
            addAction(actions, "禁言", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    manage(Urls.forbid_send_msg, "已禁言");
                }
            });
        }
        if (!isSelf && iAmAnchor) {
            addAction(actions, "设为管理员", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    manage(Urls.modify_group_member_info, "已设为管理员");
                }
            });
        }
        // The request runs each time the view is created, including after the fragment is
        // recreated.
        loadUserInfo();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window is sized here because by now the dialog and its window exist. The null check
        // covers a fragment that is shown without a dialog. The transparent background leaves the
        // white root as the only visible panel, spanning the full width at the bottom.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * A Gson parse failure or any view error is swallowed, which leaves the card showing only the
     * ID line.
     */
    private void loadUserInfo() {
        OkGo.post(Urls.getUserInfo)
                .headers(NetUtil.okgoheader())
                .params("userId", dyId)
                .params("liveId", liveId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            GetUserInfoBean bean = GsonUtil.getInstance().fromJson(s, GetUserInfoBean.class);
                            // Skips all view updates once the fragment is no longer attached, for
                            // example when the card was closed before the reply arrived.
                            if (bean.getData() == null || !isAdded()) {
                                return;
                            }
                            nickName = bean.getData().getNickName();
                            name.setText(nickName);
                            Glide.with(PersonalInformationView.this).load(bean.getData().getHeadIconUrl()).into(head);
                            // The level line is shown only when a fan-group name exists. For
                            // example, level 5 with the name "Fans" gives "Lv.5  Fans".
                            if (!TextUtils.isEmpty(bean.getData().getFansGroupName())) {
                                level.setText("Lv." + bean.getData().getFansGroupLevel() + "  " + bean.getData().getFansGroupName());
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    /**
     * 禁言 / 设管理员：errCode "0" 时提示 okText 并关闭，否则提示服务端的 errMsg。
     */
    private void manage(String url, final String okText) {
        // Both the target user and the operator (the current user) are sent. Which action the
        // server performs depends only on the url.
        OkGo.post(url)
                .headers(NetUtil.okgoheader())
                .params("groupId", groupId)
                .params("liveId", liveId)
                .params("anchorId", anchorId)
                .params("userId", dyId)
                .params("operatorId", UserInfo.getDyId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // If the card was closed before the reply arrived, nothing is shown, not
                        // even an error message.
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(s);
                            // optString turns a numeric 0 into "0" as well, so either form counts
                            // as success. A missing errCode reads as an empty string and is
                            // treated as failure.
                            if ("0".equals(json.optString("errCode"))) {
                                ToastUtil.showToast(getActivity(), okText);
                                dismiss();
                            } else {
                                ToastUtil.showToast(getActivity(), json.optString("errMsg"));
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    /**
     * Appends a wrapping text line with a 4 dp top gap. The returned view is kept so the info
     * reply can fill it in later.
     */
    private TextView addText(LinearLayout parent, int sp, int color) {
        TextView tv = new TextView(getActivity());
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setPadding(0, dp(4), 0, 0);
        parent.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    /**
     * Action buttons are plain coloured text, and the padding enlarges the touch area around the
     * label.
     */
    private void addAction(LinearLayout parent, String text, View.OnClickListener listener) {
        TextView tv = new TextView(getActivity());
        tv.setText(text);
        tv.setTextSize(14);
        tv.setTextColor(Color.parseColor("#FF4D7D"));
        tv.setPadding(dp(16), dp(8), dp(16), dp(8));
        tv.setOnClickListener(listener);
        parent.addView(tv);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel instead of always rounding down.
     */
    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}

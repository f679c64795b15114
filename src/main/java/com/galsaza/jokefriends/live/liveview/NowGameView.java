/*
 * Bottom-sheet dialog showing the contribution ranking for one live session, together with the
 * current user's own standing. onCreateView binds the views, starts the online-user-list request
 * and attaches the list to the still-empty ranking. The response replaces the list, fills the
 * user's rank, contribution and gap to the ranking, rebuilds the adapter and re-runs onResume.
 * onResume sizes the window from the number of loaded entries. Tapping the gap text posts a
 * "showGiftView" event, and tapping a row opens that user's profile card.
 */
package com.galsaza.jokefriends.live.liveview;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.MyQuickAdapter;
import com.galsaza.jokefriends.live.livemoudle.OnlineLiveListBean;
import com.galsaza.jokefriends.live.livemoudle.OnlineUserListBean;
import com.galsaza.jokefriends.live.liveutil.GsonUtil;
import com.galsaza.jokefriends.live.liveutil.ShowPersonalInformationView;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class NowGameView extends DialogFragment {

    Unbinder unbinder;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.bcgx)
    TextView bcgx;
    @BindView(R.id.jbxc)
    TextView jbxc;
    @BindView(R.id.num_tv)
    TextView numTv;
    @BindView(R.id.tx)
    RoundedImageView tx;
    @BindView(R.id.zsnum)
    TextView zsnum;
    @BindView(R.id.rlxbb)
    RelativeLayout rlxbb;
    /**
     * Live room read from the arguments; supplies the anchor, live and group chat ids for the
     * request and for profile cards.
     */
    private OnlineLiveListBean.DataBean dataBean;
    private RecyclerView bd_rl;
    private MyQuickAdapter<OnlineUserListBean.DataBean.UserListBean> adapter;
    /**
     * Starts as an empty list so the first adapter and the first onResume sizing have a list to
     * use before the response arrives; replaced wholesale by the response.
     */
    private List<OnlineUserListBean.DataBean.UserListBean> bdlist = new ArrayList<>();

    /**
     * The live-room bean travels in the arguments Bundle under "dataBean", matching the key
     * onCreate reads.
     */
    public static NowGameView newInstance(OnlineLiveListBean.DataBean dataBean) {
        NowGameView dialog = new NowGameView();
        Bundle args = new Bundle();
        args.putSerializable("dataBean", dataBean);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        getDialog().setCanceledOnTouchOutside(true); // 外部点击取消
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
        if (getArguments() != null) {
            dataBean = (OnlineLiveListBean.DataBean) getArguments().getSerializable("dataBean");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = getLayoutInflater().inflate(R.layout.live_nowgame, null);
        bd_rl = (RecyclerView) contentView.findViewById(R.id.bd_rl);
        unbinder = ButterKnife.bind(this, contentView);
        // initData only starts the request. initRl then sets the list up on the empty bdlist, so
        // the view is complete before any data arrives.
        initData();
        initRl();

        return contentView;
    }


    private void initData() {
        // When the viewer is the anchor, the row with the viewer's own rank and contribution is
        // hidden.
        if (dataBean.getAnchorId().equals(UserInfo.getDyId())) {
            rlxbb.setVisibility(View.GONE);
        }
        OkGo.<String>post(NetUtil.host("http://live.app.example") + "/dy-live/v1/onlineUserList")
                .headers(NetUtil.okgoheader())
                .params("anchorId", dataBean.getAnchorId())
                .params("liveId", dataBean.getLiveId())
                .params("userId", UserInfo.getDyId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The response can arrive after the dialog's view is destroyed and its
                        // bindings released; returning here keeps the callback away from those
                        // views.
                        if (getView() == null || getActivity() == null) {
                            return;
                        }
                        try {
                            OnlineUserListBean onlineUserListBean = GsonUtil.getInstance().fromJson(s, OnlineUserListBean.class);
                            // Reassigns the field rather than filling the old list, which is why
                            // the adapter is rebuilt by initRl below.
                            bdlist = onlineUserListBean.getData().getUserList();
                            zsnum.setText(""+onlineUserListBean.getData().getTotalConsumeMasonryNum());
                            numTv.setText(""+onlineUserListBean.getData().getUserRanking());
                            Glide.with(getActivity()).load(UserInfo.getHeadUrl()).into(tx);
                            name.setText(UserInfo.getNickName());
                            bcgx.setText("本场贡献:"+onlineUserListBean.getData().getMyMasonryNum());
                            // A positive value is the number of diamonds still needed to enter the
                            // ranking. For example, 50 shows the text for 50 diamonds short; zero
                            // or less shows that the user is already listed.
                            if(onlineUserListBean.getData().getNeedMasonryNum()>0){
                                jbxc.setText("差"+onlineUserListBean.getData().getNeedMasonryNum()+"钻石进榜");
                            }else {
                                jbxc.setText("已在榜单中");
                            }
                            initRl();
                            // The window height depends on how many users are loaded (as in FansGroupView).
                            onResume();
                        } catch (Exception e) {
                            Log.e("NowGameView", "onlineUserList parse failed", e);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    private void initRl() {
        // Recreates the layout manager and adapter on each call, so calling it again after the
        // response rebinds the list to the current bdlist.
        bd_rl.setLayoutManager(new LinearLayoutManager(getActivity()));
        bd_rl.setHasFixedSize(true);
        bd_rl.setNestedScrollingEnabled(false);
        adapter = new MyQuickAdapter<OnlineUserListBean.DataBean.UserListBean>(R.layout.live_bd_item, bdlist) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, OnlineUserListBean.DataBean.UserListBean s) {
                super.convert(baseViewHolder, s);
                ImageView num_img = baseViewHolder.getView(R.id.num_img);
                TextView num_tv = baseViewHolder.getView(R.id.num_tv);
                // Rows 0 to 2 show the first, second and third medal images. Both views get their
                // visibility set in every branch because row views are reused and keep the
                // previous row's state.
                if (baseViewHolder.getAdapterPosition() == 0) {
                    num_tv.setVisibility(View.GONE);
                    num_img.setVisibility(View.VISIBLE);
                    num_img.setImageResource(R.mipmap.live_no1);
                } else if (1 == baseViewHolder.getAdapterPosition()) {
                    num_tv.setVisibility(View.GONE);
                    num_img.setVisibility(View.VISIBLE);
                    num_img.setImageResource(R.mipmap.live_no2);
                } else if (2 == baseViewHolder.getAdapterPosition()) {
                    num_tv.setVisibility(View.GONE);
                    num_img.setVisibility(View.VISIBLE);
                    num_img.setImageResource(R.mipmap.live_no3);
                } else {
                    // Later rows show their one-based rank as text; the row at position 3 shows
                    // "4".
                    num_tv.setText("" + (baseViewHolder.getAdapterPosition() + 1));
                    num_tv.setVisibility(View.VISIBLE);
                    num_img.setVisibility(View.GONE);
                }
                baseViewHolder.setText(R.id.xfnum, s.getConsumeMasonryNum() + "钻石");
                baseViewHolder.setText(R.id.name, s.getNickName());
                Glide.with(getActivity()).load(s.getHeadImgeUrl()).into((RoundedImageView) baseViewHolder.getView(R.id.tx));
                LinearLayout ll = baseViewHolder.getView(R.id.ll);
                // A click on the row opens the profile card of that row's user within this live
                // room.
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowPersonalInformationView.showview(getActivity(), s.getUserId(), dataBean.getLiveId(),dataBean.getAnchorId(),UserInfo.Isadmin(),dataBean.getGroupChatId());
                    }
                });
            }
        };
        bd_rl.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        super.onResume();
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = dpMetrics.widthPixels;
        // Up to 7 entries wrap their content. More entries cap the window at three quarters of the
        // screen height; on a screen 1920 px tall that is 1920 * 3 / 4 = 1440 px.
        if(bdlist.size()<=7){
            params.height = ActionBar.LayoutParams.WRAP_CONTENT;
        }else {
            params.height = dpMetrics.heightPixels * 3 / 4;
        }
        getDialog().getWindow().setAttributes(params);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick(R.id.jbxc)
    public void onViewClicked() {
        // Posts a plain string event; a subscriber elsewhere is expected to open the gift panel so
        // the user can gift their way into the ranking.
        EventBus.getDefault().post("showGiftView");
    }
}

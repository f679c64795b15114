/*
 * Shows, in a dialog anchored to the bottom of the screen, the online members of an anchor's fan
 * club. onCreate reads the ids that newInstance stored. onCreateView binds the header views and
 * starts a POST keyed by anchorId; on success it fills the counts, replaces bdlist, builds the
 * list adapter and calls onResume again so the window height follows the new list size. The
 * fragment listens on the default EventBus from onCreate to onDestroy. Tapping an avatar opens a
 * profile view carrying the stored live, anchor and group ids.
 */
package com.galsaza.jokefriends.live.liveview;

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
import android.widget.TextView;

import com.aliyun.common.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.MyQuickAdapter;
import com.galsaza.jokefriends.live.livemoudle.EventBusUtilBean;
import com.galsaza.jokefriends.live.livemoudle.FansClubOnlileUserinfoBean;
import com.galsaza.jokefriends.live.liveutil.GsonUtil;
import com.galsaza.jokefriends.live.liveutil.ShowPersonalInformationView;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 粉丝团
 */

public class FansGroupView extends DialogFragment {

    /**
     * Starts empty so onResume can read its size before the response arrives; a non-empty response
     * replaces the whole list rather than appending.
     */
    private List<FansClubOnlileUserinfoBean.DataBean.OnlineFansClubBean> bdlist=new ArrayList<>();
    private RecyclerView bd_rl;
    private MyQuickAdapter<FansClubOnlileUserinfoBean.DataBean.OnlineFansClubBean> adapter;
    private String anchorId;
    private String LiveId;
    private TextView nums;
    private TextView linefans;
    private String groupId;

    /**
     * The keys must match those read in onCreate; the Bundle keeps the values when the system
     * re-creates the fragment.
     */
    public static FansGroupView newInstance(String anchorId,String LiveId,String groupId) {

        FansGroupView dialog = new FansGroupView();
        Bundle args = new Bundle();
        args.putString("anchorId",anchorId);
        args.putString("LiveId",LiveId);
        args.putString("groupId",groupId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog already exists by onActivityCreated, so its window attributes can be changed
        // here.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect if called before the dialog is built, which is why it sits in
        // onCreate.
        setStyle(STYLE_NO_FRAME, R.style.DialogStyle);

        registerEventBus();

        // With no arguments the three ids stay null; with a bundle that lacks a key, the id
        // becomes an empty string.
        if (getArguments() != null) {
            anchorId=getArguments().getString("anchorId","");
            LiveId=getArguments().getString("LiveId","");
            groupId=getArguments().getString("groupId","");
        }
    }

    /**
     * 注册EventBus消息
     */
    public void registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so the check makes repeated
        // calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 解除注册的消息
     */
    public void unRegisterEventBus() {
        boolean registered = EventBus.getDefault().isRegistered(this);
        if (registered) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 接收信息处理
     *
     * @param evenBusUtilBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void talkWithHe(EventBusUtilBean evenBusUtilBean) {
        // Every event except this description closes the dialog, including an event whose
        // description is null, since equals on the literal returns false for null.
        if (!"pkloadingview_dismiss".equals(evenBusUtilBean.getDesc())) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus drops its reference once the fragment
        // is destroyed.
        unRegisterEventBus();
    }

    private void initData() {
        // Only anchorId is sent; LiveId and groupId are used just for the profile click.
        PostRequest post = OkGo.post(NetUtil.host("https://live.api.example") + "/dy-live/v1" + "/fansClubOnlileUserinfo")
                .headers(NetUtil.okgoheader())
                .params("anchorId", anchorId);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // Any exception from parsing or binding is logged by the catch below and does
                    // not reach the request callback.
                    FansClubOnlileUserinfoBean bean = GsonUtil.getInstance().fromJson(s, FansClubOnlileUserinfoBean.class);
                    if (bean.getData() != null) {
                        // For example, a total of 25 is shown as "(25人)".
                        nums.setText("(" + bean.getData().getFansGroupTotal() + "人)");
                        linefans.setText(bean.getData().getFansGroupOnlineTotal() + "");
                    }

                    // A missing or empty member list leaves bdlist and any earlier adapter as they
                    // were and shows a toast instead.
                    if (bean.getData() != null && bean.getData().getOnlineFansClub() != null && bean.getData().getOnlineFansClub().size() > 0) {
                        bdlist = bean.getData().getOnlineFansClub();
                        initRl();
                    } else {
                        ToastUtil.showToast(getActivity(), "暂时没有在线的粉丝哦!");
                    }

                    // Calling onResume again recomputes the window height now that bdlist holds
                    // the fetched members.
                    onResume();
                } catch (Exception e) {
                    Log.e("FansGroupView", "fansClubOnlileUserinfo handling failed", e);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });


    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent; the dialog window hosts the view and sets its size in
        // onResume.
        View view = getLayoutInflater().inflate(R.layout.live_fansgroup, null);
        bd_rl = view.findViewById(R.id.bd_rl);
        nums=view.findViewById(R.id.nums);
        linefans=view.findViewById(R.id.linefans);
        // The request starts before the view is returned; its callback writes into nums and
        // linefans, found just above.
        initData();

        return view;
    }

    private void initRl() {
        // Each call builds a new adapter over the current bdlist.
        bd_rl.setLayoutManager(new LinearLayoutManager(getActivity()));
        bd_rl.setHasFixedSize(true);
        bd_rl.setNestedScrollingEnabled(false);
        adapter = new MyQuickAdapter<FansClubOnlileUserinfoBean.DataBean.OnlineFansClubBean>(R.layout.live_fansgroup_item,bdlist) {
            @Override
            protected void convert(BaseViewHolder helper, FansClubOnlileUserinfoBean.DataBean.OnlineFansClubBean s) {
                super.convert(helper, s);
                RoundedImageView tx=helper.getView(R.id.tx);
                Glide.with(getActivity()).load(s.getHeadImgeUrl()).into(tx);
                helper.setText(R.id.name, s.getNickName());
                helper.setText(R.id.gxz,s.getCurrentIntimacyValue()+"");
                // Level and level name are joined by three spaces, for example "3   " followed by
                // the name.
                helper.setText(R.id.xfnum, s.getCurrentLevel() + "   " + s.getLevelName());
                // The listener is set again on every bind, so a recycled row opens the profile of
                // the member it now shows.
                tx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        // Passes the tapped member's user id along with the ids saved from the
                        // arguments.
                        ShowPersonalInformationView.showview(getActivity(),s.getUserId(),LiveId,anchorId, UserInfo.Isadmin(),groupId);
                    }
                });
            }

        };
        bd_rl.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        // Gravity is set before super.onResume so the window is placed at the bottom.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);

        super.onResume();
        //设置像素  屏幕宽高
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getActivity().getWindow().getWindowManager()
                .getDefaultDisplay().getMetrics(dpMetrics);
        //设置窗口大小
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        // The dialog always spans the full screen width.
        p.width = dpMetrics.widthPixels;
        // For example, 7 rows or fewer wrap their content; with 8 rows on a 1920 px tall screen
        // the height becomes 1920 * 3 / 4 = 1440 px.
        if (bdlist.size() <= 7) {
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }else{
            p.height = dpMetrics.heightPixels * 3 / 4;
        }
        getDialog().getWindow().setAttributes(p);
    }
}

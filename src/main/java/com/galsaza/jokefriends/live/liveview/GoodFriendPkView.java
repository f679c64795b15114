/*
 * Shows a bottom dialog that lists the viewer's online anchor friends so a PK link can be started
 * with one of them. The list is requested from the live API with the user's id. The recycler gets
 * an adapter over an empty list at once and is rebuilt when a non-empty result arrives, while an
 * empty result closes the dialog with a notice. Tapping a row's PK button opens PkLoadingView for
 * that friend with the live id from newInstance, then closes this dialog.
 */
package com.galsaza.jokefriends.live.liveview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.aliyun.common.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.MyQuickAdapter;
import com.galsaza.jokefriends.live.livemoudle.GetFriendPkBean;
import com.galsaza.jokefriends.live.liveutil.GsonUtil;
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

//pk 好友连麦界面
public class GoodFriendPkView extends DialogFragment {
    private RecyclerView bd_rl;
    /**
     * Starts empty and is replaced by the server's list rather than filled in place, which is why
     * initRl has to run again after the response.
     */
    private List<GetFriendPkBean.DataBean.AnchorIdListBean> bdlist = new ArrayList<>();
    private MyQuickAdapter<GetFriendPkBean.DataBean.AnchorIdListBean> adapter;
    /**
     * Current room id from the arguments; a missing key yields an empty string.
     */
    private String liveId;
    public GoodFriendPkView() {
        // Required empty public constructor
    }

    /**
     *
     * @return A new instance of fragment GoodFriendPkView.
     */
    public static GoodFriendPkView newInstance(String liveId) {
        GoodFriendPkView dialog = new GoodFriendPkView();
        Bundle args = new Bundle();
        args.putString("liveId", liveId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless dialog using DialogStyle. setStyle has to be called here, before the dialog is
        // created, to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogStyle);
        if (getArguments() != null) {
         liveId = getArguments().getString("liveId", "");
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = getLayoutInflater().inflate(R.layout.live_gfpk, null);
        bd_rl = (RecyclerView) contentView.findViewById(R.id.bd_rl);
        // initData is asynchronous, so the immediate initRl gives the recycler an adapter over the
        // still-empty list until the response arrives.
        initData();
        initRl();
        return contentView;
    }

    private void initData(){
        OkGo.post(NetUtil.host("https://live.api-host.example") + "/dy-live/v1/getFriendPk")
                .headers(NetUtil.okgoheader())
                .params("userId", UserInfo.getDyId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            GetFriendPkBean bean = GsonUtil.getInstance().fromJson(s, GetFriendPkBean.class);
                            // errCode "0" means success. Otherwise the server message is shown and
                            // the dialog stays open. Any exception, including a parse failure, shows
                            // a load failure message.
                            if (bean.getErrCode().equals("0")){
                                // A successful reply with a null or empty friend list means there
                                // are no online friends: a notice is shown and the dialog closes.
                                if (bean.getData().getAnchorIdList()!=null&&bean.getData().getAnchorIdList().size()>0){
                                    // A new list object replaces bdlist, so initRl rebuilds the
                                    // adapter instead of notifying the old one, which still points
                                    // at the previous list.
                                    bdlist =  bean.getData().getAnchorIdList();
                                    initRl();
                                }else {
                                    ToastUtil.showToast(getActivity(),"您没有上线的主播朋友哦！");
                                    dismiss();
                                }
                            }else {
                                ToastUtil.showToast(getActivity(),bean.getErrMsg());
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(getActivity(),"加载失败，请稍后重试");
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network failures show the same retry message that a parse failure shows.
                        ToastUtil.showToast(getActivity(),"加载失败，请稍后重试");
                    }
                });
    }

    /**
     * Each call sets a vertical linear layout and creates a new adapter over the current bdlist.
     */
    private void initRl(){
        bd_rl.setLayoutManager(new LinearLayoutManager(getActivity()));
        bd_rl.setHasFixedSize(true);
        bd_rl.setNestedScrollingEnabled(false);
        adapter = new MyQuickAdapter<GetFriendPkBean.DataBean.AnchorIdListBean>(R.layout.live_gfpk_item, bdlist) {
            @Override
            protected void convert(BaseViewHolder holder, GetFriendPkBean.DataBean.AnchorIdListBean s) {
                super.convert(holder, s);
                RoundedImageView tx = (RoundedImageView) holder.getView(R.id.tx);
                Glide.with(getActivity()).load(s.getHeadIconUrl()).into(tx);
                TextView num_tv = (TextView) holder.getView(R.id.num_tv);
                // The rank label is 1-based, so the first row shows 1.
                num_tv.setText(""+(holder.getAdapterPosition()+1));
                num_tv.setVisibility(View.VISIBLE);
                holder.setText(R.id.name, s.getNickName());
                SuperTextView pk = (SuperTextView) holder.getView(R.id.pk);
                pk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        // Starts the PK with the room id, the viewer's nickname and id, the fixed
                        // type "2" and the chosen friend's row bean, then closes this list.
                        PkLoadingView pkLoadingView = PkLoadingView.newInstance(liveId,UserInfo.getNickName(),UserInfo.getDyId(),"2", s);
                        pkLoadingView.show(getFragmentManager(), "PkLoadingView");
                        dismiss();
                    }
                });
            }
        };
        bd_rl.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        // Uses the same sizing as GiftView: anchored to the bottom, full display width, and a
        // height that wraps its content.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        super.onResume();
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        p.width = dpMetrics.widthPixels;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(p);
    }


}

/*
 * Bottom-sheet dialog offering a viewer membership in an anchor's fans club. onCreate reads the
 * live-room bean and the fans-club bean from the arguments, and onCreateView uses them to fill the
 * prices, the club size, the anchor header and up to three top-fan avatars. Avatar clicks open
 * profile cards, and the "more" icon opens the fans group dialog. The join button posts a join
 * request charged at the discount price. Success is broadcast on EventBus and closes the dialog;
 * error code "8" opens a prompt that leads to the deposit screen instead.
 */
package com.galsaza.jokefriends.live.liveview;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aliyun.common.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.live.liveactivity.DepositActivity;
import com.galsaza.jokefriends.live.livemoudle.FansClubBaseinfoBean;
import com.galsaza.jokefriends.live.livemoudle.JoinfansClubBean;
import com.galsaza.jokefriends.live.livemoudle.OnlineLiveListBean;
import com.galsaza.jokefriends.live.liveutil.GsonUtil;
import com.galsaza.jokefriends.live.liveutil.ShowPersonalInformationView;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.widgets.EnsureDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.makeramen.roundedimageview.RoundedImageView;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class NojoinFansView extends DialogFragment {


    Unbinder unbinder;
    @BindView(R.id.more)
    ImageView more;
    @BindView(R.id.tx)
    RoundedImageView tx;
    @BindView(R.id.zb_name)
    TextView zbName;
    @BindView(R.id.fansnum)
    TextView fansnum;
    @BindView(R.id.fans3)
    RoundedImageView fans3;
    @BindView(R.id.fans2)
    RoundedImageView fans2;
    @BindView(R.id.fans1)
    RoundedImageView fans1;
    @BindView(R.id.now_price)
    TextView nowPrice;
    @BindView(R.id.old_price)
    TextView oldPrice;
    @BindView(R.id.rttq_tv)
    TextView rttqTv;
    @BindView(R.id.mp_tv)
    TextView mpTv;
    /**
     * Live room this dialog belongs to; supplies the anchor id, live id, nickname, avatar and
     * group chat id used for display, requests and profile cards.
     */
    private OnlineLiveListBean.DataBean dataBean;
    /**
     * Fans-club info holding the discount and original prices, the club size and the top-three
     * fans list; read in onCreateView, in the click handlers and in the join request.
     */
    private FansClubBaseinfoBean bean;
    /**
     * Kept in a field so the cancel button's listener, created inside the builder chain, can
     * dismiss this same prompt.
     */
    private EnsureDialog ensureDialog;


    /**
     * Both beans go into the arguments Bundle so they survive fragment recreation, and onCreate
     * reads them back under the same keys. onCreateView dereferences both, so the dialog has to be
     * built through this method with non-null values.
     */
    public static NojoinFansView newInstance(OnlineLiveListBean.DataBean dataBean, FansClubBaseinfoBean bean) {
        NojoinFansView dialog = new NojoinFansView();
        Bundle args = new Bundle();
        args.putSerializable("dataBean", dataBean);
        args.putSerializable("bean", bean);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window already exists at this point, so its animation style and outside-touch
        // behaviour can be set here.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        getDialog().setCanceledOnTouchOutside(true); // 外部点击取消
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, before the dialog is built, so the no-title style applies to it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
        if (getArguments() != null) {
            dataBean = (OnlineLiveListBean.DataBean) getArguments().getSerializable("dataBean");
            bean = (FansClubBaseinfoBean) getArguments().getSerializable("bean");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = getLayoutInflater().inflate(R.layout.live_nojoinfansview, null);
        unbinder = ButterKnife.bind(this, contentView);
        nowPrice.setText("限时优惠:" + bean.getData().getDiscountPrice() + "钻石");
        oldPrice.setText("原价:" + bean.getData().getOriginalPrice() + "钻石");
        // The strike-through marks the original price as replaced by the discounted one shown
        // above it.
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // One avatar is shown per listed fan, and unused slots are hidden. For example, two
        // entries load fans1 and fans2 and hide fans3. Four or more entries still show only the
        // first three, and a null or empty list hides all three.
        if (bean.getData().getTopThreeUser() != null) {
            if (bean.getData().getTopThreeUser().size() > 0) {
                if (bean.getData().getTopThreeUser().size() == 1) {
                    Glide.with(getActivity()).load(bean.getData().getTopThreeUser().get(0).getHeadIconUrl()).into(fans1);
                    fans2.setVisibility(View.GONE);
                    fans3.setVisibility(View.GONE);
                } else if (bean.getData().getTopThreeUser().size() == 2) {
                    Glide.with(getActivity()).load(bean.getData().getTopThreeUser().get(0).getHeadIconUrl()).into(fans1);
                    Glide.with(getActivity()).load(bean.getData().getTopThreeUser().get(1).getHeadIconUrl()).into(fans2);
                    fans3.setVisibility(View.GONE);
                } else {
                    Glide.with(getActivity()).load(bean.getData().getTopThreeUser().get(0).getHeadIconUrl()).into(fans1);
                    Glide.with(getActivity()).load(bean.getData().getTopThreeUser().get(1).getHeadIconUrl()).into(fans2);
                    Glide.with(getActivity()).load(bean.getData().getTopThreeUser().get(2).getHeadIconUrl()).into(fans3);
                }
            } else {
                fans1.setVisibility(View.GONE);
                fans2.setVisibility(View.GONE);
                fans3.setVisibility(View.GONE);
            }

        } else {
            fans1.setVisibility(View.GONE);
            fans2.setVisibility(View.GONE);
            fans3.setVisibility(View.GONE);
        }
        // Anchor avatar and name come from the live-room bean, while the member count comes from
        // the fans-club bean.
        Glide.with(getActivity()).load(dataBean.getAnchorHeadImg()).into(tx);
        zbName.setText(dataBean.getNickName() + "的粉丝团");
        fansnum.setText(bean.getData().getFansGroupTotal() + "名真爱粉");


        return contentView;
    }


    @Override
    public void onResume() {
        // Gravity is set before super.onResume(). The width is then stretched to the screen width
        // in pixels and the height wraps its content, which places the dialog as a full-width
        // sheet along the bottom.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        super.onResume();
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = dpMetrics.widthPixels;
        params.height = ActionBar.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView so the bound view fields are not
        // used after the view is gone.
        unbinder.unbind();
    }


    @OnClick({R.id.more, R.id.tx, R.id.fans1, R.id.fans2, R.id.fans3, R.id.join})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.more:
                // Opens the fans group dialog for this anchor, live and group chat on top of this
                // one, through the same fragment manager.
                FansGroupView fansGroupView = FansGroupView.newInstance(dataBean.getAnchorId(), dataBean.getLiveId(),dataBean.getGroupChatId());
                fansGroupView.show(getFragmentManager(), "FansGroupView");
                break;
            case R.id.tx:
                // Every profile-card call here passes the same live id, anchor id, admin flag and
                // group chat id; only the user id differs per case.
                ShowPersonalInformationView.showview(getActivity(), UserInfo.getDyId(), dataBean.getLiveId(),dataBean.getAnchorId(),UserInfo.Isadmin(),dataBean.getGroupChatId());
                break;
            case R.id.fans1:
                // Indexes 0 to 2 match the avatars loaded in onCreateView. A slot is visible only
                // when its entry was loaded, so its click implies the list holds that index.
                ShowPersonalInformationView.showview(getActivity(), bean.getData().getTopThreeUser().get(0).getUserId(), dataBean.getLiveId(),dataBean.getAnchorId(),UserInfo.Isadmin(),dataBean.getGroupChatId());
                break;
            case R.id.fans2:
                ShowPersonalInformationView.showview(getActivity(), bean.getData().getTopThreeUser().get(1).getUserId(), dataBean.getLiveId(),dataBean.getAnchorId(),UserInfo.Isadmin(),dataBean.getGroupChatId());
                break;
            case R.id.fans3:
                ShowPersonalInformationView.showview(getActivity(), bean.getData().getTopThreeUser().get(2).getUserId(), dataBean.getLiveId(),dataBean.getAnchorId(),UserInfo.Isadmin(),dataBean.getGroupChatId());
                break;
            case R.id.join:
                JoinFansGroup();
                break;
        }

    }

    private void JoinFansGroup() {
        // masonryNum carries the discount price, so the join is charged at the discounted amount
        // rather than the original one.
        OkGo.<String>post(NetUtil.host("http://live.app.example") + "/dy-live/v1/joinfansClub")
                .headers(NetUtil.okgoheader())
                .params("anchorId", dataBean.getAnchorId())
                .params("userId", UserInfo.getDyId())
                .params("masonryNum", bean.getData().getDiscountPrice())
                .params("liveId", dataBean.getLiveId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // Inside this callback the local bean is the parsed response and hides
                            // the fans-club field of the same name.
                            JoinfansClubBean bean = GsonUtil.getInstance().fromJson(s, JoinfansClubBean.class);
                            // Error code "8" opens the deposit prompt, "0" completes the join, and
                            // any other code shows the server's error message as a toast.
                            if("8".equals(bean.getErrCode())){
                                Yebzdialog();

                            }else if("0".equals(bean.getErrCode())){
                                // Broadcasts the response bean on EventBus so subscribers
                                // elsewhere can react to the join, then confirms with a toast and
                                // closes this dialog.
                                EventBus.getDefault().post(bean);
                                ToastUtil.showToast(getActivity(),"加入粉丝团成功");
                                dismiss();
                            }else{
                                ToastUtil.showToast(getActivity(), bean.getErrMsg());
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    private void Yebzdialog() {
        // Not cancelable, so it closes only through its buttons. The negative slot carries the
        // recharge action, and the positive slot carries cancel.
        ensureDialog = new EnsureDialog(getActivity()).builder()
                .setGravity(Gravity.CENTER).setTitle("余额不足,前往充值界面", getResources().getColor(R.color.sd_color_black))
                .setCancelable(false)
                .setNegativeButton("充值", getResources().getColor(R.color.sd_color_red),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the deposit screen without dismissing the prompt, so the
                                // prompt is still there when the user returns.
                                Intent in = new Intent(getActivity(), DepositActivity.class);
                                startActivity(in);
                            }
                        }
                ).setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ensureDialog.dismiss();
                    }
                });

        ensureDialog.show();
    }


}

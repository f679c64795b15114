/*
 * Binds club member rows. Each row shows an avatar with top and bottom ornament images, the
 * nickname, a gender icon, an admin tag, the signature and a follow button styled by followStatus.
 * For a logged-in user, a follow tap goes straight to attention, while an unfollow tap first asks
 * for confirmation. attention shows a progress HUD, logs the event through SensorsUtils and sends
 * the request through UserOperationUtils; on success it updates the bean's followStatus and the
 * button. The shared isCancelAttention flag carries the follow or unfollow choice from the click
 * into attention and its callback.
 */
package com.galsaza.jokefriends.adapter.home;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.bean.home.DyhPersonBean;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.user.OtherHomepageActivity;
import com.galsaza.jokefriends.util.ToolsUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.util.UtilsDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class DyhPersonItemAdapter extends BaseQuickAdapter<DyhPersonBean, BaseViewHolder> {
    public DyhPersonItemAdapter(int layoutResId, @Nullable List<DyhPersonBean> data) {
        super(layoutResId, data);
    }

    public DyhPersonItemAdapter(@Nullable List<DyhPersonBean> data) {
        super(data);
    }

    public DyhPersonItemAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DyhPersonBean item) {
        ImageView person_top_iv = helper.getView(R.id.person_top_iv);
        ImageView person_bittom_iv = helper.getView(R.id.person_bittom_iv);
        RoundedImageView person_head_iv = helper.getView(R.id.head_iv);
        TextView person_name_tv = helper.getView(R.id.person_name_tv);
        ImageView person_sex_iv = helper.getView(R.id.person_sex_iv);
        TextView person_mager_tv = helper.getView(R.id.person_mager_tv);
        TextView person_jianjie_tv = helper.getView(R.id.person_jianjie_tv);
        TextView person_user_item_attention = helper.getView(R.id.person_user_item_attention);

        // Both ornament views are forced visible on every bind before their images load.
        person_top_iv.setVisibility(View.VISIBLE);
        person_bittom_iv.setVisibility(View.VISIBLE);

        Glide.with(mContext).load(item.getTopOrnamentUrl()).into(person_top_iv);
        Glide.with(mContext).load(item.getBottomOrnamentUrl()).into(person_bittom_iv);
        Glide.with(mContext).load(item.getHeadUrl()).apply(ToolsUtil.setDefaultUser()).into(person_head_iv);
        person_name_tv.setText(item.getNickName());
        // 复用的条目可能之前被隐藏
        person_sex_iv.setVisibility(View.VISIBLE);
        // Gender "0" gets nv_sex_icon and "1" gets nan_sex_icon. Any other value, null included,
        // hides the icon.
        if ("0".equals(item.getGender())) {
            person_sex_iv.setImageResource(R.mipmap.nv_sex_icon);
        } else if ("1".equals(item.getGender())) {
            person_sex_iv.setImageResource(R.mipmap.nan_sex_icon);
        } else {
            person_sex_iv.setVisibility(View.GONE);
        }
        // Admin members show person_mager_tv; all others hide it.
        if (item.isAdmin()) {
            person_mager_tv.setVisibility(View.VISIBLE);
        } else {
            person_mager_tv.setVisibility(View.GONE);
        }


        if (TextUtils.isEmpty(item.getSignature())){
            person_jianjie_tv.setText("TA还没有个性签名");
        }else {
            person_jianjie_tv.setText("" + item.getSignature());
        }

        // followStatus is parsed as a number, so a non-numeric value throws NumberFormatException
        // here. 0 and 2 show the plain follow button, 1 shows "followed" and 3 shows "mutual
        // follow", both greyed. Any other number leaves the button as it was last styled.
        final int followState = Integer.valueOf(item.getFollowStatus());
        switch (followState) {
            case 0:
            case 2:
                person_user_item_attention.setText("关注");
                person_user_item_attention.setTextColor(Color.WHITE);
                person_user_item_attention.setBackgroundResource(R.drawable.background_attention);
                break;
            case 1:
                person_user_item_attention.setText("已关注");
                person_user_item_attention.setTextColor(mContext.getResources().getColor(R.color.black60));
                person_user_item_attention.setBackgroundResource(R.drawable.background_attentioned);
                break;
            case 3:
                person_user_item_attention.setText("相互关注");
                person_user_item_attention.setTextColor(mContext.getResources().getColor(R.color.black60));
                person_user_item_attention.setBackgroundResource(R.drawable.background_attentioned);
                break;
        }
        person_user_item_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login, the tap does nothing.
                if (UserInfo.getLoginState()) {
                    // followState is captured when the row is bound. It stays current only because
                    // a successful request calls notifyDataSetChanged, which rebinds the row with
                    // a fresh listener.
                    if (followState == 1 || followState == 3) {
                        MaterialDialog hintDialog = new MaterialDialog.Builder(mContext)
                                .content("确定取消关注用户？")
                                .positiveText("确定")
                                .negativeText("取消")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // The flag is set just before attention, which reads it
                                        // when sending and again when the response arrives.
                                        isCancelAttention = true;
                                        attention(item, person_user_item_attention);
                                    }
                                })
                                .build();
                        hintDialog.show();
                    } else {
                        isCancelAttention = false;
                        attention(item, person_user_item_attention);
                    }
                }

            }
        });

        person_head_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherHomepageActivity.enter(mContext, item.getDyId());
            }
        });

    }

    /**
     * Shared by all rows: true means the pending request unfollows, false means it follows.
     */
    private boolean isCancelAttention;

    /**
     * Sends the follow or unfollow request for one member and, on success, updates both the bean
     * and the given button. mContext must be an Activity, since it is cast for the request, the
     * HUD and runOnUiThread.
     */
    private void attention(final DyhPersonBean dyhPersonBean, final TextView attentionTv) {
        showProgressDialog(isCancelAttention ? "取消关注中..." : "关注中");
        SensorsUtils.getInstance().follow("用户", dyhPersonBean.getDyId(), dyhPersonBean.getNickName(), isCancelAttention ? "取关" : "关注");

        UserOperationUtils.getInstance().attention((Activity) mContext, isCancelAttention, dyhPersonBean.getDyId(), new RequestCallback() {
            @Override
            public void onSuccess(String json) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on the UI thread through runOnUiThread, so the dialog and
                        // button can be touched here.
                        dismissProgressDialog();
                        // Unfollowing turns 1 into 0 and any other state into 2; following turns 0
                        // into 1 and any other state into 3. For example, a mutual follow (3) that
                        // is cancelled becomes 2 and shows the plain follow button again.
                        if (isCancelAttention) {
                            int followState = Integer.valueOf(dyhPersonBean.getFollowStatus());
                            dyhPersonBean.setFollowStatus(followState == 1 ? "0" : "2");
                        } else {
                            int followState = Integer.valueOf(dyhPersonBean.getFollowStatus());
                            dyhPersonBean.setFollowStatus(followState == 0 ? "1" : "3");
                        }

                        // The button is restyled directly so it changes at once, following the
                        // same rules as convert.
                        if (dyhPersonBean.getFollowStatus().equals("0") || dyhPersonBean.getFollowStatus().equals("2")) {
                            attentionTv.setText("关注");
                            attentionTv.setTextColor(Color.WHITE);
                            attentionTv.setBackgroundResource(R.drawable.background_attention);

                        } else if (dyhPersonBean.getFollowStatus().equals("1")) {
                            attentionTv.setText("已关注");
                            attentionTv.setTextColor(mContext.getResources().getColor(R.color.black60));
                            attentionTv.setBackgroundResource(R.drawable.background_attentioned);
                        } else if (dyhPersonBean.getFollowStatus().equals("3")) {
                            attentionTv.setText("相互关注");
                            attentionTv.setTextColor(mContext.getResources().getColor(R.color.black60));
                            attentionTv.setBackgroundResource(R.drawable.background_attentioned);
                        }

                        // Rebinds the rows so each click listener captures the new followStatus.
                        // Without this, the next tap would act on the old state.
                        notifyDataSetChanged();
                        ToastUtils.showShort(isCancelAttention ? "取消关注成功" : "关注成功");
                    }
                });
            }

            @Override
            public void onFail(final String msg) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the bean is left unchanged; the HUD is closed and the server
                        // message is shown.
                        dismissProgressDialog();
                        ToastUtils.showShort(msg);
                        Log.i("SearchUserAdapter", "msg " + msg);
                    }
                });
            }
        });
    }


    /**
     * The adapter's single progress HUD, created on first use and reused while it is still
     * showing.
     */
    private com.kaopiz.kprogresshud.KProgressHUD progressDialog;

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    public com.kaopiz.kprogresshud.KProgressHUD showProgressDialog(@StringRes int resId) {
        return showProgressDialog(mContext.getString(resId));
    }

    /**
     * If the HUD is already showing, only its label changes, so repeated calls do not stack a
     * second dialog. Otherwise a new one is created through UtilsDialog.
     */
    public com.kaopiz.kprogresshud.KProgressHUD showProgressDialog(String result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setLabel(result);
        } else {
            progressDialog = UtilsDialog.showProgressDialog((Activity) mContext, result);
        }
        return progressDialog;
    }


    /**
     * 关闭对话框
     */
    public void dismissProgressDialog() {
        // Does nothing when no HUD exists or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


}

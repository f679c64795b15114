/*
 * Fills each user row of a BaseQuickAdapter list from a SimpleUserInfoBean: the avatar, nickname,
 * ID, fan count and an optional VIP badge.
 */
package com.galsaza.jokefriends.module.found;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.net.response.VipInfo;
import com.galsaza.jokefriends.util.UserInfo;

import java.util.List;

public class UserInfoRecycleAdapter extends BaseQuickAdapter<SimpleUserInfoBean,BaseViewHolder> {

    public UserInfoRecycleAdapter(int layoutResId, @Nullable List<SimpleUserInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleUserInfoBean item) {
        ImageView ivHeader = helper.getView(R.id.iv_header);
        TextView tvName = helper.getView(R.id.id_name);
        TextView tvDyouId = helper.getView(R.id.id_dyou_id);
        TextView tvFanNum = helper.getView(R.id.id_fan_num);

        ImageView isVIV = helper.getView(R.id.item_isVIV);
        VipInfo vipInfo = item.getVipInfo();
        if (vipInfo!=null){
            GlideApp.with(isVIV.getContext())
                    .load(vipInfo.getIcon())
                    .into(isVIV);
        }
        // Visibility is set on every bind, not only when the badge is loaded. Holders are reused,
        // so a row without VipInfo would otherwise keep the previous row's badge.
        isVIV.setVisibility(vipInfo!=null?View.VISIBLE:View.GONE);

        // getHeadPortraitUrl may return a freshly presigned URL, so the signing work runs on each
        // bind.
        UserInfo.loadUserIcon(item.getHeadPortraitUrl(),ivHeader);
        tvName.setText(item.getNickName());
        tvDyouId.setText(item.getDyID());
        // String.valueOf is needed because setText(int) would treat the count as a string resource
        // ID.
        tvFanNum.setText(String.valueOf(item.getFansNum()));

    }
}

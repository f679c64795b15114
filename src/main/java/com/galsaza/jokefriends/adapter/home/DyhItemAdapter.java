/*
 * Binds club entries to list rows. Each row shows the icon, a welcome line, the name and a
 * formatted member count. A pin icon appears for topped clubs, and a dot appears on the one club
 * whose id matches dyhApplyClubId.
 */
package com.galsaza.jokefriends.adapter.home;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.bean.home.DyhListItemBean;
import com.galsaza.jokefriends.util.BottomToolBtnUtil;

import java.util.List;

public class DyhItemAdapter extends BaseQuickAdapter<DyhListItemBean, BaseViewHolder> {
    /**
     * Id of the club that gets the dot. It starts empty, so no row matches until it is set. It
     * must stay non-null because convert calls equals on it.
     */
    private String dyhApplyClubId = "";

    public DyhItemAdapter(int layoutResId) {
        super(layoutResId);
    }

    public DyhItemAdapter(int layoutResId, @Nullable List<DyhListItemBean> data) {
        super(layoutResId, data);
    }

    public DyhItemAdapter(@Nullable List<DyhListItemBean> data) {
        super(data);
    }

    public void setdyhApplyClubId(String id) {
        this.dyhApplyClubId = id;
        // Rebinds every row so the dot moves from the old club to the new one.
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, DyhListItemBean item) {
        ImageView dyhimageiv = helper.getView(R.id.dyh_ImageIv);
        TextView dyhtopnametv = helper.getView(R.id.dyh_topNameTv);
        TextView dyhuserCountTv = helper.getView(R.id.dyh_userCount_Tv);
        TextView dyhNameTv = helper.getView(R.id.dyh_NameTv);
        Glide.with(mContext).load(item.getClubIcon()).into(dyhimageiv);
        dyhtopnametv.setText("欢迎加入" + item.getClubName());
        dyhNameTv.setText(item.getClubName());
        dyhuserCountTv.setText(BottomToolBtnUtil.getInstance(mContext).formatNum(item.getJoinNum()));




        ImageView dyh_DotIv = helper.getView(R.id.dyh_DotIv);
        ImageView dyh_toping_iv = helper.getView(R.id.dyh_toping_iv);

        // Each branch sets visibility explicitly, so a recycled row does not keep the dot or pin
        // of the club it showed before.
        if (dyhApplyClubId.equals(item.getClubId())) {
            dyh_DotIv.setVisibility(View.VISIBLE);
        } else {
            dyh_DotIv.setVisibility(View.GONE);
        }


        if (item.isToping()) {
            dyh_toping_iv.setVisibility(View.VISIBLE);
        } else {
            dyh_toping_iv.setVisibility(View.GONE);
        }
    }



}

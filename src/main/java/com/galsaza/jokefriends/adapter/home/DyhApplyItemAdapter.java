/*
 * Binds membership applications to list rows: each row shows the applicant's join time, nickname,
 * avatar and signature, plus either accept and reject buttons or a fixed status label. Taps on
 * accept and reject are not handled here. They are passed, as the row's adapter position, to the
 * onCallBack set through setOnCallBack, so the owning screen performs the action and refreshes the
 * data. Tapping the avatar opens the applicant's homepage by dyId.
 */
package com.galsaza.jokefriends.adapter.home;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.bean.home.DyhApplyItemBean;
import com.galsaza.jokefriends.user.OtherHomepageActivity;
import com.galsaza.jokefriends.util.ToolsUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

//申请列表的适配器
public class DyhApplyItemAdapter extends BaseQuickAdapter<DyhApplyItemBean, BaseViewHolder> {
    public DyhApplyItemAdapter(int layoutResId, @Nullable List<DyhApplyItemBean> data) {
        super(layoutResId, data);
    }

    public DyhApplyItemAdapter(@Nullable List<DyhApplyItemBean> data) {
        super(data);
    }

    public DyhApplyItemAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DyhApplyItemBean item) {
        TextView apply_inTimeTv = helper.getView(R.id.apply_inTimeTv);
        TextView apply_inUserNameTv = helper.getView(R.id.apply_inUserNameTv);
        RoundedImageView apply_inHeadIv = helper.getView(R.id.apply_inHeadIv);
        TextView apply_inJiajietv = helper.getView(R.id.apply_inJiajietv);
        TextView apply_inYesTv = helper.getView(R.id.apply_inYesTv);
        TextView apply_inNoTv = helper.getView(R.id.apply_inNoTv);
        TextView apply_StatusTv = helper.getView(R.id.apply_StatusTv);
        LinearLayout apply_Opationlayout = helper.getView(R.id.apply_Opationlayout);

        // Appending an empty string turns the value into text for setText.
        apply_inTimeTv.setText(item.getJoinDate() + "");
        apply_inUserNameTv.setText(item.getNickName() + "");

        Glide.with(mContext).load(item.getHeadUrl()).apply(ToolsUtil.setDefaultUser()).into(apply_inHeadIv);

        // A null or empty signature falls back to a fixed placeholder line.
        if (TextUtils.isEmpty(item.getSignature())){
            apply_inJiajietv.setText("TA还没有个性签名");
        }else {
            apply_inJiajietv.setText(item.getSignature() + "");
        }

        // Status 1 (accepted) and 2 (rejected) hide the buttons and show a label. Any other value,
        // such as a pending application, shows the buttons instead. Both views are set in every
        // branch because rows are recycled and would otherwise keep the previous row's state.
        if (item.getStatus() == 1) {
            apply_Opationlayout.setVisibility(View.GONE);
            apply_StatusTv.setVisibility(View.VISIBLE);
            apply_StatusTv.setText("已同意");

        } else if (item.getStatus() == 2) {
            apply_StatusTv.setVisibility(View.VISIBLE);
            apply_Opationlayout.setVisibility(View.GONE);
            apply_StatusTv.setText("已拒绝");
        } else {
            apply_StatusTv.setVisibility(View.GONE);
            apply_Opationlayout.setVisibility(View.VISIBLE);
        }

        apply_inYesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallBack != null) {
                    // The position is read at click time, not bind time, so it reflects rows added
                    // or removed since binding. With no callback set, the tap does nothing.
                    onCallBack.onYesClick(helper.getAdapterPosition());
                }
            }
        });

        apply_inNoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallBack != null) {
                    onCallBack.onNoClick(helper.getAdapterPosition());
                }
            }
        });

        apply_inHeadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherHomepageActivity.enter(mContext, item.getDyId());
            }
        });
    }

    /**
     * Implemented by the screen that owns the list, to accept or reject the application at the
     * given adapter position.
     */
    public interface onCallBack {
        void onYesClick(int position);

        void onNoClick(int position);
    }

    public onCallBack onCallBack;

    public void setOnCallBack(DyhApplyItemAdapter.onCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }


}

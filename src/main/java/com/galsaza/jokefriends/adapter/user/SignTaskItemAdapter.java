/*
 * BaseQuickAdapter subclass that binds SignListBean detail records to rows of the given layout.
 * convert fills a prize image and the name and date text views, which it finds by fixed ids. The
 * base adapter owns the data list and calls convert for each row it binds.
 */
package com.galsaza.jokefriends.adapter.user;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.bean.user.SignListBean;
import com.galsaza.jokefriends.util.ToolsUtil;

import java.util.List;

/**
 * 签到任务奖品列表Adapter
 */

public class SignTaskItemAdapter extends BaseQuickAdapter<SignListBean.ValueBean.DetailVOsBean,BaseViewHolder> {

    public SignTaskItemAdapter(int layoutResId, @Nullable List<SignListBean.ValueBean.DetailVOsBean> data) {
        super(layoutResId, data);
    }

    public SignTaskItemAdapter(@Nullable List<SignListBean.ValueBean.DetailVOsBean> data) {
        super(data);
    }

    public SignTaskItemAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignListBean.ValueBean.DetailVOsBean item) {
        ImageView topicImageIv = helper.getView(R.id.topic_ImageIv);
        TextView integralnametv = helper.getView(R.id.integral_name_tv);
        TextView integraltimetv = helper.getView(R.id.integral_time_tv);
        TextView integralstatustv = helper.getView(R.id.integral_status_tv);
        TextView integralinteraltv = helper.getView(R.id.integral_interal_tv);

        // mContext comes from the base adapter, and the shared default request options from
        // ToolsUtil are applied to every prize image.
        Glide.with(mContext).load(item.getPrizeUrl()).apply(ToolsUtil.setDefaultIv()).into(topicImageIv);
        // Joining with "" turns a null name into the text "null" instead of passing null to
        // setText; the date below is handled the same way.
        integralnametv.setText(""+item.getPrizeName());
        integraltimetv.setText(""+item.getAddDate());

    }
}

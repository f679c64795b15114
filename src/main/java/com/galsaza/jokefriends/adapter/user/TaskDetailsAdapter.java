/*
 * Binds SignListBean detail records in one of two modes chosen by the type field. Type 1 shows a
 * points ledger row with the remark, the date and a signed, coloured amount. Any other type shows
 * an exchange record with the prize image, name, date, amount, review status and a button that
 * copies the exchange code. convert reads the field on every bind, so setType should be called
 * before rows are bound. The layout given to the constructor must contain the ids that the chosen
 * mode reads.
 */
package com.galsaza.jokefriends.adapter.user;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.bean.user.SignListBean;
import com.galsaza.jokefriends.util.ToolsUtil;
import com.galsaza.jokefriends.util.UserOperationUtils;

import java.util.List;

/**
 * 积分明细（type为1）/ 兑换记录 Adapter
 */

public class TaskDetailsAdapter extends BaseQuickAdapter<SignListBean.ValueBean.DetailVOsBean,BaseViewHolder> {
    /**
     * Defaults to 0, so without setType the adapter uses the exchange-record mode.
     */
    private int type;


    public TaskDetailsAdapter(int layoutResId, @Nullable List<SignListBean.ValueBean.DetailVOsBean> data) {
        super(layoutResId, data);
    }

    public TaskDetailsAdapter(@Nullable List<SignListBean.ValueBean.DetailVOsBean> data) {
        super(data);
    }

    public TaskDetailsAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Does not notify the adapter, so a change only affects rows bound afterwards unless the
     * caller refreshes.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SignListBean.ValueBean.DetailVOsBean item) {
       if (type==1){
            TextView integralnametv = helper.getView(R.id.integral_name_tv);
            TextView integraltimetv = helper.getView(R.id.integral_time_tv);
            TextView integralinteraltv = helper.getView(R.id.integral_interal_tv);
            integralnametv.setText(""+item.getRemark());
            integraltimetv.setText(""+item.getAddDate());
            // Record type "1" counts as a gain and any other value as a deduction; getType must be
            // non-null because equals is called on it.
            if (item.getType().equals("1")){
                // For example, a value of 10 gives "+10积分" in the red colour resource.
                integralinteraltv.setText("+"+item.getValue()+"积分");
                integralinteraltv.setTextColor(mContext.getResources().getColor(R.color.D42020));
            }else {
                // Negates the value before adding the dash prefix, so a stored -10 gives newV 10
                // and the text "—10积分".
                int newV = 0 - item.getValue();
                integralinteraltv.setText("—"+newV+"积分");
                integralinteraltv.setTextColor(mContext.getResources().getColor(R.color.C5088FF));
            }
       }else {
           ImageView topicImageIv = helper.getView(R.id.topic_ImageIv);
           TextView integralnametv = helper.getView(R.id.integral_name_tv);
           TextView integraltimetv = helper.getView(R.id.integral_time_tv);
           TextView integralstatustv = helper.getView(R.id.integral_status_tv);
           TextView integralinteraltv = helper.getView(R.id.integral_interal_tv);

           TextView exchageCodeCopy = helper.getView(R.id.exchage_CodeCopy);

           Glide.with(mContext).load(item.getPrizeUrl()).apply(ToolsUtil.setDefaultIv()).into(topicImageIv);
           integralnametv.setText("兑换"+item.getPrizeName()+"一个");
           integraltimetv.setText(""+item.getAddDate());

           int newV = 0 - item.getValue();
           integralinteraltv.setText("—"+newV+"积分");
           // Status 0 shows the under-review text, and every other status shows the success text.
           if (item.getStatus()==0){
               integralstatustv.setText("审核中");
           }else {
               integralstatustv.setText("兑换成功");
           }

           // A new listener is set on each bind, so a recycled row copies the code of its current
           // item and not a previous one.
           exchageCodeCopy.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // The cast needs the adapter's context to be an Activity; item is the final
                   // parameter captured at bind time.
                   UserOperationUtils.getInstance().copyToClipboard((Activity) mContext, item.getExchangeCode());
               }
           });

       }


    }
}

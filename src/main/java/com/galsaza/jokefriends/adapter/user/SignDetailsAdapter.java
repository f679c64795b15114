/*
 * RecyclerView adapter that shows prize entries from SignListBean detail records, one row per
 * record, each with a Glide-loaded prize image, the prize name, the date and the value followed by
 * the points suffix. Callers feed it through setDetailVOsBeans, which appends to an internal list.
 * onBindViewHolder and getItemCount read that list directly, so the row count always equals the
 * list size.
 */
package com.galsaza.jokefriends.adapter.user;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.bean.user.SignListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到积分兑换明细Adapter
 */

public class SignDetailsAdapter extends RecyclerView.Adapter<SignDetailsAdapter.MyViewHolder> {

    /**
     * Passed to Glide in onBindViewHolder so each image load is tied to this context.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty and is never reassigned, so it is never null; it only grows through
     * setDetailVOsBeans.
     */
    private List<SignListBean.ValueBean.DetailVOsBean> detailVOsBeans;
    private int selected = -1;

    public SignDetailsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.detailVOsBeans = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // still passed so the layout params from the XML are applied.
        View view = inflater.inflate(R.layout.sign_task_integral_exchange_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Each bind reads the record at this position; Glide replaces any earlier load into the
        // same recycled ImageView.
        Glide.with(context).load(detailVOsBeans.get(position).getPrizeUrl()).into(holder.topicImageIv);
        holder.integralNameTv.setText(detailVOsBeans.get(position).getPrizeName());
        holder.integralTimeTv.setText(detailVOsBeans.get(position).getAddDate());
        // The value is joined with the suffix, so a value of 30 gives "30积分".
        holder.integralInteralTv.setText(detailVOsBeans.get(position).getValue() + "积分");
    }

    public void setDetailVOsBeans(List<SignListBean.ValueBean.DetailVOsBean> detailVOsBeans) {
        // Appends rather than replaces, so repeated calls, such as loading later pages, accumulate
        // rows; passing null throws from addAll.
        this.detailVOsBeans.addAll(detailVOsBeans);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list rather than a copy, so changes made through it show only
     * after a notify call.
     */
    public List<SignListBean.ValueBean.DetailVOsBean> getDetailVOsBeans() {
        return detailVOsBeans;
    }

    @Override
    public int getItemCount() {
        return detailVOsBeans.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView topicImageIv;
        private TextView integralNameTv, integralTimeTv, integralStatusTv,integralInteralTv;

        public MyViewHolder(@NonNull View view) {
            super(view);
            topicImageIv = (RoundedImageView) view.findViewById(R.id.topic_ImageIv);
            integralNameTv =  view.findViewById(R.id.integral_name_tv);
            integralTimeTv =  view.findViewById(R.id.integral_time_tv);
            integralStatusTv =  view.findViewById(R.id.integral_status_tv);
            integralInteralTv =  view.findViewById(R.id.integral_interal_tv);
        }
    }

    private onCallBack onCallBack;

    /**
     * A later call replaces the earlier listener.
     */
    public void setOnCallBack(SignDetailsAdapter.onCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    public interface onCallBack {
        void onItemOnCall(int position);
    }

}

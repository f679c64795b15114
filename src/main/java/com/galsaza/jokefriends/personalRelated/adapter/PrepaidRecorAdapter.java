/*
 * Shows recharge records in a RecyclerView. onCreateViewHolder inflates one item_prepaid_recor row
 * per holder, and Holder looks up its three TextViews once. onBindViewHolder then fills them from
 * the list entry at the given position.
 */
package com.galsaza.jokefriends.personalRelated.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.live.livemoudle.RechargedetailedBean;

import java.util.List;

/**
 * Rows of the recharge history (layout item_prepaid_recor): how the user paid, when, and the
 * amount.
 */
public class PrepaidRecorAdapter extends RecyclerView.Adapter<PrepaidRecorAdapter.Holder> {

    private final Context context;
    /**
     * Stored as passed, not copied, so changes the caller makes to this list appear the next time
     * rows are bound.
     */
    private final List<RechargedetailedBean.DataBean> list;

    public PrepaidRecorAdapter(Context context, List<RechargedetailedBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes parent for layout parameters but sets attachToRoot to false, because RecyclerView
        // attaches the row itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_prepaid_recor, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        RechargedetailedBean.DataBean item = list.get(position);
        holder.wayTV.setText(item.getPayType());
        holder.timeTV.setText(item.getPayDate());
        // Puts the yuan sign before whatever getPayAmount returns, so an amount of 50 shows as
        // ¥50.
        holder.amountTV.setText("¥" + item.getPayAmount());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created with null and show no rows.
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView wayTV;
        final TextView timeTV;
        final TextView amountTV;

        Holder(View itemView) {
            super(itemView);
            wayTV = itemView.findViewById(R.id.tv_top_up_way);
            timeTV = itemView.findViewById(R.id.time);
            amountTV = itemView.findViewById(R.id.tv_amount);
        }
    }
}

/*
 * RecyclerView adapter for a list of avatar images in which one entry can be marked as chosen.
 * Callers supply the list with setUserHeadImageBeans and receive taps through the onCallBack
 * listener as adapter positions. They can pass that position to setSelected, which redraws every
 * row so that only the matching one shows the check mark. The selection is held only as an index,
 * so it does not follow an entry when the list changes.
 */
package com.galsaza.jokefriends.adapter.user;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.bean.user.UserHeadImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户头像选择Adapter
 */

public class UserHeadImageAdapter extends RecyclerView.Adapter<UserHeadImageAdapter.MyViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<UserHeadImageBean> userHeadImageBeans;
    /**
     * -1 matches no position, so no check mark shows until setSelected is given a valid index.
     */
    private int selected = -1;

    public UserHeadImageAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.userHeadImageBeans = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.user_head_list_layout_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The grey colour resource is shown while Glide loads, replacing whatever image the
        // recycled view held before.
        Glide.with(context).load(userHeadImageBeans.get(position).getHeadUrl()).apply(new RequestOptions()
                .placeholder(R.color.action_sheet_gray)).into(holder.mHeadIv);

        // Hidden first because the holder may come from a previously selected row; without this
        // reset the old check mark would stay visible.
        holder.headChekedIv.setVisibility(View.GONE);
        if (position==selected) holder.headChekedIv.setVisibility(View.VISIBLE);

        // The listener is replaced on every bind and reports the position captured at bind time.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, taps are ignored.
                if (onCallBack != null) {
                    onCallBack.onItemOnCall(position);
                }
            }
        });
    }

    /**
     * notifyDataSetChanged rebinds all rows, so calling setSelected(2) after setSelected(0) hides
     * the mark on row 0 and shows it on row 2 in one pass.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list reference instead of copying it, so later edits to that list appear
     * here after a refresh; a null list makes getItemCount throw.
     */
    public void setUserHeadImageBeans(List<UserHeadImageBean> userHeadImageBeans) {
        this.userHeadImageBeans = userHeadImageBeans;
        notifyDataSetChanged();
    }

    public List<UserHeadImageBean> getUserHeadImageBeans() {
        return userHeadImageBeans;
    }

    @Override
    public int getItemCount() {
        return userHeadImageBeans.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mHeadIv, headChekedIv;
        private FrameLayout itemLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mHeadIv = (ImageView) itemView.findViewById(R.id.head_iv);
            itemLayout = (FrameLayout) itemView.findViewById(R.id.itemLayout);
            headChekedIv = (ImageView) itemView.findViewById(R.id.headChekedIv);

        }
    }


    private onCallBack onCallBack;

    public void setOnCallBack(UserHeadImageAdapter.onCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    public interface onCallBack {
        void onItemOnCall(int position);
    }

}

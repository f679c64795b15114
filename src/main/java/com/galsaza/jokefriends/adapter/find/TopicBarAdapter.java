/*
 * Renders topic tabs from a list the adapter owns, colouring each tab by the cheked flag on its
 * TopicBarBean. A click does not change the selection: it only passes the row position to the
 * registered onCallBack. The selection changes only through setSelected, which rewrites every
 * bean's flag and rebinds all rows.
 */
package com.galsaza.jokefriends.adapter.find;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.bean.find.TopicBarBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TopicBarAdapter extends RecyclerView.Adapter<TopicBarAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<TopicBarBean> topicBarBeans;
    private onCallBack onCallBack;
    private int selected = -1;//默认全部不选中


    public TopicBarAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        topicBarBeans = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.topic_tab_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.topicTabIv.setText("" + topicBarBeans.get(position).getTitle());
         // Checked tabs get a white background with accent text, and the others get the tab
         // background with gray text; both branches set both colours because views are recycled.
         if (topicBarBeans.get(position).isCheked()){
             holder.topicTabIv.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
             holder.topicTabIv.setTextColor(context.getResources().getColor(R.color.colorAccent));
         }else {
             holder.topicTabIv.setBackgroundColor(context.getResources().getColor(R.color.tabBackground));
             holder.topicTabIv.setTextColor(context.getResources().getColor(R.color.alivc_common_font_gray_333));
         }
        holder.topicTabIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // With no callback registered, a click is only reported to the Sensors Data
                // tracker and has no other effect.
                if (onCallBack!= null){
                    // This is the position captured when the row was bound.
                    onCallBack.onItemOnCall(position);
                }
            }
        });
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Marks exactly the bean at index selected as checked and clears all the others; -1 or any
     * index outside the list clears every tab. Example: selected 2 with four tabs leaves only
     * index 2 checked.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        for (int i=0;i<topicBarBeans.size();i++){
            if (selected==i){
                topicBarBeans.get(i).setCheked(true);
            }else {
                topicBarBeans.get(i).setCheked(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the existing list rather than replacing it, so repeated calls add more tabs;
     * getTopicBarBeans returns the adapter's own list, so changes made through it are what the
     * adapter shows.
     */
    public void setTopicBarBeans(List<TopicBarBean> topicBarBeans) {
        this.topicBarBeans.addAll(topicBarBeans);
        notifyDataSetChanged();
    }

    public List<TopicBarBean> getTopicBarBeans() {
        return topicBarBeans;
    }

    public void setOnCallBack(TopicBarAdapter.onCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    @Override
    public int getItemCount() {
        return topicBarBeans.size();
    }


    /**
     * Receives the adapter position of the clicked tab.
     */
    public interface onCallBack {
        void onItemOnCall(int out);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView topicTabIv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            topicTabIv = itemView.findViewById(R.id.topicTabIv);
        }
    }

}

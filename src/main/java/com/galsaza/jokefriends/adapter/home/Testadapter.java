/*
 * Shows leave messages in a list that seems endless. getItemCount reports Integer.MAX_VALUE and
 * every position wraps onto the data with a modulo, so the messages repeat in order. Each bind
 * gives the row one of four background drawables, drawn from a generator seeded with 1. Tapping
 * the avatar opens that message author's homepage, using the id looked up when the tap happens.
 */
package com.galsaza.jokefriends.adapter.home;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.bean.home.DyhLeaveMsgBean;
import com.galsaza.jokefriends.user.OtherHomepageActivity;
import com.galsaza.jokefriends.util.ToolsUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Testadapter extends RecyclerView.Adapter<Testadapter.AdapterViewHolder> {

    private Activity mContext;
    private LayoutInflater inflater;
    private List<DyhLeaveMsgBean.LeaveMassageVOSBean> mData = new ArrayList<>();
    /**
     * A fixed seed gives each adapter instance the same series of draws, but which row gets which
     * draw depends on the order in which rows are bound.
     */
    private Random random = new Random(0x01);


    public Testadapter(Activity context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list is replaced as given and no notify call is made, so rows already on screen keep
     * their old content until the caller refreshes the adapter.
     */
    public void setmData(List<DyhLeaveMsgBean.LeaveMassageVOSBean> mData) {
        this.mData = mData;
    }

    /**
     * Builds a new four-entry list on each call; each bind calls this twice, once for the size and
     * once to pick the entry.
     */
    private List<Integer> initColors(){
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.leaving_msg1_background);
        list.add(R.drawable.leaving_msg2_background);
        list.add(R.drawable.leaving_msg3_background);
        list.add(R.drawable.leaving_msg4_background);
        return list;
    }

    @NonNull
    @Override
    public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.dyh_details_leaving_item, viewGroup, false);
        AdapterViewHolder viewHolder = new AdapterViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterViewHolder adapterViewHolder, final int i) {
        // With an empty list the holder is left untouched; this guard also keeps the modulo below
        // from dividing by zero.
        if (mData.size() > 0) {
            // nextInt(4) yields 0 to 3, and the pick is made again on every bind, so a row
            // scrolled away and back can come back with a different background.
            adapterViewHolder.leaveMsgLyout.setBackground(mContext.getResources().getDrawable(initColors().get(random.nextInt(initColors().size()))));
            // Wraps the position onto the data: with 3 messages, position 7 maps to 7 % 3 = 1, the
            // second message.
            String Message = mData.get(i % mData.size()).getMessage();
            adapterViewHolder.leaveMsgMessageTv.setText(Message.trim());
            Glide.with(mContext).load(mData.get(i % mData.size()).getHeadUrl()).apply(ToolsUtil.setDefaultUser()).into(adapterViewHolder.leaveMsgHeadIv);
            adapterViewHolder.leaveMsgNameTv.setText(mData.get(i % mData.size()).getNickName());
            adapterViewHolder.leaveMsgHeadIv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // The captured position is mapped again against the list held at click time,
                    // not the list held when the row was bound.
                    OtherHomepageActivity.enter(mContext, mData.get(i % mData.size()).getDyId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count has no tie to the data size; all positions up to 2^31-1 are folded back onto
        // the data by the modulo.
        return Integer.MAX_VALUE;
    }

    class AdapterViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout leaveMsgLyout;
        private RoundedImageView leaveMsgHeadIv;
        private TextView leaveMsgNameTv;
        private TextView leaveMsgMessageTv;

        public AdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            leaveMsgLyout =itemView.findViewById(R.id.leaveMsgLyout);
            leaveMsgHeadIv = itemView.findViewById(R.id.leaveMsg_headIv);
            leaveMsgNameTv = itemView.findViewById(R.id.leaveMsg_NameTv);
            leaveMsgMessageTv = itemView.findViewById(R.id.leaveMsg_MessageTv);
        }
    }
}

/*
 * Feeds a RecyclerView with small-app entries, each row showing an image loaded by Glide and the
 * app name. setNewData clears the list the adapter was built with and refills it, so the caller's
 * list is changed in place. A tap reads the entry at the holder's current adapter position and
 * acts on its app class. Class 1 opens a web screen with the address as SMALL_APP_URL, class 2
 * opens the topic list with the address as id and the name as title, and other classes do nothing.
 */
package com.galsaza.jokefriends.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.SmallAPPWebActivity;
import com.galsaza.jokefriends.activity.TopicListActivity;
import com.galsaza.jokefriends.module.found.SmallAppBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class HeadRecyclerViewAdapter extends RecyclerView.Adapter<HeadRecyclerViewAdapter.ViewHodler> {

    /**
     * Held by reference: setNewData mutates this same list, and getItemCount treats null as empty.
     */
    private List<SmallAppBean> smallAppBeans;
    private Context mContext;
    private RecyclerView recyclerView;


    public HeadRecyclerViewAdapter(Context context, List<SmallAppBean> smallAppBeans, RecyclerView recyclerView) {
        this.mContext = context;
        this.smallAppBeans = smallAppBeans;
        this.recyclerView = recyclerView;
    }

    /**
     * Refreshes with notifyDataSetChanged, so every visible row is rebound.
     */
    public void setNewData(List<SmallAppBean> smallNewAppBeans) {
        smallAppBeans.clear();
        smallAppBeans.addAll(smallNewAppBeans);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHodler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the layout parameters of the layout's root are not applied.
        View itenView = View.inflate(mContext, R.layout.small_program, null);
        return new ViewHodler(itenView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHodler hodler, int i) {
        SmallAppBean smallAppBean = smallAppBeans.get(i);
        Glide.with(mContext).load(smallAppBean.getAppimage()).into(hodler.smallProgramIcon);
        hodler.smallProgramLable.setText(smallAppBean.getAppname());

    }

    @Override
    public int getItemCount() {
        return smallAppBeans == null ? 0 : smallAppBeans.size();
    }

    class ViewHodler extends RecyclerView.ViewHolder {
        RoundedImageView smallProgramIcon;
        TextView smallProgramLable;

        public ViewHodler(@NonNull View itemView) {
            super(itemView);
            smallProgramIcon = itemView.findViewById(R.id.small_program_icon);
            smallProgramLable = itemView.findViewById(R.id.small_program_lable);
            // One listener per holder, set when it is created. It looks up the position at tap
            // time, so it stays correct after rebinding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder is being removed or the data changed since the
                    // last layout, so the tap is dropped.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    SmallAppBean smallAppBean = smallAppBeans.get(position);

                    switch (smallAppBean.getAppclass()){
                        case 1:
                            gotoH5Activity(SmallAPPWebActivity.class, smallAppBean.getAndroidaddr());
                            break;
                        case 2:
                            // Prefixing with an empty string turns the address into a String for
                            // the id extra.
                            gotoInsidePages(""+smallAppBean.getAndroidaddr(), smallAppBean.getAppname());
                            break;
                    }

                }
            });
        }

        protected void gotoH5Activity(Class activityClass, String url) {
            Intent intent = new Intent(mContext, activityClass);
            intent.putExtra("SMALL_APP_URL", url);
            mContext.startActivity(intent);
        }

        private void gotoInsidePages(String typeId,String typeName){
            Intent intent = new Intent(mContext, TopicListActivity.class);
            intent.putExtra("EXTRA_ID", typeId);
            intent.putExtra("EXTRA_NAME", typeName);
            mContext.startActivity(intent);
        }
    }
}

/*
 * Fills a RecyclerView with live-show cards built from OnlineLiveListBean.DataBean items.
 * onCreateViewHolder inflates each card and records the parent's context. onBindViewHolder and the
 * random colour placeholder then reuse that context. Binding sizes the card to half the screen
 * width at a 2:3 ratio, loads the cover and avatar, and shows the watch count. Taps go to a
 * listener set through setOnRecyclerViewItemListener, and setUpdate refills the backing list in
 * place.
 */
package com.galsaza.jokefriends.live.liveadapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.live.livemoudle.OnlineLiveListBean;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.util.DipUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AllliveAdapter extends RecyclerView.Adapter<AllliveAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Backing list. setUpdate clears and refills this same object, so the list handed to the
     * constructor is changed in place. getItemCount treats null as empty.
     */
    private List<OnlineLiveListBean.DataBean> mDyshowList;
    /**
     * Receives card taps and may stay null, in which case a tap is only reported to the analytics
     * helper.
     */
    public AllliveAdapter.OnRecyclerViewItemListener mRecyclerViewOnItemClickListener;

    /**
     * The Context argument is not stored; mContext is set only when a view holder is first
     * created.
     */
    public AllliveAdapter(Context c, List<OnlineLiveListBean.DataBean> dyouList) {
        mDyshowList = dyouList;
    }

    @NonNull
    @Override
    public AllliveAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Captured here because onBindViewHolder and loadingDrawable need a context for Glide and
        // colour lookups. A holder is always created before it is bound, so this is set before
        // either uses it.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dy_show_item, parent, false);
        return new AllliveAdapter.ViewHolder(view);
    }

    /**
     * Copies the new items into the existing list instead of swapping the reference, then redraws
     * every row.
     */
    public void setUpdate(List<OnlineLiveListBean.DataBean> dyouList) {
        mDyshowList.clear();
        mDyshowList.addAll(dyouList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final AllliveAdapter.ViewHolder holder, final int position) {
        final OnlineLiveListBean.DataBean dataBean = mDyshowList.get(position);
        //屏幕宽度作为标准 封面比例为200 ：300
        float width = 200f;
        float height = 300f;
        // 300 / 200 gives 1.5, so each card is one and a half times as tall as it is wide.
        float rate = height / width;
        int screenWidth = DipUtil.getScreenWidth();
        int halfScreenWidth = screenWidth / 2;
        // Example: a 1080 px wide screen gives halfScreenWidth 540 and a height of 540 × 1.5 = 810
        // px; the int cast drops any fraction.
        float imageHeight = halfScreenWidth * rate;//根据比例计算图片的高
        // The height is written once directly and again through lp, which is the same params
        // object, before setLayoutParams applies it.
        holder.item.getLayoutParams().height = (int) imageHeight;//设置item的高
        ViewGroup.LayoutParams lp = holder.item.getLayoutParams();
        lp.width = halfScreenWidth;
        lp.height = (int) imageHeight;
        holder.item.setLayoutParams(lp);//设置封面宽高
        // Each loadingDrawable call builds a new random colour, so the placeholder and error
        // colours can differ.
        GlideApp.with(mContext)
                .load(dataBean.getCoverUrl())
                .placeholder(loadingDrawable())
                .error(loadingDrawable())
                .into(holder.image);
        holder.liveTitle.setText(dataBean.getTitle());
        holder.ivLiveIcon.setVisibility(View.GONE);
        //暂时不做直播判断
        holder.isLive.setVisibility(View.GONE);
        // The avatar URL is rewritten by getFixmeUrl before loading.
        String headPortraitUrl = getFixmeUrl(dataBean.getAnchorHeadImg());
        UserInfo.loadUserIcon(headPortraitUrl,holder.userImage);
        holder.userName.setText(dataBean.getNickName());
        holder.userAddress.setVisibility(View.GONE);
        holder.noLiveShowGiveALike.setVisibility(View.VISIBLE);
        //显示观看总数
        if (dataBean.getWatchTotalNum() == 0){
            holder.likeNum.setText("");
        }else {
            int praiseNum = dataBean.getWatchTotalNum();
            if (dataBean.getWatchTotalNum()>9999){
                //大于等于10000时候显示万单位
                praiseNum = praiseNum/10000;
                holder.likeNum.setText(praiseNum+"万");
            }else {
                holder.likeNum.setText(""+dataBean.getWatchTotalNum());
            }
        }
        // A new listener is made on each bind and closes over this bind's position and bean. It
        // reports the tap to the analytics helper before calling the optional callback.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (mRecyclerViewOnItemClickListener != null) {
                    mRecyclerViewOnItemClickListener.onItemClickListener(position,dataBean);
                }
            }
        });
    }
    /**
     * Posts a like for the given data id with type and operator both fixed to 1. The response goes
     * only to the caller's callback, and no row is refreshed here.
     */
    public  void clickContentLike(String dataID, RequestCallback callback){
        RequestParams requestParams = new RequestParams()
                .add("dataID",dataID)
                .add("type","1")
                .add("operator","1").build();
        NetUtil.post(Api.contentLike,requestParams,callback);
    }


    /**
     * Holds the card's child views, looked up once per inflated layout so that binding does no
     * repeated searches.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout item;
        private ImageView image;//封面
        private ImageView ivLiveIcon;//直播icon标识
        private TextView liveTitle;//直播标题
        private RoundedImageView userImage;//主播头像
        private TextView userName;//主播名字
        private TextView userAddress;//主播地址
        private ImageView isLive;//是否在直播
        private LinearLayout noLiveShowGiveALike;
        private ImageView giveAlike;//未在直播时候的点赞
        private TextView likeNum ;//未在直播的点赞数

        public ViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.rl_item_content);
            image = itemView.findViewById(R.id.iv_item_image);
            // These two views are searched for under the rl_item_content view rather than the
            // whole card, so they must sit inside it in the layout.
            ivLiveIcon = item.findViewById(R.id.iv_live_icon);
            liveTitle = item.findViewById(R.id.tv_live_title);
            userImage = itemView.findViewById(R.id.riv_user_image);
            userName = itemView.findViewById(R.id.tv_live_user_name);
            userAddress = itemView.findViewById(R.id.tv_user_address);
            isLive = itemView.findViewById(R.id.iv_is_live);
            noLiveShowGiveALike = itemView.findViewById(R.id.ll_no_live_show_give_a_like);
            giveAlike = itemView.findViewById(R.id.iv_give_a_like);
            likeNum = itemView.findViewById(R.id.tv_like_num);
        }
    }

    /**
     * Returns the live backing list; changes made through it are not announced to the
     * RecyclerView.
     */
    public List<OnlineLiveListBean.DataBean> getmDyshowList() {
        return mDyshowList;
    }

    public void setOnRecyclerViewItemListener(AllliveAdapter.OnRecyclerViewItemListener l){
        mRecyclerViewOnItemClickListener = l;
    }
    @Override
    public int getItemCount() {
        return mDyshowList == null?0:mDyshowList.size();
    }

    //根据是否点赞设置点赞图标
    private void giveAlikeShow(boolean isLike,ImageView giveAlike){
        if (isLike){
            giveAlike.setImageResource(R.mipmap.ilike);
        }else {
            giveAlike.setImageResource(R.mipmap.unlike);
        }

    }
    /**
     * Returns null unchanged. Otherwise it replaces every occurrence of one fixed substring with
     * another and leaves all other URLs as they are.
     */
    private String getFixmeUrl(String headPortraitUrl){
        // 修复头像的下载路径
        if (headPortraitUrl != null && headPortraitUrl.contains("duanyouclub")) {
            headPortraitUrl =headPortraitUrl.replace("duanyouclub","chinachati");
        }
        return headPortraitUrl;
    }
    /**
     * Callback for card taps, given the adapter position bound at the time and that row's bean.
     */
    public interface OnRecyclerViewItemListener{
        void onItemClickListener(int position, OnlineLiveListBean.DataBean hotVideoContent);
    }

    //随机选取一种背景色作为占位图
    private Drawable loadingDrawable(){
        // The list is rebuilt on every call from twenty colour resources and needs mContext to be
        // set.
        List<Integer> color_bg_list = new ArrayList<>();
        color_bg_list.add(ContextCompat.getColor(mContext,R.color.video_bg_one));
        color_bg_list.add(ContextCompat.getColor(mContext,R.color.video_bg_two));
        color_bg_list.add(ContextCompat.getColor(mContext,R.color.video_bg_three));
        color_bg_list.add(ContextCompat.getColor(mContext,R.color.video_bg_four));
        color_bg_list.add(ContextCompat.getColor(mContext,R.color.video_bg_five));
        color_bg_list.add(ContextCompat.getColor(mContext,R.color.video_bg_six));
        color_bg_list.add(ContextCompat.getColor(mContext,R.color.video_bg_seven));
        color_bg_list.add(ContextCompat.getColor(mContext,R.color.video_bg_eight));
        color_bg_list.add(ContextCompat.getColor(mContext,R.color.video_bg_nine));
        color_bg_list.add(ContextCompat.getColor(mContext,R.color.video_bg_ten));
        color_bg_list.add(ContextCompat.getColor(mContext,R.color.video_bg_tenone));
        color_bg_list.add(ContextCompat.getColor(mContext,R.color.video_bg_tentwo));
        color_bg_list.add(ContextCompat.getColor(mContext,R.color.video_bg_tenthree));
        color_bg_list.add(ContextCompat.getColor(mContext,R.color.video_bg_tenfour));
        color_bg_list.add(ContextCompat.getColor(mContext,R.color.video_bg_tenfive));
        color_bg_list.add(ContextCompat.getColor(mContext,R.color.video_bg_tensix));
        color_bg_list.add(ContextCompat.getColor(mContext,R.color.video_bg_tenseven));
        color_bg_list.add(ContextCompat.getColor(mContext,R.color.video_bg_teneight));
        color_bg_list.add(ContextCompat.getColor(mContext,R.color.video_bg_tennine));
        color_bg_list.add(ContextCompat.getColor(mContext,R.color.video_bg_tens));

        // Math.random() is below 1, so the index runs from 0 to 19 and always fits the twenty
        // entries; adding or removing colours means changing 20 too.
        int sjs = (int) (Math.random()*20);
        return new ColorDrawable(color_bg_list.get(sjs));
    }
}

/*
 * Binds a list of CommonJokeBean items into RecyclerView cards sized to half the screen width,
 * each showing a cover image, text, author avatar and name, and a like button with its count.
 * onCreateViewHolder stores the parent's Context in mContext, which onBindViewHolder and
 * loadingDrawable later read, so binding relies on RecyclerView creating a holder first. Tapping
 * the like button updates the icon, count and bean locally and posts the like through
 * clickContentLike, or opens the login screen when logged out. Tapping the card forwards to the
 * listener set through setOnRecyclerViewItemListener.
 */
package com.galsaza.jokefriends.view;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.bean.CommentImageBean;
import com.galsaza.jokefriends.util.DipUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class DyShowAdapter extends RecyclerView.Adapter<DyShowAdapter.ViewHolder> {
    /**
     * The same list object handed to the constructor; setUpdate and getmDyshowList work on it
     * directly, so the caller's list changes with the adapter.
     */
    private List<CommonJokeBean> mDyshowList;
    public OnRecyclerViewItemListener mRecyclerViewOnItemClickListener;

    /**
     * Set from the parent view in onCreateViewHolder, not from the constructor argument.
     */
    private Context mContext;

    public DyShowAdapter(Context context, List<CommonJokeBean> dyouList) {
        this.mDyshowList = dyouList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dy_show_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Empties and refills the held list in place, then redraws every row; passing the adapter's
     * own list would clear it before the copy, leaving no rows.
     */
    public void setUpdate(List<CommonJokeBean> list) {
        mDyshowList.clear();
        mDyshowList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final CommonJokeBean dataBean = mDyshowList.get(position);

        // The card is 1.5 times as tall as it is wide: on a 1080-pixel-wide screen it is 540 wide
        // and 810 tall.
        float proportion = 300f / 200f;
        int screenWidth = DipUtil.getScreenWidth();
        int imageWidth = screenWidth / 2;
        float imageHeight = imageWidth * proportion;
        holder.item.getLayoutParams().height = (int) imageHeight;
        ViewGroup.LayoutParams layoutParams = holder.item.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = (int) imageHeight;
        holder.item.setLayoutParams(layoutParams);

        // Only the first image is used, so each bean must carry at least one image; placeholder
        // and error each call loadingDrawable, so they may get different colours.
        GlideApp.with(mContext)
                .load(dataBean.getImages().get(0).getUrl())
                .placeholder(loadingDrawable())
                .error(loadingDrawable())
                .into(holder.image);
        holder.liveTitle.setText(dataBean.getContextText());
        holder.ivLiveIcon.setVisibility(View.GONE);
        holder.isLive.setVisibility(View.GONE);

        String userIconUrl = dataBean.getHeadPortraitUrl();
        userIconUrl = getFixmeUrl(userIconUrl);
        UserInfo.loadUserIcon(userIconUrl, holder.userImage);
        holder.userName.setText(dataBean.getNickName());
        holder.userAddress.setVisibility(View.GONE);

        holder.noLiveShowGiveALike.setVisibility(View.VISIBLE);

        giveAlikeShow(dataBean.isLike(), holder.giveAlike);

        //点赞数量显示问题
        if (dataBean.getPraiseNum() == 0) {
            holder.likeNum.setText("");
        } else {
            int praiseNum = dataBean.getPraiseNum();
            if (dataBean.getPraiseNum() > 9999) {
                praiseNum = praiseNum/10000;
                holder.likeNum.setText(praiseNum + "万");
            } else {
                holder.likeNum.setText(dataBean.getPraiseNum() +"");
            }
        }
        // 点赞点击事件
        holder.giveAlike.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // An item already liked only gets a toast; a like is never undone here.
                if (dataBean.isLike()) {
                    Toast.makeText(mContext, "您已点", Toast.LENGTH_SHORT).show();
                } else {
                    if (UserInfo.getLoginState()) {
                        giveAlikeShow(!dataBean.isLike(), holder.giveAlike);
                        // The threshold is 9998 because the new count is old plus one: 9999
                        // becomes 10000 and shows "1万", matching the format used when binding.
                        if (dataBean.getPraiseNum() > 9998) {
                            int praiseNum = (dataBean.getPraiseNum() + 1) / 10000;
                            holder.likeNum.setText(praiseNum + "万");
                        } else {
                            holder.likeNum.setText((dataBean.getPraiseNum() + 1) + "");
                        }
                        // Writing the new count and like flag back into the bean keeps the row
                        // correct when it is bound again after scrolling.
                        int zanNum = dataBean.getPraiseNum() + 1;
                        dataBean.setPraiseNum(zanNum);
                        dataBean.setIsLike("1");
                        // A null callback means the server's answer is not handled here; the local
                        // change is not rolled back if the request fails.
                        clickContentLike(dataBean.getDyContextID(), null);
                    } else {
                        // 到登录界面登录
                        Intent intent = new Intent(mContext, LoginRegisterActivity.class);
                        // Tells the login screen which action sent the user there.
                        intent.putExtra("resource", "点赞");
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Clicks are ignored until a listener is set; the position passed is the one
                // captured when this row was bound.
                if (DyShowAdapter.this.mRecyclerViewOnItemClickListener != null) {
                    DyShowAdapter.this.mRecyclerViewOnItemClickListener.onItemClickListener(position, dataBean);
                }

            }
        });
    }

    /**
     * Posts the item id with fixed type and operator values to the like endpoint; callback may be
     * null, as the like button passes.
     */
    public void clickContentLike(String dataID, RequestCallback callback){
        RequestParams requestParams = new RequestParams()
                .add("dataID", dataID)
                .add("type", "1")
                .add("operator", "1")
                .build();
        NetUtil.post(Api.contentLike, requestParams, callback);
    }

    public List<CommonJokeBean> getmDyshowList(){
        return mDyshowList;
    }

    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener listener) {
        this.mRecyclerViewOnItemClickListener = listener;
    }


    public interface OnRecyclerViewItemListener {
        void onItemClickListener(int position, CommonJokeBean dataBean);

    }

    @Override
    public int getItemCount() {
        // A null list reports no rows.
        return mDyshowList == null ? 0 : mDyshowList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout item;
        private ImageView image;
        private ImageView ivLiveIcon;
        private TextView liveTitle;
        private RoundedImageView userImage;
        private TextView userName;
        private TextView userAddress;
        private ImageView isLive;
        private LinearLayout noLiveShowGiveALike;
        private ImageView giveAlike;
        private TextView likeNum;

        public ViewHolder(View itemView) {
            super(itemView);
            // ivLiveIcon and liveTitle are looked up under this card layout rather than the root,
            // so they must sit inside it.
            item = (RelativeLayout) itemView.findViewById(R.id.rl_item_content);
            image = (ImageView) itemView.findViewById(R.id.iv_item_image);
            ivLiveIcon = (ImageView) item.findViewById(R.id.iv_live_icon);
            liveTitle = (TextView) item.findViewById(R.id.tv_live_title);
            userImage = (RoundedImageView) itemView.findViewById(R.id.riv_user_image);
            userName = (TextView) itemView.findViewById(R.id.tv_live_user_name);
            userAddress = (TextView) itemView.findViewById(R.id.tv_user_address);
            isLive = (ImageView) itemView.findViewById(R.id.iv_is_live);
            noLiveShowGiveALike = (LinearLayout) itemView.findViewById(R.id.ll_no_live_show_give_a_like);
            giveAlike = (ImageView) itemView.findViewById(R.id.iv_give_a_like);
            likeNum = (TextView) itemView.findViewById(R.id.tv_like_num);
        }
    }

    /**
     * Shows the highlighted icon for a liked item and the normal icon otherwise.
     */
    private void giveAlikeShow(boolean like, ImageView imageView) {
        if (like) {
            imageView.setImageResource(R.mipmap.give_a_like_highlighted);
        } else {
            imageView.setImageResource(R.mipmap.give_a_like_normal);
        }
    }

    // 将旧域名的头像地址替换为新域名
    private String getFixmeUrl(String userIconUrl){
        // Null passes through unchanged; String.replace swaps every occurrence, not only the
        // first.
        if(userIconUrl != null && userIconUrl.contains("oldhost")){
            userIconUrl = userIconUrl.replace("oldhost", "newhost");
        }
        return userIconUrl;
    }

    /**
     * 返回一个随机颜色的drawable作为封面背景图
     */
    private Drawable loadingDrawable() {
        // The 20 colours are read afresh on each call and need mContext to be set.
        List<Integer> color_bg_list = new ArrayList<>();
        color_bg_list.add(ContextCompat.getColor(mContext, R.color.video_bg_one));
        color_bg_list.add(ContextCompat.getColor(mContext, R.color.video_bg_two));
        color_bg_list.add(ContextCompat.getColor(mContext, R.color.video_bg_three));
        color_bg_list.add(ContextCompat.getColor(mContext, R.color.video_bg_four));
        color_bg_list.add(ContextCompat.getColor(mContext, R.color.video_bg_five));
        color_bg_list.add(ContextCompat.getColor(mContext, R.color.video_bg_six));
        color_bg_list.add(ContextCompat.getColor(mContext, R.color.video_bg_seven));
        color_bg_list.add(ContextCompat.getColor(mContext, R.color.video_bg_eight));
        color_bg_list.add(ContextCompat.getColor(mContext, R.color.video_bg_nine));
        color_bg_list.add(ContextCompat.getColor(mContext, R.color.video_bg_ten));
        color_bg_list.add(ContextCompat.getColor(mContext, R.color.video_bg_tenone));
        color_bg_list.add(ContextCompat.getColor(mContext, R.color.video_bg_tentwo));
        color_bg_list.add(ContextCompat.getColor(mContext, R.color.video_bg_tenthree));
        color_bg_list.add(ContextCompat.getColor(mContext, R.color.video_bg_tenfour));
        color_bg_list.add(ContextCompat.getColor(mContext, R.color.video_bg_tenfive));
        color_bg_list.add(ContextCompat.getColor(mContext, R.color.video_bg_tensix));
        color_bg_list.add(ContextCompat.getColor(mContext, R.color.video_bg_tenseven));
        color_bg_list.add(ContextCompat.getColor(mContext, R.color.video_bg_teneight));
        color_bg_list.add(ContextCompat.getColor(mContext, R.color.video_bg_tennine));
        color_bg_list.add(ContextCompat.getColor(mContext, R.color.video_bg_tens));

        // Math.random() is below 1, so the truncated index runs from 0 to 19 and always falls
        // inside the 20-entry list.
        int sjs = (int) (Math.random() * 20);
        return new ColorDrawable(color_bg_list.get(sjs));
    }
}

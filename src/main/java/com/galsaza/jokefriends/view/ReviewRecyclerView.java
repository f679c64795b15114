/*
 * Binds review rows for text, image and video jokes: the publisher's avatar, nickname and VIP
 * badge, the content text with its expand state kept per position, and either a sized image or a
 * video player with a thumbnail and an optional blurred backdrop. init builds the shared JokeImpl,
 * the screen width and the placeholder drawable; the placeholder is dropped on detach and
 * recreated on attach. Avatar and nickname open the publisher's homepage, the image opens a
 * preview, and the row itself swallows any touch its children leave.
 */
package com.galsaza.jokefriends.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.load.DecodeFormat;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.GlideOptions;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.net.response.VipInfo;
import com.galsaza.jokefriends.user.OtherHomepageActivity;
import com.galsaza.jokefriends.util.ImageUtils;
import com.galsaza.jokefriends.util.JokeImpl;
import com.galsaza.jokefriends.util.PreviewUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;
import com.galsaza.jokefriends.widgets.TouchPointTextView;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;
import com.galsaza.jokefriends.widgets.player.VideoPlayerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ReviewRecyclerView extends BaseRecyclerView<CommonJokeBean, BaseViewHolder> {

    /**
     * Formats the content text. It is built in init from the context cast to BaseActivity, so the
     * view must be hosted in one or the cast throws.
     */
    private JokeImpl jokeImpl;
    private int screenWid;

    /**
     * Keyed by adapter position and passed to formatJokeContent on every bind, so a row's expanded
     * state survives recycling.
     */
    private SparseBooleanArray collapsedStatus = new SparseBooleanArray();  //记住每个评论的展开/收缩状态
    private Drawable loadingDrawable;  //加载videoView中图片默认样式


    public ReviewRecyclerView(Context context) {
        super(context);
    }

    public ReviewRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReviewRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        jokeImpl = new JokeImpl((BaseActivity) context);
        screenWid = ScreenUtils.getScreenWidth();
        loadingDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.image_loading_color));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilt from the current context; any bind between detach and reattach gives Glide a
        // null placeholder, error and fallback.
        loadingDrawable = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.image_loading_color));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Released on detach and rebuilt on reattach.
        loadingDrawable = null;
    }

    @Override
    public void onBindView(final BaseViewHolder helper, final CommonJokeBean item) {
        final ImageView contentIv = helper.getView(R.id.content_iv);
        final VideoPlayerView videoplayer = helper.getView(R.id.jz_video);
        final TouchPointTextView contentTv = helper.getView(R.id.content_tv);
        final RoundedImageView headIconIV = helper.getView(R.id.item_review_headIconRIV);
        final TextView nickNameTV = helper.getView(R.id.item_review_nickNameTV);
        final ImageView attestIV = helper.getView(R.id.item_review_attestIV);

        // The badge is cleared when there is no VIP info so a recycled view does not keep the
        // previous row's icon; the blur backdrop below uses the same clear-then-null step.
        VipInfo vipInfo = item.getVipInfo();
        if (vipInfo != null) {
            GlideApp.with(attestIV.getContext()).load(vipInfo.getIcon()).into(attestIV);  //vip icon
        } else {
            GlideApp.with(attestIV.getContext()).clear(attestIV);
            attestIV.setImageDrawable(null);
        }

        // Context type 2 hides both media views, 3 shows the image and 4 the player; any other
        // value leaves their visibility as the recycled view had it.
        String type = item.getContextType();
        if ("2".equals(type)) {  //纯文字Joke
            contentIv.setVisibility(View.GONE);
            videoplayer.setVisibility(View.GONE);
        } else if ("3".equals(type)) {  //纯图片Joke
            contentIv.setVisibility(View.VISIBLE);
            videoplayer.setVisibility(View.GONE);
            // The image view is resized from the item's pixel size and the screen width before
            // loading, so the row has its final height while the placeholder shows.
            ImageUtils.reCalculateImageWithFramLayout(contentIv, item.getPixelWidth(), item.getPixelHeight(), screenWid);
            GlideApp.with(this).load(item.getContextUrl()).placeholder(R.mipmap.mrtx).into(contentIv);
        } else if ("4".equals(type)) {  //视频Joke
            contentIv.setVisibility(View.GONE);
            videoplayer.setVisibility(View.VISIBLE);
            videoplayer.setShowShare(false);      //不显示分享按钮
            VideoPlayerManager.getInstance().resizeVideoPlayer(videoplayer, item.getPixelWidth(), item.getPixelHeight());
            videoplayer.setUp(item.getContextUrl(), "", 1);
            // Example: a 720x1280 or square video with a display image gets a blurred backdrop,
            // while a 1280x720 one has it cleared. The image is decoded at 10x10 and blurred with
            // radius 25 and sampling 5, so only a soft colour wash remains.
            if (item.getPixelHeight() >= item.getPixelWidth() && !TextUtils.isEmpty(item.getVideoDisplay())) {
                GlideApp.with(videoplayer.blurBackgroundIV)
                        .load(item.getVideoDisplay())
                        .override(10, 10)
                        .encodeFormat(Bitmap.CompressFormat.WEBP)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .placeholder(loadingDrawable)
                        .error(loadingDrawable)
                        .fallback(loadingDrawable)
                        .centerCrop()
                        .apply(GlideOptions.bitmapTransform(new BlurTransformation(25, 5)))
                        .into(videoplayer.blurBackgroundIV);
            } else {
                GlideApp.with(videoplayer.blurBackgroundIV).clear(videoplayer.blurBackgroundIV);
                videoplayer.blurBackgroundIV.setImageDrawable(null);
            }
            // The thumbnail fits inside the player and shows an error icon when the display URL is
            // missing or fails to load.
            GlideApp.with(videoplayer.thumbImageView)
                    .load(item.getVideoDisplay())
                    .encodeFormat(Bitmap.CompressFormat.WEBP)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(loadingDrawable)
                    .error(R.drawable.icon_img_error)
                    .fallback(R.drawable.icon_img_error)
                    .fitCenter()
                    .into(videoplayer.thumbImageView);
            // Records which list position this player belongs to.
            videoplayer.positionInList = helper.getAdapterPosition();
        }
        UserInfo.loadUserIcon(item.getHeadPortraitUrl(), headIconIV);
        nickNameTV.setText(item.getNickName());
        // Both the avatar and the nickname open the publisher's homepage, doing nothing when the
        // publisher id is empty; the context is cast to Activity.
        headIconIV.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                String userId = item.getPublisherDyID();
                if (!TextUtils.isEmpty(userId)) {
                    OtherHomepageActivity.enter((Activity) getContext(), userId);
                }

            }
        });
        nickNameTV.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                String userId = item.getPublisherDyID();
                if (!TextUtils.isEmpty(userId)) {
                    OtherHomepageActivity.enter((Activity) getContext(), userId);
                }
            }
        });


        jokeImpl.formatJokeContent(contentTv, item, helper.getAdapterPosition(), collapsedStatus, null);
        contentIv.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Hands the content URL to PreviewUtils, which opens its preview screen from this
                // view's context.
                PreviewUtils.getInstance().setPath(item.getContextUrl()).startActivity(getContext());
            }
        });

        // Children such as the avatar and image still get their clicks, because a ViewGroup offers
        // events to its children before its own touch listener. Only touches that nothing else
        // handles are consumed here, so the row itself never reacts.
        helper.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //消费掉条目上的所有触摸事件
                return true;
            }
        });

    }
}

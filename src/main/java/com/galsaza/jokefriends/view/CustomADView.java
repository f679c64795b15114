/*
 * Shows one native feed ad in a list row. It fills an inflated layout from either a
 * NativeUnifiedADData or a TTFeedAd. A caller passes the ad through setData or setTtFeedAd, can
 * add a delete listener with the row position, and then calls render. render picks a branch from
 * the ad's pattern type or image mode, fills the title, description, icon and images, and
 * registers the layout's views with the ad object. Video branches show a cover with a tap handler
 * and may start playback depending on network type and LoadADUtils settings. The get*Video*
 * methods attach a player, the remove*Video methods put the cover back, and destroy releases the
 * NativeUnifiedADData.
 */
package com.galsaza.jokefriends.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.fragment.main.LoadADUtils;
import com.galsaza.jokefriends.main.MainJokeRecyclerView;
import com.galsaza.jokefriends.util.UserInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Every constructor funnels into initView, so the child fields are set no matter how the view is
 * created.
 */
public class CustomADView  extends LinearLayout{
    /**
     * Because inflate is given this as the root, it returns the root, so this field ends up
     * pointing at this CustomADView itself.
     */
    LinearLayout view;
    String Tag = "CustomADView";
    private LinearLayout ad_container;
    private LinearLayout ad_content;
    private LinearLayout native_3img;
    private ImageView ad_close;
    private ImageView img_1;
    private ImageView img_2;
    private ImageView img_3;
    private TextView text_title;
    private TextView ad_download;
    private TextView ad_resource;
    private TextView text_desc;
    /**
     * Row index handed back to the delete listener. It is only meaningful after
     * setOnDeleteClickListener.
     */
    private int position;
    private RoundedImageView img_logo;
    private ImageView img_poster;
    private MainJokeRecyclerView.adDeleteClickListener deleteClickListener;
    /**
     * When non-null, this ad takes priority in render over ttFeedAd, even if both are set.
     */
    private NativeUnifiedADData adData;
    private TTFeedAd ttFeedAd;
    private FrameLayout gdt_video_ad_container;
    /**
     * The inflated instance is replaced by a new MediaView each time a player is built.
     */
    private MediaView gdt_media_view;
    private NativeAdContainer adContainer;
    /**
     * Outer instance kept so the anonymous close listener can pass this view to the delete
     * callback.
     */
    private CustomADView customADView = this;
    private FrameLayout custom_container;
    public CustomADView(Context context) {
        super(context);
        initView(context);
    }

    public CustomADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomADView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public CustomADView(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Attaches the layout's children directly under this LinearLayout, and every findViewById
        // below searches that tree.
        view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_ad,this);

        adContainer = (NativeAdContainer)view.findViewById(R.id.native_ad_container);
        ad_content = (LinearLayout)view.findViewById(R.id.ad_content);
        img_logo = (RoundedImageView)view.findViewById(R.id.ad_iv);
        text_title = (TextView)view.findViewById(R.id.text_title);
        ad_close = (ImageView) view.findViewById(R.id.ad_close);
        ad_resource = (TextView) view.findViewById(R.id.ad_resource);
        native_3img = (LinearLayout)view.findViewById(R.id.native_3img);
        gdt_video_ad_container = (FrameLayout)view.findViewById(R.id.gdt_video_ad_container);
        ad_container = (LinearLayout)view.findViewById(R.id.ad_container);
        // Tapping close does nothing until a listener has been set.
        ad_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteClickListener != null) {
                    deleteClickListener.onDeleteClick(customADView,position);
                }
            }
        });
        ad_download = (TextView)view.findViewById(R.id.ad_download);
        text_desc = (TextView)view.findViewById(R.id.text_desc);
        custom_container = (FrameLayout)view.findViewById(R.id.custom_container);
        gdt_media_view = (MediaView)view.findViewById(R.id.gdt_media_view);
        img_poster = (ImageView)view.findViewById(R.id.img_poster);
        img_1 = (ImageView)view.findViewById(R.id.img_1);
        img_2 = (ImageView)view.findViewById(R.id.img_2);
        img_3 = (ImageView)view.findViewById(R.id.img_3);
    }

    /**
     * Stores the callback and the row position together, so a recycled view reports its current
     * position on close.
     */
    public void setOnDeleteClickListener(MainJokeRecyclerView.adDeleteClickListener listener, int position) {
        deleteClickListener = listener;
        this.position = position;

    }

    /**
     * Only stores the ad. Nothing is drawn until render is called.
     */
    public void setData(NativeUnifiedADData ad) {
        adData = ad;
    }

    public NativeUnifiedADData getAdData() {
        return adData;
    }

    /**
     * Used by render only when no NativeUnifiedADData is set.
     */
    public void setTtFeedAd(TTFeedAd ttFeedAd) {
        this.ttFeedAd = ttFeedAd;
    }

    public TTFeedAd getTtFeedAd() {
        return ttFeedAd;
    }

    /**
     * Runs the first matching branch only: NativeUnifiedADData with pattern 2, then any other
     * NativeUnifiedADData, then TTFeedAd image modes 5, 3 or 2, and 4. Anything else is only
     * logged with its image mode.
     */
    public void render() {
        //判断是否为广点通的视频广告
        if(adData!=null&&adData.getAdPatternType() == 2){
            Log.i("hasfdjhjasdfhdjsfa","1111111111");
            UserInfo.loadUserIcon(adData.getImgUrl(),img_poster);
            // The poster is loaded but then hidden, because this branch uses
            // gdt_video_ad_container for the cover and the player.
            img_poster.setVisibility(GONE);
            native_3img.setVisibility(GONE);
            UserInfo.loadUserIcon(adData.getIconUrl(),img_logo);
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(ad_content);
            // Registers ad_content as the clickable area inside adContainer, so taps there go to
            // the ad object.
            adData.bindAdToView(getContext(), adContainer, null, clickableViews);
            gdt_media_view.setVisibility(View.VISIBLE);
            text_title.setText(adData.getTitle());
            text_desc.setText(adData.getDesc());
            ad_resource.setText("广告");
            if (adData.isAppAd()){
                ad_download.setText("立即下载");
            }
            // The cover replaces whatever was in the container. The tap listener sits on the
            // returned cover image, and a tap builds the player with the click policy.
            ImageView adPlay = addAdVideoCover(gdt_video_ad_container,adData.getImgUrl());
            adPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getGdtVideView(true);
                }
            });

            // Examples: on mobile data with mobile autoplay on, the video starts. On mobile data
            // with it off, only the cover stays. On Wi-Fi with Wi-Fi autoplay on, the else branch
            // plays. On Wi-Fi with it off, the outer test passes, the inner one fails, and the
            // cover stays.
            if (NetworkUtils.isMobileData() || !LoadADUtils.getInstance().isWifiAutoPlay()) {
                //移动网络下按设置决定是否自动播放
                if (LoadADUtils.getInstance().isMobileAutoPlay() && NetworkUtils.isMobileData()){
                    //移动设备游览
                    getGdtVideView(false);
                }
            }else {
                //Wi-Fi 游览
                getGdtVideView(false);
            }
        }else if(adData!=null&&adData.getAdPatternType() != 2){
            Log.i("hasfdjhjasdfhdjsfa","222222222");
            ad_resource.setText("广告");
            if (adData.isAppAd()){
                ad_download.setText("立即下载");
            }
            // For non-video patterns, a full-size image fills the video container in place of any
            // earlier cover or player left by a recycled row.
            ImageView imageView = new ImageView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(lp);
            gdt_video_ad_container.removeAllViews();
            gdt_video_ad_container.addView(imageView);
            UserInfo.loadUserIcon(adData.getImgUrl(),imageView);
            UserInfo.loadUserIcon(adData.getIconUrl(),img_logo);
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(ad_content);
            adData.bindAdToView(getContext(), adContainer, null, clickableViews);

            text_title.setText(adData.getTitle());
            text_desc.setText(adData.getDesc());
            // Pattern 1 reveals the poster, pattern 3 fills the three-image strip, and pattern 4
            // loads the main image into the logo slot. Other values keep only the shared image
            // above.
            if (adData.getAdPatternType() == 1){
           UserInfo.loadUserIcon(adData.getIconUrl(),img_logo);
                Log.i(Tag, "ImageUrl == " + adData.getImgUrl());
                img_poster.setVisibility(View.VISIBLE);
            }else if (adData.getAdPatternType() == 3){
//                显示三张图片
                UserInfo.loadUserIcon(adData.getImgList().get(0),img_1);
                // Reads indexes 0 to 2, so a pattern-3 ad is expected to list at least three
                // images or this throws.
                UserInfo.loadUserIcon(adData.getImgList().get(1),img_2);
                UserInfo.loadUserIcon(adData.getImgList().get(2),img_3);
            }else if (adData.getAdPatternType() == 4){
                UserInfo.loadUserIcon(adData.getImgUrl(),img_logo);
            }
        }else if (ttFeedAd != null && ttFeedAd.getImageMode() == 5) {
            // Besides the text and icon, this branch adds a cover and a player in
            // custom_container. When a cover exists, autoplay follows the same network rules as
            // the pattern-2 branch, calling getVideoView instead.
            Log.i("hasfdjhjasdfhdjsfa","33333333333333");
            ad_resource.setText("广告");
            text_title.setText(ttFeedAd.getTitle());
            text_desc.setText(ttFeedAd.getDescription());
            // Falls back to the ad's logo bitmap when there is no valid icon.
            if (ttFeedAd.getIcon() != null && ttFeedAd.getIcon().isValid()) {
                UserInfo.loadUserIcon(ttFeedAd.getIcon().getImageUrl(),img_logo);
            } else {
                img_logo.setImageBitmap(ttFeedAd.getAdLogo());
            }
            // 绑定点击事件
            bindData(ttFeedAd);
            // The cover is added only when a cover URL exists. Without one, the autoplay check
            // below can still attach the player.
            if (ttFeedAd.getVideoCoverImage() != null && ttFeedAd.getVideoCoverImage().getImageUrl() != null){
                ImageView adPlay = addAdVideoCover(custom_container,ttFeedAd.getVideoCoverImage().getImageUrl());

                adPlay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getVideoView(ttFeedAd);
                    }
                });
            }
            //判断是否为自动播放
            if (NetworkUtils.isMobileData() || !LoadADUtils.getInstance().isWifiAutoPlay()){
                //移动网络下按设置决定是否自动播放
                if(LoadADUtils.getInstance().isMobileAutoPlay() && NetworkUtils.isMobileData()){
                    //移动设备游览
                    getVideoView(ttFeedAd);
                }
            }else {
//                Wi-Fi 游览
                getVideoView(ttFeedAd);
            }
        } else if (ttFeedAd != null && (ttFeedAd.getImageMode() == 3 || ttFeedAd.getImageMode() == 2)) {
//            一张图片
            Log.i("hasfdjhjasdfhdjsfa","44444444444444444");
            // Single-image modes fill only the title, text, icon and poster. The three-image strip
            // is not touched here.
            ad_resource.setText("广告");
            text_title.setText(ttFeedAd.getTitle());
            text_desc.setText(ttFeedAd.getDescription());
            if (ttFeedAd.getIcon() != null && ttFeedAd.getIcon().isValid()) {
                UserInfo.loadUserIcon(ttFeedAd.getIcon().getImageUrl(),img_logo);
            } else {
                img_logo.setImageBitmap(ttFeedAd.getAdLogo());
            }
            // 绑定点击事件
            bindData(ttFeedAd);
            // The poster is loaded only when there is exactly one image. Lists of any other size
            // leave img_poster unchanged.
            if (ttFeedAd.getImageList() != null && ttFeedAd.getImageList().size() == 1){
                // Casts the context to Activity and skips Glide once that Activity is destroyed.
                if (getContext()!=null&&!((Activity) getContext()).isDestroyed()){
                    Glide.with(getContext()).load(ttFeedAd.getImageList().get(0).getImageUrl()).into(img_poster);
                }
            }
        } else if (ttFeedAd != null && (ttFeedAd.getImageMode() == 4)) {
//         最多三张图片
            Log.i("hasfdjhjasdfhdjsfa","55555555555555555");
            // Mode 4 fills up to three thumbnails in order.
            ad_resource.setText("广告");
            text_title.setText(ttFeedAd.getTitle());
            text_desc.setText(ttFeedAd.getDescription());
            if (ttFeedAd.getIcon() != null && ttFeedAd.getIcon().isValid()) {
                UserInfo.loadUserIcon(ttFeedAd.getIcon().getImageUrl(),img_logo);
            } else {
                img_logo.setImageBitmap(ttFeedAd.getAdLogo());
            }
            // 绑定点击事件
            bindData(ttFeedAd);
            // An empty or null list loads nothing.
            if (ttFeedAd.getImageList() != null && ttFeedAd.getImageList().size()>0){
                if (ttFeedAd.getImageList().size() == 1){
                    Glide.with(getContext()).load(ttFeedAd.getImageList().get(0).getImageUrl()).into(img_1);
                }else if (ttFeedAd.getImageList().size() == 2){
                    Glide.with(getContext()).load(ttFeedAd.getImageList().get(0).getImageUrl()).into(img_1);
                    Glide.with(getContext()).load(ttFeedAd.getImageList().get(1).getImageUrl()).into(img_2);
                }else {
                    // Three or more images: only indexes 0 to 2 are used. For example, a list of 5
                    // fills img_1, img_2 and img_3 from entries 0, 1 and 2.
                    Glide.with(getContext()).load(ttFeedAd.getImageList().get(0).getImageUrl()).into(img_1);
                    Glide.with(getContext()).load(ttFeedAd.getImageList().get(1).getImageUrl()).into(img_2);
                    Glide.with(getContext()).load(ttFeedAd.getImageList().get(2).getImageUrl()).into(img_3);
                }
            }
        }else {
            // Reached when neither ad matches a branch, including when both are null.
            Log.i("hasfdjhjasdfhdjsfa","66666666666666666666666#####"+(ttFeedAd != null ? ttFeedAd.getImageMode() : "null"));
        }
    }

    /**
     * Clears the given container, inflates the cover layout into it, and loads imgUrl into the
     * cover image.
     */
    private ImageView addAdVideoCover(ViewGroup view,String imgUrl) {
        view.removeAllViews();
        // Inflated without a parent so it can be added explicitly below.
        View viewRes = LayoutInflater.from(getContext()).inflate(R.layout.video_cover_layout, null);
        ImageView img_cover = viewRes.findViewById(R.id.video_cover);
        ImageView adPlay = viewRes.findViewById(R.id.ad_video_play);

        UserInfo.loadUserIcon(imgUrl,img_cover);

        // Detaches the inflated view if it has a parent, since Android refuses to add a view that
        // already has one.
        if (viewRes.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup)viewRes.getParent();
            viewGroup.removeView(viewRes);
        }
        view.addView(viewRes);
        // Returns the cover image, not the play icon, so callers' click listeners cover the whole
        // image.
        return img_cover;
    }

    /**
     * Requires adData to be set. It clears the cover, builds a new MediaView and binds the ad's
     * video to it.
     */
    public void getGdtVideView(boolean isClick) {
        gdt_video_ad_container.removeAllViews();
        // Starts at 0 and is raised to 1 when mobile autoplay is on and the device is on mobile
        // data, or when the user tapped.
        int autoPlayPolicy = 0;
        if (LoadADUtils.getInstance().isMobileAutoPlay() && NetworkUtils.isMobileData()){
            autoPlayPolicy = 1;
        }
        if (isClick){
            autoPlayPolicy = 1;
        }
        VideoOption.Builder builder = new VideoOption.Builder();
        Log.i("抢播","autoPlayPolicy == " + autoPlayPolicy);
        // Sound is enabled here. removeGdtVideo builds the same options muted.
        VideoOption videoOption = builder.setAutoPlayPolicy(autoPlayPolicy)
                .setAutoPlayMuted(false)
                .build();
        // A fresh view each time, so the container never holds a stale one bound to an earlier
        // play.
        gdt_media_view = new MediaView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gdt_media_view.setLayoutParams(lp);
        gdt_video_ad_container.addView(gdt_media_view);
        gdt_media_view.setVisibility(View.VISIBLE);
        // The media and event listeners below only log.
        adData.bindMediaView(gdt_media_view, videoOption, new NativeADMediaListener() {
            @Override
            public void onVideoInit() {
                Log.d("CustomAdView", "onVideoInit: ");
            }

            @Override
            public void onVideoLoading() {
                Log.d("CustomAdView", "onVideoLoading: ");
            }

            @Override
            public void onVideoReady() {
                Log.d("CustomAdView", "onVideoReady: ");
            }

            @Override
            public void onVideoLoaded(int videoDuration) {
                Log.d("CustomAdView", "onVideoLoaded: ");
            }

            @Override
            public void onVideoStart() {
                Log.d("CustomAdView", "onVideoStart: ");
            }

            @Override
            public void onVideoPause() {
                Log.d("CustomAdView", "onVideoPause: ");
            }

            @Override
            public void onVideoResume() {
                Log.d("CustomAdView", "onVideoResume: ");
            }

            @Override
            public void onVideoCompleted() {
                Log.d("CustomAdView", "onVideoCompleted: ");
            }

            @Override
            public void onVideoError(AdError adError) {
                Log.d("CustomAdView", "onVideoError: ");
            }
        });
        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Log.i("CustomAdView","onADExposed");
            }

            @Override
            public void onADClicked() {
                Log.i("CustomAdView","onADClicked");

            }

            @Override
            public void onADError(AdError adError) {
            }

            @Override
            public void onADStatusChanged() {
                Log.i("CustomAdView","onADStatusChanged");

            }
        });
    }

    /**
     * Moves the TTFeedAd's own video view into custom_container, replacing the cover. Exceptions
     * are caught and printed, not thrown.
     */
    public void getVideoView(TTFeedAd ad) {
        try {
            Log.i("抢播","custom_container == " + custom_container);
            if (custom_container!=null){
                View video = ad.getAdView();
                Log.i("抢播","video == " + video);
                if (video!=null ){
                    // A view still attached elsewhere is left alone, because adding it would fail.
                    // In that case the cover stays.
                    if (video.getParent() == null){
                        custom_container.removeAllViews();
                        custom_container.addView(video);
                    }
                }
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Hides the close button, so the delete callback can no longer be triggered from this row.
     */
    public void setDeleIvGone() {
        ad_close.setVisibility(GONE);
    }

    /**
     * Puts the play cover back once the feed ad's video view has left custom_container. The cover
     * URL and the replay target come from the stored ttFeedAd, not from the argument.
     */
    public void removeVideo(TTFeedAd ttFeedAd) {
        if (custom_container!=null&&ttFeedAd!=null){
            View video = ttFeedAd.getAdView();
            // Restores nothing if the video view is still attached or no cover image exists.
            if (video!=null && video.getParent() == null && this.ttFeedAd != null && this.ttFeedAd.getVideoCoverImage() != null) {
                ImageView adPlay = addAdVideoCover(custom_container,this.ttFeedAd.getVideoCoverImage().getImageUrl());

                adPlay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(Tag,"点击了头条广告的播放按钮");
                        getVideoView(CustomADView.this.ttFeedAd);
                    }
                });
            }
        }
    }

    /**
     * Rebinds adData, not the argument, to a new muted MediaView, then covers it with the play
     * image.
     */
    public void removeGdtVideo(NativeUnifiedADData ad){
        gdt_video_ad_container.removeAllViews();
        int autoPlayPolicy = 0;
        if (LoadADUtils.getInstance().isMobileAutoPlay() && NetworkUtils.isMobileData()){
            autoPlayPolicy = 1;
        }
        VideoOption.Builder builder = new VideoOption.Builder();
        Log.i("抢播","autoPlayPolicy == " + autoPlayPolicy);
        // Same policy rule as getGdtVideView, without the tap override, and muted.
        VideoOption videoOption = builder.setAutoPlayPolicy(autoPlayPolicy)
                .setAutoPlayMuted(true)
                .build();
        gdt_media_view = new MediaView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gdt_media_view.setLayoutParams(lp);
        gdt_video_ad_container.addView(gdt_media_view);
        adData.bindMediaView(gdt_media_view, videoOption, new NativeADMediaListener() {
            @Override
            public void onVideoInit() {
                Log.d("抢播", "onVideoInit: ");
            }

            @Override
            public void onVideoLoading() {
                Log.d("抢播", "onVideoLoading: ");
            }

            @Override
            public void onVideoReady() {
                Log.d("抢播", "onVideoReady: ");
            }

            @Override
            public void onVideoLoaded(int videoDuration) {
                Log.d("抢播", "onVideoLoaded: ");
            }

            @Override
            public void onVideoStart() {
                Log.d("抢播", "onVideoStart: ");
            }

            @Override
            public void onVideoPause() {
                Log.d("抢播", "onVideoPause: ");
            }

            @Override
            public void onVideoResume() {
                Log.d("抢播", "onVideoResume: ");
            }

            @Override
            public void onVideoCompleted() {
                Log.d("抢播", "onVideoCompleted: ");
            }

            @Override
            public void onVideoError(AdError adError) {
                Log.d("抢播", "onVideoError: ");
            }
        });
        // addAdVideoCover empties the container first, so the media view added above is replaced
        // by the cover. Tapping it runs getGdtVideView(true) to build a new player.
        ImageView adPlay = addAdVideoCover(gdt_video_ad_container,adData.getImgUrl());
        adPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getGdtVideView(true);
            }
        });
    }

    /**
     * Registers this view with the feed ad and sets the action label from the ad's interaction
     * type.
     */
    private void bindData(TTFeedAd ttNativeAd) {
        List<View> clickViewList = new ArrayList<>();
        // Title and content area are the plain click targets.
        clickViewList.add(text_title);
        clickViewList.add(ad_container);
        // The action label and video container are the creative targets, reported through
        // onAdCreativeClick.
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(ad_download);
        creativeViewList.add(custom_container);
        // Callbacks only log. Click handling itself is left to the ad object.
        ttNativeAd.registerViewForInteraction( view,clickViewList,creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                Log.i(Tag,"头条广告被点击了" );
                Log.i(Tag,"TTad == "+ad );
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                Log.i(Tag, "onTTAdShow ");
            }
        });
        //可根据广告类型，为交互区域设置不同提示信息
        switch (ttNativeAd.getInteractionType()) {
            // Types 4 and 5 get distinct labels, and 2 and 3 share one.
            case 4:
                ad_download.setText("立即下载");
                break;
            case 5:
                ad_download.setText("立即拨打");
                break;
            case 3:
            case 2:
                ad_download.setText("查看详情");
                break;
            // Other types keep whatever label text was already there.
            default:
                break;
        }
    }

    /**
     * Only the NativeUnifiedADData is released. The TTFeedAd is not touched.
     */
    public void destroy() {
        if (adData!=null) {
            adData.destroy();
        }
    }
}

/*
 * Displays a comment's images inside this frame. A single image goes into a sized image group and
 * is loaded by Glide. Two or more images are handed to a CommentImageRecyclerView. A null or empty
 * list hides the whole view. Every constructor calls init, which inflates the layout and binds the
 * child fields that the other methods use. The multi-image path copies the error image and joke
 * bean into the recycler view when setList runs, so changing either one later only reaches it on
 * the next setList call.
 */
package com.galsaza.jokefriends.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.net.bean.CommentImageBean;
import com.galsaza.jokefriends.util.DipUtil;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.PreviewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CommentImageView extends FrameLayout {
    ImageView imageIV;//单图显示
    ViewGroup singleImgVG;
    TextView gifTagTV;//gif tag
    CommentImageRecyclerView commentImageRV;
    View reviewView;
    private List<CommentImageBean> imageList;
    private CommonJokeBean jokeBean;
    private Drawable loadingDrawable;
    /**
     * Default error image. The single-image target reads it when a load fails, and setList passes
     * it on to the recycler view.
     */
    private int errorResId = R.drawable.comment_error_img;
    /**
     * Default cell size for multi-image items. The recycler view only receives a size when
     * setMultipleImgSize is called, not from init or setList.
     */
    private int multipleImgSize = 80;

    public CommentImageView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CommentImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setJokeBean(CommonJokeBean jokeBean) {
        this.jokeBean = jokeBean;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the placeholder on detach. setList creates a new one when this is null, so the
        // view can be attached again and reused.
        loadingDrawable = null;
    }

    public int getMultipleImgSize() {
        return multipleImgSize;
    }

    public void setMultipleImgSize(int multipleImgSize) {
        this.multipleImgSize = multipleImgSize;
        if (commentImageRV != null)
            commentImageRV.setImageSize(multipleImgSize);
    }

    public int getErrorResId() {
        return errorResId;
    }

    public void setErrorResId(int errorResId) {
        this.errorResId = errorResId;
    }

    private void init(Context context){
        // Inflated with no root and then added, so the layout's root becomes this frame's child.
        View contentView = inflate(context, R.layout.common_comment_image_layout,null);
        addView(contentView);
        gifTagTV = contentView.findViewById(R.id.common_comment_item_gifTagTV);
        imageIV = contentView.findViewById(R.id.common_comment_item_photoIV);
        singleImgVG = contentView.findViewById(R.id.common_comment_item_singleImgVG);
        reviewView=contentView.findViewById(R.id.common_comment_item_reviewView);
        commentImageRV = contentView.findViewById(R.id.common_comment_item_imageRV);

        imageIV.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // imageList stays null until setList runs, so a tap before then does nothing. Only
                // the first image is previewed, and collecting is allowed only when a joke bean
                // has been set.
                if (!ListUtils.isEmpty(imageList)) {
                    PreviewUtils.getInstance()
                            .setPath(imageList.get(0).getUrl())
                            .setJokeBean(jokeBean)
                            .setCanCollection(jokeBean!=null)
                            .startActivity(getContext());
                }
            }
        });
        loadingDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.image_loading_color));
    }

    public void setList(List<CommentImageBean> list) {
        // The default single image is a 110 dp square, converted to pixels for this screen.
        int size = DipUtil.dip2px(getContext(),110);
        setList(list,size, size);
    }
    public void setReviewVisible(boolean isVisible) {
        commentImageRV.setReview(isVisible);
    }

    public void setList(List<CommentImageBean> list, int singleImgWid, int singleImgHei) {
        // isJoke defaults to false and is only used by the multi-image path.
        setList(list, singleImgWid, singleImgHei, false);
    }

    public void setList(List<CommentImageBean> list, int singleImgWid, int singleImgHei, boolean isJoke) {
        // Stored even when empty, so the click handler always sees the current list.
        imageList = list;
        if (!ListUtils.isEmpty(list)) {
            if (list.size() == 1) {
                singleImgVG.setVisibility(VISIBLE);
                commentImageRV.setVisibility(GONE);
                CommentImageBean imageBean = list.get(0);
                // Needed because onDetachedFromWindow clears the placeholder.
                if (loadingDrawable == null) {
                    loadingDrawable = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.image_loading_color));
                }
                // A zero in either size turns the image into a screen-width square. For example, a
                // 1080 px wide screen gives 1080 x 1080.
                if(singleImgWid == 0 || singleImgHei == 0){
                    singleImgWid = singleImgHei = ScreenUtils.getScreenWidth();
                }
                // The view is sized to the same width and height that Glide is told to decode to.
                ViewGroup.LayoutParams imageParams = imageIV.getLayoutParams();
                imageParams.width = singleImgWid;
                imageParams.height = singleImgHei;
                GlideApp.with(getContext()).load(imageBean.getUrl())
                        .override(singleImgWid, singleImgHei).placeholder(loadingDrawable).into(new ImageViewTarget<Drawable>(imageIV) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        imageIV.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageIV.setImageResource(errorResId);
                    }

                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        imageIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageIV.setImageDrawable(resource);
                    }
                });
                // The gif tag follows the bean's flag for the single image.
                gifTagTV.setVisibility(imageBean.isGif() ? VISIBLE : GONE);
            } else {
                singleImgVG.setVisibility(GONE);
                commentImageRV.setVisibility(VISIBLE);
                commentImageRV.setErrorResId(errorResId);
                commentImageRV.setJokeBean(jokeBean);
                // The recycler view builds its cells from this item layout, the full list and
                // isJoke.
                commentImageRV.setList(R.layout.item_comment_image_layout,list,isJoke);
            }
            setVisibility(View.VISIBLE);
        }else {
            // Both children are hidden as well as the frame, so a later non-empty list re-shows
            // only the branch it needs.
            commentImageRV.setVisibility(GONE);
            singleImgVG.setVisibility(GONE);
            setVisibility(GONE);
        }
    }

}

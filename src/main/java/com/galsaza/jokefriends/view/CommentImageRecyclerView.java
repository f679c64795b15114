/*
 * Shows comment or post images in a grid built on BaseRecyclerView, with a max count of nine
 * passed to the base. setList records joke or comment mode, chooses two or three columns, and
 * creates or updates a GridLayoutManager before passing the list on. In joke mode cells are square
 * and sized from screen width, with a "+N" badge on the ninth cell when there are more than nine
 * images; in the other mode cells use defaultImageSize. Each cell loads its URL through Glide with
 * a placeholder and an error image, and a tap opens the preview on all URLs at the tapped
 * position.
 */
package com.galsaza.jokefriends.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.net.bean.CommentImageBean;
import com.galsaza.jokefriends.util.DeviceUtils;
import com.galsaza.jokefriends.util.DipUtil;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.PreviewUtils;
import com.galsaza.jokefriends.util.StringUtil;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CommentImageRecyclerView extends BaseRecyclerView<CommentImageBean, BaseViewHolder> {

    /**
     * Also the trigger for the overflow badge, which sits at adapter position MAX_COUNT - 1.
     */
    private final int MAX_COUNT = 9;
    /**
     * Cell side in pixels; reset to 0 by setList so joke mode recomputes it once per list, and
     * overwritten with defaultImageSize on each bind in the other mode.
     */
    private int newSize;
    private boolean isReview;
    /**
     * Passed to the preview, where collection is enabled only when this is non-null.
     */
    private CommonJokeBean jokeBean;

    public CommentImageRecyclerView(Context context) {
        super(context);
    }

    public CommentImageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentImageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setJokeBean(CommonJokeBean jokeBean) {
        this.jokeBean = jokeBean;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public int getImageSize() {
        return defaultImageSize;
    }

    public void setImageSize(int imageSize) {
        this.defaultImageSize = imageSize;
    }

    public void setErrorResId(int errorResId) {
        this.errorResId = errorResId;
    }

    /**
     * Shown with FIT_XY when a load fails; read at failure time, so changes apply to later
     * failures.
     */
    private int errorResId;

    /**
     * Side for non-joke cells: 102dp from init unless setImageSize changes it.
     */
    private int defaultImageSize;
    private Drawable loadingDrawable;
    /**
     * Replaced by each setList call; selects the sizing, spacing and badge branches.
     */
    private boolean isJoke = true;

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        defaultImageSize = DipUtil.dip2px(context, 102);
        loadingDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.image_loading_color));
        // Keeps the grid out of nested scrolling with an enclosing scroller.
        setNestedScrollingEnabled(false);
        setMaxCount(MAX_COUNT);
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The casts need the GridLayoutManager created in setList.
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                Context context = getContext();
                GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();
                if (isJoke) {
                    int index = params.getSpanIndex();
                    int spanCount = layoutManager.getSpanCount();
                    int bottom = DipUtil.dp2px(context, 4);
                    // With two columns each cell gives 2dp toward the other, a 4dp gap; with
                    // three, the outer columns give 4dp inward and the middle none, so two 4dp
                    // gaps, as the newSize formula assumes.
                    if (spanCount == 2) {
                        int right = DipUtil.dp2px(context, 2);
                        if (index == 0) {
                            outRect.set(0, 0, right, bottom);
                        } else {
                            outRect.set(right, 0, 0, bottom);
                        }
                    } else if (spanCount == 3) {
                        int right = DipUtil.dp2px(context, 4);
                        if (index == 0) {
                            outRect.set(0, 0, right, bottom);
                        } else if (index == spanCount - 1) {
                            outRect.set(right, 0, 0, bottom);
                        } else {
                            outRect.set(0, 0, 0, bottom);
                        }
                    }
                } else {
                    // Exactly four images get 3dp above and to the right of every cell.
                    if (ListUtils.getSize(getList()) == 4) {
                        int margin = DipUtil.dp2px(context, 3);
                        outRect.set(0, margin, margin, 0);
                    } else {
                        int margin;
                        if (getMeasuredWidth() <= 0) {
                            margin = DipUtil.dp2px(context, 3);
                        } else {
                            // Splits the width left after three cells of 26.7% screen width: a
                            // 1000px view on a 1080px screen gives (1000 - 865.08) / 2, truncated
                            // to 67px; before measurement it falls back to 3dp.
                            margin = (int) ((getMeasuredWidth() - DeviceUtils.getDisplayMetrics().widthPixels * 26.7 / 100 * 3) / 2);
                        }
                        outRect.set(0, margin, margin, 0);
                    }
                }
            }
        });
    }

    public boolean isReview() {
        return isReview;
    }

    public void setReview(boolean review) {
        isReview = review;
    }

    @Override
    public void setList(int layoutResId, List<? extends CommentImageBean> list) {
        // The single-argument form always uses comment mode, even though the field starts as true.
        setList(layoutResId, list, false);
    }

    public void setList(int layoutResId, List<? extends CommentImageBean> list, boolean isJoke) {
        // Mode and size are reset before the list reaches the base so binding and spacing use the
        // new mode.
        this.isJoke = isJoke;
        newSize = 0;
        int spanCount = getSpanCount(list, isJoke);
        if (getLayoutManager() == null) {
            // Auto-measure lets the grid size itself to its rows when wrapped; later calls only
            // change the span count.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount) {
                @Override
                public boolean isAutoMeasureEnabled() {
                    return true;
                }
            };
            setLayoutManager(gridLayoutManager);
        } else {
            GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();
            if (layoutManager.getSpanCount() != spanCount) {
                layoutManager.setSpanCount(spanCount);
            }
        }
        super.setList(layoutResId, list);
    }

    /**
     * Joke mode: 2 to 4 images use two columns (4 gives 2x2), while 0, 1 or 5+ use three; comment
     * mode uses two only for exactly four images.
     */
    private int getSpanCount(List<?> list, boolean isJoke) {
        int spanCount = 2;
        if (isJoke) {
            int size = list.size();
            if (size <= 1 || size > 4) {
                spanCount = 3;
            }
        } else {
            if (ListUtils.getSize(list) != 4) {
                spanCount = 3;
            }
        }
        return spanCount;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Rebuilt by the next bind.
        loadingDrawable = null;
    }

    @Override
    public void onBindView(BaseViewHolder helper, CommentImageBean item) {
        final ImageView imageIV = helper.getView(R.id.common_comment_item_photoIV);
        TextView gifTagTV = helper.getView(R.id.common_comment_item_gifTagTV);
        final TextView desTV = helper.getView(R.id.common_comment_item_reviewView);
        if (isJoke) {
            GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();
            if (newSize <= 0) {
                // Screen width minus the column gaps, split evenly: 1080px at 3x density with
                // three columns gives (1080 - 2*12) / 3 = 352px.
                newSize = (DeviceUtils.getDisplayMetrics().widthPixels - (layoutManager.getSpanCount() - 1) * DipUtil.dp2px(getContext(), 4)) / layoutManager.getSpanCount();
            }
            ViewGroup.LayoutParams params = imageIV.getLayoutParams();
            params.height = params.width = newSize;
            // With 12 images the ninth cell shows "+3" in 28sp; other cells hide the badge so a
            // recycled view does not keep it.
            if (ListUtils.getSize(getList()) > MAX_COUNT && helper.getAdapterPosition() == MAX_COUNT - 1) {
                desTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                desTV.setText(StringUtil.format("+%d", getList().size() - MAX_COUNT));
                desTV.setVisibility(View.VISIBLE);
            } else {
                desTV.setVisibility(View.GONE);
            }
        } else {
            newSize = defaultImageSize;
            ViewGroup.LayoutParams params = imageIV.getLayoutParams();
            params.height = params.width = newSize;
        }

        if (loadingDrawable == null) {
            loadingDrawable = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.image_loading_color));
        }
        // Glide decodes at the cell size with center crop, using the loading colour as
        // placeholder.
        GlideApp.with(imageIV)
                .load(item.getUrl())
                .override(newSize, newSize)
                .centerCrop()
                .placeholder(loadingDrawable)
                .into(new ImageViewTarget<Drawable>(imageIV) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        // Set on success because a failed load switches the view to FIT_XY and a
                        // recycled view would keep it.
                        imageIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageIV.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        imageIV.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageIV.setImageResource(errorResId);
                    }
                });
        gifTagTV.setVisibility(item.isGif() ? View.VISIBLE : View.GONE);
        imageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Collects every URL in the list, including those past the ninth, so tapping the
                // "+N" cell opens index 8 of the full set.
                ArrayList<String> pathList = new ArrayList<>(ListUtils.getSize(getList()));
                for (CommentImageBean imageBean : getList()) {
                    pathList.add(imageBean.getUrl());
                }
                PreviewUtils.getInstance()
                        .setPathList(pathList)
                        .setJokeBean(jokeBean)
                        .setCanCollection(jokeBean != null)
                        .setCurrentIndex(helper.getAdapterPosition())
                        .startActivity(getContext());
            }
        });
    }

}

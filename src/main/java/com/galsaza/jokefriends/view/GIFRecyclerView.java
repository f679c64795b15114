/*
 * Binds GifBean items into a four-column grid. Each cell's image is loaded with Glide from the
 * preview URL, or from the full GIF URL when the preview is null or empty.
 */
package com.galsaza.jokefriends.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.net.bean.GifBean;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;

/**
 * Grid of GIF stickers for the comment input. Rows use item_gif_layout; each cell shows the small
 * preview (pettyUrl) and falls back to the full GIF.
 */
public class GIFRecyclerView extends BaseRecyclerView<GifBean, BaseViewHolder> {

    private static final int SPAN_COUNT = 4;

    public GIFRecyclerView(Context context) {
        super(context);
    }

    public GIFRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GIFRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        // init sets a grid layout manager, so items fill rows of SPAN_COUNT cells from left to
        // right.
        setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
    }

    @Override
    public void onBindView(BaseViewHolder helper, GifBean item) {
        ImageView gifIV = helper.getView(R.id.item_gif_iv);
        String url = item.getPettyUrl();
        if (url == null || url.isEmpty()) url = item.getGifUrl();
        // Glide.with(view) ties the load to the view's lifecycle. into() on a recycled ImageView
        // replaces whatever load it held before.
        Glide.with(gifIV).load(url).into(gifIV);
    }
}

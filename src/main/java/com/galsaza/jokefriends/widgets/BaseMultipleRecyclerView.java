package com.galsaza.jokefriends.widgets;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.base.BaseJokeBean;

import java.util.List;

/**
 * BaseRecyclerView whose rows come in several layouts: each item's getItemType() picks the layout
 * registered for it with addItemType. Everything else (load more, headers, empty view, listeners)
 * is BaseRecyclerView's.
 */
public abstract class BaseMultipleRecyclerView<T extends BaseJokeBean, K extends BaseViewHolder> extends BaseRecyclerView<T, K> {

    /**
     * Filled from init, which runs inside the super constructor, so it has no initializer (one
     * would run afterwards and wipe the registered types).
     */
    private SparseIntArray layouts;

    public BaseMultipleRecyclerView(Context context) {
        super(context);
    }

    public BaseMultipleRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMultipleRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 注册条目类型对应的布局
     */
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layouts == null) layouts = new SparseIntArray();
        layouts.put(type, layoutResId);
    }

    /**
     * Called when a row's holder is recycled; does nothing here.
     */
    public void onViewRecycled(@NonNull K holder) {
    }

    @Override
    public void setList(List<? extends T> list) {
        removeNull(list);
        baseAdapter = new MultipleAdapter(newList(list));
        initAdapterSettings();
        baseAdapter.bindToRecyclerView(this);
        showLoadAnimation();
        if (emptyView != null) {
            if (emptyView.getParent() != null) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            baseAdapter.setEmptyView(emptyView);
        }
        if (emptyResId != 0) baseAdapter.setEmptyView(emptyResId);
    }

    public class MultipleAdapter extends BaseAdapter {

        public MultipleAdapter(@Nullable List<T> data) {
            super(data);
        }

        @Override
        protected int getDefItemViewType(int position) {
            T item = getData().get(position);
            return item == null ? 0 : item.getItemType();
        }

        @Override
        protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
            return createBaseViewHolder(parent, layouts.get(viewType));
        }

        @Override
        public void onViewRecycled(@NonNull K holder) {
            super.onViewRecycled(holder);
            BaseMultipleRecyclerView.this.onViewRecycled(holder);
        }
    }
}

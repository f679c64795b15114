/*
 * Adapts a list to a ListView with one row layout: getView asks ViewHolder.get for a holder,
 * either inflating a new row or reusing the recycled one tagged with its holder, then passes it
 * with the item to the subclass's convert and returns the row. The holder caches child lookups per
 * row, so convert can ask for the same ids on every bind without searching again.
 */
package com.galsaza.jokefriends.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter for one item layout: rows are inflated once and reused through ViewHolder,
 * and subclasses bind each item in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;
    protected LayoutInflater mInflater;

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView never calls getItem on it.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mInflater, convertView, parent, mItemLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item);

    /**
     * Caches a row's child views by id.
     */
    public static class ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();
        private final View mConvertView;
        private int mPosition;

        private ViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId, int position) {
            mPosition = position;
            mConvertView = inflater.inflate(layoutId, parent, false);
            mConvertView.setTag(this);
        }

        static ViewHolder get(LayoutInflater inflater, View convertView, ViewGroup parent, int layoutId, int position) {
            // A recycled view without a holder tag is not reused and a new row is inflated; reused
            // rows keep their layout, so all rows must share mItemLayoutId.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                return new ViewHolder(inflater, parent, layoutId, position);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // The holder is updated to the position it now shows, since recycled rows move between
            // positions.
            holder.mPosition = position;
            return holder;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (V) view;
        }

        public View getConvertView() {
            return mConvertView;
        }

        public int getPosition() {
            return mPosition;
        }

        public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
            getView(viewId).setOnClickListener(listener);
            // Returns the holder so calls can be chained in convert.
            return this;
        }
    }
}

package com.galsaza.jokefriends.view;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter for {@link FlowLayout}. It works on the list it was given, so changing that list and
 * calling {@link #notifyDataSetChanged()} refreshes the layout. A tap on an item reports it with
 * isDelete false; a long press switches the adapter into delete mode, in which taps report
 * isDelete true, until {@link #setDeleteMode(boolean)} ends it or the list becomes empty.
 */
public abstract class FlowLayoutAdapter<T> {

    private final List<T> list;
    private FlowLayout flowLayout;
    private boolean deleteMode;

    public FlowLayoutAdapter(List<T> list) {
        this.list = list;
    }

    public abstract void bindDataToView(ViewHolder holder, int position, T bean);

    public abstract void onItemClick(int position, T bean, boolean isDelete);

    @LayoutRes
    public abstract int getItemLayoutID(int position, T bean);

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public void remove(int position) {
        list.remove(position);
        if (list.isEmpty()) deleteMode = false;
        notifyDataSetChanged();
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void notifyDataSetChanged() {
        if (flowLayout != null) flowLayout.refresh();
    }

    void setFlowLayout(FlowLayout flowLayout) {
        this.flowLayout = flowLayout;
    }

    View createView(FlowLayout parent, final int position) {
        final T bean = getItem(position);
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutID(position, bean), parent, false);
        bindDataToView(new ViewHolder(view), position, bean);
        view.setOnClickListener(v -> onItemClick(position, bean, deleteMode));
        view.setOnLongClickListener(v -> {
            deleteMode = true;
            return true;
        });
        return view;
    }

    public static class ViewHolder {
        private final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(@IdRes int id) {
            View v = views.get(id);
            if (v == null) {
                v = itemView.findViewById(id);
                views.put(id, v);
            }
            return (V) v;
        }

        public ViewHolder setText(@IdRes int id, CharSequence text) {
            TextView tv = getView(id);
            tv.setText(text);
            return this;
        }
    }
}

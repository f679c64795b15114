/*
 * A RecyclerView base class built on a BaseQuickAdapter from the BRVAH library. Subclasses supply
 * init and onBindView, and the inner BaseAdapter sends each row it binds to onBindView. The
 * listeners, preload count, load-more flag and empty view are kept on this view and copied into
 * each adapter that a setList overload creates. So they can be set before the list, but most take
 * effect only at the next setList. The header view is added later by addList or setHeadsView.
 * baseAdapter stays null until a setList call, and only some data methods check for that.
 */
package com.galsaza.jokefriends.widgets;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.galsaza.jokefriends.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * K is the row's view holder type; T is the item type the adapter holds and hands to onBindView.
 */
public abstract class BaseRecyclerView<T, K extends BaseViewHolder> extends RecyclerView {
    /**
     * Stays null until setList runs, and each setList call replaces it with a fresh adapter.
     * Headers or settings put straight onto the old adapter are not carried over.
     */
    protected BaseQuickAdapter<T, K> baseAdapter;

    public static final int ALPHAIN = 0x1;
    public static final int SCALEIN = 0x2;
    public static final int SLIDEIN_BOTTOM = 0x3;
    public static final int SLIDEIN_LEFT = 0x4;
    public static final int SLIDEIN_RIGHT = 0x5;

    /**
     * Only copied into the adapter by initAdapterSettings, so setPreLoadNumber changes nothing
     * until the next setList.
     */
    private int preLoadNumber = 1;
    /**
     * -1 means no cap; any other value caps what BaseAdapter.getItemCount reports. For example, 10
     * from super and maxCount 3 gives 3.
     */
    private int maxCount = -1;
    /**
     * Remembered so that initAdapterSettings can hand it to each new adapter.
     */
    private boolean isCanLoadMore;

    private OnItemChildClickListener onItemChildClickListener;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener;

    /**
     * 0 means no empty layout is set.
     */
    protected int emptyResId;
    protected View emptyView;
    /**
     * Added at most once, and only while the adapter has no header (see addHeadView).
     */
    protected View HeadView;

    public BaseRecyclerView(Context context) {
        this(context, null);
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init runs inside this constructor, before any field initializers of the subclass have
        // run, so those fields still hold default values there.
        init(context, attrs, defStyle);
    }

    protected abstract void init(Context context, AttributeSet attrs, int defStyle);

    // 条目布局
    public abstract void onBindView(K helper, T item);

    /**
     * The default null makes BaseAdapter.createBaseViewHolder fall back to the library's own
     * holder creation.
     */
    protected K createBaseViewHolder(View view) {
        return null;
    }


    public static class RecyclerViewHolder extends BaseViewHolder {

        public RecyclerViewHolder(View view) {
            super(view);
        }
    }

    public interface onLoadMoreListener extends BaseQuickAdapter.RequestLoadMoreListener {

    }

    /**
     * implements this interface to listener recycler view's item click.
     */
    public interface OnItemClickListener extends BaseQuickAdapter.OnItemClickListener {
    }

    /**
     * implements this interface to listener recycler view's item child click.
     */
    public interface OnItemChildClickListener {
        /**
         * Gets this view rather than the adapter, with the row position reported by the adapter.
         */
        void onItemChildClick(BaseRecyclerView baseView, View view, int position);
    }


    /**
     * implements this interface to listener recycler view's item long click.
     */
    public interface OnItemLongClickListener extends BaseQuickAdapter.OnItemLongClickListener {
    }

    /**
     * set item child click listener
     *
     * @param listener listener
     */
    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        // Stored only. The wrapper set in initAdapterSettings reads this field at each click, so a
        // change applies even to an adapter that already exists.
        onItemChildClickListener = listener;
    }

    /**
     * set item click listener
     *
     * @param onItemClickListener listener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Stored only; the adapter receives it at the next setList, so setting it after setList
        // leaves the current adapter unchanged.
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * set item long click listener
     *
     * @param onItemLongClickListener listener
     */
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        // Like the click listener, this reaches the adapter only at the next setList.
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        // BaseAdapter.getItemCount reads this on every call, but nothing is notified here, so rows
        // already drawn stay until the next change notice.
        this.maxCount = maxCount;
    }

    public void addItem(T itemBean) {
        // No null check: this throws if called before any setList.
        baseAdapter.addData(itemBean);
    }

    /**
     * 添加单个数据到指定位置
     *
     * @param position
     * @param itemBean
     */
    public void addItem(int position, T itemBean) {
        // Inserts only when position is below the data size. With 3 items, position 2 is inserted,
        // but position 3 (an append) is silently dropped, as is any call with no adapter.
        if (baseAdapter != null) if (baseAdapter.getData().size() > position)
            baseAdapter.addData(position, itemBean);
    }

    public void setList(List<? extends T> list) {
        // Nulls are removed from the caller's list in place before it is copied; a null list is
        // allowed and gives an empty adapter.
        removeNull(list);
        baseAdapter = new BaseAdapter(newList(list));
        // Settings are applied to the new adapter before it is bound to this view.
        initAdapterSettings();
        baseAdapter.bindToRecyclerView(this);
        showLoadAnimation();
        applyEmptyViews();

    }

    /** Hands the empty view and the empty layout id, where set, to the adapter just made. */
    private void applyEmptyViews() {
        if (emptyView != null) {
            // The adapter puts the empty view into its own layout, so it is first detached from
            // any earlier parent.
            if (emptyView.getParent() != null) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            baseAdapter.setEmptyView(emptyView);
        }
        // When both are set, the layout id is applied second and replaces the view.
        if (emptyResId != 0) baseAdapter.setEmptyView(emptyResId);
    }

    /**
     * Always returns a new list, empty for null input, so the adapter never gets null or the
     * caller's own list object.
     */
    protected List<T> newList(List<? extends T> val) {
        ArrayList<T> list = new ArrayList<>();
        if (val != null) {
            list.addAll(val);
        }
        return list;
    }

    public void initAdapterSettings() {

        // Needs baseAdapter to be set already; getNotDoAnimationCount gives -1 unless a subclass
        // overrides it.
        setNotDoAnimationCount(getNotDoAnimationCount());
        baseAdapter.isFirstOnly(isFirstOnly());
        baseAdapter.setPreLoadNumber(preLoadNumber);
        baseAdapter.setOnLoadMoreListener(loadMoreListener, null);
        baseAdapter.setOnItemClickListener(onItemClickListener);
        baseAdapter.setOnItemLongClickListener(onItemLongClickListener);
        // A wrapper is installed even when no child listener is set, so the listener can be set or
        // changed later without a new adapter.
        baseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (onItemChildClickListener != null)
                    onItemChildClickListener.onItemChildClick(BaseRecyclerView.this, view, position);
            }
        });
        // Set last, after the load-more listener, so the stored flag applies to the new adapter.
        baseAdapter.setEnableLoadMore(isCanLoadMore);
    }

    public void notifyItemChanged(int position) {
        if (baseAdapter != null) baseAdapter.notifyItemChanged(position);

    }

    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        // No null check, unlike notifyItemChanged(int).
        baseAdapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    public void notifyItemChanged(T itemBean) {
        int position = getItemIndex(itemBean);
        // getItemIndex gives a data index, and the header count turns it into an adapter position.
        // With one header, the item at index 2 becomes position 3.
        if (position != -1) notifyItemChanged(position + getHeaderLayoutCount());
    }


    public void notifyItemInserted(int position, T itemBean) {
        // This inserts the item through addData, not just a change notice.
        baseAdapter.addData(position, itemBean);
    }

    /**
     * Here position is a data index. The item is removed from the adapter's list first, and then
     * the header offset is added for the notice.
     */
    public void notifyItemRemoved(int position) {
        List<T> data = this.baseAdapter.getData();
        data.remove(position);
        if (ListUtils.isEmpty(data)) {
            // When the last item is gone, the data is reset through setNewData instead of sending
            // a removal notice.
            baseAdapter.setNewData(null);
        } else {
            baseAdapter.notifyItemRemoved(position + baseAdapter.getHeaderLayoutCount());
        }
    }

    /**
     * Returns the index of the first equal item, or -1 when data is null, when there is no
     * adapter, or when the item is not found.
     */
    public int getItemIndex(T data) {
        if (data != null) {
            final List<T> list = getList();
            if (!ListUtils.isEmpty(list) && list.contains(data)) {
                return list.indexOf(data);
            }
        }
        return -1;
    }

    public void notifyItemRemoved(T itemBean) {
        List<T> list = getList();
        int position = getItemIndex(itemBean);
        if (position != -1) {
            list.remove(position);
            if (list.size() == 0) {
                baseAdapter.setNewData(null);
            } else {
                baseAdapter.notifyItemRemoved(position + baseAdapter.getHeaderLayoutCount());
            }
        }
    }

    public void setOnLoadMoreListener(onLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        // Unlike initAdapterSettings, this passes this view as the RecyclerView argument when an
        // adapter already exists.
        if (baseAdapter != null) baseAdapter.setOnLoadMoreListener(loadMoreListener, this);

    }

    public void setEnableLoadMore(boolean enable) {
        this.isCanLoadMore = enable;
        if (baseAdapter != null) baseAdapter.setEnableLoadMore(enable);

    }

    /**
     * 控件的加载完成之后需要在Adapter里面监听加载情况并调用adapter的loadComplete函数
     * 至于它的作用就是通知Adapter,控件加载的数据已经完成并加载到view里
     */
    public void loadMoreComplete() {
        // With no adapter yet, an empty adapter is made instead, and it picks up the stored
        // settings.
        if (baseAdapter == null) setList(null);
        else {
            // new Handler() binds to the calling thread's Looper, so the caller must be on a
            // thread that has one. The completion then runs on a later turn of that loop, after
            // the current call returns.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    baseAdapter.loadMoreComplete();
                }
            });
        }
    }

    /**
     * loadMoreFail
     */
    public void loadMoreFail() {
        // Same no-adapter fallback as loadMoreComplete, but the failure is passed on at once
        // rather than posted.
        if (baseAdapter == null) setList(null);
        else baseAdapter.loadMoreFail();
    }

    /**
     * loadMoreEnd
     */
    public void loadMoreEnd() {
        // Does nothing when there is no adapter.
        if (baseAdapter != null) baseAdapter.loadMoreEnd();
    }

    /**
     * @param gone if true gone the load more view
     */
    public void loadMoreEnd(boolean gone) {
        if (baseAdapter != null) baseAdapter.loadMoreEnd(gone);

    }


    public int getHeaderLayoutCount() {
        return baseAdapter == null ? 0 : baseAdapter.getHeaderLayoutCount();
    }

    public List<T> getList() {
        // Null when no adapter exists yet; callers such as getItemIndex check for empty before
        // using it.
        return baseAdapter == null ? null : baseAdapter.getData();
    }

    public T getItem(int index) {
        if (baseAdapter != null) {
            int lastIndex = ListUtils.getSize(baseAdapter.getData());
            // Accepts only 0 through size - 1, so with 5 items, index 5 or -1 returns null instead
            // of throwing.
            if (index >= 0 && index < lastIndex)
                return baseAdapter.getItem(index);
        }
        return null;
    }

    /**
     * 使用指定的条目布局设置list
     *
     * @param layoutResId
     * @param list
     */
    public void setList(@LayoutRes int layoutResId, List<? extends T> list) {
        removeNull(list);
        // Same flow as setList(list), but every row is inflated from layoutResId.
        baseAdapter = new BaseAdapter(layoutResId, newList(list));
        initAdapterSettings();
        baseAdapter.bindToRecyclerView(this);
        showLoadAnimation();
        applyEmptyViews();

    }


    /**
     * 是否启动动画
     */
    public boolean isFirstOnly() {
        // Passed to the adapter's isFirstOnly in initAdapterSettings; subclasses may override it.
        return true;
    }

    public BaseQuickAdapter<T, K> getBaseAdapter() {
        return baseAdapter;
    }

    public void setNewData(List<? extends T> list) {
        if (baseAdapter != null) {
            // Unlike setList, nulls are removed from a copy here, so the caller's list is left
            // alone; nothing happens without an adapter.
            final List<T> tList = newList(list);
            removeNull(tList);
            baseAdapter.setNewData(tList);
        }
    }

    public void addList(@NonNull List<? extends T> list) {
        removeNull(list);
        // No null check: this throws if called before setList. Nulls are removed from the caller's
        // list in place.
        baseAdapter.addData(list);
        addHeadView();
    }

    /**
     * Adds HeadView to an adapter that has no header yet, detached from any old parent first,
     * since a view can't have two parents. Returns whether it was added.
     */
    protected boolean addHeadView() {
        // Returns false when there is no header view, no adapter, or any header already present,
        // including one added through addHeaderView.
        if (HeadView == null || baseAdapter == null || baseAdapter.getHeaderLayoutCount() != 0) {
            return false;
        }
        if (HeadView.getParent() != null) {
            ((ViewGroup) HeadView.getParent()).removeView(HeadView);
        }
        baseAdapter.setHeaderView(HeadView);
        return true;
    }

    public T getLastItem() {
        // Reads baseAdapter without a null check, so this throws before setList.
        return ListUtils.isEmpty(baseAdapter.getData()) ? null : getItem(baseAdapter.getData().size() - 1);
    }

    /**
     * 显示对应的动画效果
     */
    protected void showLoadAnimation() {
        final int type = getLoadAnimationType();
        // -2 turns animation off; -1 uses the adapter's default; any other value is passed on as
        // the animation type.
        if (type == -2) return;
        if (type == -1) {
            baseAdapter.openLoadAnimation();
        } else {
            baseAdapter.openLoadAnimation(getLoadAnimationType());
        }


    }

    /**
     * 设置显示的动画
     *
     * @return
     */
    public int getLoadAnimationType() {
        // The default of -2 means showLoadAnimation opens no animation.
        return -2;
    }

    public int getNotDoAnimationCount() {
        return -1;
    }

    /**
     * 预加载数量
     *
     * @param limit
     */
    public void setPreLoadNumber(int limit) {
        this.preLoadNumber = limit;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        // No null check: needs an adapter from setList.
        baseAdapter.setLoadMoreView(loadMoreView);
    }

    public void addHeaderView(View headerView) {
        if (baseAdapter != null) {
            // Goes straight to the current adapter, so it is lost at the next setList. While
            // present, it also stops addHeadView from adding HeadView.
            baseAdapter.addHeaderView(headerView);
        }
    }

    public void removeTjAllHeaderView() {
        if (baseAdapter != null) {
            baseAdapter.removeAllHeaderView();
        }
    }

    public <T> List<T> removeNull(List<? extends T> list) {
        // Removes every null in place and returns the same list object. A fixed-size or
        // unmodifiable list that holds a null throws here.
        if (!ListUtils.isEmpty(list)) list.removeAll(Collections.singleton(null));
        return (List<T>) list;
    }

    public void addHeaderView(View headerView, int position) {
        if (baseAdapter != null) {
            baseAdapter.addHeaderView(headerView, position);
        }
    }

    public void setEmptyView(View emptyView) {
        // Stored only; applyEmptyViews hands it over at the next setList.
        this.emptyView = emptyView;
    }

    public void setHeadsView(View headView) {
        this.HeadView = headView;
        // A header that comes after the list (a late banner answer) is added now, at the top in
        // view, and the rows are bound again, since they keep their bound positions
        // (positionInList); else the next setList or addList adds it.
        if (addHeadView()) {
            baseAdapter.notifyDataSetChanged();
            scrollToPosition(0);
        }
    }

    public void setEmptyView(@LayoutRes int emptyResId) {
        // Applied at the next setList, where it replaces an empty view set through
        // setEmptyView(View).
        this.emptyResId = emptyResId;
    }

    public void setNotDoAnimationCount(int count) {
        // Called from initAdapterSettings once the adapter exists; called earlier, it throws.
        baseAdapter.setNotDoAnimationCount(count);
    }

    /**
     * 使用默认的BaseAdapter
     */

    public class BaseAdapter extends BaseQuickAdapter<T, K> {


        /**
         * As an inner class it reads the outer view's maxCount and onBindView for each adapter
         * that setList makes.
         */
        public BaseAdapter(int layoutResId, @Nullable List<T> data) {
            super(layoutResId, data);
        }

        public BaseAdapter(@Nullable List<T> data) {
            super(data);
        }

        public BaseAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(K helper, T item) {
            BaseRecyclerView.this.onBindView(helper, item);
        }

        @Override
        public int getItemCount() {
            final int count = super.getItemCount();
            // -1 means no cap; any other value caps the count. A cap of 0 shows nothing.
            if (maxCount == -1) return count;
            return Math.min(count, maxCount);
        }

        @Override
        protected K createBaseViewHolder(View view) {
            K vh = BaseRecyclerView.this.createBaseViewHolder(view);
            // The subclass hook is asked first, and a null from it means the library builds the
            // holder.
            if (vh == null) vh = super.createBaseViewHolder(view);
            return vh;
        }
    }

}

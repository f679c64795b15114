/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served on Maven Central): only what this project calls. */
package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;

import java.util.List;

/**
 * BaseQuickAdapter whose rows may be dragged or swiped; the project only builds it as a plain
 * adapter, so it adds no behaviour here.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(@LayoutRes int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}

/*
 * A generic draggable list adapter whose convert does nothing, so row binding must come from a
 * subclass override; the constructor sets the load animation options once.
 */
package com.galsaza.jokefriends.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyQuickAdapter<T> extends BaseItemDraggableAdapter<T, BaseViewHolder> {

    public MyQuickAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        initAdapter();
    }

    private void initAdapter() {
        // The first five rows skip the load animation.
        setNotDoAnimationCount(5);
        openLoadAnimation(3);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, T t) {

    }
}

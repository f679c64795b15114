package com.galsaza.jokefriends.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The flow layout (left to right, wrapping to a new line when a child does not fit) whose children
 * come from a {@link FlowLayoutAdapter}.
 */
public class FlowLayout extends com.zhy.view.flowlayout.FlowLayout {

    private FlowLayoutAdapter<?> adapter;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(FlowLayoutAdapter<?> adapter) {
        if (this.adapter != null) this.adapter.setFlowLayout(null);
        this.adapter = adapter;
        if (adapter != null) adapter.setFlowLayout(this);
        refresh();
    }

    public FlowLayoutAdapter<?> getAdapter() {
        return adapter;
    }

    /** Rebuilds the children from the adapter. */
    void refresh() {
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.createView(this, i));
        }
    }
}

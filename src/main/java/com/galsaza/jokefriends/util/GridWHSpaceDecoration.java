/*
 * Computes each item's offsets from the column of its adapter position, so every column gets the
 * same total width even though its two sides differ.
 */
package com.galsaza.jokefriends.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps in a grid: hSpace between columns, vSpace between rows, and with includeEdge the
 * same gaps around the outside.
 */
public class GridWHSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int hSpace;
    private final int vSpace;
    private final boolean includeEdge;

    public GridWHSpaceDecoration(int spanCount, int hSpace, int vSpace, boolean includeEdge) {
        this.spanCount = spanCount;
        this.hSpace = hSpace;
        this.vSpace = vSpace;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A negative position, such as for a view no longer in the adapter, leaves outRect
        // untouched.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // With 3 columns and hSpace 30, columns get left/right 30/10, 20/20, 10/30: both edges
            // are 30 and each gap is 10+20 = 30.
            outRect.left = hSpace - column * hSpace / spanCount;
            outRect.right = (column + 1) * hSpace / spanCount;
            if (position < spanCount) {
                outRect.top = vSpace;
            }
            outRect.bottom = vSpace;
        } else {
            // Same 3 columns: 0/20, 10/10, 20/0, so the outer edges are 0 and each gap is 20+10 =
            // 30.
            outRect.left = column * hSpace / spanCount;
            outRect.right = hSpace - (column + 1) * hSpace / spanCount;
            if (position >= spanCount) {
                outRect.top = vSpace;
            }
        }
    }
}

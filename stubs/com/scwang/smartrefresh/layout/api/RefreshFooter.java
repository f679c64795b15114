/* Stand-in for SmartRefreshLayout 1.x (not served on Maven Central): only what this project calls. */
package com.scwang.smartrefresh.layout.api;

/** A pull-up (load more) footer view for SmartRefreshLayout. */
public interface RefreshFooter extends RefreshInternal {

    /** Shows or hides the "no more data" face; returns whether the footer supports it. */
    default boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}

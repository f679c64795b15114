/* Stand-in for SmartRefreshLayout 1.x (not served on Maven Central): only what this project calls. */
package com.scwang.smartrefresh.layout.api;

/** A pull-down header view for SmartRefreshLayout. */
public interface RefreshHeader extends RefreshInternal {
}

/* Stand-in for the Baidu location / map search SDK (com.baidu, not served on Maven Central): only what this
 * project calls. No location engine or search service: a BDLocation carries the values given to it, searches
 * answer only the place at the position that the location setting gives (see PoiSearch). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}

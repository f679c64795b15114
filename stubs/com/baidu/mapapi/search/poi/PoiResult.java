/* Stand-in for the Baidu location / map search SDK (com.baidu, not served on Maven Central): only what this
 * project calls. No location engine or search service: a BDLocation carries the values given to it, searches
 * answer only the place at the position that the location setting gives (see PoiSearch). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private List<PoiInfo> allPoi;

    /** The places found; null when nothing was found. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    void setAllPoi(List<PoiInfo> allPoi) {
        this.allPoi = allPoi;
    }
}

// Stand-in for the Baidu map SDK's older PoiDetailResult (the stand-in PoiSearch answers details
// with PoiDetailSearchResult).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    String address;

    public String getAddress() {
        return address;
    }
}

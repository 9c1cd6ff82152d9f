// Stand-in for the Baidu map SDK's PoiDetailSearchResult: the detailed POIs for a uid.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiDetailSearchResult extends SearchResult {
    final List<PoiInfo> list = new ArrayList<PoiInfo>();

    public List<PoiInfo> getPoiDetailInfoList() {
        return list;
    }
}

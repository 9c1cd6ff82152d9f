// Stand-in for the Baidu map SDK's PoiIndoorResult (indoor search; the app starts none).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiIndoorResult extends SearchResult {
    public List<PoiInfo> getmArrayPoiInfo() {
        return new ArrayList<PoiInfo>();
    }
}

/*
 * Turns a POI search result into numbered map markers. setPoiResult stores the result, and the
 * inherited drawOverlays calls buildOverlayOptions to make up to ten markers. onMarkerClick maps a
 * tapped marker back to its position in the POI list and passes that to onPoiClick. onPoiClick
 * returns false here and can be overridden.
 */
package com.synono.map.overlay;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlayManager extends OverlayManager {
	
	// 兴趣点图标
    private static final String POI_MARKER = "Icon_mark";
    private PoiResult poiResult = null;

    public PoiOverlayManager(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setPoiResult(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    @Override
    public final List<OverlayOptions> buildOverlayOptions() {
        // No result, or no POI list, yields null, which drawOverlays treats as nothing to draw.
        if (poiResult == null || poiResult.getAllPoi() == null) {
            return null;
        }
        List<OverlayOptions> markerList = new ArrayList<OverlayOptions>();
        int markerIndex = 0;
        // markerIndex counts only POIs with a location and stops at 10, so the icons run from
        // Icon_mark1.png to Icon_mark10.png. i keeps the position in the full list.
        for (int i = 0; i < poiResult.getAllPoi().size() && markerIndex < 10; i++) {
            if (((PoiInfo) poiResult.getAllPoi().get(i)).location == null) {
                continue;
            }
            markerIndex++;
            Bundle b = new Bundle();
            // The bundle stores i, not markerIndex. If POI 0 has no location, POI 1 gets icon 1
            // but index 1.
            b.putInt("index", i);
            markerList.add((new MarkerOptions())
                    .icon(BitmapDescriptorFactory.fromAssetWithDpi(POI_MARKER + markerIndex + ".png"))
                    .extraInfo(b).position(((PoiInfo) poiResult.getAllPoi().get(i)).location));
        }
        return markerList;
    }

    public PoiResult getPoiResult() {
        return poiResult;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Only markers in this manager's overlays are handled; any other marker, or one without
        // extra info, returns false.
        if (!overlays.contains(marker)) {
            return false;
        }
        if (marker.getExtraInfo() != null) {
            return onPoiClick(marker.getExtraInfo().getInt("index"));
        }
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    public boolean onPoiClick(int index) {
        return false;
    }
}

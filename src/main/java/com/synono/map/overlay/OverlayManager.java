/*
 * Base for a group of overlays on a BaiduMap. A subclass supplies buildOverlayOptions;
 * drawOverlays clears what was drawn before, adds one overlay per option and keeps the returned
 * overlays, and zoomToFit frames the markers among them. overlayOptions and overlays are emptied
 * together by clearOverlays. With a null map, drawOverlays, clearOverlays and zoomToFit return at
 * once.
 */
package com.synono.map.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
	
	BaiduMap baiduMap = null;
    private List<OverlayOptions> overlayOptions = null;
    List<Overlay> overlays = null;

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
        if (overlayOptions == null) {
            overlayOptions = new ArrayList<OverlayOptions>();
        }
        if (overlays == null) {
            overlays = new ArrayList<Overlay>();
        }
    }
    public final void drawOverlays() {
        if (baiduMap == null) {
            return;
        }
        clearOverlays();
        // buildOverlayOptions runs twice here, so it builds two lists and only the second is
        // added. A null result leaves the map empty after the clear.
        if (buildOverlayOptions() != null) {
            overlayOptions.addAll(buildOverlayOptions());
        }
        for (OverlayOptions option : overlayOptions) {
            overlays.add(baiduMap.addOverlay(option));
        }
    }
    public final void clearOverlays() {
        if (baiduMap == null) {
            return;
        }
        // Each drawn overlay is removed from the map before the lists are emptied; clearing the
        // lists alone would leave the overlays on the map.
        for (Overlay marker : overlays) {
            marker.remove();
        }
        overlayOptions.clear();
        overlays.clear();
    }
    public void zoomToFit() {
        if (baiduMap == null) {
            return;
        }
        // With no overlays the map status is left unchanged. Only Marker overlays add to the
        // bounds; other overlay types are skipped.
        if (overlays.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Overlay overlay : overlays) {
                if (overlay instanceof Marker) {
                    builder.include(((Marker) overlay).getPosition());
                }
            }
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }
    public abstract List<OverlayOptions> buildOverlayOptions();
    
}

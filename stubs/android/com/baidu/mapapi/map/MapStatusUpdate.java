// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre and/or zoom, or a fit to
// bounds, applied to the current MapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    MapStatus apply(MapStatus cur, int width, int height, float density) {
        if (bounds != null) {
            double dLng = bounds.northeast.longitude - bounds.southwest.longitude;
            double dLat = (bounds.northeast.latitude - bounds.southwest.latitude)
                    / Math.max(0.01, Math.cos(Math.toRadians(bounds.getCenter().latitude)));
            float z = cur.zoom;
            if (width > 0 && height > 0 && (dLng > 0 || dLat > 0)) {
                double degPerPx = Math.max(dLng / width, dLat / height) * 1.2;
                z = (float) Math.max(3, Math.min(21, Math.log(360.0 / (256 * density * degPerPx)) / Math.log(2)));
            }
            return new MapStatus(bounds.getCenter(), z);
        }
        return new MapStatus(target != null ? target : cur.target, zoom > 0 ? zoom : cur.zoom);
    }
}

// Stand-in for the Baidu map SDK's BaiduMap: keeps the overlays, map status and my-location data
// put on it and calls its listeners. Screen points and LatLng convert by a linear projection
// around the centre (256 px tiles per zoom level, in dp).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {
    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private OnMapClickListener mapClickListener;
    private OnMapTouchListener mapTouchListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.apply(status, view.getWidth(), view.getHeight(), density());
        view.invalidate();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.build();
        overlay.map = this;
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        view.invalidate();
    }

    public void clear() {
        for (Overlay o : overlays) {
            o.map = null;
        }
        overlays.clear();
        view.invalidate();
    }

    /** No info window is ever shown by this stand-in, so there is none to hide. */
    public void hideInfoWindow() {
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        mapClickListener = l;
    }

    public void setOnMapTouchListener(OnMapTouchListener l) {
        mapTouchListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    /** Degrees of longitude per screen pixel at the current zoom. */
    private double degPerPx() {
        return 360.0 / (256 * Math.pow(2, status.zoom)) / density();
    }

    private double cosLat() {
        return Math.max(0.01, Math.cos(Math.toRadians(status.target.latitude)));
    }

    PointF toScreen(LatLng p) {
        double d = degPerPx();
        return new PointF((float) (view.getWidth() / 2.0 + (p.longitude - status.target.longitude) / d),
                (float) (view.getHeight() / 2.0 - (p.latitude - status.target.latitude) / (d * cosLat())));
    }

    LatLng fromScreen(float x, float y) {
        double d = degPerPx();
        return new LatLng(status.target.latitude - (y - view.getHeight() / 2.0) * d * cosLat(),
                status.target.longitude + (x - view.getWidth() / 2.0) * d);
    }

    /** Metres per screen pixel at the centre. */
    float metresPerPx() {
        return (float) (degPerPx() * 111320 * cosLat());
    }

    void pan(float dx, float dy) {
        LatLng c = fromScreen(view.getWidth() / 2f + dx, view.getHeight() / 2f + dy);
        status = new MapStatus(c, status.zoom);
        view.invalidate();
    }

    void touched(MotionEvent e) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(e);
        }
    }

    void tapped(float x, float y) {
        float slop = 24 * density();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay o = overlays.get(i);
            if (o instanceof Marker && ((Marker) o).hit(x, y, slop)) {
                if (markerClickListener != null && markerClickListener.onMarkerClick((Marker) o)) {
                    return;
                }
                break;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    void draw(Canvas canvas) {
        List<Overlay> sorted = new ArrayList<Overlay>(overlays);
        Collections.sort(sorted, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return a.zIndex - b.zIndex;
            }
        });
        for (Overlay o : sorted) {
            o.draw(canvas);
        }
        if (myLocationEnabled && myLocationData != null) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.rgb(30, 120, 255));
            PointF pt = toScreen(new LatLng(myLocationData.latitude, myLocationData.longitude));
            canvas.drawCircle(pt.x, pt.y, 6 * density(), p);
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }
}

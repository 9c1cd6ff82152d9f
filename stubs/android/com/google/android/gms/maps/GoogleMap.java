// Stand-in for Google Play services' GoogleMap: keeps the markers, circles and camera put on it
// and tells its camera listener of each camera move (including a drag on the fragment's view,
// converted by a linear projection around the centre).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private boolean myLocationEnabled;
    private OnCameraChangeListener cameraChangeListener;

    GoogleMap() {
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        cameraChanged();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options);
        markers.add(m);
        return m;
    }

    public Circle addCircle(CircleOptions options) {
        Circle c = new Circle(options);
        circles.add(c);
        return c;
    }

    public void clear() {
        markers.clear();
        circles.clear();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener l) {
        cameraChangeListener = l;
    }

    /** Moves the centre by a drag of (dx, dy) px of density density, without telling the listener. */
    void pan(float dx, float dy, float density) {
        double degPerPx = 360.0 / (256 * Math.pow(2, camera.zoom)) / density;
        double cos = Math.max(0.01, Math.cos(Math.toRadians(camera.target.latitude)));
        camera = new CameraPosition(new LatLng(
                Math.max(-85, Math.min(85, camera.target.latitude - dy * degPerPx * cos)),
                camera.target.longitude + dx * degPerPx), camera.zoom);
    }

    void cameraChanged() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}

// Stand-in for Google Play services' SupportMapFragment: a support Fragment whose view is a plain
// area (no map tiles); dragging on it moves the GoogleMap's camera. getMapAsync hands the map to
// the callback on the main thread.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.rgb(229, 227, 223));
        view.setOnTouchListener(new View.OnTouchListener() {
            private float lastX, lastY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        map.pan(lastX - e.getX(), lastY - e.getY(), v.getResources().getDisplayMetrics().density);
                        moved = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (moved) {
                            map.cameraChanged();
                        }
                        break;
                    default:
                        break;
                }
                lastX = e.getX();
                lastY = e.getY();
                return true;
            }
        });
        return view;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}

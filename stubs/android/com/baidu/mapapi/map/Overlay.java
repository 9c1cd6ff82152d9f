// Stand-in for the Baidu map SDK's Overlay: something put on a BaiduMap, removable from it.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public class Overlay {
    BaiduMap map;
    int zIndex;

    Overlay() {
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    void draw(Canvas canvas) {
    }
}

// Stand-in for the Baidu map SDK's Polyline overlay (named by listener interfaces only; the app
// draws no polylines).
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {
    private Polyline() {
    }
}

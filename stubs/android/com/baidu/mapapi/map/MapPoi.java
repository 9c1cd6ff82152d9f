// Stand-in for the Baidu map SDK's MapPoi (a POI label tapped on the map). The stand-in map
// shows no POI labels, so none is ever handed out.
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}

// Stand-in for the Baidu map SDK's SDKInitializer: keeps the application context that the
// search stand-ins (GeoCoder, PoiSearch) and BitmapDescriptorFactory need. MapView and
// LocationClient set it too, since the app never calls initialize.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }
}

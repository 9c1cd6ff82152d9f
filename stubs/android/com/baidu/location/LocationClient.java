// Stand-in for the Baidu location SDK's LocationClient: after start() it reports Android's own
// last known fix (the newest from any LocationManager provider) to its listeners as a BDLocation,
// on the main thread, then again every scan span (when it is 1000 ms or more) until stop(). With
// no fix (or no permission) nothing is reported. The address comes from android.location.Geocoder
// when the option asks for it. Coordinates are passed on as the platform gives them.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            final boolean needAddress = option.needAddress;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final BDLocation loc = locate(needAddress);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (started && loc != null) {
                                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                                    l.onReceiveLocation(loc);
                                }
                            }
                        }
                    });
                }
            }).start();
            if (option.scanSpan >= 1000) {
                main.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
        if (SDKInitializer.getContext() == null) {
            SDKInitializer.initialize(context);
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            main.post(tick);
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation locate(boolean needAddress) {
        Location best = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String p : lm.getAllProviders()) {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (Exception e) {
            return null;
        }
        if (best == null) {
            return null;
        }
        BDLocation r = new BDLocation();
        r.latitude = best.getLatitude();
        r.longitude = best.getLongitude();
        r.altitude = best.getAltitude();
        r.radius = best.getAccuracy();
        if (needAddress) {
            try {
                List<android.location.Address> list = new Geocoder(context).getFromLocation(r.latitude, r.longitude, 1);
                if (list != null && !list.isEmpty()) {
                    android.location.Address a = list.get(0);
                    Address d = r.address;
                    d.country = a.getCountryName();
                    d.countryCode = a.getCountryCode();
                    d.province = a.getAdminArea();
                    d.city = a.getLocality();
                    d.district = a.getSubLocality();
                    d.town = a.getSubLocality();
                    d.street = a.getThoroughfare();
                    d.streetNumber = a.getSubThoroughfare();
                    d.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                }
            } catch (Exception e) {
                // no address: the fix is reported without one
            }
        }
        return r;
    }
}

// Stand-in for the Baidu map SDK's GeoCoder: reverse geocoding handed on to android.location.Geocoder
// off the main thread; the listener is answered on the main thread, with RESULT_NOT_FOUND when the
// platform geocoder finds nothing (NETWORK_ERROR when it fails).
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult r = new ReverseGeoCodeResult();
        r.location = option.location;
        final Context ctx = SDKInitializer.getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                try {
                    List<Address> list = ctx == null || r.location == null ? null
                            : new Geocoder(ctx).getFromLocation(r.location.latitude, r.location.longitude, 1);
                    if (list != null && !list.isEmpty() && list.get(0).getMaxAddressLineIndex() >= 0) {
                        r.address = list.get(0).getAddressLine(0);
                        r.error = SearchResult.ERRORNO.NO_ERROR;
                    }
                } catch (Exception e) {
                    r.error = SearchResult.ERRORNO.NETWORK_ERROR;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetReverseGeoCodeResult(r);
                        }
                    }
                });
            }
        }).start();
        return true;
    }

    public void destroy() {
        listener = null;
    }
}

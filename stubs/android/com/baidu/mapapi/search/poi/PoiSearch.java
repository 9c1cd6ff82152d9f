// Stand-in for the Baidu map SDK's PoiSearch: a keyword search in a city handed on to
// android.location.Geocoder (getFromLocationName) off the main thread; the listener is answered on
// the main thread. Found places get a uid that searchPoiDetail answers from.
package com.baidu.mapapi.search.poi;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private final Map<String, PoiInfo> found = new HashMap<String, PoiInfo>();

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(final PoiCitySearchOption o) {
        final Context ctx = SDKInitializer.getContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PoiResult r = new PoiResult();
                r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                try {
                    String q = (o.city == null ? "" : o.city + " ") + (o.keyword == null ? "" : o.keyword);
                    int from = o.pageNum * o.pageCapacity;
                    List<Address> list = ctx == null ? null : new Geocoder(ctx).getFromLocationName(q.trim(), from + o.pageCapacity);
                    if (list != null && list.size() > from) {
                        r.pois = new ArrayList<PoiInfo>();
                        for (Address a : list.subList(from, list.size())) {
                            PoiInfo p = new PoiInfo();
                            p.name = a.getFeatureName() != null ? a.getFeatureName() : o.keyword;
                            p.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : p.name;
                            p.location = a.hasLatitude() && a.hasLongitude() ? new LatLng(a.getLatitude(), a.getLongitude()) : null;
                            p.uid = p.location == null ? p.name : p.location.latitude + "," + p.location.longitude;
                            r.pois.add(p);
                        }
                        r.error = SearchResult.ERRORNO.NO_ERROR;
                    }
                } catch (Exception e) {
                    r.error = SearchResult.ERRORNO.NETWORK_ERROR;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (r.pois != null) {
                            for (PoiInfo p : r.pois) {
                                found.put(p.uid, p);
                            }
                        }
                        if (listener != null) {
                            listener.onGetPoiResult(r);
                        }
                    }
                });
            }
        }).start();
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption o) {
        final PoiDetailSearchResult r = new PoiDetailSearchResult();
        PoiInfo p = found.get(o.uid);
        if (p != null) {
            r.list.add(p);
        } else {
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiDetailResult(r);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        found.clear();
    }
}

package com.synono.map;

import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.synono.AppHarness;
import com.synono.R;
import com.synono.member.elecfence.ItemCN;
import com.synono.model.ElecFence;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import synono.com.andbase.ab.util.AbDialogUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The POI overlay on the fence map: markers for a place search, fitted into view. */
@RunWith(RobolectricTestRunner.class)
public class PoiOverlayTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        AppHarness.pointAppAt(server);
        AppHarness.signIn(server, "13900000041", "pw1");
    }

    @After
    public void stopServer() {
        AbDialogUtil.removeDialog((Context) null);
        AppHarness.stop(server);
    }

    private static Object field(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void searchResultIsDrawnAsUpToTenMarkersFittedIntoView() throws Exception {
        ElecFence fence = new ElecFence();
        fence.setId("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemCN.class).putExtra("model", fence);
        ItemCN screen = Robolectric.buildActivity(ItemCN.class, intent).setup().get();
        List<PoiInfo> pois = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            PoiInfo p = new PoiInfo();
            p.uid = "poi" + i;
            p.location = i == 0 ? null : new LatLng(22.50 + i * 0.01, 114.00 + i * 0.01); // the first has no place
            pois.add(p);
        }
        PoiResult result = new PoiResult();
        Field f = PoiResult.class.getDeclaredField("pois");
        f.setAccessible(true);
        f.set(result, pois);
        screen.onGetPoiResult(result); // the search answers

        BaiduMap map = ((MapView) screen.findViewById(R.id.mMapView)).getMap();
        List<Marker> markers = new ArrayList<>();
        for (Object o : (List<?>) field(map, BaiduMap.class, "overlays")) if (o instanceof Marker) markers.add((Marker) o);
        assertEquals(10, markers.size());
        assertEquals(22.51, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(1, markers.get(0).getExtraInfo().getInt("index")); // the place's index in the result
        assertEquals(22.60, markers.get(9).getPosition().latitude, 1e-9);
        LatLng centre = map.getMapStatus().target;
        assertTrue(centre.latitude > 22.51 && centre.latitude < 22.60);
        assertTrue(centre.longitude > 114.01 && centre.longitude < 114.10);
    }
}

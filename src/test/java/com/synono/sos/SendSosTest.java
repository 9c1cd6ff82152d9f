package com.synono.sos;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.synono.AppHarness;
import com.synono.R;
import com.synono.global.MyApplication;
import com.synono.main.MainTabActivity;
import com.synono.sos.activity.SendSosCN;
import com.synono.sos.activity.SendSosEN;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import synono.com.andbase.ab.util.AbDialogUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sending an SOS: the Baidu (CN) and Google (EN) screens, the contacts they show, cancel and call. */
@RunWith(RobolectricTestRunner.class)
public class SendSosTest {
    private StubServer server;
    private MyApplication app;
    private Intent toTabs;
    private String me, bob;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        AppHarness.pointAppAt(server);
        toTabs = AppHarness.signIn(server, "13900000011", "pw1");
        app = (MyApplication) RuntimeEnvironment.getApplication();
        me = app.user.getUser_id();
        server.addUser("13900000012", "86", "bob", "pw");
        bob = AppHarness.ask(server, "SearchUser", "mobile=13900000012").getJSONArray("rows").getJSONObject(0).getString("UserId");
        AppHarness.ask(server, "AddFriend", "user_id=" + me + "&friend_user_id=" + bob + "&relation=1");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    @After
    public void stopServer() {
        AbDialogUtil.removeDialog((Context) null);
        AppHarness.stop(server);
    }

    private <T extends Activity> T openFromSosTab() throws Exception {
        MainTabActivity tabs = AppHarness.open(toTabs);
        tabs.findViewById(R.id.frame_sos_help).performClick();
        return AppHarness.open(AppHarness.nextStarted(tabs));
    }

    private JSONArray sent() throws Exception {
        return AppHarness.ask(server, "MySOSList", "user_id=" + me).getJSONArray("rows");
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Positions ("lat,lng") of the markers the screen put on its Baidu map. */
    private static List<String> baiduMarkers(Activity screen, int mapId) throws Exception {
        List<String> r = new ArrayList<>();
        for (Object o : (List<?>) field(((MapView) screen.findViewById(mapId)).getMap(), "overlays")) {
            if (o instanceof com.baidu.mapapi.map.Marker) {
                com.baidu.mapapi.model.LatLng p = ((com.baidu.mapapi.map.Marker) o).getPosition();
                r.add(p.latitude + "," + p.longitude);
            }
        }
        return r;
    }

    /** The stand-in map inside the screen's Google map fragment. */
    private static Object googleMap(Activity screen) throws Exception {
        return field(((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.fm_google_map), "map");
    }

    /** "title@lat,lng" of the markers the screen put on its Google map. */
    private static List<String> googleMarkers(Activity screen) throws Exception {
        List<String> r = new ArrayList<>();
        for (Object m : (List<?>) field(googleMap(screen), "markers")) {
            Object options = field(m, "options");
            com.google.android.gms.maps.model.LatLng p = (com.google.android.gms.maps.model.LatLng) field(options, "position");
            r.add(field(options, "title") + "@" + p.latitude + "," + p.longitude);
        }
        return r;
    }

    /** SendSosEN zooms its map to 14 from a thread 800 ms after it has a position: the move lands in this test. */
    private static void waitForTheDelayedCameraMove(Activity screen) throws Exception {
        final Object map = googleMap(screen);
        waitFor("the delayed camera move",
                () -> ((com.google.android.gms.maps.model.CameraPosition) field(map, "camera")).zoom == 14);
    }

    private static void waitFor(String what, java.util.concurrent.Callable<Boolean> c) {
        AppHarness.waitUntil(what, c);
    }

    private static void passSeconds(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    @Test
    public void chineseScreenShowsContactsAndPositionThenSends() throws Exception {
        final SendSosCN screen = openFromSosTab(); // the app language is "en": Baidu screen
        final TextView info = (TextView) screen.findViewById(R.id.tv_userinfo);
        waitFor("the contact count", () -> "1 Emergency Contact".equals(info.getText().toString()));
        waitFor("my marker", () -> baiduMarkers(screen, R.id.bmapView).contains("22.5431,114.0579"));
        assertEquals(22.5431, (Double) app.getCache("getLatitude"), 1e-9);
        assertEquals(0, sent().length());
        passSeconds(11);
        waitFor("the SOS stored", () -> sent().length() == 1);
        JSONObject sos = sent().getJSONObject(0);
        assertEquals("22.5431", sos.getString("UserLatitude"));
        assertEquals("114.0579", sos.getString("UserLongitude"));
        assertEquals(4, sos.getInt("DataType"));
        JSONArray received = AppHarness.ask(server, "MyReceiveSOSList", "user_id=" + bob + "&data_type=0").getJSONArray("rows");
        assertEquals(sos.getString("Id"), received.getJSONObject(0).getString("Id"));
    }

    @Test
    public void chineseScreenWithNoFixWhenTheCountdownEndsSendsOnTheFirstFix() throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).setLastKnownLocation(provider, null);
        }
        Robolectric.buildActivity(SendSosCN.class).setup();
        passSeconds(11);
        assertEquals(0, sent().length());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        waitFor("the SOS sent on the first fix", () -> {
            passSeconds(1);
            return sent().length() == 1;
        });
        assertEquals("22.5431", sent().getJSONObject(0).getString("UserLatitude"));
    }

    @Test
    public void chineseScreenCancelsWithinTheCountdown() throws Exception {
        SendSosCN screen = Robolectric.buildActivity(SendSosCN.class).setup().get();
        passSeconds(3);
        screen.findViewById(R.id.btn_delete_help).performClick();
        assertTrue(screen.isFinishing());
        passSeconds(11);
        Thread.sleep(300);
        passSeconds(1);
        assertEquals(0, sent().length());
    }

    @Test
    public void contactRowCallsTheContact() throws Exception {
        final SendSosCN screen = Robolectric.buildActivity(SendSosCN.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.mListView);
        waitFor("the contact row", () -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_call).performClick();
        Intent call = AppHarness.nextStarted(screen);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+8613900000012", call.getDataString());
    }

    @Test
    public void englishScreenMarksPositionAndSendsIt() throws Exception {
        app.language = "";
        final SendSosEN screen = openFromSosTab(); // language "": Google screen
        final TextView info = (TextView) screen.findViewById(R.id.tv_userinfo);
        waitFor("the contact count", () -> info.getText().toString().contains("1"));
        waitFor("my markers", () -> googleMarkers(screen).contains("Your Position@22.5431,114.0579"));
        assertTrue(googleMarkers(screen).contains("I'm here@22.5431,114.0579"));
        passSeconds(6);
        waitFor("the SOS stored", () -> sent().length() == 1);
        assertEquals("22.5431", sent().getJSONObject(0).getString("UserLatitude"));
        assertEquals("114.0579", sent().getJSONObject(0).getString("UserLongitude"));
        waitForTheDelayedCameraMove(screen);
    }

    /** An SOS the server refuses (here the account is gone) says why on either screen. */
    @Test
    public void refusedSosSaysWhyOnBothScreens() throws Exception {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(SendSosCN.class, SendSosEN.class)) {
            app.user.setUser_id(me);
            final TextView info = (TextView) Robolectric.buildActivity(screen).setup().get().findViewById(R.id.tv_userinfo);
            waitFor("the contact count", () -> info.getText().toString().contains("1"));
            org.robolectric.shadows.ShadowToast.reset();
            app.user.setUser_id("0");
            passSeconds(11);
            waitFor("the refusal", () -> "No such user".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            app.language = ""; // the English screen's texts
        }
    }

    @Test
    public void englishScreenCancelsWithinTheCountdown() throws Exception {
        SendSosEN screen = Robolectric.buildActivity(SendSosEN.class).setup().get();
        passSeconds(2);
        screen.findViewById(R.id.btn_delete_help).performClick();
        assertTrue(screen.isFinishing());
        passSeconds(6);
        Thread.sleep(300);
        passSeconds(1);
        assertEquals(0, sent().length());
        waitForTheDelayedCameraMove(screen);
    }
}

package com.synono.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.google.android.gms.maps.model.LatLng;
import com.synono.AppHarness;
import com.synono.fence.ClockDialog;
import com.synono.fence.WarningDialog;
import com.synono.global.AppConstants;
import com.synono.global.MyApplication;
import com.synono.main.MainActivity;
import com.synono.main.MainTabActivity;
import com.synono.member.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import stubserver.StubServer;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbSharedUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private StubServer server;
    private MyApplication app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        AppHarness.pointAppAt(server);
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        AbDialogUtil.removeDialog((Context) null);
        AppHarness.stop(server);
    }

    /** Signs in and opens home, which registers the receiver; returns the user id. */
    private String home(String mobile) throws Exception {
        MainTabActivity tabs = AppHarness.open(AppHarness.signIn(server, mobile, "pw"));
        AppHarness.openCurrentTab(tabs);
        return app.user.getUser_id();
    }

    /** Runs the service that the app asked for last among those of this class. */
    private void run(Class<? extends Service> cls) {
        Intent last = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            if (cls.getName().equals(i.getComponent().getClassName())) last = i;
        Robolectric.buildService(cls, last).create().startCommand(0, 1);
    }

    private Intent startedActivity(final Class<?> cls) {
        final Intent[] found = new Intent[1];
        AppHarness.waitUntil(cls.getSimpleName(), () -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void locationFixIsUploadedAndLeavingAFenceOpensTheWarning() throws Exception {
        final String id = home("13800000071");
        assertEquals(1, AppHarness.ask(server, "SaveElecFence", "action=add&user_id=" + id
                + "&latitude=0&longitude=0&radius=100&address=Home").getInt("result"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        run(UserLocationService.class);
        AppHarness.waitUntil("the position on the server", () -> AppHarness.ask(server, "passport",
                "login_name=13800000071&login_password=pw&country_code=86").getJSONObject("user")
                .getDouble("m_latitude") == 31.25);
        assertEquals(121.5, (Double) app.getCache("getLongitude"), 0);

        run(MyService.class);
        startedActivity(WarningDialog.class);
        assertTrue(AbSharedUtil.getBoolean(app, "isOpenDialog", false));
    }

    @Test
    public void dueReminderOpensTheClockDialog() throws Exception {
        String id = home("13800000072");
        Calendar c = Calendar.getInstance();
        String week = "week" + ((c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        for (int i = 0; i < 2; i++) { // this minute and the next, in case the minute turns
            AppHarness.ask(server, "SaveClock", "user_id=" + id + "&clock_name=Pills&clock_music=2&state=1&"
                    + week + "=1&clock_time=" + hm.format(c.getTime()));
            c.add(Calendar.MINUTE, 1);
        }
        run(MyService.class);
        Intent dialog = startedActivity(ClockDialog.class);
        assertEquals("Pills", dialog.getStringExtra("clock_name"));
        assertEquals(2, dialog.getIntExtra("clock_music", 0));
    }

    @Test
    public void openedPushNotificationKeepsItsOrderAndOpensHome() {
        Bundle extras = new Bundle();
        extras.putString("cn.jpush.android.EXTRA", "{\"cateid\":\"77\"}");
        new MyReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtras(extras));
        assertEquals("77", AbSharedUtil.getString(app, "PushOrderId"));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void loginPushWithAnotherInstallsCodeSignsThisOneOut() throws Exception {
        AppHarness.signIn(server, "13800000071", "pw");
        shadowOf(app).clearNextStartedActivities();
        pushLogin("another-install");
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        AppConstants.emptyToken = "";
        app.onCreate(); // a restart with the user stored
        pushLogin(app.getDeviceUuid());
        assertNull(shadowOf(app).getNextStartedActivity());
        pushLogin("another-install");
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("is_quit"));
    }

    private void pushLogin(String code) {
        Bundle extras = new Bundle();
        extras.putString("cn.jpush.android.MESSAGE", "{\"type\":\"user-login\",\"msg\":\"" + code + "\"}");
        new MyReceiver().onReceive(app, new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtras(extras));
    }

    @Test
    public void addressLookupWithoutAnAddressSendsTheErrorKey() {
        final Object[] got = new Object[2];
        // (Robolectric's Geocoder finds no address: the found-address branch can't be fed here)
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int code, Bundle data) {
                got[0] = code;
                got[1] = data.getString("com.synono.service.RESULT_DATA_KEY");
            }
        };
        Intent ask = new Intent(app, FetchAddressIntentService.class)
                .putExtra("com.synono.service.LATLNG_DATA_EXTRA", new LatLng(40.7, -74.0))
                .putExtra("com.synono.service.RECEIVER", receiver);
        Robolectric.buildIntentService(FetchAddressIntentService.class, ask).create().handleIntent();
        assertEquals(1, got[0]);
        assertEquals("no_address_found", got[1]);
    }
}

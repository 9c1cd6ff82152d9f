package com.synono.step.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.synono.AppHarness;
import com.synono.global.MyApplication;
import com.synono.model.FenceWarning;
import com.synono.step.StepDatabase;
import com.synono.step.data.StepData;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StepServiceTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        AppHarness.pointAppAt(server);
    }

    @After
    public void stopServer() {
        AppHarness.stop(server);
    }

    /** Signs in and starts the step service as login does, with a step counter sensor; returns the counter. */
    private Sensor startServiceWithStepCounter(Application app) throws Exception {
        final ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        AppHarness.signIn(server, "13800000041", "pw");
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !StepService.class.getName().equals(started.getComponent().getClassName()));
        final StepService service = Robolectric.buildService(StepService.class, started).create().startCommand(0, 1).get();
        AppHarness.waitUntil("the step sensor", () -> sensors.hasListener(service));
        return ((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
    }

    private static void count(Application app, Sensor counter, float... values) {
        for (float v : values)
            shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[] {v}).build());
    }

    /** Login starts the step service; it counts the step sensor's steps and sends today's count to the server. */
    @Test
    public void serviceStartedAtLoginUploadsTodaysSteps() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        count(app, startServiceWithStepCounter(app), 4000, 4100, 4321);
        final String query = "user_id=" + ((MyApplication) app).user.getUser_id() + "&type=1&datatype=step&time="
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        AppHarness.waitUntil("the upload", () -> {
            JSONArray data = AppHarness.ask(server, "item", query).getJSONArray("data");
            return data.length() == 1 && "321".equals(data.getJSONObject(0).getString("val"));
        });
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("321"));
    }

    /** The service watches the fences contacts set on the user: leaving one sends a fence SOS with the position. */
    @Test
    public void leavingAContactsFenceSendsAFenceSos() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The alarm sound plays as a 1 s clip (Robolectric's player needs to be told what a source holds).
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(39.95);
        here.setLongitude(116.40);
        here.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
        server.addUser("13800000043", "86", "watcher", "pw");
        AppHarness.signIn(server, "13800000042", "pw");
        String me = ((MyApplication) app).user.getUser_id();
        String watcher = AppHarness.ask(server, "searchuser", "mobile=13800000043").getJSONArray("rows")
                .getJSONObject(0).getString("UserId");
        AppHarness.ask(server, "saveelecfence", "action=add&user_id=" + watcher + "&fence_userid=" + me
                + "&longitude=116.40&latitude=39.90&radius=1000&enabled=1&data_type=1&address=home");
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !StepService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(StepService.class, started).create().startCommand(0, 1);
        AppHarness.waitUntil("the fence SOS", () -> AppHarness.ask(server, "mysoslist", "user_id=" + me)
                .getJSONArray("rows").length() == 1);
        org.json.JSONObject sos = AppHarness.ask(server, "mysoslist", "user_id=" + me).getJSONArray("rows").getJSONObject(0);
        assertEquals(6, sos.getInt("DataType"));
        assertEquals("39.95", sos.getString("UserLatitude"));
        // Once warned, the next checks send no second SOS.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(25));
        Thread.sleep(500);
        assertEquals(1, AppHarness.ask(server, "mysoslist", "user_id=" + me).getJSONArray("rows").length());
    }

    /** A day's first save and a later one store the day's total once (40 steps, then 100 in all). */
    @Test
    public void laterSaveAddsOnlyTheStepsSinceTheDaysFirstSave() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Sensor counter = startServiceWithStepCounter(app);
        count(app, counter, 4000, 4040);
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)); // the service saves then
        shadowOf(android.os.Looper.getMainLooper()).idle();
        count(app, counter, 4100);
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<StepData> days = StepDatabase.getDatabase(app).query(new QueryBuilder<StepData>(StepData.class));
        assertEquals(1, days.size());
        assertEquals("100", days.get(0).getStep());
    }

    /** Each day keeps its own record: 130 steps on one day, the date changes, 25 on the next; a restart shows 25. */
    @Test
    public void eachDayKeepsItsOwnStepsAcrossTheDateChangeAndARestart() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
            String firstDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            Sensor counter = startServiceWithStepCounter(app);
            count(app, counter, 4000, 4130);
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14")); // 26 hours east: a later date
            String nextDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK)); // saves the first day, then finds the new one
            shadowOf(android.os.Looper.getMainLooper()).idle();
            count(app, counter, 4155);
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals("130", stepsOn(app, firstDay));
            assertEquals("25", stepsOn(app, nextDay));

            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            notifications.cancelAll();
            Robolectric.buildService(StepService.class).create();
            String shown = shadowOf(notifications).getNotification(100).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            assertTrue(shown, shown.contains("25"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static String stepsOn(Application app, String day) {
        List<StepData> records = StepDatabase.getDatabase(app).query(new QueryBuilder<StepData>(StepData.class).whereEquals("today", day));
        assertEquals(1, records.size());
        return records.get(0).getStep();
    }

    /** A contact's fence on the user keeps its stored record when the user adds another fence, which refreshes the fences. */
    @Test
    public void contactsFenceKeepsItsRecordWhenAnotherFenceIsAdded() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        server.addUser("13800000045", "86", "watcher", "pw");
        AppHarness.signIn(server, "13800000044", "pw");
        String me = ((MyApplication) app).user.getUser_id();
        String watcher = AppHarness.ask(server, "searchuser", "mobile=13800000045").getJSONArray("rows")
                .getJSONObject(0).getString("UserId");
        String fence = "&longitude=116.40&latitude=39.90&radius=1000&enabled=1&data_type=1&address=home";
        AppHarness.ask(server, "saveelecfence", "action=add&user_id=" + watcher + "&fence_userid=" + me + fence);
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !StepService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(StepService.class, started).create().startCommand(0, 1);
        final com.litesuits.orm.LiteOrm db = StepDatabase.getDatabase(app);
        final QueryBuilder<FenceWarning> own = new QueryBuilder<FenceWarning>(FenceWarning.class).whereEquals("isFenceMe", "1");
        AppHarness.waitUntil("the contact's fence", () -> db.query(own).size() == 1);
        String watched = db.query(own).get(0).getCurFenceId();
        final String added = AppHarness.ask(server, "saveelecfence", "action=add&user_id=" + me + "&fence_userid=" + watcher
                + fence).getString("fence_id");
        de.greenrobot.event.EventBus.getDefault().post(com.synono.global.EventFinish.EVENT_FINISHED_ADD_FENCE); // as the fence screen does
        AppHarness.waitUntil("the added fence", () -> {
            for (FenceWarning w : db.query(new QueryBuilder<FenceWarning>(FenceWarning.class)))
                if (added.equals(w.getCurFenceId())) return true;
            return false;
        });
        List<FenceWarning> kept = db.query(own);
        assertEquals(1, kept.size());
        assertEquals(watched, kept.get(0).getCurFenceId());
    }
}

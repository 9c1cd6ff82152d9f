package com.synono.fence;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.TextView;

import com.synono.AppHarness;
import com.synono.R;
import com.synono.global.MyApplication;
import com.synono.main.MainTabActivity;
import com.synono.service.MyService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbSharedUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alarm popups: the service's fence and reminder check opens WarningDialog and ClockDialog. */
@RunWith(RobolectricTestRunner.class)
public class FenceAlarmTest {
    private StubServer server;
    private MyApplication app;
    private String me;

    @Before
    public void startServer() throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo()); // the alarm sounds
        server = StubServer.start();
        AppHarness.pointAppAt(server);
        Intent toTabs = AppHarness.signIn(server, "13900000031", "pw1");
        app = (MyApplication) RuntimeEnvironment.getApplication();
        me = app.user.getUser_id();
        AppHarness.openCurrentTab(AppHarness.<MainTabActivity>open(toTabs)); // home registers the receiver
        for (String k : new String[] {"getCountry", "getProvince", "getCity", "getDistrict", "getAddrStr"})
            app.putCache(k, "x"); // what the location service keeps
        app.putCache("getLatitude", 22.5431);
        app.putCache("getLongitude", 114.0579);
    }

    @After
    public void stopServer() {
        AbDialogUtil.removeDialog((Context) null);
        AppHarness.stop(server);
    }

    /** Runs the service's check once and returns the popup it opens. */
    private Intent poll(final String popup) {
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        final Intent[] next = new Intent[1];
        AppHarness.waitUntil(popup, () -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().endsWith(popup)) next[0] = i;
            return next[0] != null;
        });
        return next[0];
    }

    @Test
    public void brokenFenceOpensWarningThatLeadsToTheFences() throws Exception {
        AppHarness.ask(server, "SaveElecFence", "action=add&user_id=" + me + "&latitude=22.0&longitude=113.0&radius=500");
        Intent intent = poll("WarningDialog");
        assertTrue(AbSharedUtil.getBoolean(app, "isOpenDialog", false));
        Activity warning = Robolectric.buildActivity(WarningDialog.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvViewFence).performClick();
        Intent next = shadowOf(warning).getNextStartedActivity();
        assertEquals(com.synono.member.elecfence.ListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(warning.isFinishing());
        assertFalse(AbSharedUtil.getBoolean(app, "isOpenDialog", true));
    }

    @Test
    public void dueReminderOpensClockThatDismissesIt() throws Exception {
        // The reminder is due only within its minute: start early enough in one to finish in it.
        while (java.util.Calendar.getInstance().get(java.util.Calendar.SECOND) > 45) Thread.sleep(200);
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        String days = "&week1=1&week2=1&week3=1&week4=1&week5=1&week6=1&week7=1";
        AppHarness.ask(server, "SaveClock", "user_id=" + me + "&clock_name=Aspirin&clock_music=1&clock_time=" + now + days);
        Intent intent = poll("ClockDialog");
        assertEquals("Aspirin", intent.getStringExtra("clock_name"));
        final Activity clock = Robolectric.buildActivity(ClockDialog.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Aspirin", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(now, ((TextView) dialog.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(1, AppHarness.ask(server, "GetWarningFence", "user_id=" + me).getJSONArray("clock").length());
        dialog.findViewById(R.id.tvGoApp).performClick();
        assertTrue(clock.isFinishing());
        AppHarness.waitUntil("the reminder dismissed", () -> AppHarness.ask(server, "GetWarningFence",
                "user_id=" + me + "&latitude=22.5&longitude=114.0").getJSONArray("clock").length() == 0);
    }

    /** Waking the screen pauses and resumes the alarm; it must ring and vibrate again. */
    @Test
    public void alarmRingsAgainAfterPauseAndResume() {
        Intent intent = new Intent(app, ClockDialog.class).putExtra("clock_id", 1).putExtra("clock_music", 1)
                .putExtra("clock_name", "Aspirin").putExtra("clock_time", "08:00");
        ActivityController<ClockDialog> clock = Robolectric.buildActivity(ClockDialog.class, intent).setup();
        clock.pause().resume();
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(clock.get(), "mediaPlayer")).isPlaying());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }
}

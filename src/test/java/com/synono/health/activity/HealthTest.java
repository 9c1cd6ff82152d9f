package com.synono.health.activity;

import android.content.Intent;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.synono.AppHarness;
import com.synono.R;
import com.synono.global.MyApplication;
import com.synono.main.MainActivity;
import com.synono.main.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HealthTest {
    private StubServer server;
    private String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void startServer() {
        server = StubServer.start();
        AppHarness.pointAppAt(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in and returns the home screen. */
    private MainActivity home(String mobile) throws Exception {
        MainTabActivity tabs = AppHarness.open(AppHarness.signIn(server, mobile, "pw"));
        return AppHarness.openCurrentTab(tabs);
    }

    private void upload(String uid, String type, String val, String val2, String time) throws Exception {
        assertEquals(1, AppHarness.ask(server, "upload", "user_id=" + uid + "&data_type=" + type + "&val=" + val
                + "&val2=" + val2 + "&time=" + time.replace(" ", "%20")).getInt("result"));
    }

    @Test
    public void healthDataShowsTheDaysReadingsInTheCharts() throws Exception {
        MainActivity home = home("13800000011");
        String uid = ((MyApplication) home.getApplication()).user.getUser_id();
        upload(uid, "sleep", "7", "5", today + " 01:00:00");
        upload(uid, "xinlv", "72", "", today + " 08:00:00");
        upload(uid, "xinlv", "80", "", today + " 09:00:00");
        home.findViewById(R.id.nav_health_data).performClick();
        final HealthActivity health = AppHarness.open(AppHarness.nextStarted(home));
        AppHarness.waitUntil("the health data", () -> ((LineChart) health.findViewById(R.id.chart_xinlv)).getData() != null);
        assertEquals("7.0", ((TextView) health.findViewById(R.id.tv_sleep_total_time)).getText().toString());
        assertEquals("5.0", ((TextView) health.findViewById(R.id.tv_sleep_valid_time)).getText().toString());
        LineChart hr = health.findViewById(R.id.chart_xinlv);
        assertEquals(2, hr.getData().getDataSets().get(0).getEntryCount());
        assertEquals(80f, hr.getData().getDataSets().get(0).getEntryForIndex(1).getY(), 0.01);
    }
}

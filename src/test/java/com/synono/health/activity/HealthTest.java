package com.synono.health.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        AppHarness.stop(server);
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

    @Test
    public void moreOpensOneMetricWithItsReadingsListed() throws Exception {
        MainActivity home = home("13800000012");
        String uid = ((MyApplication) home.getApplication()).user.getUser_id();
        upload(uid, "xueya", "120", "80", today + " 08:00:00");
        upload(uid, "xueya", "-10", "-10", today + " 09:00:00");
        upload(uid, "xueya", "130", "85", today + " 10:00:00");
        home.findViewById(R.id.nav_health_data).performClick();
        final HealthActivity health = AppHarness.open(AppHarness.nextStarted(home));
        AppHarness.waitUntil("the health data", () -> ((LineChart) health.findViewById(R.id.chart_xueya)).getData() != null);
        health.findViewById(R.id.tv_more_xueya).performClick();
        Intent more = AppHarness.nextStarted(health);
        assertEquals("xueya", more.getStringExtra("data_type"));
        assertEquals(140, more.getIntExtra("limit_max_value", 0));
        final ItemActivity item = AppHarness.open(more);
        final ListView list = item.findViewById(R.id.mListView);
        AppHarness.waitUntil("the readings", () -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(today + " 10:00:00", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_value)).getText().toString().startsWith("130-85 "));
        LineChart chart = item.findViewById(R.id.m_linechart);
        assertEquals(2, chart.getData().getDataSets().size());
        assertEquals(85f, chart.getData().getDataSets().get(1).getEntryForIndex(2).getY(), 0.01);
        item.findViewById(R.id.tv_tab_2).performClick(); // the month: a row per reading, named by its day
        final String day = today.substring(0, 7) + "-" + Integer.parseInt(today.substring(8));
        AppHarness.waitUntil("the month's rows", () -> day.equals(((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.tv_time)).getText().toString()));
    }

    /** The second line of sleep and glucose is the second value (valid sleep, after meal), as in the bar charts. */
    @Test
    public void secondLineShowsTheSecondValue() throws Exception {
        MainActivity home = home("13800000013");
        String uid = ((MyApplication) home.getApplication()).user.getUser_id();
        upload(uid, "sleep", "7", "5", today + " 01:00:00");
        upload(uid, "xuetang", "5.1", "7.2", today + " 08:00:00");
        home.findViewById(R.id.nav_health_data).performClick();
        final HealthActivity health = AppHarness.open(AppHarness.nextStarted(home));
        final LineChart sleep = health.findViewById(R.id.chart_sleep);
        AppHarness.waitUntil("the health data", () -> sleep.getData() != null);
        assertEquals(5f, sleep.getData().getDataSets().get(1).getEntryForIndex(0).getY(), 0.01);
        LineChart sugar = health.findViewById(R.id.chart_xuetang);
        assertEquals(7.2f, sugar.getData().getDataSets().get(1).getEntryForIndex(0).getY(), 0.01);
        health.findViewById(R.id.tv_more_sleep).performClick();
        final ItemActivity item = AppHarness.open(AppHarness.nextStarted(health));
        final LineChart line = item.findViewById(R.id.m_linechart);
        AppHarness.waitUntil("the sleep item", () -> line.getData() != null && line.getData().getDataSets().size() == 2);
        assertEquals(5f, line.getData().getDataSets().get(1).getEntryForIndex(0).getY(), 0.01);
        assertEquals("7.0", ((TextView) item.findViewById(R.id.tv_sleep_total_time)).getText().toString());
    }

    @Test
    public void contactsDataShowsTheirNameAndOnlySleepAndStepsForFriends() throws Exception {
        server.addUser("13800000015", "86", "pal", "pw");
        MainActivity home = home("13800000014");
        String friend = AppHarness.ask(server, "searchuser", "mobile=13800000015").getJSONArray("rows")
                .getJSONObject(0).getString("UserId");
        upload(friend, "xinlv", "66", "", today + " 08:00:00");
        Intent i = new Intent(home, HealthActivity.class);
        i.putExtra("user_id", friend);
        i.putExtra("user_name", "pal");
        i.putExtra("relation", 2);
        final HealthActivity health = AppHarness.open(i);
        AppHarness.waitUntil("the contact's data", () -> ((LineChart) health.findViewById(R.id.chart_xinlv)).getData() != null);
        assertTrue(((TextView) health.findViewById(R.id.title_text)).getText().toString().endsWith(":pal"));
        assertEquals(66f, ((LineChart) health.findViewById(R.id.chart_xinlv)).getData().getDataSets().get(0)
                .getEntryForIndex(0).getY(), 0.01);
        assertEquals(View.GONE, health.findViewById(R.id.llt_xinlv).getVisibility());
        assertEquals(View.VISIBLE, health.findViewById(R.id.llt_step).getVisibility());
    }

    @Test
    public void monthTabShowsTheWholeMonth() throws Exception {
        MainActivity home = home("13800000016");
        String uid = ((MyApplication) home.getApplication()).user.getUser_id();
        String month = today.substring(0, 7);
        String other = today.endsWith("-01") ? month + "-02" : month + "-01";
        upload(uid, "xinlv", "70", "", other + " 08:00:00");
        upload(uid, "xinlv", "75", "", today + " 08:00:00");
        home.findViewById(R.id.nav_health_data).performClick();
        final HealthActivity health = AppHarness.open(AppHarness.nextStarted(home));
        final LineChart hr = health.findViewById(R.id.chart_xinlv);
        AppHarness.waitUntil("the day", () -> hr.getData() != null);
        assertEquals(1, hr.getData().getDataSets().get(0).getEntryCount());
        health.findViewById(R.id.tv_tab_2).performClick();
        assertEquals(month, ((TextView) health.findViewById(R.id.right_text)).getText().toString());
        AppHarness.waitUntil("the month", () -> hr.getData().getDataSets().get(0).getEntryCount() == 2);
    }

    @Test
    public void pickedMonthIsShown() throws Exception {
        MainActivity home = home("13800000017");
        String uid = ((MyApplication) home.getApplication()).user.getUser_id();
        String month = (Integer.parseInt(today.substring(0, 4)) - 1) + "-09";
        upload(uid, "xinlv", "64", "", month + "-15 08:00:00");
        upload(uid, "xinlv", "99", "", today + " 08:00:00");
        home.findViewById(R.id.nav_health_data).performClick();
        final HealthActivity health = AppHarness.open(AppHarness.nextStarted(home));
        final LineChart hr = health.findViewById(R.id.chart_xinlv);
        health.findViewById(R.id.tv_tab_2).performClick();
        AppHarness.waitUntil("this month", () -> hr.getData() != null && hr.getData().getDataSets().get(0).getEntryCount() == 1
                && hr.getData().getDataSets().get(0).getEntryForIndex(0).getY() == 99f);
        health.findViewById(R.id.right_text).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        com.synono.view.wheelview.WheelView year = picker.findViewById(R.id.wv_birth_year);
        year.setCurrentItem(year.getCurrentItem() - 1);
        ((com.synono.view.wheelview.WheelView) picker.findViewById(R.id.wv_birth_month)).setCurrentItem(8);
        picker.findViewById(R.id.btn_myinfo_sure).performClick();
        AppHarness.waitUntil("the picked month", () -> hr.getData().getDataSets().get(0).getEntryCount() == 1
                && hr.getData().getDataSets().get(0).getEntryForIndex(0).getY() == 64f);
    }
}

package com.synono.health.report;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synono.AppHarness;
import com.synono.R;
import com.synono.global.MyApplication;
import com.synono.main.MainActivity;
import com.synono.main.MainTabActivity;
import com.synono.view.YearPickerPopup;
import com.synono.view.wheelview.WheelView;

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

@RunWith(RobolectricTestRunner.class)
public class HealthReportTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        AppHarness.pointAppAt(server);
    }

    @After
    public void stopServer() {
        AppHarness.stop(server);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void monthlyReportCountsWarningsAndFlagsHighAverages() throws Exception {
        MainTabActivity tabs = AppHarness.open(AppHarness.signIn(server, "13800000031", "pw"));
        MainActivity home = AppHarness.openCurrentTab(tabs);
        String uid = ((MyApplication) home.getApplication()).user.getUser_id();
        String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (String v : new String[] {"120", "95"})
            AppHarness.ask(server, "upload", "user_id=" + uid + "&data_type=xinlv&val=" + v + "&time=" + now + "%2008:00:00");
        home.findViewById(R.id.nav_health_note).performClick();
        HealthReportActivity report = AppHarness.open(AppHarness.nextStarted(home));
        final ListView warnings = report.findViewById(R.id.mListView), health = report.findViewById(R.id.mListView2);
        AppHarness.waitUntil("the report", () -> warnings.getAdapter().getCount() == 1);
        View w = warnings.getAdapter().getView(0, null, warnings);
        assertEquals("Heart rate", text(w, R.id.tv_name));
        assertEquals("1", text(w, R.id.tv_count_device));
        View h = health.getAdapter().getView(0, null, health);
        assertTrue(text(h, R.id.tv_data).contains("120") && text(h, R.id.tv_data).contains("95"));
        assertEquals(" ↑", text(h, R.id.tv_description));

        TextView date = report.findViewById(R.id.et_curdate);
        date.setText("2001-01");
        report.findViewById(R.id.tv_search).performClick();
        AppHarness.waitUntil("an empty month", () -> warnings.getAdapter().getCount() == 0);
        assertEquals(0, health.getAdapter().getCount());
    }

    /** A contact's page opens the report of that contact, named in the title. */
    @Test
    public void contactsReportIsTheirsAndNamed() throws Exception {
        server.addUser("13800000033", "86", "pal", "pw");
        MainTabActivity tabs = AppHarness.open(AppHarness.signIn(server, "13800000032", "pw"));
        MainActivity home = AppHarness.openCurrentTab(tabs);
        String pal = AppHarness.ask(server, "searchuser", "mobile=13800000033").getJSONArray("rows")
                .getJSONObject(0).getString("UserId");
        AppHarness.ask(server, "upload", "user_id=" + pal + "&data_type=xueyang&val=90");
        Intent i = new Intent(home, HealthReportActivity.class);
        i.putExtra("user_id", pal);
        i.putExtra("user_head_img", "");
        i.putExtra("user_name", "Pal");
        HealthReportActivity report = AppHarness.open(i);
        assertTrue(((TextView) report.findViewById(R.id.title_text)).getText().toString().endsWith(": Pal"));
        final ListView health = report.findViewById(R.id.mListView2);
        AppHarness.waitUntil("the contact's report", () -> health.getAdapter().getCount() == 1);
        View h = health.getAdapter().getView(0, null, health);
        assertEquals(" ↓", text(h, R.id.tv_description));
    }

    /** The yearly tab's picker opens on the year in the field, the one that confirm reports. */
    @Test
    public void yearPickerShowsThePresetYear() {
        YearPickerPopup picker = new YearPickerPopup(RuntimeEnvironment.getApplication(), "2018", "en");
        WheelView wheel = picker.getContentView().findViewById(R.id.wv_birth_year);
        assertEquals(2018 - 2015, wheel.getCurrentItem());
    }
}

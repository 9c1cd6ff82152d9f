package com.synono.member.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synono.AppHarness;
import com.synono.R;
import com.synono.global.MyApplication;
import com.synono.member.activity.MyScoreActivity;
import com.synono.member.activity.UserScoreRoleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rows of the device, score and score-rule lists, as their screens show them (J14). */
@RunWith(RobolectricTestRunner.class)
public class AdapterRowsTest {
    private static final String MOBILE = "13800000051";
    private StubServer server;
    private MyApplication app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        AppHarness.pointAppAt(server);
        AppHarness.signIn(server, MOBILE, "pw");
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        AppHarness.stop(server);
    }

    private <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    private ListView listOf(final Activity screen, final int rows) {
        final ListView lv = screen.findViewById(R.id.mListView);
        AppHarness.waitUntil("the rows", () -> lv.getAdapter().getCount() == rows);
        return lv;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void deviceRowsShowRelationTermAndReportTheirButtons() throws Exception {
        String me = app.user.getUser_id();
        server.addUser("13800000052", "86", "carer", "x");
        String other = AppHarness.ask(server, "passport", "login_type=1&country_code=86&login_name=13800000052"
                + "&login_password=x").getJSONObject("user").getString("UserId");
        AppHarness.ask(server, "BindDevive", "user_id=" + me + "&device_id=W100&device_password=1");
        AppHarness.ask(server, "BindDevive", "user_id=" + other + "&device_id=W200&device_password=2");
        AppHarness.ask(server, "AddFriend", "user_id=" + me + "&friend_user_id=" + other + "&relation=1");

        com.synono.member.device.MainActivity devices = open(com.synono.member.device.MainActivity.class);
        ListView lv = listOf(devices, 2);
        View mine = lv.getAdapter().getView(0, null, lv);
        assertEquals("W100", text(mine, R.id.tv_ccid));
        assertEquals("(Self)", text(mine, R.id.tv_relation));
        assertTrue(text(mine, R.id.tv_enddate).matches("Expiration: \\d{4}-\\d\\d-\\d\\d\\d+ days left"));
        View theirs = lv.getAdapter().getView(1, null, lv);
        assertEquals("W200", text(theirs, R.id.tv_ccid));
        assertEquals("(Emergency)", text(theirs, R.id.tv_relation));

        theirs.findViewById(R.id.tv_roam).performClick();
        assertEquals("Not available", ShadowToast.getTextOfLatestToast());
        theirs.findViewById(R.id.tv_mecial_clock).performClick();
        Intent clock = AppHarness.nextStarted(devices);
        assertEquals("W200", clock.getStringExtra("device_id"));
    }

    @Test
    public void scoreRowsShowGainsWithAPlus() throws Exception {
        MyScoreActivity scores = open(MyScoreActivity.class);
        ListView lv = listOf(scores, 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Register", text(row, R.id.tv_name));
        assertEquals("+100", text(row, R.id.tv_score));
    }

    @Test
    public void scoreRuleRowsAreNumberedWithTheirSign() throws Exception {
        UserScoreRoleActivity rules = open(UserScoreRoleActivity.class);
        ListView lv = listOf(rules, 4);
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("1.Register", text(first, R.id.tv_name));
        assertEquals(" +100", text(first, R.id.tv_value));
        View last = lv.getAdapter().getView(3, null, lv);
        assertEquals("4.Pay with points", text(last, R.id.tv_name));
        assertEquals(" -0", text(last, R.id.tv_value));
    }
}

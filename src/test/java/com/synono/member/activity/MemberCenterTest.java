package com.synono.member.activity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synono.AppHarness;
import com.synono.R;
import com.synono.global.MyApplication;
import com.synono.main.MainTabActivity;
import com.synono.main.WebActivity;
import com.synono.service.UserLocationService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbSharedUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberCenterTest {
    private StubServer server;
    private MyApplication app;

    @Before
    public void startServer() {
        server = StubServer.start();
        AppHarness.pointAppAt(server);
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        AbDialogUtil.removeDialog((android.content.Context) null);
        AppHarness.stop(server);
    }

    /** Signs in and opens the "me" tab. */
    private MyCenterActivity me(String mobile) throws Exception {
        MainTabActivity tabs = AppHarness.open(AppHarness.signIn(server, mobile, "pw"));
        tabs.findViewById(R.id.frame_me).performClick();
        AppHarness.waitUntil("the version reply", () -> "1.0".equals(app.appVersion));
        return AppHarness.openCurrentTab(tabs);
    }

    private JSONObject serverUser(String mobile, String password) throws Exception {
        return AppHarness.ask(server, "passport", "login_name=" + mobile + "&login_password=" + password
                + "&country_code=86").getJSONObject("user");
    }

    private <T extends android.app.Activity> T follow(android.app.Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        return AppHarness.open(AppHarness.nextStarted(from));
    }

    @Test
    public void trackingSwitchIsSavedOnTheServerAndStopsTheLocationService() throws Exception {
        MyCenterActivity me = me("13800000051");
        assertEquals("13800000051", ((TextView) me.findViewById(R.id.tv_my_name)).getText().toString());
        me.findViewById(R.id.llt_dingwei).performClick();
        assertFalse(app.user.getLocationTracking());
        assertEquals(UserLocationService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        AppHarness.waitUntil("the toast", () -> "Disabled".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(serverUser("13800000051", "pw").getBoolean("LocationTracking"));

        me.findViewById(R.id.llt_dingwei).performClick();
        AppHarness.waitUntil("the toast", () -> "Enabled".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(serverUser("13800000051", "pw").getBoolean("LocationTracking"));
        assertTrue(app.user.getLocationTracking());
    }

    @Test
    public void entriesOpenTheirScreensAndTheVersionIsShown() throws Exception {
        MyCenterActivity me = me("13800000058");
        int[] ids = {R.id.iv_my_head, R.id.llt_myaccount, R.id.llt_watchinfo, R.id.lltMedicationReminder,
                R.id.llt_jinjiuser, R.id.llt_weilan, R.id.llt_setting};
        Class<?>[] to = {com.synono.member.account.ProfileActivity.class, com.synono.member.account.ProfileActivity.class,
                com.synono.member.device.MainActivity.class, com.synono.member.medication.MedicineTipActivity.class,
                com.synono.friend.emergency.EmergencyContactActivity.class, com.synono.member.elecfence.ListActivity.class,
                SettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            me.findViewById(ids[i]).performClick();
            Intent next = AppHarness.nextStarted(me);
            assertEquals(to[i].getName(), next.getComponent().getClassName());
            if (ids[i] == R.id.llt_jinjiuser) assertEquals("3", next.getStringExtra("relation"));
        }
        assertEquals("1.0", ((TextView) me.findViewById(R.id.version_name)).getText().toString());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void meTabInChineseShowsItsRowLabels() throws Exception {
        MyCenterActivity me = me("13800000059");
        int[] rows = {R.id.txt_account, R.id.txt_modpwd, R.id.txt_myscore, R.id.txt_friends, R.id.txt_watchinfo,
                R.id.txt_weilan, R.id.txt_dingwei, R.id.txt_setting, R.id.txt_feedmessage, R.id.txt_version};
        String[] labels = {"个人信息", "修改密码", "我的积分", "紧急联系人", "设备管理", "电子围栏", "定位追踪", "设置",
                "建议反馈", "版本"};
        for (int i = 0; i < rows.length; i++)
            assertEquals(labels[i], ((TextView) me.findViewById(rows[i])).getText().toString());
    }

    @Test
    public void signOutForgetsTheUserAndOpensLogin() throws Exception {
        MyCenterActivity me = me("13800000052");
        me.findViewById(R.id.btn_loginout).performClick();
        assertNull(app.user);
        assertEquals(LoginActivity.class.getName(), AppHarness.nextStarted(me).getComponent().getClassName());
        assertTrue(me.isFinishing());
    }

    @Test
    public void changePasswordChecksTheFieldsThenSavesOnTheServer() throws Exception {
        UpdatePasswordActivity pwd = follow(me("13800000053"), R.id.llt_modpassword);
        TextView message = (TextView) pwd.findViewById(R.id.tv_message);
        ((EditText) pwd.findViewById(R.id.et_old_pwd)).setText("pw");
        ((EditText) pwd.findViewById(R.id.et_new_pwd)).setText("n1");
        ((EditText) pwd.findViewById(R.id.et_new_pwd2)).setText("n2");
        pwd.findViewById(R.id.btn_save).performClick();
        assertEquals("Your confirmed password and new password do not match", message.getText().toString());

        ((EditText) pwd.findViewById(R.id.et_old_pwd)).setText("bad");
        ((EditText) pwd.findViewById(R.id.et_new_pwd2)).setText("n1");
        pwd.findViewById(R.id.btn_save).performClick();
        AppHarness.waitUntil("the refusal", () -> "Wrong password".equals(message.getText().toString()));

        ((EditText) pwd.findViewById(R.id.et_old_pwd)).setText("pw");
        pwd.findViewById(R.id.btn_save).performClick();
        AppHarness.waitUntil("the success text", () -> message.getText().toString().startsWith("Successfully"));
        assertEquals("", ((EditText) pwd.findViewById(R.id.et_old_pwd)).getText().toString());
        assertEquals("13800000053", serverUser("13800000053", "n1").getString("phone"));
    }

    @Test
    public void rewardPointsListTheRecordsAndLeadToTheRules() throws Exception {
        final MyScoreActivity score = follow(me("13800000054"), R.id.llt_my_score);
        assertEquals("100", ((TextView) score.findViewById(R.id.tv_score)).getText().toString());
        final ListView records = (ListView) score.findViewById(R.id.mListView);
        AppHarness.waitUntil("the records", () -> records.getAdapter().getCount() == 1);
        assertTrue(text(records.getAdapter().getView(0, null, records)).contains("Register"));

        final UserScoreRoleActivity rules = follow(score, R.id.right_text);
        final ListView list = (ListView) rules.findViewById(R.id.mListView);
        AppHarness.waitUntil("the rules", () -> list.getAdapter().getCount() == 4);
        assertTrue(text(list.getAdapter().getView(1, null, list)).contains("Complete the profile"));
    }

    @Test
    public void pullingUpTheRulesReloadsTheRulesOnly() throws Exception {
        final MyScoreActivity score = follow(me("13800000056"), R.id.llt_my_score);
        String uid = app.user.getUser_id();
        for (int i = 0; i < 16; i++) { // 16 emergency contacts: 17 score records, more than a page of 15
            String mobile = String.format("139000001%02d", i);
            server.addUser(mobile, "86", "user" + mobile, "pw");
            AppHarness.ask(server, "addfriend", "user_id=" + uid + "&friend_user_id="
                    + serverUser(mobile, "pw").getString("UserId") + "&relation=1");
        }
        final UserScoreRoleActivity rules = follow(score, R.id.right_text);
        final ListView list = (ListView) rules.findViewById(R.id.mListView);
        AppHarness.waitUntil("the rules", () -> list.getAdapter().getCount() == 4);
        final int[] changes = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        AppHarness.drag(rules.findViewById(R.id.mPullRefreshView), 400, 100);
        AppHarness.waitUntil("the list after the pull", () -> changes[0] > 0);
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(text(list.getAdapter().getView(3, null, list)).contains("Pay with points"));
    }

    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                b.append(text(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    @Test
    public void feedbackIsSentAndClosesButEmptyTextIsNot() throws Exception {
        MyCenterActivity me = me("13800000055");
        FeedMessageActivity feed = follow(me, R.id.llt_feedback);
        feed.findViewById(R.id.btn_save).performClick();
        assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(feed.isFinishing());
        ((EditText) feed.findViewById(R.id.et_contents)).setText("Great watch");
        feed.findViewById(R.id.btn_save).performClick();
        AppHarness.waitUntil("the thanks", () -> "Submit success, Thanks!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(feed.isFinishing());

        me.findViewById(R.id.llt_about).performClick();
        Intent about = AppHarness.nextStarted(me);
        assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
        assertTrue(about.getStringExtra("url").startsWith(server.url()));
    }

    @Test
    public void settingsChangeMapAndUnitOnTheServerAndShowThem() throws Exception {
        me("13800000056");
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity setting = c.get();
        AppHarness.assertInsideWindow(setting.findViewById(R.id.llt_unit));
        AppHarness.assertInsideWindow(setting.findViewById(R.id.llt_map));

        MapSystemActivity map = follow(setting, R.id.llt_map);
        map.findViewById(R.id.llt_google).performClick();
        map.findViewById(R.id.btn_save).performClick();
        AppHarness.waitUntil("the map saved", map::isFinishing);
        assertEquals("google", AbSharedUtil.getString(map, "APP_CUR_MAP"));
        assertEquals("2", serverUser("13800000056", "pw").getString("app_map"));

        SelectUnitActivity unit = follow(setting, R.id.llt_unit);
        ((RadioButton) unit.findViewById(R.id.rad_1)).setChecked(true);
        AppHarness.waitUntil("the unit saved", unit::isFinishing);
        assertEquals(2, app.user.getDataUnit());
        assertEquals(2, serverUser("13800000056", "pw").getInt("data_unit"));

        c.pause().resume();
        assertEquals("Google Map", ((TextView) setting.findViewById(R.id.tv_map_value)).getText().toString());
    }

    @Test
    public void languageIsSavedOnTheServerAndTheAppRestartsInIt() throws Exception {
        me("13800000057");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final LanguageActivity lang = follow(setting, R.id.llt_language);
        lang.findViewById(R.id.llt_lang_en).performClick();
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() { // the restart ends the process: keep the test JVM
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            lang.findViewById(R.id.btn_save).performClick();
            AppHarness.waitUntil("the restart", () -> {
                Intent next = shadowOf(lang).getNextStartedActivity();
                return next != null && next.getComponent() != null
                        && MainTabActivity.class.getName().equals(next.getComponent().getClassName());
            });
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals("en", AbSharedUtil.getString(lang, "APP_CUR_LANG"));
        assertEquals("3", serverUser("13800000057", "pw").getString("language"));
        assertEquals(UserLocationService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}

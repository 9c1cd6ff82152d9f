package com.synono.main;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.synono.AppHarness;
import com.synono.R;
import com.synono.friend.activity.FriendsActivity;
import com.synono.global.AppConstants;
import com.synono.global.EventFinish;
import com.synono.global.MyApplication;
import com.synono.health.activity.HealthActivity;
import com.synono.health.report.HealthReportActivity;
import com.synono.member.account.ProfileActivity;
import com.synono.member.activity.LoginActivity;
import com.synono.step.activity.TiaozhanActivity;
import com.synono.util.CacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;
import stubserver.StubServer;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbSharedUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        AppHarness.pointAppAt(server);
    }

    @After
    public void stopServer() {
        AbDialogUtil.removeDialog((android.content.Context) null);
        AppHarness.stop(server);
    }

    /** Signs in and opens the home tab as the main tabs show it. */
    private MainActivity home(String mobile) throws Exception {
        MainTabActivity tabs = AppHarness.open(AppHarness.signIn(server, mobile, "pw"));
        final MainActivity home = AppHarness.openCurrentTab(tabs);
        AppHarness.waitUntil("the home summary",
                () -> AbSharedUtil.getString(home, "DefaultData") != null);
        return home;
    }

    private static Dialog dialogWith(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        }
        return null;
    }

    private static String userId(MainActivity home) {
        return ((MyApplication) home.getApplication()).user.getUser_id();
    }

    @Test
    public void homeShowsTheSummaryAndTheMenuSendsTheDeviceStateThatMarksAWornDay() throws Exception {
        server.addUser("13800000031", "86", "gus", "pw");
        String id = AppHarness.ask(server, "passport", "login_name=13800000031&login_password=pw&country_code=86")
                .getJSONObject("user").getString("UserId");
        assertEquals(1, AppHarness.ask(server, "BindDevive",
                "user_id=" + id + "&device_id=W100&device_password=123").getInt("result"));
        final MainActivity home = home("13800000031");

        assertEquals("0 Days Wearing", ((TextView) home.findViewById(R.id.tv_peidai_day)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.tv_message_count).getVisibility());
        assertEquals("W100", AbSharedUtil.getString(home, "device_id"));
        assertEquals(100, AppConstants.typeFirst);
        assertEquals("100", ((MyApplication) home.getApplication()).user.getScore());

        ViewGroup menu = (ViewGroup) home.findViewById(R.id.id_menulayout);
        ((ViewGroup) menu.getChildAt(menu.getChildCount() - 5 + 3)).getChildAt(0).performClick(); // sport
        AppHarness.waitUntil("the state on the server", () -> "sport".equals(
                AppHarness.ask(server, "GetDefaultData", "user_id=" + id).getString("device_state")));

        home.findViewById(R.id.llt_tel).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals("tel:400-000-0000", call.getDataString());

        home.findViewById(R.id.tv_peidai_day).performClick();
        WearDataActivity wear = AppHarness.open(shadowOf(home).getNextStartedActivity());
        final RecyclerView days = (RecyclerView) wear.findViewById(R.id.recyclerView);
        final String today = String.valueOf(Integer.parseInt(new SimpleDateFormat("d").format(new Date())));
        AppHarness.waitUntil("the worn days", () -> wornDays(days).equals("[" + today + "]"));
    }

    /** The days whose wear marker shows. */
    private static String wornDays(RecyclerView days) {
        days.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        days.layout(0, 0, 1080, 4000);
        java.util.List<String> worn = new java.util.ArrayList<>();
        for (int i = 0; i < days.getChildCount(); i++) {
            View cell = days.getChildAt(i);
            View mark = findText(cell, "佩");
            if (mark != null && mark.getVisibility() == View.VISIBLE) worn.add(firstText(cell));
        }
        return worn.toString();
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static String firstText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) return firstText(((ViewGroup) v).getChildAt(0));
        return "";
    }

    @Test
    public void privacyConsentIsAskedUntilAcceptedAndOpensThePolicy() throws Exception {
        MainActivity home = home("13800000032");
        Dialog privacy = dialogWith(R.id.tv_permit);
        assertNotNull(privacy);
        privacy.findViewById(R.id.tvPrivacyPolicy).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "/APPService/app/PrivacyPolicy.aspx?lang=en", web.getStringExtra("url"));

        privacy.findViewById(R.id.tv_permit).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(CacheUtil.getBoolean(home, "is_view", false));
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(dialogWith(R.id.tv_permit));
    }

    @Test
    public void rejectingPrivacyClosesHome() throws Exception {
        MainActivity home = home("13800000033");
        dialogWith(R.id.tv_reject).findViewById(R.id.tv_reject).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void unfinishedProfileRemindsAndLeadsToProfileOrLogin() throws Exception {
        final MainActivity home = home("13800000034");
        AppHarness.waitUntil("the reminder", () -> dialogWith(R.id.tv_loginout) != null);
        Dialog reminder = dialogWith(R.id.tv_loginout);
        reminder.findViewById(R.id.llt_member_info).performClick();
        assertEquals(ProfileActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        reminder.findViewById(R.id.tv_loginout).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertNull(((MyApplication) home.getApplication()).user);
    }

    /** Collects what subscribers threw; EventBus catches and reposts it. */
    public static class Thrown {
        final java.util.List<Throwable> seen = new java.util.ArrayList<>();

        public void onEvent(SubscriberExceptionEvent e) {
            seen.add(e.throwable);
        }
    }

    @Test
    public void addedEmergencyContactWithNoReminderShownIsTakenQuietly() throws Exception {
        server.addUser("13800000036", "86", "hal", "pw");
        server.addUser("13800000037", "86", "ida", "pw");
        String id = AppHarness.ask(server, "passport", "login_name=13800000036&login_password=pw&country_code=86")
                .getJSONObject("user").getString("UserId");
        String contact = AppHarness.ask(server, "passport", "login_name=13800000037&login_password=pw&country_code=86")
                .getJSONObject("user").getString("UserId");
        for (String field : new String[]{"firstname=Hal", "familyname=Lee", "sex=1", "birthday=1980-01-01"}) {
            String[] kv = field.split("=");
            AppHarness.ask(server, "SaveMember", "user_id=" + id + "&key=" + kv[0] + "&value=" + kv[1]);
        }
        AppHarness.ask(server, "AddFriend", "user_id=" + id + "&friend_user_id=" + contact + "&relation=1");
        MainActivity home = home("13800000036");
        assertNull(dialogWith(R.id.tv_loginout));

        Thrown thrown = new Thrown();
        EventBus.getDefault().register(thrown);
        EventBus.getDefault().post(EventFinish.EVENT_HAS_ADD_EMERGENCY_GUY);
        assertEquals("[]", thrown.seen.toString());
    }

    @Test
    public void navigationEntriesOpenTheirScreens() throws Exception {
        MainActivity home = home("13800000035");
        int[] ids = {R.id.nav_health_note, R.id.nav_health_data, R.id.nav_friend, R.id.nav_tiaozhan, R.id.llt_message};
        Class<?>[] to = {HealthReportActivity.class, HealthActivity.class, FriendsActivity.class,
                TiaozhanActivity.class, com.synono.message.activity.MainActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(to[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void webPageLoadsWhenReachableAndOffersReloadWhenNot() throws Exception {
        String page = server.url() + "/APPService/app/PrivacyPolicy.aspx?lang=en";
        final WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("title", "Privacy Policy").putExtra("url", page)).setup().get();
        assertEquals("Privacy Policy", ((TextView) web.findViewById(R.id.title_text)).getText().toString());
        final WebView view = (WebView) web.findViewById(R.id.web_url);
        AppHarness.waitUntil("the page", () -> page.equals(shadowOf(view).getLastLoadedUrl()));

        final WebActivity missing = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("title", "x").putExtra("url", server.url() + "/nothing")).setup().get();
        AppHarness.waitUntil("the reload text",
                () -> missing.findViewById(R.id.txt_Reload).getVisibility() == View.VISIBLE);
        assertNull(shadowOf((WebView) missing.findViewById(R.id.web_url)).getLastLoadedUrl());
    }
}

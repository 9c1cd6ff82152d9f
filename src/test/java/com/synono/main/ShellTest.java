package com.synono.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.synono.AppHarness;
import com.synono.R;
import com.synono.global.AppConstants;
import com.synono.global.MyApplication;
import com.synono.member.activity.LoginActivity;
import com.synono.member.activity.MyCenterActivity;
import com.synono.member.reg.RegisterActivity;
import com.synono.service.UserLocationService;
import com.synono.tsservice.activity.AngelInvestmentActivity;
import com.synono.util.CacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbSharedUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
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

    private static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void signedInUserGoesFromLauncherWithTheSavedRegionToTheHomeTabAndTracking() throws Exception {
        AppHarness.signIn(server, "13800000041", "pw");
        CacheUtil.saveString(app(), "API_Server", server.url());
        CacheUtil.saveString(app(), "app_country", "USA");
        AppConstants.serverBaseUrl = "http://localhost:1";
        shadowOf(app()).clearStartedServices();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(UserLocationService.class.getName(), started.getComponent().getClassName());
        assertEquals(app().user.getUser_id(), started.getStringExtra("user_id"));
        Intent next = AppHarness.nextStarted(AppHarness.open(AppHarness.nextStarted(launcher)));
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tab_home", next.getStringExtra("tabTag"));
        assertEquals(server.url(), AppConstants.serverBaseUrl);
        assertEquals("USA", AppConstants.appCountry);
    }

    @Test
    public void savedRegionIsUsedOnTheNextStartWithoutAsking() throws Exception {
        CacheUtil.saveString(app(), "API_Server", server.url());
        CacheUtil.saveString(app(), "app_country", "USA");
        AppConstants.serverBaseUrl = "http://localhost:1";
        AppEnter enter = Robolectric.buildActivity(AppEnter.class).setup().get();
        Intent next = AppHarness.nextStarted(enter);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.url(), AppConstants.serverBaseUrl);
        assertEquals("USA", AppConstants.appCountry);
        assertEquals(server.url() + "/APPService/app/PrivacyPolicy.aspx", AppConstants.privacyPolicyPath);
    }

    @Test
    public void usaRegionIsSavedAndTheRegionScreenOffersRegistration() throws Exception {
        CountryActivity region = Robolectric.buildActivity(CountryActivity.class).setup().get();
        region.findViewById(R.id.llt_china).performClick();
        region.findViewById(R.id.llt_usa).performClick();
        region.findViewById(R.id.btn_confirm).performClick();
        assertEquals(2, CacheUtil.getInt(region, "appservercountry"));
        assertEquals(AppConstants.usaCountry, CacheUtil.getString(region, "app_country"));
        assertEquals(server.url(), CacheUtil.getString(region, "API_Server"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(region).getNextStartedActivity().getComponent().getClassName());

        CountryActivity again = Robolectric.buildActivity(CountryActivity.class).setup().get();
        again.reg_user(null);
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsSwitchBetweenServiceMeAndHomeAndTheShopStaysClosed() throws Exception {
        MainTabActivity tabs = AppHarness.open(AppHarness.signIn(server, "13800000042", "pw"));
        tabs.findViewById(R.id.frame_data).performClick();
        assertEquals("2", tabs.getTabHost().getCurrentTabTag());
        assertTrue(AppHarness.openCurrentTab(tabs) instanceof AngelInvestmentActivity);
        tabs.findViewById(R.id.frame_me).performClick();
        assertEquals("4", tabs.getTabHost().getCurrentTabTag());
        assertTrue(AppHarness.openCurrentTab(tabs) instanceof MyCenterActivity);
        tabs.findViewById(R.id.frame_shop).performClick();
        assertEquals("4", tabs.getTabHost().getCurrentTabTag());
        tabs.findViewById(R.id.frame_home).performClick();
        assertEquals("1", tabs.getTabHost().getCurrentTabTag());

        tabs.findViewById(R.id.frame_sos_help).performClick();
        assertTrue(shadowOf(tabs).getNextStartedActivity().getComponent().getClassName()
                .startsWith("com.synono.sos.activity.SendSos"));
    }

    @Test
    public void newerVersionOnTheServerOffersTheDownload() throws Exception {
        server.releaseApp("1.1");
        Intent toTabs = AppHarness.signIn(server, "13800000043", "pw");
        app().language = ""; // the prompt has its texts for this language only
        final MainTabActivity tabs = AppHarness.open(toTabs);
        AppHarness.waitUntil("the update prompt", () -> prompt() != null);
        AlertDialog prompt = prompt();
        assertEquals("1.1", app().appVersion);
        assertEquals(server.url() + "/APPService/app/download.apk", AbSharedUtil.getString(tabs, "AppPath"));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Intent[] view = new Intent[1];
        AppHarness.waitUntil("the browser", () -> {
            view[0] = shadowOf(tabs).getNextStartedActivity();
            return view[0] != null && Intent.ACTION_VIEW.equals(view[0].getAction());
        });
        assertEquals(server.url() + "/APPService/app/download.apk", view[0].getDataString());
    }

    @Test
    public void sameVersionOnTheServerAsksNothing() throws Exception {
        final MainTabActivity tabs = AppHarness.open(AppHarness.signIn(server, "13800000044", "pw"));
        AppHarness.waitUntil("the version reply", () -> "1.0".equals(app().appVersion));
        assertNull(prompt());
    }

    @Test
    public void backTwiceQuicklyLeavesTheApp() throws Exception {
        MainTabActivity tabs = AppHarness.open(AppHarness.signIn(server, "13800000045", "pw"));
        android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
                android.view.KeyEvent.KEYCODE_BACK);
        tabs.onKeyDown(back.getKeyCode(), back);
        assertEquals(tabs.getString(R.string.app_back_message), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!tabs.isFinishing());
        SecurityManager before = System.getSecurityManager();
        final int[] exit = {-1};
        System.setSecurityManager(new SecurityManager() { // keep the test JVM
            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            tabs.onKeyDown(back.getKeyCode(), back);
        } catch (SecurityException e) {
            // the app ends here
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(tabs.isFinishing());
        assertEquals(0, exit[0]);
    }

    /** The update prompt (an alert that is not the sign-in progress). */
    private static AlertDialog prompt() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing())
                return (AlertDialog) d;
        return null;
    }
}

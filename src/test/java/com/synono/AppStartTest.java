package com.synono;

import android.content.Intent;
import android.widget.EditText;

import com.synono.global.AppConstants;
import com.synono.global.MyApplication;
import com.synono.main.AppEnter;
import com.synono.main.CountryActivity;
import com.synono.main.LauncherActivity;
import com.synono.main.MainTabActivity;
import com.synono.member.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        AppHarness.pointAppAt(server);
        AppConstants.serverBaseUrl = "http://localhost:1"; // only the chosen region may lead to the server
    }

    @After
    public void stopServer() {
        AppHarness.stop(server);
    }

    @Test
    public void newUserGoesFromLauncherThroughRegionAndLoginToMainTabs() throws Exception {
        server.addUser("13800000001", "86", "alice", "secret1");

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent toEnter = AppHarness.nextStarted(launcher);
        assertEquals(AppEnter.class.getName(), toEnter.getComponent().getClassName());

        AppEnter enter = AppHarness.open(toEnter);
        Intent toRegion = AppHarness.nextStarted(enter);
        assertEquals(CountryActivity.class.getName(), toRegion.getComponent().getClassName());

        CountryActivity region = AppHarness.open(toRegion);
        region.findViewById(R.id.llt_china).performClick();
        region.findViewById(R.id.btn_confirm).performClick();
        Intent toLogin = AppHarness.nextStarted(region);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(server.url(), AppConstants.serverBaseUrl);

        LoginActivity login = AppHarness.open(toLogin);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.btn_submit).performClick();
        Intent toTabs = AppHarness.nextStarted(login);
        assertEquals(MainTabActivity.class.getName(), toTabs.getComponent().getClassName());

        MainTabActivity tabs = AppHarness.open(toTabs);
        assertEquals("1", tabs.getTabHost().getCurrentTabTag());
        com.synono.main.MainActivity home = AppHarness.openCurrentTab(tabs);
        assertEquals("13800000001", ((MyApplication) home.getApplication()).user.getMobile());
    }
}

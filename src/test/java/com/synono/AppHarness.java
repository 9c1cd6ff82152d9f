package com.synono;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.internal.DebouncingOnClickListener;

import com.synono.global.AppConstants;
import com.synono.member.activity.LoginActivity;
import com.synono.step.StepDatabase;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import stubserver.StubServer;
import synono.com.andbase.ab.http.AbHttpUtil;
import synono.com.andbase.ab.util.AbDialogUtil;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app under Robolectric against the stub server, as its host does. */
public final class AppHarness {
    private AppHarness() {}

    /** Points every server address the app has at the stub server (the setting a build would give). */
    public static void pointAppAt(StubServer server) {
        String url = server.url();
        System.setProperty("synono.server", url); // before AppConstants loads, for the addresses it derives
        forgetPreviousTest();
        // AppConstants stays loaded from test to test: each address gets this test's server.
        AppConstants.serverBaseUrl = url;
        AppConstants.serverImgBaseUrl = url + "/APPService/UploadImg.ashx";
        AppConstants.privacyPolicyPath = url + "/APPService/app/PrivacyPolicy.aspx";
        AppConstants.memberImgServer = url;
        AppConstants.chinaMemberImgServer = url;
        AppConstants.chinaTestMemberImgServer = url;
        AppConstants.usaMemberImgServer = url;
        AppConstants.usaTestMemberImgServer = url;
        AppConstants.chinaApiServer = url;
        AppConstants.chinaTestApiServer = url;
        AppConstants.usaApiServer = url;
        AppConstants.usaTestApiServer = url;
    }

    /**
     * Robolectric resets Android's state between tests, not the libraries' or the app's: their statics would
     * still hold the previous test's dialog, broadcast manager, ButterKnife's click pause (whose release was
     * posted to the previous test's main looper), step database (on the previous test's files), login token and
     * EventBus subscribers (the previous test's screens, which would answer this test's events).
     */
    private static void forgetPreviousTest() {
        ReflectionHelpers.setStaticField(AbDialogUtil.class, "dialog", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(StepDatabase.class, "database", null);
        AppConstants.emptyToken = "";
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /**
     * Stops the test's server once the app's queued requests have been answered by it. Their replies wait on
     * the main looper, which Robolectric clears after the test, so none reaches the next test.
     */
    public static void stop(StubServer server) {
        awaitRequests();
        server.stop();
    }

    /** Waits until the app's request thread has sent everything queued and the server has answered it. */
    public static void awaitRequests() {
        ExecutorService requests = ReflectionHelpers.getField(AbHttpUtil.getInstance(null), "executor");
        try {
            requests.submit(new Runnable() {
                public void run() {}
            }).get(60, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError("the app's requests were not answered", e);
        }
    }

    /** Drags a finger down (toY above fromY) or up along the view, as a pull-to-refresh gesture. */
    public static void drag(View view, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10,
                fromY + (toY > fromY ? 100 : -100), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /** Runs the main looper (the app's posted results and animations) until the condition holds. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** Checks that the view shows with a height, all of it inside its laid-out window, where a user can tap it. */
    public static void assertInsideWindow(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue("shown with a height inside the window", view.isShown() && view.getHeight() > 0 && at[1] >= 0
                && at[1] + view.getHeight() <= view.getRootView().getHeight());
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(final Activity from) {
        final Intent[] next = new Intent[1];
        waitUntil("a screen started from " + from.getClass().getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Opens the screen that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        assertNotNull(intent.getComponent());
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Signs a user in as the app does: the stub server holds the user, the login screen sends the phone and
     * password and, on success, keeps the user and opens the main tabs. Returns the main-tabs intent.
     */
    public static Intent signIn(StubServer server, String mobile, String password) throws Exception {
        server.addUser(mobile, "86", "user" + mobile, password);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_submit).performClick();
        return nextStarted(login);
    }

    /** Asks the stub server directly (GET), to check what a job stored there. */
    public static JSONObject ask(StubServer server, String method, String query) throws Exception {
        URL url = new URL(server.url() + "/APPService/User.ashx?method=" + method + "&" + query);
        try (InputStream in = url.openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }

    /** Opens the screen of the selected tab (Robolectric's TabHost keeps the tab's intent and starts nothing). */
    public static <T extends Activity> T openCurrentTab(TabActivity tabs) throws ClassNotFoundException {
        TabHost.TabSpec spec = shadowOf(tabs.getTabHost()).getCurrentTabSpec();
        return open(((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent());
    }
}

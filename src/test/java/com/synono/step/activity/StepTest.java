package com.synono.step.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.synono.AppHarness;
import com.synono.R;
import com.synono.global.AppConstants;
import com.synono.global.MyApplication;
import com.synono.main.MainActivity;
import com.synono.main.MainTabActivity;
import com.today.step.lib.TodayStepService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import stubserver.StubServer;
import synono.com.andbase.ab.util.AbSharedUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StepTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        AppHarness.pointAppAt(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private MainActivity home(String mobile) throws Exception {
        MainTabActivity tabs = AppHarness.open(AppHarness.signIn(server, mobile, "pw"));
        return AppHarness.openCurrentTab(tabs);
    }

    private static String uid(android.app.Activity a) {
        return ((MyApplication) a.getApplication()).user.getUser_id();
    }

    private static ShadowSensorManager sensors() {
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }

    private static void step(float counter) {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)).setValues(new float[] {counter}).build());
    }

    /** Binds the app's step service as the system would (Robolectric hands a bind no service of its own). */
    private static void bindStepService() {
        android.content.Intent i = new android.content.Intent(RuntimeEnvironment.getApplication(), TodayStepService.class);
        TodayStepService service = Robolectric.buildService(TodayStepService.class, i).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(i.getComponent(),
                service.onBind(i));
    }

    @Test
    public void challengeShowsLiveStepsGoalAndBestDay() throws Exception {
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        bindStepService();
        MainActivity home = home("13800000021");
        AppHarness.ask(server, "upload", "user_id=" + uid(home) + "&data_type=step&val=5000");
        home.findViewById(R.id.nav_tiaozhan).performClick();
        final TiaozhanActivity t = AppHarness.open(AppHarness.nextStarted(home));
        final TextView best = t.findViewById(R.id.tv_max_juli);
        AppHarness.waitUntil("the challenge", () -> "3.00".equals(best.getText().toString()));
        assertEquals("8000", AppConstants.requestTimeout);
        AppHarness.waitUntil("the step chart", () -> ((LineChart) t.findViewById(R.id.linechart_step)).getData() != null);
        assertEquals(5000f, ((LineChart) t.findViewById(R.id.linechart_step)).getData().getDataSets().get(0)
                .getEntryForIndex(0).getY(), 0.1);
        step(1000);
        step(2000);
        final TextView juli = t.findViewById(R.id.tv_juli);
        AppHarness.waitUntil("the live count", () -> "0.60".equals(juli.getText().toString()));
        assertEquals("37.3", ((TextView) t.findViewById(R.id.tv_kaluli)).getText().toString());
        assertEquals(1000, AbSharedUtil.getInt(t, "today_step"));
    }
}

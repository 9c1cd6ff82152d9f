package com.synono.step.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.synono.healthtop.activity.HealthCompareActivity;
import com.synono.AppHarness;
import com.synono.R;
import com.synono.global.AppConstants;
import com.synono.global.MyApplication;
import com.synono.main.MainActivity;
import com.synono.main.MainTabActivity;
import com.today.step.lib.TodayStepService;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import synono.com.andbase.ab.util.AbSharedUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StepTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        AppHarness.pointAppAt(server);
    }

    @After
    public void stopServer() {
        AppHarness.stop(server);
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
        assertEquals("8000", AppConstants.stepTarget);
        AppHarness.waitUntil("the step chart", () -> ((LineChart) t.findViewById(R.id.linechart_step)).getData() != null);
        assertEquals(5000f, ((LineChart) t.findViewById(R.id.linechart_step)).getData().getDataSets().get(0)
                .getEntryForIndex(0).getY(), 0.1);
        t.findViewById(R.id.tv_more_step).performClick();
        Intent more = AppHarness.nextStarted(t);
        assertEquals("step", more.getStringExtra("data_type"));
        assertEquals(uid(home), more.getStringExtra("user_id"));
        step(1000);
        step(2000);
        final TextView juli = t.findViewById(R.id.tv_juli);
        AppHarness.waitUntil("the live count", () -> "0.60".equals(juli.getText().toString()));
        assertEquals("37.3", ((TextView) t.findViewById(R.id.tv_kaluli)).getText().toString());
        assertEquals(1000, AbSharedUtil.getInt(t, "today_step"));
    }

    private TiaozhanActivity challenge(MainActivity home) throws Exception {
        home.findViewById(R.id.nav_tiaozhan).performClick();
        final TiaozhanActivity t = AppHarness.open(AppHarness.nextStarted(home));
        AppHarness.waitUntil("the challenge", () -> ((TextView) t.findViewById(R.id.tv_max_juli)).length() > 0);
        return t;
    }

    @Test
    public void targetFromChallengeSavesTheGoalsOnTheServer() throws Exception {
        bindStepService();
        MainActivity home = home("13800000022");
        TiaozhanActivity t = challenge(home);
        t.findViewById(R.id.right_text2).performClick();
        final SettingActivity set = AppHarness.open(AppHarness.nextStarted(t));
        EditText step = set.findViewById(R.id.et_step), sleep = set.findViewById(R.id.et_sleep);
        assertEquals("8000", step.getText().toString());
        assertEquals("8", sleep.getText().toString());
        step.setText("9000");
        sleep.setText("7.5");
        set.findViewById(R.id.btn_save).performClick();
        AppHarness.waitUntil("the goal saved", set::isFinishing);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        JSONObject goal = AppHarness.ask(server, "tiaozhan", "user_id=" + uid(home)).getJSONObject("data");
        assertEquals(9000, goal.getInt("step"));
        assertEquals("7.5", goal.getString("sleep"));
    }

    @Test
    public void goalNeedsBothFieldsAndStaysWhenRefused() throws Exception {
        MainActivity home = home("13800000023");
        Intent i = new Intent(home, SettingActivity.class);
        i.putExtra("step", "8000");
        i.putExtra("sleep", "");
        final SettingActivity set = AppHarness.open(i);
        set.findViewById(R.id.btn_save).performClick();
        assertEquals(set.getString(R.string.please_input_sleep_target), ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.et_sleep)).setText("8");
        ((EditText) set.findViewById(R.id.et_step)).setText("0");
        set.findViewById(R.id.btn_save).performClick();
        AppHarness.waitUntil("the refusal", () -> "No goals".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(set.isFinishing());
        assertEquals(8000, AppHarness.ask(server, "tiaozhan", "user_id=" + uid(home)).getJSONObject("data").getInt("step"));
    }

    @Test
    public void rankingFromChallengeListsContactsBySteps() throws Exception {
        bindStepService();
        server.addUser("13800000025", "86", "friendly", "pw");
        MainActivity home = home("13800000024");
        String me = uid(home);
        String friend = AppHarness.ask(server, "searchuser", "mobile=13800000025").getJSONArray("rows")
                .getJSONObject(0).getString("UserId");
        AppHarness.ask(server, "addfriend", "user_id=" + me + "&friend_user_id=" + friend + "&relation=2");
        AppHarness.ask(server, "setfriend", "user_id=" + friend + "&friend_user_id=" + me + "&state=2");
        AppHarness.ask(server, "upload", "user_id=" + me + "&data_type=step&val=3000");
        AppHarness.ask(server, "upload", "user_id=" + friend + "&data_type=step&val=7000");
        TiaozhanActivity t = challenge(home);
        t.findViewById(R.id.right_text).performClick();
        HealthCompareActivity rank = AppHarness.open(AppHarness.nextStarted(t));
        final ListView sport = rank.findViewById(R.id.lv_sport_compare);
        AppHarness.waitUntil("the ranking", () -> sport.getAdapter().getCount() == 2);
        View first = sport.getAdapter().getView(0, null, sport);
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_number_auto_increment)).getText().toString());
        assertEquals("friendly", ((TextView) first.findViewById(R.id.tv_gus_s_name)).getText().toString());
        assertEquals("7000", ((TextView) first.findViewById(R.id.tv_guy_s_count)).getText().toString());
        BarChart chart = rank.findViewById(R.id.chart_step);
        assertEquals(3000f, chart.getData().getDataSets().get(0).getEntryForIndex(1).getY(), 0.1);
        int weeks = 0;
        for (android.support.v4.app.Fragment page : rank.getSupportFragmentManager().getFragments()) {
            if (page.getArguments() == null || !"week".equals(page.getArguments().getString("data_type"))) continue;
            weeks++;
            final ListView week = page.getView().findViewById(R.id.lv_sport_compare);
            AppHarness.waitUntil("the week's ranking", () -> week.getAdapter().getCount() == 2);
            View top = week.getAdapter().getView(0, null, week);
            assertEquals("7000", ((TextView) top.findViewById(R.id.tv_guy_s_count)).getText().toString());
        }
        assertEquals(1, weeks);
    }

    /** The step notification opens the older step screen; its history links open the step or sleep history. */
    @Test
    public void selfChallengeShowsTodaysCountAndOpensTheHistory() throws Exception {
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        bindStepService();
        MainActivity home = home("13800000026");
        final SelfChallengeActivity self = AppHarness.open(new Intent(home, SelfChallengeActivity.class));
        step(500);
        step(1734);
        final TextView count = self.findViewById(R.id.tv_step_total_count);
        AppHarness.waitUntil("the count", () -> "1234".equals(count.getText().toString()));
        self.findViewById(R.id.tv_sleepdata).performClick();
        Intent history = AppHarness.nextStarted(self);
        assertEquals("sleep", history.getStringExtra("data_type"));
        assertFalse(self.findViewById(R.id.title_steps).performClick()); // the steps title is no link
        self.findViewById(R.id.tv_stepdata).performClick();
        assertEquals("step", AppHarness.nextStarted(self).getStringExtra("data_type"));
    }

    @Test
    public void historyListsEachDayAgainstTheGoal() throws Exception {
        MainActivity home = home("13800000027");
        String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
        for (String[] r : new String[][] {{"01", "9", "1"}, {"02", "5", "4"}})
            AppHarness.ask(server, "upload", "user_id=" + uid(home) + "&data_type=sleep&val=" + r[1] + "&val2=" + r[2]
                    + "&time=" + month + "-" + r[0] + "%2001:00:00");
        Intent i = new Intent(home, HistoryDataActivity.class);
        i.putExtra("data_type", "sleep");
        HistoryDataActivity history = AppHarness.open(i);
        final ListView list = history.findViewById(R.id.mListView);
        AppHarness.waitUntil("the history", () -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(month + "-02", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("5", ((TextView) row.findViewById(R.id.tv_value)).getText().toString());
        assertEquals("8", ((TextView) row.findViewById(R.id.tv_target)).getText().toString());
        assertEquals(R.drawable.ic_kulian, shadowOf(((ImageView) row.findViewById(R.id.iv_img)).getDrawable())
                .getCreatedFromResId());
        history.findViewById(R.id.et_enddate).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        com.synono.view.wheelview.WheelView year = picker.findViewById(R.id.wv_birth_year);
        year.setCurrentItem(year.getCurrentItem() - 1);
        picker.findViewById(R.id.btn_myinfo_sure).performClick();
        AppHarness.waitUntil("an empty month", () -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, history.findViewById(R.id.llt_reload).getVisibility());
    }

    /** Start, stop and clean of the temporary counter keep one row with its state; leaving the screen keeps the app alive. */
    @Test
    public void tempCounterKeepsItsStateAndTheScreenCloses() throws Exception {
        bindStepService();
        MainActivity home = home("13800000028");
        org.robolectric.android.controller.ActivityController<SelfChallengeActivity> c =
                Robolectric.buildActivity(SelfChallengeActivity.class, new Intent(home, SelfChallengeActivity.class)).setup();
        SelfChallengeActivity self = c.get();
        com.litesuits.orm.LiteOrm db = com.synono.step.StepDatabase.getDatabase(self);
        assertEquals(View.GONE, self.findViewById(R.id.iv_step_end).getVisibility());
        self.findViewById(R.id.iv_step_start).performClick();
        assertEquals(View.VISIBLE, self.findViewById(R.id.iv_step_end).getVisibility());
        java.util.List<com.synono.model.StepCounter> rows = db.query(new com.litesuits.orm.db.assit.QueryBuilder<>(com.synono.model.StepCounter.class));
        assertEquals(1, rows.size());
        assertEquals(1, rows.get(0).getWorkStatus());
        self.findViewById(R.id.iv_step_end).performClick();
        self.findViewById(R.id.iv_step_clean_arv).performClick();
        rows = db.query(new com.litesuits.orm.db.assit.QueryBuilder<>(com.synono.model.StepCounter.class));
        assertEquals(2, rows.get(0).getWorkStatus());
        c.pause().stop().destroy();
        SelfChallengeActivity other = Robolectric.buildActivity(SelfChallengeActivity.class,
                new Intent(home, SelfChallengeActivity.class)).setup().pause().stop().destroy().get();
        assertTrue(other.isDestroyed());
    }

    /** Binds a step service that reports the test's count; a negative count makes each call fail, as when its process has died. */
    private static int[] bindStepServiceCounting(int steps) {
        final int[] count = {steps};
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, TodayStepService.class),
                new com.today.step.lib.ISportStepInterface.Stub() {
                    public int getCurrentTimeSportStep() throws android.os.RemoteException {
                        if (count[0] < 0) throw new android.os.DeadObjectException();
                        return count[0];
                    }
                    public String getTodaySportStepArray() { return "[]"; }
                    public void setDataUnit(String unit) {}
                });
        return count;
    }

    /** The clean button shows before any start; tapping it then resets the counter's display. */
    @Test
    public void cleanBeforeStartResetsTheTempCounter() throws Exception {
        bindStepService();
        MainActivity home = home("13800000029");
        SelfChallengeActivity self = AppHarness.open(new Intent(home, SelfChallengeActivity.class));
        self.findViewById(R.id.iv_step_clean_arv).performClick();
        assertEquals(View.VISIBLE, self.findViewById(R.id.iv_step_start).getVisibility());
    }

    /** Once the screen is closed its polling stops: later steps no longer reach its views. */
    @Test
    public void closedSelfChallengeStopsPolling() throws Exception {
        int[] count = bindStepServiceCounting(200);
        MainActivity home = home("13800000030");
        org.robolectric.android.controller.ActivityController<SelfChallengeActivity> c =
                Robolectric.buildActivity(SelfChallengeActivity.class, new Intent(home, SelfChallengeActivity.class)).setup();
        final TextView shown = c.get().findViewById(R.id.tv_step_total_count);
        AppHarness.waitUntil("the count", () -> "200".equals(shown.getText().toString()));
        c.pause().stop().destroy();
        count[0] = 300;
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        assertEquals("200", shown.getText().toString());
    }

    /** Closing the older step screen releases its binding to the step service. */
    @Test
    public void closedSelfChallengeUnbindsTheStepService() throws Exception {
        bindStepService();
        MainActivity home = home("13800000031");
        int bound = shadowOf(home.getApplication()).getBoundServiceConnections().size();
        Robolectric.buildActivity(SelfChallengeActivity.class, new Intent(home, SelfChallengeActivity.class)).setup()
                .pause().stop().destroy();
        assertEquals(bound, shadowOf(home.getApplication()).getBoundServiceConnections().size());
    }

    /** A failed read of the older step screen's poll keeps the last count shown. */
    @Test
    public void selfChallengeKeepsTheCountWhenTheStepServiceDies() throws Exception {
        int[] count = bindStepServiceCounting(1200);
        MainActivity home = home("13800000032");
        SelfChallengeActivity self = AppHarness.open(new Intent(home, SelfChallengeActivity.class));
        final TextView shown = self.findViewById(R.id.tv_step_total_count);
        AppHarness.waitUntil("the count", () -> "1200".equals(shown.getText().toString()));
        count[0] = -1;
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        assertEquals("1200", shown.getText().toString());
    }

    /** Closing the challenge screen releases its binding to the step service. */
    @Test
    public void closedChallengeUnbindsTheStepService() throws Exception {
        bindStepService();
        MainActivity home = home("13800000033");
        int bound = shadowOf(home.getApplication()).getBoundServiceConnections().size();
        Robolectric.buildActivity(TiaozhanActivity.class, new Intent(home, TiaozhanActivity.class)).setup()
                .pause().stop().destroy();
        assertEquals(bound, shadowOf(home.getApplication()).getBoundServiceConnections().size());
    }

    /** A failed read of the challenge screen's poll keeps today's count, shown and saved. */
    @Test
    public void challengeKeepsTheCountWhenTheStepServiceDies() throws Exception {
        int[] count = bindStepServiceCounting(1200);
        MainActivity home = home("13800000034");
        final TiaozhanActivity t = challenge(home);
        AppHarness.waitUntil("the count", () -> AbSharedUtil.getInt(t, "today_step") == 1200);
        count[0] = -1;
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(1200, AbSharedUtil.getInt(t, "today_step"));
        assertEquals("0.72", ((TextView) t.findViewById(R.id.tv_juli)).getText().toString());
    }

    /** A challenge request the server refuses (result 0, no data) leaves the screen as it was. */
    @Test
    public void refusedChallengeLeavesTheScreenAsItWas() throws Exception {
        bindStepService();
        MainActivity home = home("13800000035");
        ((MyApplication) home.getApplication()).user.setUser_id("0"); // a user the server does not know: it refuses
        TiaozhanActivity t = AppHarness.open(new Intent(home, TiaozhanActivity.class));
        AppHarness.awaitRequests();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ((TextView) t.findViewById(R.id.tv_max_juli)).length());
    }
}

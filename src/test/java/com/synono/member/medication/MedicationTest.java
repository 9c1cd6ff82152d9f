package com.synono.member.medication;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synono.AppHarness;
import com.synono.R;
import com.synono.global.AppConstants;
import com.synono.global.MyApplication;
import com.synono.view.wheelview.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;
import synono.com.andbase.ab.util.AbDialogUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MedicationTest {
    private StubServer server;
    private MyApplication app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        AppHarness.pointAppAt(server);
        AppHarness.signIn(server, "13700000001", "pw1");
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        AbDialogUtil.removeDialog((android.content.Context) null); // a dialog left open must not outlive this test
        AppHarness.stop(server);
    }

    private JSONArray clocks() throws Exception {
        return AppHarness.ask(server, "list", "user_id=" + app.user.getUser_id()).getJSONArray("rows");
    }

    private static void waitRows(final ListView list, final int n) {
        AppHarness.waitUntil(n + " rows", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == n;
            }
        });
    }

    private static void waitFinished(final android.app.Activity a) {
        AppHarness.waitUntil(a.getClass().getSimpleName() + " closes", new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    /** One reminder on the server, made through the app's own add path (list "+", pick self, save). */
    private MedicineTipActivity addDefaultReminder() throws Exception {
        MedicineTipActivity home = Robolectric.buildActivity(MedicineTipActivity.class).setup().get();
        home.findViewById(R.id.right_img_button).performClick();
        SelectUserActivity pick = AppHarness.open(AppHarness.nextStarted(home));
        ListView users = (ListView) pick.findViewById(R.id.mListView);
        waitRows(users, 1);
        shadowOf(users).performItemClick(0);
        MedicineUseActivity use = AppHarness.open(AppHarness.nextStarted(pick));
        use.findViewById(R.id.btn_save).performClick();
        waitFinished(use);
        return home;
    }

    @Test
    public void newReminderForSelfTakesNameTimeAndDays() throws Exception {
        MedicineTipActivity home = Robolectric.buildActivity(MedicineTipActivity.class).setup().get();
        AppHarness.waitUntil("the empty list", new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(R.id.llt_reload).getVisibility() == View.VISIBLE;
            }
        });
        home.findViewById(R.id.right_img_button).performClick();
        SelectUserActivity pick = AppHarness.open(AppHarness.nextStarted(home));
        ListView users = (ListView) pick.findViewById(R.id.mListView);
        waitRows(users, 1);
        shadowOf(users).performItemClick(0);
        Intent toUse = AppHarness.nextStarted(pick);
        assertTrue(pick.isFinishing());
        MedicineUseActivity use = AppHarness.open(toUse);
        assertEquals("00:00", ((TextView) use.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(View.GONE, use.findViewById(R.id.btn_remove).getVisibility());

        use.findViewById(R.id.lltName).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_name)).setText("Aspirin");
        name.findViewById(R.id.tv_confirm).performClick();

        use.findViewById(R.id.lltTime).performClick();
        PopupWindow time = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) time.getContentView().findViewById(R.id.wv_hour)).setCurrentItem(8);
        ((WheelView) time.getContentView().findViewById(R.id.wv_minute)).setCurrentItem(30);
        time.getContentView().findViewById(R.id.btn_myinfo_sure).performClick();
        assertEquals("08:30", ((TextView) use.findViewById(R.id.tv_time)).getText().toString());

        use.findViewById(R.id.lltWeek).performClick();
        Dialog week = ShadowDialog.getLatestDialog();
        week.findViewById(R.id.llt_week_6).performClick();
        week.findViewById(R.id.llt_week_1).performClick();
        week.findViewById(R.id.tv_confirm).performClick();

        use.findViewById(R.id.btn_save).performClick();
        waitFinished(use);
        JSONObject clock = clocks().getJSONObject(0);
        assertEquals("Aspirin", clock.getString("clock_name"));
        assertEquals("08:30", clock.getString("clock_time"));
        assertEquals(0, clock.getInt("week1"));
        assertEquals(1, clock.getInt("week2"));
        assertEquals(1, clock.getInt("week6"));
        assertEquals(0, clock.getInt("week7"));
        assertEquals(1, clock.getInt("state"));
    }

    @Test
    public void rowSwitchTurnsReminderOffAndKeepsItsDays() throws Exception {
        MedicineTipActivity home = addDefaultReminder();
        home = Robolectric.buildActivity(MedicineTipActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.mListView);
        waitRows(list, 1);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.itemsCheck).performClick();
        AppHarness.waitUntil("state 0 stored", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return clocks().getJSONObject(0).getInt("state") == 0;
            }
        });
        assertEquals(1, clocks().getJSONObject(0).getInt("week5"));
    }

    @Test
    public void tappedRowOpensEditThatRemovesTheReminder() throws Exception {
        addDefaultReminder();
        MedicineTipActivity home = Robolectric.buildActivity(MedicineTipActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.mListView);
        waitRows(list, 1);
        shadowOf(list).performItemClick(0);
        MedicineUseActivity edit = AppHarness.open(AppHarness.nextStarted(home));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btn_remove).getVisibility());
        edit.findViewById(R.id.btn_remove).performClick();
        waitFinished(edit);
        assertEquals(0, clocks().length());
    }

    @Test
    public void longPressAsksThenDeletesAndReloads() throws Exception {
        addDefaultReminder();
        MedicineTipActivity home = Robolectric.buildActivity(MedicineTipActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.mListView);
        waitRows(list, 1);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_permit).performClick();
        waitRows(list, 0);
        assertEquals(0, clocks().length());
    }

    /** Long-presses the only row and confirms the delete; returns the progress dialog it shows. */
    private static Dialog confirmDeleteOfOnlyRow(ListView list) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_permit).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void deleteOfAReminderAlreadyGoneClosesTheProgress() throws Exception {
        addDefaultReminder();
        MedicineTipActivity home = Robolectric.buildActivity(MedicineTipActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.mListView);
        waitRows(list, 1);
        AppHarness.ask(server, "deleteclock", "clock_id=" + clocks().getJSONObject(0).getString("id")); // from another phone
        final Dialog progress = confirmDeleteOfOnlyRow(list);
        AppHarness.waitUntil("the refusal", () -> "No such reminder".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!progress.isShowing());
    }

    @Test
    public void deleteThatCannotReachTheServerSaysSoAndClosesTheProgress() throws Exception {
        addDefaultReminder();
        MedicineTipActivity home = Robolectric.buildActivity(MedicineTipActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.mListView);
        waitRows(list, 1);
        final int toasts = ShadowToast.shownToastCount();
        AppConstants.serverBaseUrl = "http://localhost:1"; // the network is down
        final Dialog progress = confirmDeleteOfOnlyRow(list);
        AppHarness.waitUntil("the progress to close", () -> !progress.isShowing());
        assertTrue(ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void listPulledWhileOfflineCanBePulledAgain() throws Exception {
        addDefaultReminder();
        MedicineTipActivity home = Robolectric.buildActivity(MedicineTipActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.mListView);
        waitRows(list, 1);
        final int toasts = ShadowToast.shownToastCount();
        AppConstants.serverBaseUrl = "http://localhost:1"; // the network is down for this pull
        AppHarness.drag(home.findViewById(R.id.mPullRefreshView), 100, 400);
        AppHarness.waitUntil("the failure", () -> ShadowToast.shownToastCount() > toasts);
        AppConstants.serverBaseUrl = server.url();
        AppHarness.ask(server, "deleteclock", "clock_id=" + clocks().getJSONObject(0).getString("id")); // from another phone
        AppHarness.drag(home.findViewById(R.id.mPullRefreshView), 100, 400);
        waitRows(list, 0);
    }

    @Test
    public void reminderWithoutTimeIsRefusedAndScreenStays() throws Exception {
        MedicineTipActivity home = addDefaultReminder();
        home = Robolectric.buildActivity(MedicineTipActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.mListView);
        waitRows(list, 1);
        shadowOf(list).performItemClick(0);
        Intent toEdit = AppHarness.nextStarted(home);
        com.synono.model.MedicineClock.RowsBean model =
                (com.synono.model.MedicineClock.RowsBean) toEdit.getSerializableExtra("model");
        model.setClock_time("");
        final MedicineUseActivity edit = AppHarness.open(toEdit.putExtra("model", model));
        final int toasts = ShadowToast.shownToastCount();
        edit.findViewById(R.id.btn_save).performClick();
        AppHarness.waitUntil("the refusal", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts;
            }
        });
        assertTrue(!edit.isFinishing());
        assertEquals("00:00", clocks().getJSONObject(0).getString("clock_time"));
    }
}

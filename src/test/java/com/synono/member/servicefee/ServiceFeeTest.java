package com.synono.member.servicefee;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.synono.AppHarness;
import com.synono.R;
import com.synono.global.AppConstants;
import com.synono.global.MyApplication;
import com.synono.member.roam.OrderDetails;
import com.synono.model.Device;
import com.synono.model.Orders;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;
import synono.com.andbase.ab.util.AbDialogUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Service fee: the watch's expiry and the renewal records. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFeeTest {
    private static final String WATCH = "860000000000401";
    private StubServer server;
    private MyApplication app;
    private String uid;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        AppHarness.pointAppAt(server);
        AppHarness.signIn(server, "13300000001", "pw1");
        app = (MyApplication) RuntimeEnvironment.getApplication();
        uid = app.user.getUser_id();
        AppHarness.ask(server, "BindDevive", "user_id=" + uid + "&device_id=" + WATCH + "&device_password=123456&relation=1");
    }

    @After
    public void stopServer() {
        AbDialogUtil.removeDialog((Context) null); // a dialog left open must not outlive this test
        AppHarness.stop(server);
    }

    @Test
    public void statusShowsExpiryAndRecordsOpenTheRenewalOrder() throws Exception {
        JSONObject row = AppHarness.ask(server, "WatchList", "user_id=" + uid).getJSONArray("rows").getJSONObject(0);
        Device d = new Device();
        d.setDeviceID(WATCH);
        d.setEndDate(row.getString("EndDate"));
        d.setLastFeeTime(row.getString("LastFeeTime"));
        d.setEndDateStr(row.getString("end_day_msg"));
        d.setEndDayCount(row.getString("end_daycount"));
        String id = AppHarness.ask(server, "AddOrder", "user_id=" + uid + "&device_id=" + WATCH
                + "&order_type=1&PayId=2&pay_name=Renewal").getString("order_id");

        FeesRenewalActivity fees = Robolectric.buildActivity(FeesRenewalActivity.class,
                new Intent(app, FeesRenewalActivity.class).putExtra("model", d)).setup().get();
        assertEquals(row.getString("EndDate"), ((TextView) fees.findViewById(R.id.tv_end_date)).getText().toString());
        assertTrue(((TextView) fees.findViewById(R.id.tv_end_daycount)).getText().toString()
                .contains(row.getString("end_daycount")));

        fees.findViewById(R.id.title_03).performClick();
        PayHistoryActivity history = AppHarness.open(AppHarness.nextStarted(fees));
        final ListView rows = (ListView) history.findViewById(R.id.mListView);
        AppHarness.waitUntil("the renewal record", new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getCount() == 1;
            }
        });
        shadowOf(rows).performItemClick(0);
        Intent toDetails = AppHarness.nextStarted(history);
        assertEquals(OrderDetails.class.getName(), toDetails.getComponent().getClassName());
        assertEquals(id, ((Orders) toDetails.getSerializableExtra("model")).getId());
        AppHarness.open(toDetails);
    }

    /** 31 renewal orders for the watch, one more than the history's page of 30. */
    private PayHistoryActivity historyOf31Orders() throws Exception {
        for (int i = 0; i < 31; i++) {
            AppHarness.ask(server, "AddOrder", "user_id=" + uid + "&device_id=" + WATCH + "&order_type=1&PayId=2&pay_name=Renewal");
        }
        PayHistoryActivity history = Robolectric.buildActivity(PayHistoryActivity.class,
                new Intent(app, PayHistoryActivity.class).putExtra("device_id", WATCH)).setup().get();
        final ListView rows = (ListView) history.findViewById(R.id.mListView);
        AppHarness.waitUntil("the first page", () -> rows.getAdapter().getCount() == 30);
        return history;
    }

    /** Scrolls the list to its end and pulls it up past the footer, as a finger does. */
    private static void pullUp(PayHistoryActivity history) {
        ListView rows = (ListView) history.findViewById(R.id.mListView);
        rows.setSelection(rows.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        AppHarness.drag(history.findViewById(R.id.mPullRefreshView), 400, 100);
    }

    @Test
    public void pullingUpTheRecordsAddsTheNextPage() throws Exception {
        PayHistoryActivity history = historyOf31Orders();
        final ListView rows = (ListView) history.findViewById(R.id.mListView);
        pullUp(history);
        AppHarness.waitUntil("the second page", () -> rows.getAdapter().getCount() == 31);
    }

    @Test
    public void nextPageThatFailedIsLoadedByTheNextPull() throws Exception {
        PayHistoryActivity history = historyOf31Orders();
        final ListView rows = (ListView) history.findViewById(R.id.mListView);
        final int toasts = ShadowToast.shownToastCount();
        AppConstants.serverBaseUrl = "http://localhost:1"; // the network is down for this pull
        pullUp(history);
        AppHarness.waitUntil("the failure", () -> ShadowToast.shownToastCount() > toasts);
        AppConstants.serverBaseUrl = server.url();
        pullUp(history);
        AppHarness.waitUntil("the second page", () -> rows.getAdapter().getCount() == 31);
    }
}

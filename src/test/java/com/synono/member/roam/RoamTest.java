package com.synono.member.roam;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synono.AppHarness;
import com.synono.R;
import com.synono.global.MyApplication;
import com.synono.member.payment.PaymentActivity;
import com.synono.model.Device;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import synono.com.andbase.ab.util.AbDialogUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Roaming: the overview of one watch, opening roaming (country, dates, quote, order) and an order's details. */
@RunWith(RobolectricTestRunner.class)
public class RoamTest {
    private static final String WATCH = "860000000000301";
    private StubServer server;
    private MyApplication app;
    private String uid;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        AppHarness.pointAppAt(server);
        AppHarness.signIn(server, "13400000001", "pw1");
        app = (MyApplication) RuntimeEnvironment.getApplication();
        uid = app.user.getUser_id();
        AppHarness.ask(server, "BindDevive", "user_id=" + uid + "&device_id=" + WATCH + "&device_password=123456&relation=1");
    }

    @After
    public void stopServer() {
        AbDialogUtil.removeDialog((Context) null); // a dialog left open must not outlive this test
        AppHarness.stop(server);
    }

    private JSONArray orders() throws Exception {
        return AppHarness.ask(server, "GetOrderList", "user_id=" + uid + "&device_id=" + WATCH + "&order_type=2")
                .getJSONArray("rows");
    }

    private MainActivity overview() {
        Device d = new Device();
        d.setDeviceID(WATCH);
        d.setUserId(uid);
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("model", d))
                .setup().get();
    }

    @Test
    public void oneDayInAChosenCountryIsQuotedOrderedAndOpensPayment() throws Exception {
        MainActivity roam = overview();
        assertEquals(View.VISIBLE, roam.findViewById(R.id.tv_nonedata).getVisibility()); // no order yet
        roam.findViewById(R.id.tv_addfee).performClick();
        Intent toAdd = AppHarness.nextStarted(roam);
        assertEquals(WATCH, toAdd.getStringExtra("device_id"));
        ActivityController<AddOrder> controller = Robolectric.buildActivity(AddOrder.class, toAdd).setup();
        final AddOrder add = controller.get();

        add.findViewById(R.id.tv_country).performClick();
        ShadowActivity.IntentForResult forCountry = shadowOf(add).getNextStartedActivityForResult();
        SelectCountry countries = Robolectric.buildActivity(SelectCountry.class, forCountry.intent).setup().get();
        final ListView rows = (ListView) countries.findViewById(R.id.mListView);
        AppHarness.waitUntil("the countries", new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getCount() > 0;
            }
        });
        shadowOf(rows).performItemClick(0);
        assertTrue(countries.isFinishing());
        String country = app.apiServer;
        controller.pause().resume(); // back on the order screen, which reads the choice in onResume

        add.findViewById(R.id.et_enddate).performClick();
        PopupWindow dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        dates.getContentView().findViewById(R.id.btn_myinfo_sure).performClick();
        final TextView money = (TextView) add.findViewById(R.id.tv_paymoney);
        AppHarness.waitUntil("the quote", new Callable<Boolean>() {
            public Boolean call() {
                return money.getText().toString().endsWith("5.00"); // 1 day at 5 a day
            }
        });
        assertEquals("1", ((TextView) add.findViewById(R.id.tv_daycount)).getText().toString());

        shadowOf(add).clearNextStartedActivities(); // the country screen was started before
        add.findViewById(R.id.btn_save).performClick();
        Intent toPay = AppHarness.nextStarted(add);
        assertEquals(PaymentActivity.class.getName(), toPay.getComponent().getClassName());
        JSONObject order = orders().getJSONObject(0);
        assertEquals(order.getString("Id"), toPay.getStringExtra("order_id"));
        assertEquals(country, order.getString("Country"));
        assertTrue(toPay.getStringExtra("pay_money").endsWith("5.00"));
    }

    @Test
    public void orderWithoutCountryIsNotSent() throws Exception {
        AddOrder add = Robolectric.buildActivity(AddOrder.class,
                new Intent(app, AddOrder.class).putExtra("device_id", WATCH)).setup().get();
        ((TextView) add.findViewById(R.id.et_enddate)).setText(((TextView) add.findViewById(R.id.et_begindate)).getText());
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("en".equals(app.language) ? "Please Enter Country" : "请选择地区！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());
        assertEquals(0, orders().length());
    }

    @Test
    public void unpaidOrderFromTheRecordsIsDeleted() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        AppHarness.ask(server, "AddOrder", "user_id=" + uid + "&device_id=" + WATCH
                + "&order_type=2&country=Japan&begin_date=" + today + "&end_date=" + today);
        MainActivity roam = overview();
        roam.findViewById(R.id.title_03).performClick();
        OrderListActivity records = AppHarness.open(AppHarness.nextStarted(roam));
        final ListView rows = (ListView) records.findViewById(R.id.mListView);
        AppHarness.waitUntil("the order", new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getCount() == 1;
            }
        });
        shadowOf(rows).performItemClick(0);
        final OrderDetails details = AppHarness.open(AppHarness.nextStarted(records));
        details.findViewById(R.id.btn_delete).performClick();
        AppHarness.waitUntil("the details close", new Callable<Boolean>() {
            public Boolean call() {
                return details.isFinishing();
            }
        });
        assertEquals(0, orders().length());
    }
}

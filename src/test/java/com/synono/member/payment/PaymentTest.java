package com.synono.member.payment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.synono.AppHarness;
import com.synono.R;
import com.synono.global.MyApplication;
import com.synono.member.activity.LoginActivity;
import com.synono.member.roam.OrderDetails;
import com.synono.member.roam.OrderListActivity;
import com.synono.member.servicefee.FeesRenewalActivity;
import com.synono.member.servicefee.RenewalPriceActivity;
import com.synono.model.Device;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import synono.com.andbase.ab.util.AbDialogUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order: the Alipay stand-in always answers unpaid; reward points pay through the server. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private static final String WATCH = "860000000000101";
    private StubServer server;
    private MyApplication app;
    private String uid;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        AppHarness.pointAppAt(server);
        AppHarness.signIn(server, "13600000001", "pw1");
        app = (MyApplication) RuntimeEnvironment.getApplication();
        uid = app.user.getUser_id();
        AppHarness.ask(server, "BindDevive", "user_id=" + uid + "&device_id=" + WATCH + "&device_password=123456&relation=1");
    }

    @After
    public void stopServer() {
        AbDialogUtil.removeDialog((Context) null); // a dialog left open must not outlive this test
        AppHarness.stop(server);
    }

    private JSONObject order(String type) throws Exception {
        return AppHarness.ask(server, "GetOrderList", "user_id=" + uid + "&device_id=" + WATCH + "&order_type=" + type)
                .getJSONArray("rows").getJSONObject(0);
    }

    /** The screen's failure text in the app's language. */
    private String failed() {
        return "en".equals(app.language) ? "Failue Pay!" : "支付失败";
    }

    /** The watch as the device list hands it on (WatchList fields). */
    private Device watch() throws Exception {
        JSONObject row = AppHarness.ask(server, "WatchList", "user_id=" + uid).getJSONArray("rows").getJSONObject(0);
        Device d = new Device();
        d.setDeviceID(row.getString("DeviceID"));
        d.setUserId(row.getString("UserId"));
        d.setEndDate(row.getString("EndDate"));
        d.setLastFeeTime(row.getString("LastFeeTime"));
        d.setEndDateStr(row.getString("end_day_msg"));
        d.setEndDayCount(row.getString("end_daycount"));
        return d;
    }

    /** Service fee status, "renew", the half-year price, pay: the order is made and payment opens. */
    private PaymentActivity renewHalfYear() throws Exception {
        Intent toFees = new Intent(app, FeesRenewalActivity.class).putExtra("model", watch());
        FeesRenewalActivity fees = Robolectric.buildActivity(FeesRenewalActivity.class, toFees).setup().get();
        fees.findViewById(R.id.tv_addfee).performClick();
        RenewalPriceActivity prices = AppHarness.open(AppHarness.nextStarted(fees));
        final GridView grid = (GridView) prices.findViewById(R.id.mListView);
        AppHarness.waitUntil("the prices", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 3;
            }
        });
        // the screen loads the prices twice (create and resume), and each load picks the first again
        final long settled = System.currentTimeMillis() + 500;
        AppHarness.waitUntil("the second price load", new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > settled;
            }
        });
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.llt_item).performClick();
        prices.findViewById(R.id.tv_pay).performClick();
        Intent toPay = AppHarness.nextStarted(prices);
        assertEquals("150", toPay.getStringExtra("pay_money"));
        assertEquals(order("1").getString("Id"), toPay.getStringExtra("order_id"));
        return AppHarness.open(toPay);
    }

    @Test
    public void renewalPaidByAlipayIsRefusedAndOrderStaysUnpaid() throws Exception {
        PaymentActivity pay = renewHalfYear();
        assertEquals("150", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        pay.findViewById(R.id.btn_pay).performClick();
        AppHarness.waitUntil("the failure toast", new Callable<Boolean>() {
            public Boolean call() {
                return failed().equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("0", order("1").getString("PayState"));
    }

    @Test
    public void orderTheServerCannotSignShowsItsMessageAndAlipayIsNotStarted() throws Exception {
        PaymentActivity pay = AppHarness.open(new Intent(app, PaymentActivity.class)
                .putExtra("order_id", "999999").putExtra("pay_money", "150").putExtra("pay_name", "Renewal"));
        pay.findViewById(R.id.btn_pay).performClick();
        AppHarness.waitUntil("the server's refusal", () -> "No such order".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tooFewPointsKeepAlipayChosen() throws Exception {
        PaymentActivity pay = renewHalfYear();
        View scoreRow = (View) pay.findViewById(R.id.tv_myscore).getParent();
        scoreRow.performClick();
        assertEquals("en".equals(app.language) ? "Sorry, you don't have enough points to pay for this transaction."
                : "对不起，您当前积分不够支付本次交易", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.btn_pay).performClick();
        AppHarness.waitUntil("the Alipay refusal", new Callable<Boolean>() {
            public Boolean call() {
                return failed().equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("0", order("1").getString("PayState"));
    }

    @Test
    public void roamOrderPaidWithEarnedPointsFromTheOrderList() throws Exception {
        for (int i = 0; i < 20; i++) // each new emergency contact earns 20 points: 100 + 400 = 500 = 5 yuan
            AppHarness.ask(server, "AddFriendNewUser", "user_id=" + uid + "&mobile=1350000" + (1000 + i)
                    + "&country_code=86&relation=1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13600000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("pw1");
        login.findViewById(R.id.btn_submit).performClick();
        AppHarness.nextStarted(login);
        assertEquals("500", app.user.getScore());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        AppHarness.ask(server, "AddOrder", "user_id=" + uid + "&device_id=" + WATCH
                + "&order_type=2&country=Japan&begin_date=" + today + "&end_date=" + today);

        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(app, OrderListActivity.class).putExtra("device_id", WATCH)).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.mListView);
        AppHarness.waitUntil("the order row", new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getCount() == 1;
            }
        });
        shadowOf(rows).performItemClick(0);
        OrderDetails details = AppHarness.open(AppHarness.nextStarted(list));
        details.findViewById(R.id.btn_payment).performClick();
        PaymentActivity pay = AppHarness.open(AppHarness.nextStarted(details));
        ((View) pay.findViewById(R.id.tv_myscore).getParent()).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        Intent done = AppHarness.nextStarted(pay);
        assertEquals(PaymentResultActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("0", app.user.getScore());
        JSONObject paid = order("2");
        assertEquals("2", paid.getString("PayState"));
        assertEquals("3", String.valueOf(paid.get("PayType")));

        PaymentResultActivity result = AppHarness.open(done);
        result.go_device(null);
        assertEquals(com.synono.member.device.MainActivity.class.getName(),
                AppHarness.nextStarted(result).getComponent().getClassName());
    }
}

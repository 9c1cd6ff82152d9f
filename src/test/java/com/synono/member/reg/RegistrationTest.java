package com.synono.member.reg;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synono.AppHarness;
import com.synono.R;
import com.synono.member.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import synono.com.andbase.ab.util.AbDialogUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        AppHarness.pointAppAt(server);
    }

    @After
    public void stopServer() {
        AbDialogUtil.removeDialog((android.content.Context) null); // the stand-in keeps it in a static
        AppHarness.stop(server);
    }

    /** Opens the list screen of the intent, waits for its rows and taps the one whose text holds name. */
    private <T extends android.app.Activity> T pick(Intent intent, final String name) throws Exception {
        T list = AppHarness.open(intent);
        final ListView rows = (ListView) list.findViewById(R.id.mListView);
        final int[] at = {-1};
        AppHarness.waitUntil("a row " + name, () -> {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                android.view.View row = rows.getAdapter().getView(i, null, rows);
                if (rowText(row).contains(name)) at[0] = i;
            }
            return at[0] >= 0;
        });
        rows.performItemClick(null, at[0], at[0]);
        return list;
    }

    private static String rowText(android.view.View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) b.append(rowText(g.getChildAt(i))).append(' ');
        }
        return b.toString();
    }

    @Test
    public void newUserPicksCountryAndProviderGetsCodeAndRegisters() throws Exception {
        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity reg = c.get();

        reg.findViewById(R.id.llt_country).performClick();
        Intent toCountry = AppHarness.nextStarted(reg);
        CountryActivity country = pick(toCountry, "USA");
        assertEquals(100, shadowOf(country).getResultCode());
        c.pause();
        shadowOf(reg).receiveResult(toCountry, 100, shadowOf(country).getResultIntent());
        c.resume();
        assertEquals("1 USA", ((TextView) reg.findViewById(R.id.tv_country_val)).getText().toString());

        reg.findViewById(R.id.llt_provider).performClick();
        Intent toProvider = AppHarness.nextStarted(reg);
        assertEquals(1, toProvider.getIntExtra("page_org", 0));
        ProviderActivity provider = pick(toProvider, "North Clinic");
        assertEquals(true, provider.isFinishing());
        c.pause().resume();
        assertEquals("North Clinic", ((TextView) reg.findViewById(R.id.tv_provider)).getText().toString());
        c.pause().resume(); // back from another app, such as the SMS one: the pick stays
        assertEquals("North Clinic", ((TextView) reg.findViewById(R.id.tv_provider)).getText().toString());

        ((EditText) reg.findViewById(R.id.et_mobile)).setText("2025550101");
        reg.findViewById(R.id.btn_getcode).performClick();
        AppHarness.waitUntil("the SMS code", () -> server.lastCode("2025550101") != null);
        ((EditText) reg.findViewById(R.id.et_code)).setText(server.lastCode("2025550101"));
        ((EditText) reg.findViewById(R.id.et_password)).setText("pw1");
        reg.findViewById(R.id.btnSubmit).performClick();
        Intent next = AppHarness.nextStarted(reg);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, reg.isFinishing());

        JSONObject user = AppHarness.ask(server, "passport",
                "login_name=2025550101&login_password=pw1&country_code=1&login_type=1").getJSONObject("user");
        assertEquals("USA", user.getString("country"));
        assertEquals("121", user.getString("orgId"));
    }

    @Test
    public void wrongCodeShowsServerMessageAndStays() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) reg.findViewById(R.id.et_mobile)).setText("13900000009");
        reg.findViewById(R.id.btn_getcode).performClick();
        AppHarness.waitUntil("the SMS code", () -> server.lastCode("13900000009") != null);
        ((EditText) reg.findViewById(R.id.et_code)).setText("000000".equals(server.lastCode("13900000009"))
                ? "111111" : "000000");
        ((EditText) reg.findViewById(R.id.et_password)).setText("pw");
        reg.findViewById(R.id.btnSubmit).performClick();
        AppHarness.waitUntil("the refusal", () -> "Wrong code".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void codeForAnAlreadyRegisteredMobileShowsTheRefusal() throws Exception {
        server.addUser("13900000010", "86", "dave", "pw");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) reg.findViewById(R.id.et_mobile)).setText("13900000010");
        reg.findViewById(R.id.btn_getcode).performClick();
        AppHarness.waitUntil("the refusal", () -> "Already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.lastCode("13900000010"));
    }

    @Test
    public void missingFieldsSendNothing() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) reg.findViewById(R.id.et_mobile)).setText("13900000011");
        reg.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please input password", ShadowToast.getTextOfLatestToast());
        reg.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
    }
}

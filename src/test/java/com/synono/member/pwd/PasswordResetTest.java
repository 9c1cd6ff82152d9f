package com.synono.member.pwd;

import android.content.Intent;
import android.widget.EditText;

import com.synono.AppHarness;
import com.synono.R;
import com.synono.member.activity.LoginActivity;
import com.synono.member.reg.CountryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import synono.com.andbase.ab.util.AbDialogUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {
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

    private ForgetPasswordActivity forget(String mobile) {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.et_mobile)).setText(mobile);
        forget.findViewById(R.id.btnSave).performClick();
        return forget;
    }

    @Test
    public void userResetsPasswordWithTheSmsCodeAndLogsInWithTheNewOne() throws Exception {
        server.addUser("13800000021", "86", "erin", "old");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        forget.findViewById(R.id.tv_country_code).performClick();
        Intent toCountry = AppHarness.nextStarted(forget);
        assertEquals(CountryActivity.class.getName(), toCountry.getComponent().getClassName());
        forget.finish();

        forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        Intent result = new Intent().putExtra("country", "China").putExtra("country_code", "86");
        shadowOf(forget).receiveResult(toCountry, 100, result);
        ((EditText) forget.findViewById(R.id.et_mobile)).setText("13800000021");
        forget.findViewById(R.id.btnSave).performClick();
        Intent toCode = AppHarness.nextStarted(forget);
        assertEquals("13800000021", toCode.getStringExtra("mobile"));

        ValidCodeActivity valid = AppHarness.open(toCode);
        ((EditText) valid.findViewById(R.id.et_valid_code)).setText(server.lastCode("13800000021"));
        valid.findViewById(R.id.btnSave).performClick();
        SetPasswordActivity set = AppHarness.open(AppHarness.nextStarted(valid));
        ((EditText) set.findViewById(R.id.et_new_pwd)).setText("new1");
        set.findViewById(R.id.btnSave).performClick();
        Intent toLogin = AppHarness.nextStarted(set);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        assertEquals(1, AppHarness.ask(server, "passport",
                "login_name=13800000021&login_password=new1&country_code=86").getInt("result"));
        assertEquals(0, AppHarness.ask(server, "passport",
                "login_name=13800000021&login_password=old&country_code=86").getInt("result"));
    }

    @Test
    public void unknownMobileIsRefusedWithTheServerMessage() throws Exception {
        final ForgetPasswordActivity forget = forget("13800000022");
        AppHarness.waitUntil("the refusal", () -> "Not registered".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    @Test
    public void wrongCodeStaysAndThePasswordIsNotChanged() throws Exception {
        server.addUser("13800000023", "1", "fay", "old"); // English users start at +1
        Intent toCode = AppHarness.nextStarted(forget("13800000023"));
        ValidCodeActivity valid = AppHarness.open(toCode);
        String code = server.lastCode("13800000023");
        ((EditText) valid.findViewById(R.id.et_valid_code)).setText(code.equals("123456") ? "654321" : "123456");
        valid.findViewById(R.id.btnSave).performClick();
        AppHarness.waitUntil("the refusal", () -> "Wrong code".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(valid).getNextStartedActivity());

        // without a verified code the server keeps the old password
        SetPasswordActivity set = AppHarness.open(new Intent(valid, SetPasswordActivity.class)
                .putExtra("mobile", "13800000023"));
        ((EditText) set.findViewById(R.id.et_new_pwd)).setText("new");
        set.findViewById(R.id.btnSave).performClick();
        AppHarness.waitUntil("the refusal", () -> "Code not verified".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(set).getNextStartedActivity());
    }
}

package com.synono.member.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.synono.AppHarness;
import com.synono.R;
import com.synono.global.MyApplication;
import com.synono.main.MainTabActivity;
import com.synono.main.WebActivity;
import com.synono.member.pwd.ForgetPasswordActivity;
import com.synono.member.reg.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import synono.com.andbase.ab.util.AbDialogUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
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

    private static String text(LoginActivity login, int id) {
        return ((EditText) login.findViewById(id)).getText().toString();
    }

    @Test
    public void userNameSignInIsRememberedForTheNextStartAndCanBeCleared() throws Exception {
        server.addUser("13800000081", "86", "hank", "pw8");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login_type_en).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_username).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.et_phone).getVisibility());
        ((EditText) login.findViewById(R.id.et_username)).setText("hank");
        ((EditText) login.findViewById(R.id.et_password)).setText("pw8");
        login.findViewById(R.id.btn_submit).performClick();
        assertEquals(MainTabActivity.class.getName(), AppHarness.nextStarted(login).getComponent().getClassName());
        assertEquals("hank", ((MyApplication) login.getApplication()).user.getUser_name());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("hank", text(again, R.id.et_username));
        assertEquals("pw8", text(again, R.id.et_password));
        again.findViewById(R.id.iv_remove_user).performClick();
        assertEquals("", text(again, R.id.et_password));
        assertEquals(View.GONE, again.findViewById(R.id.iv_remove_user).getVisibility());
    }

    @Test
    public void refusedSignInShowsTheServerMessageAndStays() throws Exception {
        server.addUser("13800000082", "86", "ivy", "right");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000082");
        login.findViewById(R.id.btn_submit).performClick();
        assertEquals(login.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_submit).performClick();
        AppHarness.waitUntil("the refusal", () -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((MyApplication) login.getApplication()).user);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertTrue(next == null || next.getComponent() == null);
    }

    @Test
    public void signInFromAnotherPhoneLogsOutHereWithANotice() throws Exception {
        AppHarness.signIn(server, "13800000083", "pw");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("is_quit", "1")).setup().get();
        assertNull(((MyApplication) RuntimeEnvironment.getApplication()).user);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.btn_login).performClick();
        assertFalse(notice.isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void linksOpenRegistrationPasswordResetAndPolicy() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int[] ids = {R.id.btn_reg_user_en, R.id.btn_forgetpassword_en, R.id.tvPrivacyPolicy};
        Class<?>[] to = {RegisterActivity.class, ForgetPasswordActivity.class, WebActivity.class};
        assertFalse(login.findViewById(R.id.btn_china).isShown()); // nothing handles the language footer
        for (int i = 0; i < ids.length; i++) {
            assertTrue(login.findViewById(ids[i]).isShown());
            login.findViewById(ids[i]).performClick();
            Intent next = shadowOf(login).getNextStartedActivity();
            while (next.getComponent() == null) next = shadowOf(login).getNextStartedActivity();
            assertEquals(to[i].getName(), next.getComponent().getClassName());
        }
    }
}

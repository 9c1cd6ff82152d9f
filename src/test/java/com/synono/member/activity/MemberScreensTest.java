package com.synono.member.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.synono.AppHarness;
import com.synono.R;
import com.synono.global.MyApplication;
import com.synono.main.ShowBigImgActivity;
import com.synono.model.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import synono.com.andbase.ab.util.AbDialogUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest {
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

    @Test
    public void bloodPressureLimitsAreSavedAndKeptInTheUser() throws Exception {
        AppHarness.signIn(server, "13800000061", "pw");
        final XueyaActivity xueya = Robolectric.buildActivity(XueyaActivity.class, new Intent()
                .putExtra("title", "Blood pressure").putExtra("key", "xueya").putExtra("value", "90|140"))
                .setup().get();
        assertEquals("90", ((EditText) xueya.findViewById(R.id.et_xueya)).getText().toString());
        assertEquals("140", ((EditText) xueya.findViewById(R.id.et_xueya2)).getText().toString());
        ((EditText) xueya.findViewById(R.id.et_xueya)).setText("80");
        ((EditText) xueya.findViewById(R.id.et_xueya2)).setText("130");
        xueya.findViewById(R.id.btn_save).performClick();
        AppHarness.waitUntil("the save", xueya::isFinishing);
        User user = ((MyApplication) RuntimeEnvironment.getApplication()).user;
        assertEquals("80", user.getXueya());
        JSONObject set = AppHarness.ask(server, "SaveMember",
                "userid=" + user.getUser_id() + "&key=remark&value=").getJSONObject("user_set");
        assertEquals("80", set.getString("BPAlarmL"));
        assertEquals("130", set.getString("BPAlarmH"));
    }

    private User contact() {
        User u = new User();
        u.setUser_id("1");
        u.setMobile("13800000062");
        u.setHead_img(server.url() + "/APPService/upload/none.jpg");
        u.setLatitude(31.2);
        u.setLongitute(121.5);
        u.setLocalAddress("Main St");
        u.setEmergency(1);
        return u;
    }

    @Test
    public void contactLocationShowsThePositionAndTheHeadOpensFullSize() throws Exception {
        LocationTrackActivity track = Robolectric.buildActivity(LocationTrackActivity.class,
                new Intent().putExtra("user", contact())).setup().get();
        assertEquals("Location Tracking: 121.5,31.2,Main St",
                ((TextView) track.findViewById(R.id.tv_location)).getText().toString());
        assertEquals("Phone number:13800000062",
                ((TextView) track.findViewById(R.id.tv_user_mobile)).getText().toString());
        track.findViewById(R.id.iv_head_img).performClick();
        Intent big = shadowOf(track).getNextStartedActivity();
        ShowBigImgActivity show = Robolectric.buildActivity(ShowBigImgActivity.class, big).setup().get();
        show.findViewById(R.id.scale_pic_item).performClick();
        assertTrue(show.isFinishing());
    }

    @Test
    public void contactLocationOnTheGoogleMapScreenShowsThePosition() throws Exception {
        LocationTrackUSActivity track = Robolectric.buildActivity(LocationTrackUSActivity.class,
                new Intent().putExtra("user", contact())).setup().get();
        assertEquals("Location Tracking: 121.5,31.2,Main St",
                ((TextView) track.findViewById(R.id.tv_location)).getText().toString());
        track.findViewById(R.id.iv_head_img).performClick();
        assertEquals(ShowBigImgActivity.class.getName(),
                shadowOf(track).getNextStartedActivity().getComponent().getClassName());
    }
}

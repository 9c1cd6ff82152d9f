package com.synono.message.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synono.AppHarness;
import com.synono.R;
import com.synono.global.MyApplication;
import com.synono.main.MainTabActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message centre (J12) and the system message list with its multi-delete (J13). */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private static final String MOBILE = "13800000041";
    private StubServer server;
    private MyApplication app;

    @Before
    public void startServer() {
        server = StubServer.start();
        AppHarness.pointAppAt(server);
    }

    @After
    public void stopServer() {
        AppHarness.stop(server);
    }

    /** Signs in; each other user then adds the signed-in one as a contact (a system message each). */
    private void signInWithRequestsFrom(String... others) throws Exception {
        signInWithRequestsFrom(1, others);
    }

    /** As above, each other user adding the signed-in one in the first {@code roles} relations. */
    private void signInWithRequestsFrom(int roles, String... others) throws Exception {
        MainTabActivity tabs = AppHarness.open(AppHarness.signIn(server, MOBILE, "pw"));
        app = (MyApplication) RuntimeEnvironment.getApplication();
        for (String other : others) {
            server.addUser(other, "86", "user" + other, "x");
            String id = AppHarness.ask(server, "passport", "login_type=1&country_code=86&login_name=" + other
                    + "&login_password=x").getJSONObject("user").getString("UserId");
            for (int r = 0; r < roles; r++) {
                AppHarness.ask(server, "AddFriend", "user_id=" + id + "&friend_user_id=" + app.user.getUser_id()
                        + "&relation=" + ((r + 1) % 3 + 1));
            }
            if (other.endsWith("9")) {
                AppHarness.ask(server, "BindFriendDevice", "user_id=" + id + "&friend_user_id=" + app.user.getUser_id());
            }
        }
        home = AppHarness.openCurrentTab(tabs);
        AppHarness.waitUntil("the home data", () -> !"".equals(app.getCache("timezone")));
    }

    private com.synono.main.MainActivity home;

    /** Opens the message centre from the home screen's message row. */
    private MainActivity openCentre() throws Exception {
        home.findViewById(R.id.llt_message).performClick();
        final MainActivity centre = AppHarness.open(next(home));
        AppHarness.waitUntil("the counts", () -> !text(centre, R.id.tv_system_info).isEmpty());
        return centre;
    }

    /** Opens the system messages from the centre and waits for the list, read on the server. */
    private SystemMessageActivity openSystem(int rows) throws Exception {
        MainActivity centre = openCentre();
        centre.findViewById(R.id.llt_system).performClick();
        Intent toList = next(centre);
        assertEquals("2", toList.getStringExtra("category"));
        final SystemMessageActivity list = AppHarness.open(toList);
        final ListView lv = list.findViewById(R.id.mListView);
        AppHarness.waitUntil("the messages", () -> lv.getCount() == rows
                && row(lv, 0, R.id.tv_not_read).getVisibility() == View.GONE);
        return list;
    }

    /** The next screen started (intents with no component, e.g. a Bluetooth or permission request, are skipped). */
    private static Intent next(android.app.Activity from) {
        Intent i;
        do {
            i = AppHarness.nextStarted(from);
        } while (i.getComponent() == null);
        // lets ButterKnife's click debouncer (a static flag, re-enabled by a posted runnable) take clicks again
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return i;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(ListView lv, int position, int id) {
        return lv.getAdapter().getView(position, null, lv).findViewById(id);
    }

    private JSONObject summary() throws Exception {
        return AppHarness.ask(server, "GetMessage", "user_id=" + app.user.getUser_id()).getJSONObject("data");
    }

    @Test
    public void centreShowsUnreadCountsAndLatestTexts() throws Exception {
        signInWithRequestsFrom("13800000042", "13800000043");
        String other = AppHarness.ask(server, "passport", "login_type=1&country_code=86&login_name=13800000042"
                + "&login_password=x").getJSONObject("user").getString("UserId");
        AppHarness.ask(server, "AddFriend", "user_id=" + other + "&friend_user_id=" + app.user.getUser_id() + "&relation=1");
        AppHarness.ask(server, "SendSos", "user_id=" + other + "&data_type=4&address=Park");
        MainActivity centre = openCentre();
        assertEquals("3", text(centre, R.id.tv_system_count));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.tv_system_count).getVisibility());
        assertEquals("13800000042 added you as emergency contact", text(centre, R.id.tv_system_info));
        assertTrue(text(centre, R.id.tv_system_time).endsWith("(" + app.getCache("timezone") + ")"));
        assertEquals("1", text(centre, R.id.tv_sos_count));
        assertEquals("user13800000042 needs help: Park", text(centre, R.id.tv_sos_info));
        assertEquals(View.GONE, centre.findViewById(R.id.tv_help_count).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.tv_fee_count).getVisibility());

        centre.findViewById(R.id.llt_sos).performClick();
        assertEquals(com.synono.sos.activity.ListActivity.class.getName(), next(centre).getComponent().getClassName());
        centre.findViewById(R.id.llt_help).performClick();
        assertEquals(com.synono.sos.receive.MyRescueHistory.class.getName(), next(centre).getComponent().getClassName());

        centre.findViewById(R.id.llt_fee).performClick();
        Intent toFee = next(centre);
        assertEquals(SystemMessageActivity.class.getName(), toFee.getComponent().getClassName());
        assertEquals("3", toFee.getStringExtra("category"));
        assertEquals("Service Message", toFee.getStringExtra("title"));
    }

    @Test
    public void systemListIsNumberedAndMarkedRead() throws Exception {
        signInWithRequestsFrom("13800000042", "13800000043");
        SystemMessageActivity list = openSystem(2);
        ListView lv = list.findViewById(R.id.mListView);
        assertEquals("1. ", ((TextView) row(lv, 0, R.id.tv_no)).getText().toString());
        assertEquals("Contact request", ((TextView) row(lv, 1, R.id.tv_title)).getText().toString());
        assertEquals("13800000042 added you as friend contact", ((TextView) row(lv, 1, R.id.tv_date)).getText().toString());
        assertTrue(((TextView) row(lv, 0, R.id.tv_createdate)).getText().toString()
                .endsWith("(" + app.getCache("timezone") + ")"));
        assertEquals(0, summary().getInt("system_count"));
    }

    @Test
    public void selectedMessagesAreDeletedAfterConfirming() throws Exception {
        signInWithRequestsFrom("13800000042", "13800000043", "13800000044");
        SystemMessageActivity list = openSystem(3);
        final ListView lv = list.findViewById(R.id.mListView);
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.llt_delete_view).getVisibility());
        lv.performItemClick(null, 0, 0);
        lv.performItemClick(null, 2, 2);
        assertEquals("Delete(2)", text(list, R.id.tv_delete));
        list.findViewById(R.id.llt_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete the selected 2 pieces of data",
                ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        confirm.findViewById(R.id.tv_permit).performClick();
        AppHarness.waitUntil("the list after deleting", () -> lv.getCount() == 1);
        assertEquals("13800000043 added you as friend contact", ((TextView) row(lv, 0, R.id.tv_date)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.llt_delete_view).getVisibility());
        assertEquals(1, AppHarness.ask(server, "GetMemberMessage", "user_id=" + app.user.getUser_id()
                + "&category=2").getJSONArray("rows").length());
    }

    @Test
    public void deletingAllShowsTheReloadPanel() throws Exception {
        signInWithRequestsFrom("13800000042");
        SystemMessageActivity list = openSystem(1);
        final ListView lv = list.findViewById(R.id.mListView);
        list.findViewById(R.id.llt_selectall).performClick();
        assertEquals("Cancel All", text(list, R.id.tv_selectall));
        list.findViewById(R.id.llt_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_permit).performClick();
        AppHarness.waitUntil("the empty list", () -> list.findViewById(R.id.llt_reload).getVisibility() == View.VISIBLE);
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(View.GONE, list.findViewById(R.id.mPullRefreshView).getVisibility());
    }

    @Test
    public void deviceBindingMessageOpensTheDeviceList() throws Exception {
        signInWithRequestsFrom("13800000049");
        SystemMessageActivity list = openSystem(2);
        ListView lv = list.findViewById(R.id.mListView);
        assertEquals("Device binding", ((TextView) row(lv, 0, R.id.tv_title)).getText().toString());
        lv.performItemClick(null, 1, 1);
        lv.performItemClick(null, 0, 0);
        assertEquals(com.synono.member.device.MainActivity.class.getName(),
                next(list).getComponent().getClassName());
    }

    @Test
    public void nextPageIsAppendedAndNumberedOn() throws Exception {
        signInWithRequestsFrom(3, "13800000042", "13800000043", "13800000044", "13800000045", "13800000046",
                "13800000047", "13800000048", "13800000040");
        SystemMessageActivity list = openSystem(20);
        final ListView lv = list.findViewById(R.id.mListView);
        assertEquals("20. ", ((TextView) row(lv, 19, R.id.tv_no)).getText().toString());
        list.onFooterLoad(list.findViewById(R.id.mPullRefreshView));
        AppHarness.waitUntil("the second page", () -> lv.getAdapter().getCount() == 24);
        assertEquals("21. ", ((TextView) row(lv, 20, R.id.tv_no)).getText().toString());
        assertEquals("13800000042 added you as friend contact", ((TextView) row(lv, 23, R.id.tv_date)).getText().toString());
    }

    @Test
    public void refusedDeleteShowsTheMessageAndKeepsTheSelection() throws Exception {
        signInWithRequestsFrom("13800000042");
        SystemMessageActivity list = openSystem(1);
        list.findViewById(R.id.llt_selectall).performClick();
        String id = AppHarness.ask(server, "GetMemberMessage", "user_id=" + app.user.getUser_id() + "&category=2")
                .getJSONArray("rows").getJSONObject(0).getString("Id");
        AppHarness.ask(server, "DeleteMessage", "message_id=" + id);
        list.findViewById(R.id.llt_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_permit).performClick();
        AppHarness.waitUntil("the refusal", () -> "Nothing was deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Delete(1)", text(list, R.id.tv_delete));
        assertEquals(1, ((ListView) list.findViewById(R.id.mListView)).getAdapter().getCount());
    }
}

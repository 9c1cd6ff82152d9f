package com.synono.friend;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synono.AppHarness;
import com.synono.R;
import com.synono.friend.activity.AddFriendActivity;
import com.synono.friend.activity.EditNameActivity;
import com.synono.friend.activity.FriendsActivity;
import com.synono.friend.activity.ItemActivity;
import com.synono.friend.emergency.EmergencyContactActivity;
import com.synono.global.MyApplication;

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
import synono.com.andbase.ab.util.AbSharedUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts: the list by relation, requests, order, adding, the profile and the nick name. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    private StubServer server;
    private MyApplication app;
    private String me;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        AppHarness.pointAppAt(server);
        AppHarness.signIn(server, "13900000001", "pw1");
        app = (MyApplication) RuntimeEnvironment.getApplication();
        me = app.user.getUser_id();
    }

    @After
    public void stopServer() {
        AbDialogUtil.removeDialog((Context) null); // the progress dialog a reply left open
        AppHarness.stop(server);
    }

    private String addUser(String mobile) throws Exception {
        server.addUser(mobile, "1", "u" + mobile, "pw");
        return AppHarness.ask(server, "SearchUser", "mobile=" + mobile).getJSONArray("rows")
                .getJSONObject(0).getString("UserId");
    }

    private void link(String from, String to, int relation) throws Exception {
        assertEquals(1, AppHarness.ask(server, "AddFriend", "user_id=" + from + "&friend_user_id=" + to
                + "&relation=" + relation).getInt("result"));
    }

    private JSONArray contacts(String of, int relation) throws Exception {
        return AppHarness.ask(server, "GetFriendList", "user_id=" + of + "&relation=" + relation).getJSONArray("rows");
    }

    private static void until(String what, Callable<Boolean> c) {
        AppHarness.waitUntil(what, c);
    }

    private static ListView rows(final FriendsActivity screen, final int n) {
        final ListView list = (ListView) screen.findViewById(R.id.mListView);
        until(n + " rows", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == n;
            }
        });
        return list;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void toastSays(final String text) {
        until("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(toast());
            }
        });
    }

    @Test
    public void tabsListContactsOfEachRelation() throws Exception {
        String bob = addUser("13900000002"), carol = addUser("13900000003");
        link(me, bob, 1);
        link(me, carol, 3);
        FriendsActivity screen = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        ListView list = rows(screen, 1);
        assertEquals("+113900000002", ((TextView) row(list, 0).findViewById(R.id.tv_code)).getText().toString());
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.tv_top)).getText().toString());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_isbinddevice).getVisibility()); // bob has no watch

        screen.findViewById(R.id.tv_tab_2).performClick(); // monitor (relation 3)
        final ListView shown = list;
        until("carol listed", new Callable<Boolean>() {
            public Boolean call() {
                return "+113900000003".equals(((TextView) row(shown, 0).findViewById(R.id.tv_code)).getText().toString());
            }
        });

        screen.findViewById(R.id.tv_tab_3).performClick(); // friend (relation 2): none
        final View reload = screen.findViewById(R.id.llt_reload);
        until("the empty panel", new Callable<Boolean>() {
            public Boolean call() {
                return reload.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void acceptingAPendingRequestStoresIt() throws Exception {
        String bob = addUser("13900000002"), dan = addUser("13900000004");
        link(bob, me, 2);
        link(dan, me, 2);
        FriendsActivity screen = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        screen.findViewById(R.id.tv_tab_3).performClick();
        ListView list = rows(screen, 2);
        View first = row(list, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_ok).getVisibility());
        first.findViewById(R.id.btn_ok).performClick();
        row(list, 1).findViewById(R.id.btn_reject).performClick();
        until("the answers stored", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return contacts(me, 2).length() == 1 && contacts(me, 2).getJSONObject(0).getInt("State") == 2;
            }
        });
        assertEquals(bob, contacts(me, 2).getJSONObject(0).getString("FriendUserId"));
    }

    @Test
    public void emergencyOrderIsChangedByLongPress() throws Exception {
        final String bob = addUser("13900000002"), carol = addUser("13900000003");
        link(me, bob, 1);
        link(me, carol, 1);
        FriendsActivity screen = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        ListView list = rows(screen, 2);
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView sorts = (ListView) dialog.findViewById(R.id.mListView);
        assertEquals(2, sorts.getAdapter().getCount());
        sorts.performItemClick(sorts.getAdapter().getView(1, null, sorts), 1, 0);
        until("bob second", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return bob.equals(contacts(me, 1).getJSONObject(1).getString("FriendUserId"));
            }
        });
        until("the dialog closed", new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    private AddFriendActivity search(String mobile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFriendActivity.class).putExtra("danger", 0);
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_mobile)).setText(mobile);
        add.findViewById(R.id.btn_search).performClick();
        return add;
    }

    @Test
    public void foundUserIsAddedAsEmergencyContact() throws Exception {
        String bob = addUser("13900000002");
        FriendsActivity list = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        list.findViewById(R.id.right_img_button).performClick();
        Intent toAdd = AppHarness.nextStarted(list);
        assertEquals(0, toAdd.getIntExtra("danger", -1));
        final AddFriendActivity add = AppHarness.open(toAdd);
        ((EditText) add.findViewById(R.id.et_mobile)).setText("13900000002");
        add.findViewById(R.id.btn_search).performClick();
        until("the found user", new Callable<Boolean>() {
            public Boolean call() {
                return add.findViewById(R.id.llt_user).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("13900000002", ((TextView) add.findViewById(R.id.tv_user_mobile)).getText().toString());
        add.findViewById(R.id.btn_add_emergency).performClick();
        until("the screen closed", new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        assertEquals("1", AbSharedUtil.getString(add, "current_relation"));
        assertEquals(bob, contacts(me, 1).getJSONObject(0).getString("FriendUserId"));
    }

    @Test
    public void unknownNumberIsInvitedWithNameAndRelation() throws Exception {
        final AddFriendActivity add = search("13900000009");
        until("the invite form", new Callable<Boolean>() {
            public Boolean call() {
                return add.findViewById(R.id.llt_add_user).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("13900000009", ((TextView) add.findViewById(R.id.et_mobile2)).getText().toString());
        add.findViewById(R.id.btn_confirm).performClick(); // no family name yet
        assertEquals("Please input your last name!", toast());
        ((EditText) add.findViewById(R.id.et_family_name)).setText("Li");
        ((EditText) add.findViewById(R.id.et_first_name)).setText("Wei");
        add.findViewById(R.id.tv_relation_2).performClick();
        add.findViewById(R.id.btn_confirm).performClick();
        until("the screen closed", new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        JSONObject row = contacts(me, 2).getJSONObject(0);
        assertTrue(row.getString("userinfo").contains("13900000009"));
        assertEquals("2", AbSharedUtil.getString(add, "current_relation"));
    }

    @Test
    public void unknownNumberIsAddedAsAFriendByTheFormsOwnButton() throws Exception {
        final AddFriendActivity add = search("13900000008");
        until("the invite form", new Callable<Boolean>() {
            public Boolean call() {
                return add.findViewById(R.id.llt_add_user).getVisibility() == View.VISIBLE;
            }
        });
        ((EditText) add.findViewById(R.id.et_family_name)).setText("Li");
        ((EditText) add.findViewById(R.id.et_first_name)).setText("Na");
        add.findViewById(R.id.btn_save_friend2).performClick();
        until("the screen closed", new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        assertTrue(contacts(me, 2).getJSONObject(0).getString("userinfo").contains("13900000008"));
    }

    @Test
    public void searchingAKnownContactOpensTheProfile() throws Exception {
        String bob = addUser("13900000002");
        link(me, bob, 2);
        AddFriendActivity add = search("13900000002");
        Intent next = AppHarness.nextStarted(add);
        assertEquals(ItemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("relation"));
        ItemActivity item = AppHarness.open(next);
        assertEquals("+113900000002", ((TextView) item.findViewById(R.id.tv_user_mobile)).getText().toString()
                .replaceAll(".*\\+", "+"));
    }

    private ItemActivity openProfile(int tab) throws Exception {
        FriendsActivity screen = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        screen.findViewById(tab).performClick();
        ListView list = rows(screen, 1);
        list.performItemClick(row(list, 0), 0, 0);
        Intent next = AppHarness.nextStarted(screen);
        assertTrue(next.getSerializableExtra("user") != null);
        return AppHarness.open(next);
    }

    @Test
    public void profileChangesRoleAndDeletesContact() throws Exception {
        final String bob = addUser("13900000002");
        link(me, bob, 1);
        final ItemActivity item = openProfile(R.id.tv_tab_1);
        assertEquals("1", item.getIntent().getStringExtra("relation"));
        item.findViewById(R.id.llt_set_02).performClick(); // also a friend now
        until("friend stored", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return contacts(me, 2).length() == 1;
            }
        });
        final TextView label = (TextView) item.findViewById(R.id.tv_username);
        final String before = label.getText().toString();
        until("the role label redrawn", new Callable<Boolean>() {
            public Boolean call() {
                return !before.equals(label.getText().toString()) || toast() != null;
            }
        });
        item.findViewById(R.id.right_text).performClick(); // delete the emergency role
        until("the screen closed", new Callable<Boolean>() {
            public Boolean call() {
                return item.isFinishing();
            }
        });
        assertEquals(0, contacts(me, 1).length());
        assertEquals(1, contacts(me, 2).length());
    }

    @Test
    public void profileCallsAndTextsTheContact() throws Exception {
        link(me, addUser("13900000002"), 1);
        ItemActivity item = openProfile(R.id.tv_tab_1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        item.findViewById(R.id.call_tel).performClick();
        Intent call = AppHarness.nextStarted(item);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+113900000002", call.getDataString());
        item.findViewById(R.id.send_sms).performClick();
        Intent sms = AppHarness.nextStarted(item);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000002", sms.getDataString());
    }

    @Test
    public void nickNameIsSavedAndEmptyOneRefused() throws Exception {
        final String bob = addUser("13900000002");
        link(me, bob, 1);
        ItemActivity item = openProfile(R.id.tv_tab_1);
        item.findViewById(R.id.iv_edit_name).performClick();
        final EditNameActivity edit = AppHarness.open(AppHarness.nextStarted(item));
        EditText name = (EditText) edit.findViewById(R.id.tv_nickname);
        name.setText("");
        edit.findViewById(R.id.right_text).performClick();
        assertFalse(edit.isFinishing());
        name.setText("Bobby");
        edit.findViewById(R.id.right_text).performClick();
        until("the screen closed", new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        assertEquals("Bobby", contacts(me, 1).getJSONObject(0).getString("NickName"));
    }

    @Test
    public void emergencyContactsScreenAddsOnlyEmergencyContacts() throws Exception {
        String bob = addUser("13900000002");
        org.robolectric.android.controller.ActivityController<EmergencyContactActivity> c =
                Robolectric.buildActivity(EmergencyContactActivity.class).setup();
        EmergencyContactActivity screen = c.get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_emergency_contact);
        View empty = screen.findViewById(R.id.tv_emergency_contact_empty);
        until("the empty hint", () -> list.getEmptyView().getVisibility() == View.VISIBLE);
        empty.performClick();
        Intent toAdd = AppHarness.nextStarted(screen);
        assertEquals(5, toAdd.getIntExtra("danger", 0));
        final AddFriendActivity add = AppHarness.open(toAdd);
        ((EditText) add.findViewById(R.id.et_mobile)).setText("13900000002");
        add.findViewById(R.id.btn_search).performClick();
        until("the found user", () -> add.findViewById(R.id.llt_user).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, add.findViewById(R.id.btn_save_friend).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.btn_save_care_guy).getVisibility());
        add.findViewById(R.id.btn_add_emergency).performClick();
        until("the screen closed", add::isFinishing);
        c.pause().resume();
        until("bob listed", () -> list.getAdapter().getCount() == 1);
        assertEquals(bob, contacts(me, 1).getJSONObject(0).getString("FriendUserId"));
    }

    @Test
    public void contactOpenedFromTheEmergencyScreenLosesTheEmergencyRoleOnDelete() throws Exception {
        String bob = addUser("13900000002");
        link(me, bob, 1);
        AppHarness.ask(server, "SetRelation", "user_id=" + me + "&friend_user_id=" + bob + "&relation=3");
        EmergencyContactActivity screen = Robolectric.buildActivity(EmergencyContactActivity.class,
                new Intent().putExtra("relation", "3")).setup().get(); // as the member centre opens it
        final ListView list = (ListView) screen.findViewById(R.id.lv_emergency_contact);
        until("bob listed", () -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        final ItemActivity item = AppHarness.open(AppHarness.nextStarted(screen));
        item.findViewById(R.id.right_text).performClick();
        until("the screen closed", item::isFinishing);
        assertEquals(0, contacts(me, 1).length());
        assertEquals(1, contacts(me, 3).length());
    }

    @Test
    public void searchNeedsANumberAndOwnNumberOffersNoAdd() throws Exception {
        AddFriendActivity add = search("");
        assertEquals("Please input phone number", toast());
        assertEquals(View.GONE, add.findViewById(R.id.llt_user).getVisibility());
        add = search(app.user.getMobile());
        assertEquals(View.GONE, add.findViewById(R.id.btn_add_emergency).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.btn_save_friend).getVisibility());
    }

    @Test
    public void refusedNickNameShowsTheServerMessageAndStays() throws Exception {
        com.synono.model.User stranger = new com.synono.model.User();
        stranger.setUser_id(addUser("13900000005"));
        Intent intent = new Intent(app, EditNameActivity.class).putExtra("user", stranger);
        final EditNameActivity edit = Robolectric.buildActivity(EditNameActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.tv_nickname)).setText("Bobby");
        edit.findViewById(R.id.right_text).performClick();
        toastSays("Not a contact");
        assertFalse(edit.isFinishing());
    }
}

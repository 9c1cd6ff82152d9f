package com.synono.member.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.synono.AppHarness;
import com.synono.R;
import com.synono.bluetooth.BluetoothActivity;
import com.synono.global.MyApplication;
import com.synono.model.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;
import synono.com.andbase.ab.util.AbDialogUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private StubServer server;
    private MyApplication app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        AppHarness.pointAppAt(server);
        AppHarness.signIn(server, "13900000001", "pw1");
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        AbDialogUtil.removeDialog((Context) null); // a dialog left open must not outlive this test
        AppHarness.stop(server);
    }

    private static Callable<Boolean> shown(final View v) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return v.getVisibility() == View.VISIBLE;
            }
        };
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    private AddDevice openAddDevice(int myDeviceCount) {
        return Robolectric.buildActivity(AddDevice.class,
                new Intent(app, AddDevice.class).putExtra("myDeviceCount", myDeviceCount)).setup().get();
    }

    /** Self, manual entry, bind: the success panel shows. */
    private AddDevice bindOwn(String serial, String password) {
        AddDevice add = openAddDevice(0);
        add.findViewById(R.id.tv_self).performClick();
        add.findViewById(R.id.tv_enter).performClick();
        ((EditText) add.findViewById(R.id.et_code)).setText(serial);
        ((EditText) add.findViewById(R.id.et_password)).setText(password);
        add.findViewById(R.id.btn_bind).performClick();
        return add;
    }

    private int watchCount() throws Exception {
        return AppHarness.ask(server, "WatchList", "user_id=" + app.user.getUser_id()).getJSONArray("rows").length();
    }

    @Test
    public void listIsEmptyThenPlusOpensAddDeviceThatBindsOwnWatch() throws Exception {
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.waitUntil("the no-device text", shown(list.findViewById(R.id.tv_nodata)));
        list.findViewById(R.id.right_img_button).performClick();
        Intent next = AppHarness.nextStarted(list);
        assertEquals(AddDevice.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("myDeviceCount", -1));

        AddDevice add = bindOwn("860000000000001", "123456");
        AppHarness.waitUntil("the bind success panel", shown(add.findViewById(R.id.llt_bind_success)));
        JSONObject row = AppHarness.ask(server, "WatchList", "user_id=" + app.user.getUser_id())
                .getJSONArray("rows").getJSONObject(0);
        assertEquals("860000000000001", row.getString("DeviceID"));
        assertEquals(app.user.getUser_id(), row.getString("UserId"));

        final MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView rows = (ListView) again.findViewById(R.id.mListView);
        AppHarness.waitUntil("the device row", new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getCount() == 1;
            }
        });
        again.findViewById(R.id.right_img_button).performClick();
        assertEquals(1, AppHarness.nextStarted(again).getIntExtra("myDeviceCount", -1));
    }

    @Test
    public void ownerWithADeviceCannotChooseSelf() {
        AddDevice add = openAddDevice(1);
        add.findViewById(R.id.tv_self).performClick();
        assertEquals(View.VISIBLE, add.findViewById(R.id.llt_user_relation).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.llt_add_type).getVisibility());
    }

    @Test
    public void bindNeedsSerialThenPassword() {
        AddDevice add = bindOwn("", "");
        TextView message = (TextView) add.findViewById(R.id.tv_message);
        assertEquals(add.getString(R.string.add_device_enter_siral_number), message.getText().toString());
        ((EditText) add.findViewById(R.id.et_code)).setText("860000000000001");
        add.findViewById(R.id.btn_bind).performClick();
        assertEquals(add.getString(R.string.add_device_enter_password), message.getText().toString());
    }

    @Test
    public void refusedBindShowsServerMessageAndStays() throws Exception {
        AppHarness.waitUntil("first bind", shown(bindOwn("860000000000002", "111111").findViewById(R.id.llt_bind_success)));
        AppHarness.signIn(server, "13900000002", "pw2");
        AddDevice add = bindOwn("860000000000002", "111111");
        AppHarness.waitUntil("the refusal", toast("This device is already bound"));
        assertEquals(View.GONE, add.findViewById(R.id.llt_bind_success).getVisibility());
        assertEquals(0, watchCount());
    }

    @Test
    public void scannedCodeFillsSerialAndPasswordForTheBind() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the beep's raw file can't be opened on this host: the phone is on silent, as the code allows
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        AddDevice add = openAddDevice(0);
        add.findViewById(R.id.tv_self).performClick();
        add.findViewById(R.id.tv_scan).performClick();
        ShadowActivity.IntentForResult forScan = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), forScan.intent.getComponent().getClassName());
        assertEquals(100, forScan.requestCode);

        // a code too short to hold serial and password is refused, and the scan can be repeated
        shadowOf(add).receiveResult(forScan.intent, 100, new Intent().putExtra("qr_code", "860000000000003"));
        assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, forScan.intent).setup().get();
        scan.handleDecode(new Result("860000000000003654321", null, null, BarcodeFormat.QR_CODE));
        assertTrue(scan.isFinishing());
        assertEquals(100, shadowOf(scan).getResultCode());
        shadowOf(add).receiveResult(forScan.intent, 100, shadowOf(scan).getResultIntent());

        assertEquals("860000000000003", ((EditText) add.findViewById(R.id.et_code)).getText().toString());
        assertEquals("654321", ((EditText) add.findViewById(R.id.et_password)).getText().toString());
        add.findViewById(R.id.btn_bind).performClick();
        AppHarness.waitUntil("the bind success panel", shown(add.findViewById(R.id.llt_bind_success)));
        assertEquals(1, watchCount());
    }

    @Test
    @Config(qualifiers = "zh-rCN") // a phone in Chinese: the app speaks "zh"
    public void unbindConfirmedInTheChineseDialogEmptiesTheList() throws Exception {
        AppHarness.waitUntil("bind", shown(bindOwn("860000000000004", "222222").findViewById(R.id.llt_bind_success)));
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.mListView);
        AppHarness.waitUntil("the device row", new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getCount() == 1;
            }
        });
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_deletebind).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("确认要解除绑定吗？", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.tv_permit).performClick();
        AppHarness.waitUntil("the no-device text", shown(list.findViewById(R.id.tv_nodata)));
        assertEquals(0, watchCount());
    }

    @Test
    public void settingsLoadFromTheWatchAndSaveBack() throws Exception {
        AppHarness.waitUntil("bind", shown(bindOwn("860000000000005", "333333").findViewById(R.id.llt_bind_success)));
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.mListView);
        AppHarness.waitUntil("the device row", new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getCount() == 1;
            }
        });
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_setinfo).performClick();
        Intent next = AppHarness.nextStarted(list);
        assertEquals("860000000000005", next.getStringExtra("device_id"));
        SettingActivity set = AppHarness.open(next);
        final EditText hrHigh = (EditText) set.findViewById(R.id.et_xinlv2);
        AppHarness.waitUntil("the stored threshold", new Callable<Boolean>() {
            public Boolean call() {
                return "120".equals(hrHigh.getText().toString());
            }
        });
        hrHigh.setText("130");
        set.findViewById(R.id.btn_save).performClick();
        AppHarness.waitUntil("the screen closes", new Callable<Boolean>() {
            public Boolean call() {
                return set.isFinishing();
            }
        });
        JSONObject stored = AppHarness.ask(server, "GetDeviveSetData", "device_id=860000000000005")
                .getJSONArray("rows").getJSONObject(0);
        assertEquals("130", stored.getString("ActiveHRH"));
    }

    @Test
    public void settingsWithAnEmptyFieldAreNotSent() throws Exception {
        AppHarness.waitUntil("bind", shown(bindOwn("860000000000006", "444444").findViewById(R.id.llt_bind_success)));
        SettingActivity set = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)
                .putExtra("device_id", "860000000000006").putExtra("user_name", "me")).setup().get();
        final EditText temp = (EditText) set.findViewById(R.id.et_tiwen);
        AppHarness.waitUntil("loaded", new Callable<Boolean>() {
            public Boolean call() {
                return temp.getText().length() > 0;
            }
        });
        temp.setText("");
        ((EditText) set.findViewById(R.id.et_xinlv2)).setText("99");
        set.findViewById(R.id.btn_save).performClick();
        assertEquals("请填写体温数据", ShadowToast.getTextOfLatestToast());
        AppHarness.waitUntil("idle", new Callable<Boolean>() {
            int n;
            public Boolean call() {
                return ++n > 5;
            }
        });
        assertEquals("120", AppHarness.ask(server, "GetDeviveSetData", "device_id=860000000000006")
                .getJSONArray("rows").getJSONObject(0).getString("ActiveHRH"));
    }

    @Test
    public void monitoredPersonPickedFromContactsGetsTheWatch() throws Exception {
        AppHarness.signIn(server, "13900000009", "pw9");
        String friend = app.user.getUser_id();
        AppHarness.ask(server, "SaveMember", "user_id=" + friend + "&key=firstname&value=Ming");
        AppHarness.ask(server, "SaveMember", "user_id=" + friend + "&key=familyname&value=Li");
        AppHarness.signIn(server, "13900000010", "pw10");
        String me = app.user.getUser_id();
        AppHarness.ask(server, "AddFriend", "user_id=" + me + "&friend_user_id=" + friend + "&relation=2");
        AppHarness.ask(server, "SetFriend", "user_id=" + friend + "&friend_user_id=" + me + "&state=2");
        AppHarness.signIn(server, "13900000011", "pw11"); // a request to me not yet answered
        AppHarness.ask(server, "AddFriend", "user_id=" + app.user.getUser_id() + "&friend_user_id=" + me + "&relation=2");
        AppHarness.signIn(server, "13900000010", "pw10");

        AddDevice add = openAddDevice(0);
        add.findViewById(R.id.tv_monitor).performClick();
        ShadowActivity.IntentForResult forPick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(101, forPick.requestCode);
        FriendsActivity pick = Robolectric.buildActivity(FriendsActivity.class, forPick.intent).setup().get();
        final ListView rows = (ListView) pick.findViewById(R.id.mListView);
        AppHarness.waitUntil("the contact row", new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getCount() == 2;
            }
        });
        for (int i = 0; i < 2; i++) rows.getAdapter().getView(i, null, rows); // a pending request's row draws too
        java.util.List<User> listed = org.robolectric.util.ReflectionHelpers.getField(pick, "users");
        shadowOf(rows).performItemClick(friend.equals(listed.get(0).getUser_id()) ? 0 : 1);
        assertEquals(100, shadowOf(pick).getResultCode());
        assertEquals("MingLi", shadowOf(pick).getResultIntent().getStringExtra("friend_user_name"));
        shadowOf(add).receiveResult(forPick.intent, 100, shadowOf(pick).getResultIntent());

        add.findViewById(R.id.tv_enter).performClick();
        ((EditText) add.findViewById(R.id.et_code)).setText("860000000000007");
        ((EditText) add.findViewById(R.id.et_password)).setText("555555");
        add.findViewById(R.id.btn_bind).performClick();
        AppHarness.waitUntil("the bind success panel", shown(add.findViewById(R.id.llt_bind_success)));
        JSONObject row = AppHarness.ask(server, "WatchList", "user_id=" + me).getJSONArray("rows").getJSONObject(0);
        assertEquals(friend, row.getString("UserId"));
    }

    @Test
    public void rowButtonsOpenFencesAndRemindersButFeesAreNotOffered() throws Exception {
        AppHarness.waitUntil("bind", shown(bindOwn("860000000000008", "666666").findViewById(R.id.llt_bind_success)));
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.mListView);
        AppHarness.waitUntil("the device row", new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getCount() == 1;
            }
        });
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.tv_geofence).performClick();
        Intent fences = AppHarness.nextStarted(list);
        assertEquals(com.synono.member.elecfence.ListActivity.class.getName(), fences.getComponent().getClassName());
        assertEquals(app.user.getUser_id(), fences.getStringExtra("device_userid"));
        assertEquals("860000000000008", fences.getStringExtra("device_id"));
        row.findViewById(R.id.tv_mecial_clock).performClick();
        assertEquals(com.synono.member.medication.MedicineTipActivity.class.getName(),
                AppHarness.nextStarted(list).getComponent().getClassName());
        row.findViewById(R.id.tv_service_fee).performClick();
        assertEquals("en".equals(app.language) ? "Not available" : "暂未开放，敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bluetoothOptionListsThePairedWatchesAndBindsTheChosenOne() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice watch = adapter.getRemoteDevice("00:11:22:33:AA:BB");
        shadowOf(watch).setName("860000000000009");
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(java.util.Collections.singleton(watch));
        AddDevice add = openAddDevice(0);
        add.findViewById(R.id.tv_blueth).performClick();
        Intent toBluetooth = shadowOf(add).getNextStartedActivity();
        assertEquals(BluetoothActivity.class.getName(), toBluetooth.getComponent().getClassName());
        BluetoothActivity devices = Robolectric.buildActivity(BluetoothActivity.class, toBluetooth).setup().get();
        ListView list = (ListView) devices.findViewById(R.id.lv_bluetooth_devices);
        assertEquals("860000000000009\n00:11:22:33:AA:BB (Paired)", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        AddDeviceSelf form = AppHarness.open(AppHarness.nextStarted(devices));
        assertEquals("860000000000009", ((EditText) form.findViewById(R.id.et_code)).getText().toString());
        ((EditText) form.findViewById(R.id.et_passwords)).setText("777777");
        form.findViewById(R.id.tv_save).performClick();
        AppHarness.waitUntil("the watch bound", () -> watchCount() == 1);
    }
}

package com.synono.member.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synono.AppHarness;
import com.synono.R;
import com.synono.global.MyApplication;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen (J1, J2) and the editors it opens for text fields and sex (J3, J4). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static final String MOBILE = "13800000021";
    private StubServer server;
    private MyApplication app;
    private ActivityController<ProfileActivity> controller;

    @Before
    public void startServer() {
        server = StubServer.start();
        AppHarness.pointAppAt(server);
    }

    @After
    public void stopServer() {
        AppHarness.stop(server);
    }

    /** Signs in and opens the profile as MyCenterActivity does, waiting for get_user_data. */
    private ProfileActivity openProfile() throws Exception {
        AppHarness.signIn(server, MOBILE, "pw");
        app = (MyApplication) RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(ProfileActivity.class, new Intent(app, ProfileActivity.class)).setup();
        final ProfileActivity p = controller.get();
        AppHarness.waitUntil("the profile", () -> MOBILE.equals(text(p, R.id.tv_tel)));
        return p;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private JSONObject serverUser() throws Exception {
        return AppHarness.ask(server, "get_user_data", "user_id=" + app.user.getUser_id()).getJSONObject("user");
    }

    private void save(String key, String value) throws Exception {
        AppHarness.ask(server, "SaveMember", "userid=" + app.user.getUser_id() + "&key=" + key + "&value=" + value.replace("|", "%7C"));
    }

    @Test
    public void newProfileMarksMissingFieldsUntilTheyAreFilled() throws Exception {
        final ProfileActivity p = openProfile();
        assertEquals("user" + MOBILE, text(p, R.id.tv_username));
        assertEquals("Please Enter", text(p, R.id.tv_first_name));
        assertEquals("Please Enter", text(p, R.id.tv_birthday));
        assertEquals("Please Enter", text(p, R.id.tv_sex));
        assertEquals("Please Enter", text(p, R.id.tv_weight));
        assertEquals("Please Enter", text(p, R.id.tv_width));
        assertEquals(View.VISIBLE, p.findViewById(R.id.llt_warning_message).getVisibility());

        for (String kv : new String[] {"firstname=Ann", "familyname=Lee", "sex=2", "birthday=1990-03-07",
                "address=P|C|A|Road%201|100000", "weight=60", "height=170|0", "bloodtype=O"}) {
            save(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        controller.pause().resume();
        AppHarness.waitUntil("the filled profile", () -> "Ann".equals(text(p, R.id.tv_first_name)));
        assertEquals("Female", text(p, R.id.tv_sex));
        assertEquals("1990-03-07", text(p, R.id.tv_birthday));
        assertEquals("P C A Road 1", text(p, R.id.tv_address));
        assertEquals("60 Kg", text(p, R.id.tv_weight));
        assertEquals("170 cm", text(p, R.id.tv_width));
        assertEquals(View.GONE, p.findViewById(R.id.llt_warning_message).getVisibility());
        assertEquals("Lee", app.user.getFamily_name());
    }

    @Test
    public void albumPhotoIsCroppedUploadedAndSetAsAvatar() throws Exception {
        ProfileActivity p = openProfile();
        p.findViewById(R.id.iv_my_head).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(0);
        ShadowActivity shadow = shadowOf(p);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(3, crop.requestCode);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));

        AppHarness.waitUntil("the new avatar", () -> app.user.getHead_img().endsWith(".jpg"));
        String image = serverUser().getString("image");
        assertEquals(image, app.user.getHead_img());
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(image).openConnection();
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void cameraWithPermissionHandsOnACaptureIntent() throws Exception {
        ProfileActivity p = openProfile();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        p.findViewById(R.id.llt_my_head).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult capture = shadowOf(p).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.intent.getAction());
        assertEquals(2, capture.requestCode);
        assertTrue(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().endsWith("/image.jpg"));
    }

    @Test
    public void firstNameIsEditedAndSaved() throws Exception {
        ProfileActivity p = openProfile();
        com.synono.member.activity.MyCenterActivity centre =
                Robolectric.buildActivity(com.synono.member.activity.MyCenterActivity.class).setup().get();
        p.findViewById(R.id.llt_first_name).performClick();
        Intent toEdit = AppHarness.nextStarted(p);
        assertEquals("firstname", toEdit.getStringExtra("key"));
        assertEquals(16, toEdit.getIntExtra("max_length", 0));
        final MemberEditActivity edit = AppHarness.open(toEdit);
        assertEquals("First Name", text(edit, R.id.title_text));
        EditText name = edit.findViewById(R.id.et_name);
        name.setText("Annabelle-Josephine-Smith");
        assertEquals("Annabelle-Joseph", name.getText().toString());
        name.setText("Ann");
        edit.findViewById(R.id.btn_save).performClick();
        AppHarness.waitUntil("the editor to close", edit::isFinishing);
        assertEquals("Ann", serverUser().getString("firstname"));
        assertEquals("Ann", app.user.getFirst_name());
        assertEquals(", Ann", text(centre, R.id.tv_my_name));

        controller.pause().resume();
        AppHarness.waitUntil("the new name on the profile", () -> "Ann".equals(text(p, R.id.tv_first_name)));
    }

    @Test
    public void allergyIsSavedUnderItsOwnKey() throws Exception {
        ProfileActivity p = openProfile();
        p.findViewById(R.id.llt_guomin).performClick();
        Intent toEdit = AppHarness.nextStarted(p);
        assertEquals("guomin", toEdit.getStringExtra("key"));
        final MemberEditActivity edit = AppHarness.open(toEdit);
        ((EditText) edit.findViewById(R.id.et_name)).setText("Penicillin");
        edit.findViewById(R.id.btn_save).performClick();
        AppHarness.waitUntil("the editor to close", edit::isFinishing);
        assertEquals("Penicillin", serverUser().getString("comments"));
        assertEquals("Penicillin", app.user.getComments());
    }

    @Test
    public void emptyTextIsRefusedWithoutARequest() throws Exception {
        ProfileActivity p = openProfile();
        p.findViewById(R.id.llt_family_name).performClick();
        MemberEditActivity edit = AppHarness.open(AppHarness.nextStarted(p));
        ((EditText) edit.findViewById(R.id.et_name)).setText("");
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("Please Enter Last Name", ShadowToast.getTextOfLatestToast());
        AppHarness.waitUntil("a moment", () -> true);
        assertFalse(edit.isFinishing());
        assertEquals("", serverUser().getString("familyname"));
    }

    @Test
    public void takenUserNameShowsTheServerMessageAndStays() throws Exception {
        server.addUser("13800000099", "86", "bob", "x");
        ProfileActivity p = openProfile();
        p.findViewById(R.id.llt_username).performClick();
        final MemberEditActivity edit = AppHarness.open(AppHarness.nextStarted(p));
        ((EditText) edit.findViewById(R.id.et_name)).setText("bob");
        edit.findViewById(R.id.btn_save).performClick();
        AppHarness.waitUntil("the refusal", () -> "This user name is taken".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals("user" + MOBILE, app.user.getUser_name());
        assertEquals("user" + MOBILE, serverUser().getString("userName"));
    }

    @Test
    public void sexIsChosenAndSaved() throws Exception {
        final ProfileActivity p = openProfile();
        p.findViewById(R.id.llt_sex).performClick();
        final MemberEditSexActivity edit = AppHarness.open(AppHarness.nextStarted(p));
        ((RadioButton) edit.findViewById(R.id.radioFemale)).setChecked(true);
        edit.findViewById(R.id.btn_save).performClick();
        AppHarness.waitUntil("the editor to close", edit::isFinishing);
        assertEquals("2", serverUser().getString("sex"));
        assertEquals("2", app.user.getSex());
        controller.pause().resume();
        AppHarness.waitUntil("the sex on the profile", () -> "Female".equals(text(p, R.id.tv_sex)));
        // saving again without a new pick keeps the stored sex
        p.findViewById(R.id.llt_sex).performClick();
        final MemberEditSexActivity again = AppHarness.open(AppHarness.nextStarted(p));
        again.findViewById(R.id.btn_save).performClick();
        AppHarness.waitUntil("the editor to close", again::isFinishing);
        assertEquals("2", serverUser().getString("sex"));
    }
}

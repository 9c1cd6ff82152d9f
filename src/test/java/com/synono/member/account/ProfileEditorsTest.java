package com.synono.member.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synono.AppHarness;
import com.synono.R;
import com.synono.global.MyApplication;
import com.synono.member.activity.LoginActivity;
import com.synono.mypicker.DatePickerUtil;
import com.synono.view.wheelview.WheelView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The profile's field editors: address, birthday, blood type, weight/height, health, medical history. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditorsTest {
    private static final String MOBILE = "13800000031";
    private StubServer server;
    private MyApplication app;
    private String userId;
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

    /** A registered user whose server profile holds the given key=value pairs signs in and opens the profile. */
    private ProfileActivity openProfile(String... saved) throws Exception {
        server.addUser(MOBILE, "86", "user" + MOBILE, "pw");
        userId = AppHarness.ask(server, "passport", "login_type=1&country_code=86&login_name=" + MOBILE
                + "&login_password=pw").getJSONObject("user").getString("UserId");
        for (String kv : saved) {
            AppHarness.ask(server, "SaveMember", "userid=" + userId + "&key=" + kv.replace("=", "&value=")
                    .replace("|", "%7C").replace(" ", "%20"));
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.et_password)).setText("pw");
        login.findViewById(R.id.btn_submit).performClick();
        AppHarness.nextStarted(login);
        app = (MyApplication) RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(ProfileActivity.class, new Intent(app, ProfileActivity.class)).setup();
        final ProfileActivity p = controller.get();
        AppHarness.waitUntil("the profile", () -> MOBILE.equals(text(p, R.id.tv_tel)));
        return p;
    }

    /** Taps a profile row and opens the editor it starts. */
    private <T extends Activity> T edit(ProfileActivity p, int row) throws Exception {
        p.findViewById(row).performClick();
        return AppHarness.open(AppHarness.nextStarted(p));
    }

    private void saveAndClose(final Activity editor, int saveId) {
        editor.findViewById(saveId).performClick();
        AppHarness.waitUntil("the editor to close", editor::isFinishing);
    }

    /** Back on the profile: waits until the row shows the value. */
    private void profileShows(final ProfileActivity p, final int id, final String value) {
        controller.pause().resume();
        AppHarness.waitUntil(value + " on the profile", () -> value.equals(text(p, id)));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private JSONObject serverUser() throws Exception {
        return AppHarness.ask(server, "get_user_data", "user_id=" + userId).getJSONObject("user");
    }

    @Test
    public void addressDetailAndPostcodeAreSavedWithTheStoredRegion() throws Exception {
        ProfileActivity p = openProfile("address=Guangdong|Shenzhen|Nanshan|Road 1|518000");
        Address address = edit(p, R.id.llt_address);
        assertEquals("Guangdong Shenzhen Nanshan", text(address, R.id.tv_province));
        ((EditText) address.findViewById(R.id.et_address)).setText("Road 2");
        ((EditText) address.findViewById(R.id.et_postcode)).setText("518057");
        saveAndClose(address, R.id.btn_save);
        JSONObject u = serverUser();
        assertEquals("Nanshan", u.getString("area"));
        assertEquals("Road 2", u.getString("address"));
        assertEquals("518057", u.getString("postcode"));
        assertEquals("Road 2", app.user.getAddress());
        profileShows(p, R.id.tv_address, "Guangdong Shenzhen Nanshan Road 2");
    }

    @Test
    public void addressWithoutRegionIsRefused() throws Exception {
        ProfileActivity p = openProfile();
        Address address = edit(p, R.id.llt_address);
        ((EditText) address.findViewById(R.id.et_address)).setText("Road 2");
        ((EditText) address.findViewById(R.id.et_postcode)).setText("518057");
        address.findViewById(R.id.btn_save).performClick();
        assertEquals("Please Select City", ShadowToast.getTextOfLatestToast());
        assertFalse(address.isFinishing());
        assertEquals("", serverUser().getString("address"));
    }

    @Test
    public void englishAddressIsSavedInItsOwnOrder() throws Exception {
        openProfile();
        // Nothing in the app starts AddressEn; it is opened as the profile opens Address.
        AddressEn address = Robolectric.buildActivity(AddressEn.class, new Intent(app, AddressEn.class)).setup().get();
        ((EditText) address.findViewById(R.id.et_address)).setText("1 Main St");
        ((EditText) address.findViewById(R.id.et_province)).setText("CA");
        ((EditText) address.findViewById(R.id.et_city)).setText("Fresno");
        ((EditText) address.findViewById(R.id.et_postcode)).setText("93650");
        saveAndClose(address, R.id.btn_save);
        JSONObject u = serverUser();
        assertEquals("1 Main St", u.getString("address"));
        assertEquals("CA", u.getString("province"));
        assertEquals("Fresno", u.getString("city"));
        assertEquals("93650", u.getString("postcode"));
        assertEquals("Fresno", app.user.getCity());
    }

    @Test
    public void birthdayIsPickedAndSaved() throws Exception {
        ProfileActivity p = openProfile();
        Birthday birthday = edit(p, R.id.llt_birthday);
        birthday.findViewById(R.id.btn_save).performClick();
        assertEquals("Please select birthday", ShadowToast.getTextOfLatestToast());
        assertFalse(birthday.isFinishing());
        birthday.findViewById(R.id.et_name).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView year = picker.findViewById(R.id.loop_year);
        year.setCurrentItem(DatePickerUtil.getYearRange().indexOf("1990"));
        ((WheelView) picker.findViewById(R.id.loop_month)).setCurrentItem(2);
        ((WheelView) picker.findViewById(R.id.loop_day)).setCurrentItem(6);
        picker.findViewById(R.id.tx_finish).performClick();
        assertEquals("1990-03-07", text(birthday, R.id.et_name));
        saveAndClose(birthday, R.id.btn_save);
        assertEquals("1990-03-07", serverUser().getString("birthday"));
        assertEquals("1990-03-07", app.user.getBirthday());
        profileShows(p, R.id.tv_birthday, "1990-03-07");
    }

    @Test
    public void bloodTypeIsChosenAndSaved() throws Exception {
        ProfileActivity p = openProfile("bloodtype=A");
        BloodType blood = edit(p, R.id.llt_xuexing);
        assertEquals(true, ((RadioButton) blood.findViewById(R.id.blood_a)).isChecked());
        ((RadioButton) blood.findViewById(R.id.blood_ab)).setChecked(true);
        saveAndClose(blood, R.id.btn_save);
        assertEquals("AB", serverUser().getString("bloodType"));
        assertEquals("AB", app.user.getBloodType());
        profileShows(p, R.id.tv_xuexing, "AB");
    }

    @Test
    public void weightIsSaved() throws Exception {
        ProfileActivity p = openProfile();
        BodyWeight weight = edit(p, R.id.llt_bodyweight);
        assertEquals("0.0", text(weight, R.id.et_val_1));
        ((EditText) weight.findViewById(R.id.et_val_1)).setText("");
        weight.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入Weight", ShadowToast.getTextOfLatestToast());
        assertFalse(weight.isFinishing());
        assertEquals(View.GONE, weight.findViewById(R.id.et_val_2).getVisibility());
        ((EditText) weight.findViewById(R.id.et_val_1)).setText("65");
        saveAndClose(weight, R.id.btn_save);
        assertEquals("65", serverUser().getString("weight"));
        assertEquals("65", app.user.getBody_weight());
        profileShows(p, R.id.tv_weight, "65 Kg");
    }

    @Test
    public void imperialHeightIsSavedAsFeetAndInches() throws Exception {
        ProfileActivity p = openProfile("data_unit=2");
        BodyWeight height = edit(p, R.id.llt_bodywidth);
        assertEquals(" ft", text(height, R.id.txt_unit_1));
        assertEquals(View.VISIBLE, height.findViewById(R.id.et_val_2).getVisibility());
        ((EditText) height.findViewById(R.id.et_val_1)).setText("5");
        ((EditText) height.findViewById(R.id.et_val_2)).setText("7");
        saveAndClose(height, R.id.btn_save);
        JSONObject u = serverUser();
        assertEquals("5", u.getString("height"));
        assertEquals("7", u.getString("height2"));
        profileShows(p, R.id.tv_width, "5 ft 7 in");
    }

    @Test
    public void healthConditionIsChosenAndSaved() throws Exception {
        ProfileActivity p = openProfile("healthtype=a");
        HealthType health = edit(p, R.id.llt_health);
        ((RadioButton) health.findViewById(R.id.blood_b)).setChecked(true);
        saveAndClose(health, R.id.btn_save);
        assertEquals("b", serverUser().getString("health"));
        assertEquals("b", app.user.getHealth());
        profileShows(p, R.id.tv_health, "Sub-healthy");
    }

    @Test
    public void medicalHistoryTagsAndNoteAreSaved() throws Exception {
        ProfileActivity p = openProfile("medicalhistory=m9|");
        MedicalHistory history = edit(p, R.id.llt_bingshi);
        ViewGroup tags = history.findViewById(R.id.mFlowlayout);
        assertEquals(16, tags.getChildCount());
        for (int i = 0; i < 16; i++) AppHarness.assertInsideWindow(tags.getChildAt(i));
        tags.getChildAt(9).performClick();
        tags.getChildAt(0).performClick();
        tags.getChildAt(3).performClick();
        history.findViewById(R.id.iv_edit).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.et_name)).setText("Knee surgery 2015");
        note.findViewById(R.id.tv_confirm).performClick();
        saveAndClose(history, R.id.right_text);
        JSONObject u = serverUser();
        assertEquals("m0,m3", u.getString("medicalhistory"));
        assertEquals("Knee surgery 2015", u.getString("other_medical"));
        assertEquals("Knee surgery 2015", app.user.getOther_medical());
        profileShows(p, R.id.tv_bingshi_other, "Knee surgery 2015");
        assertEquals(View.VISIBLE, p.findViewById(R.id.tv_bingshi_other).getVisibility());
        assertEquals("Cancer, Hypertension", text(p, R.id.tv_bingshi));
    }

    @Test
    public void guominScreenSavesTheAllergyHistoryAndKeepsTheBirthday() throws Exception {
        openProfile("birthday=1985-12-01", "guomin=Penicillin");
        // Nothing in the app starts Guomin; opened directly, it shows and saves the allergy history.
        Guomin guomin = Robolectric.buildActivity(Guomin.class, new Intent(app, Guomin.class)).setup().get();
        EditText field = (EditText) guomin.findViewById(R.id.et_name);
        assertEquals("Penicillin", field.getText().toString());
        assertTrue(field.onCheckIsTextEditor()); // the soft keyboard can type into it
        field.setText("Penicillin, pollen");
        saveAndClose(guomin, R.id.btn_save);
        JSONObject u = serverUser();
        assertEquals("Penicillin, pollen", u.getString("comments"));
        assertEquals("1985-12-01", u.getString("birthday"));
        assertEquals("Penicillin, pollen", app.user.getComments());
    }
}

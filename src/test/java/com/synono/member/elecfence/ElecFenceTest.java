package com.synono.member.elecfence;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.synono.AppHarness;
import com.synono.R;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import synono.com.andbase.ab.util.AbDialogUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ElecFenceTest {
    private StubServer server;
    private MyApplication app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        AppHarness.pointAppAt(server);
        AppHarness.signIn(server, "13500000001", "pw1");
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        AbDialogUtil.removeDialog((Context) null); // a dialog left open must not outlive this test
        AppHarness.stop(server);
    }

    private JSONArray fences() throws Exception {
        return AppHarness.ask(server, "GetElecFenceList", "user_id=" + app.user.getUser_id() + "&fence_id=")
                .getJSONArray("rows");
    }

    private static void waitRows(final ListView list, final int n) {
        AppHarness.waitUntil(n + " rows", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == n;
            }
        });
    }

    private static void waitFinished(final android.app.Activity a) {
        AppHarness.waitUntil(a.getClass().getSimpleName() + " closes", new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    /** From the fence list: add, pick oneself, then on the map screen Edit/Save. Returns the list. */
    private ListActivity addFenceForSelf() throws Exception {
        app.latitude = 31.2;
        app.longitude = 121.5;
        ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
        list.findViewById(R.id.tv_elec_fence_empty).performClick();
        SelectUserActivity pick = AppHarness.open(AppHarness.nextStarted(list));
        ListView users = (ListView) pick.findViewById(R.id.mListView);
        waitRows(users, 1);
        shadowOf(users).performItemClick(0);
        Intent toItem = AppHarness.nextStarted(pick);
        assertEquals(("en".equals(app.language) ? ItemEN.class : ItemCN.class).getName(),
                toItem.getComponent().getClassName());
        android.app.Activity item = AppHarness.open(toItem);
        item.findViewById(R.id.right_text2).performClick();
        waitFinished(item);
        return list;
    }

    @Test
    public void fenceAddedForSelfIsStoredAndListed() throws Exception {
        addFenceForSelf();
        JSONObject fence = fences().getJSONObject(0);
        assertEquals(app.user.getUser_id(), fence.getString("FenceUserId"));
        assertEquals(1000, fence.getInt("Radius"));
        assertEquals(31.2, fence.getDouble("CenterLatitude"), 1e-6);

        ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_elec_fence);
        waitRows(rows, 1);
        shadowOf(rows).performItemClick(0);
        Intent open = AppHarness.nextStarted(list);
        assertEquals(fence.getString("Id"), ((com.synono.model.ElecFence) open.getSerializableExtra("model")).getId());
    }

    @Test
    public void rowSwitchFlipsTheStoredState() throws Exception {
        addFenceForSelf();
        final int before = fences().getJSONObject(0).getInt("Enabled");
        ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_elec_fence);
        waitRows(rows, 1);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.switch_button_replace).performClick();
        AppHarness.waitUntil("the fence switched", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return fences().getJSONObject(0).getInt("Enabled") == 1 - before;
            }
        });
    }

    @Test
    public void longPressDeletesAfterConfirm() throws Exception {
        addFenceForSelf();
        ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_elec_fence);
        waitRows(rows, 1);
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitRows(rows, 0);
        assertEquals(0, fences().length());
    }

    @Test
    public void deviceListShowsOnlyThatWearersFences() throws Exception {
        addFenceForSelf();
        ListActivity list = Robolectric.buildActivity(ListActivity.class, new Intent(app, ListActivity.class)
                .putExtra("device_userid", "999999").putExtra("device_id", "860000000000201")).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_elec_fence);
        AppHarness.waitUntil("the list loads", new Callable<Boolean>() {
            int n;
            public Boolean call() {
                return ++n > 10;
            }
        });
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    public void chineseMapScreenTakesThePlaceFromAddressSearchAndSavesIt() throws Exception {
        com.synono.model.ElecFence model = new com.synono.model.ElecFence(); // as SelectUserActivity builds it for oneself
        model.setId("");
        model.setUserId(app.user.getUser_id());
        model.setRadius(1000);
        model.setWarningType(1);
        model.setFenceUserId(app.user.getUser_id());
        ItemCN item = Robolectric.buildActivity(ItemCN.class, new Intent(app, ItemCN.class).putExtra("model", model))
                .setup().get();
        item.findViewById(R.id.et_keyword).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult search = shadowOf(item).getNextStartedActivityForResult();
        assertEquals(SearchAddressCN.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(200, search.requestCode);
        // the place a search row hands back (SearchAddressCN: String extras longitude, latitude, address)
        shadowOf(item).receiveResult(search.intent, 200, new Intent().putExtra("longitude", "116.4")
                .putExtra("latitude", "39.9").putExtra("address", "Tiananmen"));
        item.findViewById(R.id.right_text2).performClick();
        waitFinished(item);
        JSONObject fence = fences().getJSONObject(0);
        assertEquals("Tiananmen", fence.getString("Address"));
        assertEquals(116.4, fence.getDouble("CenterLongitude"), 1e-6);
        assertEquals(39.9, fence.getDouble("CenterLatitude"), 1e-6);
    }

    /** A fence with no fence user (as built above for oneself) is looked up in a list without a crash. */
    @Test
    public void fenceWithoutUserIsFoundAsItselfInAList() {
        com.synono.model.ElecFence own = new com.synono.model.ElecFence(), other = new com.synono.model.ElecFence();
        List<com.synono.model.ElecFence> fences = new ArrayList<com.synono.model.ElecFence>();
        fences.add(other);
        fences.add(own);
        assertEquals(1, fences.indexOf(own));
    }

    @Test
    @Config(shadows = PlacesGeocoder.class)
    public void addressSearchListsTheFirstPageOfPlaces() {
        SearchAddressCN search = Robolectric.buildActivity(SearchAddressCN.class).setup().get();
        final View notFound = search.findViewById(R.id.tv_not_found_address);
        ((EditText) search.findViewById(R.id.et_keyword)).setText("Nowhere");
        AppHarness.waitUntil("no address found", () -> notFound.getVisibility() == View.VISIBLE);
        ((EditText) search.findViewById(R.id.et_keyword)).setText("Tiananmen");
        final ListView list = (ListView) search.findViewById(R.id.mListView);
        AppHarness.waitUntil("places listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(View.GONE, notFound.getVisibility());
    }

    /** Three places for any name but one that ends in "Nowhere" (Robolectric's own Geocoder finds none). */
    @Implements(Geocoder.class)
    public static class PlacesGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            List<Address> places = new ArrayList<Address>();
            for (int i = 0; i < 3 && i < max && !name.endsWith("Nowhere"); i++) {
                Address a = new Address(Locale.CHINA);
                a.setFeatureName(name + " " + i);
                a.setLatitude(39.9 + i / 100.0);
                a.setLongitude(116.4);
                places.add(a);
            }
            return places;
        }
    }
}

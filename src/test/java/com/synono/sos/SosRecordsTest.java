package com.synono.sos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.synono.AppHarness;
import com.synono.R;
import com.synono.global.EventFinish;
import com.synono.global.MyApplication;
import com.synono.model.SOS;
import com.synono.sos.activity.ItemCN;
import com.synono.sos.activity.ItemEN;
import com.synono.sos.activity.ListActivity;
import com.synono.sos.activity.ListActivityFragment;
import com.synono.sos.receive.DetailCN;
import com.synono.sos.receive.DetailEN;
import com.synono.sos.receive.MyRescueHistory;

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

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;
import synono.com.andbase.ab.util.AbDialogUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SOS records: my SOS list and detail, the rescue history and answering a received SOS. */
@RunWith(RobolectricTestRunner.class)
public class SosRecordsTest {
    private StubServer server;
    private MyApplication app;
    private String me, alice;
    private final Object[] event = new Object[1];

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        AppHarness.pointAppAt(server);
        AppHarness.signIn(server, "13900000021", "pw1");
        app = (MyApplication) RuntimeEnvironment.getApplication();
        app.putCache("timezone", "GMT+8"); // as the home screen keeps it
        me = app.user.getUser_id();
        server.addUser("13900000022", "86", "alice", "pw");
        alice = AppHarness.ask(server, "SearchUser", "mobile=13900000022").getJSONArray("rows").getJSONObject(0).getString("UserId");
        ask("AddFriend", "user_id=" + me + "&friend_user_id=" + alice + "&relation=1");
        ask("AddFriend", "user_id=" + alice + "&friend_user_id=" + me + "&relation=1");
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
        AbDialogUtil.removeDialog((Context) null);
        AppHarness.stop(server);
    }

    public void onEventMainThread(EventFinish e) {
        event[0] = e;
    }

    private JSONObject ask(String method, String query) throws Exception {
        JSONObject r = AppHarness.ask(server, method, query);
        assertEquals(r.toString(), 1, r.getInt("result"));
        return r;
    }

    private String sendSos(String from, String lat, String lng) throws Exception {
        return ask("SendSOS", "user_id=" + from + "&data_type=4&data_org=1&latitude=" + lat + "&longitude=" + lng
                + "&address=Futian").getString("sos_id");
    }

    private JSONObject mine(String id) throws Exception {
        JSONArray rows = ask("MySOSList", "user_id=" + me).getJSONArray("rows");
        for (int i = 0; i < rows.length(); i++) if (rows.getJSONObject(i).getString("Id").equals(id)) return rows.getJSONObject(i);
        return null;
    }

    private JSONObject received(String id) throws Exception {
        JSONArray rows = ask("MyReceiveSOSList", "user_id=" + me + "&data_type=0").getJSONArray("rows");
        for (int i = 0; i < rows.length(); i++) if (rows.getJSONObject(i).getString("Id").equals(id)) return rows.getJSONObject(i);
        return null;
    }

    private static void waitFor(String what, Callable<Boolean> c) {
        AppHarness.waitUntil(what, c);
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The list of the tab that shows the given state. */
    private static ListView tab(Activity screen, int state) throws Exception {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments())
            if (f instanceof ListActivityFragment && (Integer) field(f, "state") == state)
                return (ListView) f.getView().findViewById(R.id.mListView);
        throw new AssertionError("no tab " + state);
    }

    private static ListView rows(final ListView list, final int n) {
        waitFor(n + " rows", () -> list.getAdapter().getCount() == n);
        return list;
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    private static String baiduMarker(Activity screen) throws Exception {
        for (Object o : (List<?>) field(((MapView) screen.findViewById(R.id.mMapView)).getMap(), "overlays"))
            if (o instanceof com.baidu.mapapi.map.Marker) {
                com.baidu.mapapi.model.LatLng p = ((com.baidu.mapapi.map.Marker) o).getPosition();
                return p.latitude + "," + p.longitude;
            }
        return null;
    }

    private static double[] googleMarker(Activity screen) throws Exception {
        Object fragment = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.fm_google_map);
        for (Object m : (List<?>) field(field(fragment, "map"), "markers")) {
            com.google.android.gms.maps.model.LatLng p =
                    (com.google.android.gms.maps.model.LatLng) field(field(m, "options"), "position");
            return new double[] {p.latitude, p.longitude};
        }
        return null;
    }

    private static void click(final Activity screen, int id) {
        final View v = screen.findViewById(id);
        waitFor("a shown " + screen.getResources().getResourceEntryName(id), () -> v.getVisibility() == View.VISIBLE);
        v.performClick();
    }

    @Test
    public void myListShowsEachStateInItsTabAndOpensTheDetail() throws Exception {
        String waiting = sendSos(me, "22.5", "114.0");
        String cancelled = sendSos(me, "22.6", "114.1");
        ask("UpdateSOSState", "sos_id=" + cancelled + "&state=1");
        ListActivity screen = Robolectric.buildActivity(ListActivity.class).setup().get();
        ListView waitingTab = rows(tab(screen, 0), 1);
        rows(tab(screen, 1), 1);
        assertEquals(0, tab(screen, 5).getAdapter().getCount());
        assertEquals(waiting, ((SOS) waitingTab.getAdapter().getItem(0)).getId());
        tap(waitingTab, 0);
        Intent next = AppHarness.nextStarted(screen);
        assertEquals(ItemEN.class.getName(), next.getComponent().getClassName()); // language "en"
        assertEquals(waiting, ((SOS) next.getSerializableExtra("model")).getId());
    }

    @Test
    public void mySosAreDeletedBySelectAll() throws Exception {
        sendSos(me, "22.5", "114.0");
        sendSos(me, "22.6", "114.1");
        ListActivity screen = Robolectric.buildActivity(ListActivity.class).setup().get();
        ListView list = rows(tab(screen, 0), 2);
        View root = (View) list.getParent().getParent();
        while (root.findViewById(R.id.llt_selectall) == null) root = (View) root.getParent();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        root.findViewById(R.id.llt_selectall).performClick();
        assertEquals("Delete(2)", ((TextView) root.findViewById(R.id.tv_delete)).getText().toString());
        root.findViewById(R.id.llt_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_permit).performClick();
        waitFor("both deleted", () -> ask("MySOSList", "user_id=" + me).getJSONArray("rows").length() == 0);
    }

    @Test
    public void mySosIsCancelledOnTheGoogleDetail() throws Exception {
        String id = sendSos(me, "22.5431", "114.0579");
        ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
        tap(rows(tab(list, 0), 1), 0);
        final ItemEN item = AppHarness.open(AppHarness.nextStarted(list));
        waitFor("the marker", () -> googleMarker(item) != null);
        double[] p = googleMarker(item);
        assertEquals(22.5431, p[0], 0.01); // shifted from Baidu to Google coordinates
        assertEquals(114.0579, p[1], 0.01);
        final ListView timeline = (ListView) item.findViewById(R.id.mListView);
        waitFor("the timeline", () -> timeline.getAdapter().getCount() == 1);
        click(item, R.id.tv_cancel_sos);
        waitFor("cancelled", () -> mine(id).getInt("States") == 1);
        waitFor("buttons hidden", () -> item.findViewById(R.id.tv_finish_sos).getVisibility() == View.GONE);
        waitFor("the timeline grown", () -> timeline.getAdapter().getCount() == 2);
    }

    @Test
    public void mySosIsFinishedAndDeletedOnTheBaiduDetail() throws Exception {
        app.language = "";
        final String id = sendSos(me, "22.5431", "114.0579");
        ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
        tap(rows(tab(list, 0), 1), 0);
        Intent next = AppHarness.nextStarted(list);
        assertEquals(ItemCN.class.getName(), next.getComponent().getClassName());
        final ItemCN item = AppHarness.open(next);
        assertEquals("22.5431,114.0579", baiduMarker(item));
        click(item, R.id.tv_finish_sos);
        final ListView timeline = (ListView) item.findViewById(R.id.mListView);
        waitFor("finished", () -> mine(id).getInt("States") == 5 && timeline.getAdapter().getCount() == 2);
        item.findViewById(R.id.tv_delete_sos).performClick();
        waitFor("closed", item::isFinishing);
        assertEquals(null, mine(id));
    }

    @Test
    public void rescueHistoryCountsMarksReadAndOpensTheDetail() throws Exception {
        final String id = sendSos(alice, "22.5", "114.0");
        final MyRescueHistory screen = Robolectric.buildActivity(MyRescueHistory.class).setup().get();
        final TextView count1 = (TextView) screen.findViewById(R.id.tvCount1);
        waitFor("the counts", () -> count1.getText().toString().contains("1"));
        String before = count1.getText().toString();
        ListView list = (ListView) screen.findViewById(R.id.mListView);
        rows(list, 1);
        assertEquals(0, ((SOS) list.getAdapter().getItem(0)).getIsRead());
        screen.findViewById(R.id.right_text).performClick();
        waitFor("all read", () -> received(id).getInt("readcount") == 1);
        tap(list, 0);
        Intent next = AppHarness.nextStarted(screen);
        assertEquals(DetailEN.class.getName(), next.getComponent().getClassName());
        assertEquals(id, ((SOS) next.getSerializableExtra("model")).getId());
        screen.findViewById(R.id.llt_data2).performClick(); // rescues I joined: none
        waitFor("the joined list", () -> screen.findViewById(R.id.llt_reload).getVisibility() == View.VISIBLE);
        assertNotEquals("", before);
    }

    private <T extends Activity> T openReceived(String id) throws Exception {
        MyRescueHistory history = Robolectric.buildActivity(MyRescueHistory.class).setup().get();
        tap(rows((ListView) history.findViewById(R.id.mListView), 1), 0);
        return AppHarness.open(AppHarness.nextStarted(history));
    }

    @Test
    public void rescuerStartsAndFinishesOnTheBaiduDetail() throws Exception {
        app.language = "";
        final String id = sendSos(alice, "22.5431", "114.0579");
        final DetailCN detail = openReceived(id);
        assertEquals("22.5431,114.0579", baiduMarker(detail));
        waitFor("read", () -> received(id).getInt("readcount") == 1);
        click(detail, R.id.tv_start_rescue);
        waitFor("helping", () -> received(id).getInt("States") == 2);
        assertEquals(me, received(id).getString("HelpUserId"));
        click(detail, R.id.tv_call_sos);
        Intent call = AppHarness.nextStarted(detail);
        assertEquals("tel:+8613900000022", call.getDataString());
        click(detail, R.id.tv_finish_sos);
        waitFor("finished", () -> received(id).getInt("States") == 5);
        detail.findViewById(R.id.tv_delete_sos).performClick();
        waitFor("closed", detail::isFinishing);
        assertEquals(EventFinish.SOS_DELETE_SUCCESS, event[0]);
        assertEquals(null, received(id));
    }

    @Test
    public void rescuerStartsOnTheGoogleDetailAndCallsTheRequester() throws Exception {
        final String id = sendSos(alice, "22.5431", "114.0579");
        final DetailEN detail = openReceived(id);
        waitFor("the marker", () -> googleMarker(detail) != null);
        assertEquals(22.5431, googleMarker(detail)[0], 0.01);
        click(detail, R.id.tv_start_rescue);
        waitFor("helping", () -> received(id).getInt("States") == 2);
        click(detail, R.id.tv_call_sos);
        Intent call = AppHarness.nextStarted(detail);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertTrue(call.getDataString(), call.getDataString().endsWith("13900000022"));
    }

    @Test
    public void refusedStateChangeShowsTheServerMessageAndKeepsTheButtons() throws Exception {
        String id = sendSos(me, "22.5", "114.0");
        ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
        tap(rows(tab(list, 0), 1), 0);
        Intent next = AppHarness.nextStarted(list);
        ask("UpdateSOSState", "sos_id=" + id + "&state=1"); // cancelled meanwhile
        ItemEN item = AppHarness.open(next);
        click(item, R.id.tv_finish_sos);
        waitFor("the refusal", () -> "This SOS is closed".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, item.findViewById(R.id.tv_finish_sos).getVisibility());
        assertEquals(1, mine(id).getInt("States"));
    }
}

/*
 * Shows the signed-in user's device list and routes each row action to its own screen. On creation
 * it localizes labels, sets up the title bar and pull-to-refresh view, and fetches the device list
 * through DeviceApi. The list is fetched again on every resume, on each pull gesture and on a tap
 * of the empty-list text. Each fetch refills one shared list held by DeviceAdapter, recounts the
 * devices the user owns, and switches between the list and the empty text. Row buttons report back
 * through onViewChanged, and unbinding goes through a confirm dialog, then a request, then a fresh
 * fetch.
 */
package com.synono.member.device;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.DeviceApi;
import com.synono.listener.ViewChangeListener;
import com.synono.util.ScreenUtil;
import com.synono.global.MyApplication;
import com.synono.member.adapter.DeviceAdapter;
import com.synono.member.elecfence.ListActivity;
import com.synono.member.medication.MedicineTipActivity;
import com.synono.model.Device;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.pullview.AbPullToRefreshView;

import org.json.JSONObject;

public class MainActivity extends AbActivity implements View.OnClickListener, ViewChangeListener, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

    private MyApplication application;
    private ListView listView;
    private DeviceAdapter adapter;
    /**
     * Same list instance passed to DeviceAdapter in setupViews; loadDevices refills it in place,
     * so positions in onViewChanged index into whatever the latest fetch returned.
     */
    private List<Device> devices;
    /**
     * Set from the tapped row on every onViewChanged call, before the action is chosen.
     */
    private String selectedDeviceId;
    private Context context;
    private View dialogView;
    /**
     * Holds the unbind dialog most recently built; each showUnbindDialog call replaces it with a
     * new one.
     */
    private Dialog dialog;
    private AbPullToRefreshView pullRefreshView = null;

    // -------- Begin Locale Text ----------------
    private String title = "设备管理";

    // Title Bar Views
    @AbIocView(id = R.id.title_text)
    TextView titleText;
    @AbIocView(id = R.id.left_back_button)
    LinearLayout leftBackButton;
    @AbIocView(id = R.id.right_layout)
    LinearLayout rightLayout;
    @AbIocView(id = R.id.right_text)
    TextView rightText;
    @AbIocView(id = R.id.right_text2)
    TextView rightText2;
    @AbIocView(id = R.id.right_img_button)
    LinearLayout rightImgButton;
    @AbIocView(id = R.id.right_image_button)
    ImageView rightImageButton;

    // Device List Title
    @AbIocView(id = R.id.title_01)
    TextView deviceListTitle;

    // NO Data View
    @AbIocView(id = R.id.tv_nodata)
    TextView noDataText;

    // ------- End Locale Text -----------

    //list分页参数
    private int pageIndex = 1;
    /**
     * Number of listed devices whose owner id equals the signed-in user's id. It is recomputed
     * after each successful fetch and sent to AddDevice, and stays 0 until the first fetch
     * succeeds.
     */
    private int deviceCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.member_device);
        application = (MyApplication) abApplication;
        context = this;
        // localize must run before initViews because initViews copies the title field into the
        // title bar; in the other order the title would stay Chinese even when the language is
        // "en".
        localize();
        initViews();
        setupViews();
    }

    /**
     * Shows only the image button in the right area, with an add icon, and routes it and the back
     * button to onClick.
     */
    private void initViews() {
        rightImageButton.setImageResource(R.mipmap.app_panel_add);
        titleText.setText(title);
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        rightImgButton.setOnClickListener(this);
        leftBackButton.setOnClickListener(this);
    }


    /**
     * Only the exact code "en" switches these texts; any other language keeps the Chinese
     * defaults. The list title and empty text are written directly, but only the title field is
     * updated here, and initViews applies it later.
     */
    private void localize() {
        if (application.language.equals("en")) {
            title = "Device Management";
            deviceListTitle.setText("Device List");
            noDataText.setText("No Device");
        }
    }

    private void setupViews() {
        pullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        // Header pull and footer pull both run the same full reload with no page value, so pulling
        // up fetches the whole list again rather than a next page.
        pullRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                loadDevices();
            }
        });
        pullRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadDevices();
            }
        });
        //使用自带的headerView和footView来设置ProgressBar
        pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        pullRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        listView = (ListView) findViewById(R.id.mListView);
        devices = new ArrayList<Device>();
        // The adapter is built over the still-empty shared list; later fetches fill it.
        adapter = new DeviceAdapter(devices, this, this, application.user.getUser_id(), application.language);
        listView.setAdapter(adapter);
        // Tapping the empty-list text retries the fetch. While the list is empty this is the only
        // way to reload, because the pull gestures belong to the hidden pull view.
        noDataText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDevices();
            }
        });
        // This first load is followed by another from onResume, which runs right after onCreate
        // when the activity starts.
        loadDevices();

    }

    /**
     * Asks DeviceApi for the user's devices. Only the success path touches the list and the count,
     * but both paths end the header and footer refresh animations and call
     * AbDialogUtil.removeDialog. On failure the previous list stays on screen and the message is
     * shown as a toast.
     */
    public void loadDevices() {
        DeviceApi.create(context).getWatchList(application.user.getUser_id(), new AbHttpListener() {
            @Override
            public void onSuccess(List<?> objList) {
                // The old rows are cleared even when the reply is empty, so an empty reply empties
                // the screen.
                devices.clear();
                if (objList != null && objList.size() > 0) {
                    devices.addAll((List<Device>) objList);
                    // The incoming list is emptied only after its items have been copied into
                    // devices.
                    objList.clear();
                }
                adapter.notifyDataSetChanged();

                // 记录自己名下的设备数
                deviceCount = 0;
                // Example: three devices with owner ids A, B, A and signed-in user A give
                // deviceCount 2.
                for (Device device : devices) {
                    if (device.getUserId().equals(application.user.getUser_id()))
                        deviceCount += 1;
                }
                // show no data or not
                if (devices.size() == 0) {
                    // With no devices the whole pull view is hidden and the empty text shown; any
                    // non-empty result swaps them back.
                    pullRefreshView.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                } else {
                    pullRefreshView.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                }

                AbDialogUtil.removeDialog(context);
                // Both finish calls run because either a header pull or a footer pull may have
                // started this fetch.
                pullRefreshView.onHeaderRefreshFinish();
                pullRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(String msg) {
                AbToastUtil.showToast(context, msg);
                AbDialogUtil.removeDialog(context);
                pullRefreshView.onHeaderRefreshFinish();
                pullRefreshView.onFooterLoadFinish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDevices();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * type is the view id of the tapped row control and position indexes devices; result is not
     * read. Ids not listed below do nothing.
     */
    @Override
    public void onViewChanged(View scrollView, View v, final int position, int type, int result) {
        selectedDeviceId = devices.get(position).getDeviceID();
        switch (type) {
            case R.id.tv_setinfo:
                Intent intent = new Intent(context, SettingActivity.class);
                intent.putExtra("device_id", selectedDeviceId);
                intent.putExtra("user_name", devices.get(position).getUserName());
                startActivity(intent);
                break;
            case R.id.tv_deletebind:
                showUnbindDialog(devices.get(position).getDeviceID());
                break;
            case R.id.tv_geofence:
                // The geofence list receives the row owner's user id as well as the device id.
                Intent geoFenceIntent = new Intent(context, ListActivity.class);
                geoFenceIntent.putExtra("device_userid", devices.get(position).getUserId());
                geoFenceIntent.putExtra("device_id", selectedDeviceId);
                startActivity(geoFenceIntent);
                break;
            case R.id.tv_mecial_clock:
                Intent medicineIntent = new Intent(context, MedicineTipActivity.class);
                medicineIntent.putExtra("device_id", selectedDeviceId);
                startActivity(medicineIntent);
                break;
            // Service fee and roaming only show a not-available toast; the two Chinese texts
            // differ by a trailing exclamation mark.
            case R.id.tv_service_fee:
                AbToastUtil.showToast(context, application.language.equals("en") ? ("Not available") : "暂未开放，敬请期待");
                break;
            case R.id.tv_roam:
                AbToastUtil.showToast(context, application.language.equals("en") ? ("Not available") : "暂未开放，敬请期待!");
                break;
        }
    }

    /**
     * Builds a confirm dialog for unbinding one device. The id is a final parameter captured by
     * the confirm listener, so confirm acts on the row that was tapped even if selectedDeviceId
     * changes later.
     */
    private void showUnbindDialog(final String f_deviceId) {
        dialog = new Dialog(context, R.style.WinDialog);
        dialogView = View.inflate(context, R.layout.dialog_delete, null);

        TextView title = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView permitView = (TextView) dialogView.findViewById(R.id.tv_permit);
        TextView rejectView = (TextView) dialogView.findViewById(R.id.tv_reject);
        TextView messageText = (TextView) dialogView.findViewById(R.id.tv_message);
        // Here only "zh" gets Chinese text and every other language code gets English, unlike
        // localize, which switches only on "en".
        if (application.language.equals("zh")) {
            title.setText("系统提示");
            permitView.setText("确 认");
            rejectView.setText("取 消");
            messageText.setText("确认要解除绑定吗？");
        } else {
            title.setText("System Tip");
            permitView.setText("Confirm");
            rejectView.setText("Cancel");
            messageText.setText("Are you sure you want to unbind?");
        }

        dialog.setContentView(dialogView);
        // Outside taps and the back key are both disabled, so only confirm or cancel closes the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Sizes come from the screen: on a 1080 by 1920 screen the content gets a minimum height
        // of 441 pixels (1920 × 0.23 truncated), and the centered window is 810 pixels wide (1080
        // × 0.75).
        dialogView.setMinimumHeight((int) (ScreenUtil.getInstance(context).getScreenHeight() * 0.23f));// 设置高度
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenUtil.getInstance(context).getScreenWidth() * 0.75f); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        // permit
        permitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before the dialog is dismissed; its reply arrives later on
                // the listener.
                unbindDevice(f_deviceId);
                dialog.dismiss();
            }
        });
        // reject
        rejectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts the user id and device id. Any reply that parses shows its msg and reloads the list,
     * whatever its result code. A reply that fails JSON parsing, or lacks result or msg, is only
     * printed, with no toast and no reload.
     */
    private void unbindDevice(String deviceid) {
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", application.user.getUser_id());
        params.put("device_id", deviceid);
        Log.e("解绑设备参数", params.toString());

        DeviceApi.create(this).unbindDevice(params, new AbHttpListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int result = jsonObject.getInt("result");

                    String msg = jsonObject.getString("msg");
                    AbToastUtil.showToast(context, msg);

                    loadDevices();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // On request failure the list is left as it was.
                AbToastUtil.showToast(context, msg);
            }
        });
    }

    /**
     * These interface methods run the same full reload as the anonymous listeners registered in
     * setupViews.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadDevices();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        loadDevices();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_img_button:
                Intent intent = new Intent(context, AddDevice.class);
                // The add screen receives the owned-device count from the last successful fetch.
                intent.putExtra("myDeviceCount", deviceCount);
                startActivity(intent);
                break;
            case R.id.left_back_button:
                MainActivity.this.finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity here, and the event is still passed to the superclass
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            MainActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Hosts the app's four main screens as tabs of a TabHost, draws its own tab bar of icons and
 * labels, and runs an app-update check at start-up. onCreate registers with EventBus, asks the
 * server for the latest version, requests runtime permissions and then builds the tabs, in that
 * order. When the server's version string differs from the installed versionName, a dialog opens
 * the download URL from that same response. The shared MyApplication object carries the fetched
 * version and the language flag used by the dialog, the download status and the SOS button.
 */
package com.synono.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.synono.R;
import com.synono.api.ServerRequests;
import com.synono.util.PermissionHelper;
import com.synono.util.CacheUtil;
import com.synono.global.EventFinish;
import com.synono.global.MyApplication;
import com.synono.global.AppConstants;
import com.synono.member.activity.MyCenterActivity;
import com.synono.shop.activity.ShoppingActivity;
import com.synono.sos.activity.SendSosCN;
import com.synono.sos.activity.SendSosEN;
import com.synono.tsservice.activity.AngelInvestmentActivity;
import com.synono.ui.dialog.ResolveDialog;

import de.greenrobot.event.EventBus;

import java.io.File;

import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.util.AbSharedUtil;
import synono.com.andbase.ab.util.AbToastUtil;

import org.json.JSONObject;

/**
 * 主功能界面Activity
 */

public class MainTabActivity extends TabActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Assigned only in initViews; tabs are added there with tags "1" to "4" at indexes 0 to 3.
     */
    private TabHost tabHost;
    private FrameLayout homeTab, dataTab, shopTab, meTab, sosTab;
    private ImageView homeIcon, dataIcon, shopIcon, meIcon;
    private TextView homeLabel, dataLabel, shopLabel, meLabel;

    /**
     * Shared application object: the update check writes appVersion into it, and the dialog,
     * resetDownloadStatus and the SOS button read its language field.
     */
    private MyApplication app;

    // app updating version
    private String currentVersion;
    private static String updateApkTag = "MainTabActivity";
    /**
     * Filled from the "path" field of the version response and opened by the dialog's download
     * button, so it is empty until that response arrives.
     */
    private String downloadUrl = "";
    private String downloadStatus = "Downloading";
    private Dialog noticeDialog;
    private Context context;
    /**
     * Path handed to installApk when the unknown-sources settings screen returns with request code
     * 10086.
     */
    private String apkPath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_tab);

        context = this;

        try{
            if(this.getIntent().getExtras().getInt("index") == 100){
                tabHost.setCurrentTab(0);
            }
        }catch(Exception e){
            Log.e(updateApkTag, "fuck_exception");

        }

        // 事件总线注册
        EventBus.getDefault().register(this, 130);

        checkForUpdate();   // 更新app信息
        PermissionHelper.requestPermissions(this, 5, permissionListener);   // 运行时权限检查

        // Must be set before resetDownloadStatus and initViews, which read app.language.
        app = (MyApplication) getApplication();

        initViews();
        resetDownloadStatus();
    }

    /**
     * EventBus calls this on the main thread for each posted EventFinish; EVENT_FINISHED_BACK_TOME
     * switches to the fourth tab but leaves the tab bar icons and label colours as they were.
     */
    public void onEventMainThread(EventFinish eventFinish) {
        switch (eventFinish) {
            case EVENT_FINISHED_BACK_TOME:
                Log.e(updateApkTag, "fuck_current_TAB    4");
                tabHost.setCurrentTabByTag("4");
                tabHost.setCurrentTab(3);
                break;
            default:
                Log.e(updateApkTag,"unkonwn_eventBus_type");
                break;
        }
    }


    // app升级版本检查
    public void checkForUpdate() {
        // Reads the installed versionName, then asks the server for the latest version; the reply
        // is handled in the listener below.
        PackageManager packageManager = this.getPackageManager();
        try {
            currentVersion = packageManager.getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        ServerRequests.getInstance(this).getAppVersion(new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                try {
                    // Expects JSON with "version" and "path"; if either key is missing, the
                    // JSONException is caught and printed and no dialog appears.
                    JSONObject response = new JSONObject(content);

                    String versionStr = response.getString("version");
                    downloadUrl = response.getString("path");
                    Log.e(updateApkTag, "updateInfo: " + response.toString());

                    // Saves the download URL under the "AppPath" key in shared preferences.
                    AbSharedUtil.putString(MainTabActivity.this, "AppPath", downloadUrl);

                    app.appVersion = versionStr;
                    Log.e(updateApkTag, "local_version: "+currentVersion);
                    // Plain string comparison, not ordering: server "2.1" against installed "2.0"
                    // shows the dialog, and so would server "1.9".
                    if (!versionStr.equals(currentVersion)) {
                        Log.e(updateApkTag, "checkUpdateInfo_pre");
                        checkVersionAndNotify(downloadUrl);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    /**
     * Reads the installed versionName again and compares it with app.appVersion; the dialog is
     * shown only when they differ. The parameter is not used by this method.
     */
    public void checkVersionAndNotify(String downloadURL) {
        PackageManager packageManager = this.getPackageManager();
        try {
            currentVersion = packageManager.getPackageInfo(this.getPackageName(), 0).versionName;
            if (!currentVersion.equals(app.appVersion)) {
                Log.e(updateApkTag, "show_NoticeDialog");
                showUpdateDialog();
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String title="";
        String msg="";
        String positive="";
        String negative="";

        // Default message built from the server version; the English branch below replaces it
        // along with the title and button texts.
        msg = app.appVersion + ",请及时更新下载";
        Log.e(updateApkTag, "fuck_notice:LIF有新版本V$version$,请及时更新下载");

        // Only when app.language equals the empty string are English title, buttons and message
        // set; otherwise the title and buttons keep their initial empty values.
        if(app.language.equals("")){
            title = "New Version";
            negative = "Cancel";
            positive = "Download";
            msg = "LIF has new version V" + app.appVersion + " Please download";
        }

        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Log.e(updateApkTag, "start_downloading_apk");
                dialog.dismiss();

                // Passes the server URL to whatever app handles ACTION_VIEW for it, so the
                // download itself happens outside this activity.
                Intent intent=new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url=Uri.parse(downloadUrl);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * On Android 8.0 and later, installs only if the app may request package installs; otherwise
     * it shows a ResolveDialog that leads to the unknown-sources settings screen. Below 8.0 it
     * installs directly.
     */
    private void installApk(String apkPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 8.0及以上方案
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission) {
                Log.i(updateApkTag, "8.0手机已经拥有安装未知来源应用的权限，直接安装！");
                this.startInstall(apkPath);
            } else {
                new ResolveDialog(context, "", new ResolveDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                    Uri packageUri = Uri.parse("package:" + app.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                    // The result comes back to onActivityResult, which calls installApk again;
                    // that call re-checks the permission, so a user who still refuses sees the
                    // dialog again.
                    startActivityForResult(intent, 10086);
                    }
                }).show();

            }
        } else { // 8.0以下方案
            this.startInstall(apkPath);
        }
    }

    /**
     * Opens the APK file at the given path with ACTION_VIEW and the package-archive MIME type.
     * FLAG_ACTIVITY_NEW_TASK starts the installer in its own task.
     */
    private void startInstall(String apkPath) {
        Uri uri = Uri.fromFile(new File(apkPath));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10086) { //8.0设置未知来源应用的回调
            Log.i(updateApkTag, "设置了安装未知应用后的回调。。。");
            this.installApk(apkPath);
        }
    }

    @Override   // 运行时权限回调
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] paramArrayOfInt) {
        // Hands the result to PermissionHelper, which reports granted request codes through
        // permissionListener.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, paramArrayOfInt, permissionListener);
    }

    private PermissionHelper.PermissionCallback permissionListener = new PermissionHelper.PermissionCallback() {
        @Override
        public void onPermissionGranted(int requestCode) {

            // Only codes 7 and 8 are logged; any other code, including the 5 passed in onCreate,
            // falls through with no action.
            switch (requestCode) {
                case 7:
                    Log.e(updateApkTag, "fine: read");
                    break;
                case 8:
                    Log.e(updateApkTag, "fine: write");
                    break;
                default:
                    break;
            }
        }
    };

    private void resetDownloadStatus() {
        // When app.language equals the empty string, the download status text is cleared;
        // otherwise it keeps "Downloading".
        if(app.language.equals("")){
            downloadStatus = "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        // Each tab's content is a whole activity started from an Intent; the tag and indicator
        // strings match the tags the click handlers pass to setCurrentTabByTag.
        tabHost = this.getTabHost();

        Intent intent1 = new Intent();
        intent1.setClass(MainTabActivity.this, MainActivity.class);
        tabHost.addTab(tabHost.newTabSpec("1").setIndicator("1").setContent(intent1));
        Intent intent2 = new Intent();
        intent2.setClass(MainTabActivity.this, AngelInvestmentActivity.class);
        tabHost.addTab(tabHost.newTabSpec("2").setIndicator("2").setContent(intent2));
        Intent intent3 = new Intent();
        intent3.setClass(MainTabActivity.this, ShoppingActivity.class);
        tabHost.addTab(tabHost.newTabSpec("3").setIndicator("3").setContent(intent3));
        Intent intent4 = new Intent();
        intent4.setClass(MainTabActivity.this, MyCenterActivity.class);
        tabHost.addTab(tabHost.newTabSpec("4").setIndicator("4").setContent(intent4));

        homeTab = (FrameLayout) this.findViewById(R.id.frame_home);
        dataTab = (FrameLayout) this.findViewById(R.id.frame_data);
        shopTab = (FrameLayout) this.findViewById(R.id.frame_shop);
        meTab = (FrameLayout) this.findViewById(R.id.frame_me);
        sosTab = (FrameLayout) this.findViewById(R.id.frame_sos_help);

        homeTab.setOnClickListener(tabClickListener);
        dataTab.setOnClickListener(tabClickListener);
        shopTab.setOnClickListener(tabClickListener);
        meTab.setOnClickListener(tabClickListener);
        // The SOS frame opens a separate activity instead of switching tabs: the EN screen when
        // app.language equals the empty string, otherwise the CN screen.
        sosTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CacheUtil.get(MainTabActivity.this,"appservercountry");

                if(app.language.equals("")){
                    Intent intent = new Intent(MainTabActivity.this, SendSosEN.class);
                    MainTabActivity.this.startActivity(intent);
                }else{
                    Intent intent = new Intent(MainTabActivity.this, SendSosCN.class);
                    MainTabActivity.this.startActivity(intent);
                }

            }
        });

        homeIcon = (ImageView) this.findViewById(R.id.tab_home_click);
        dataIcon = (ImageView) this.findViewById(R.id.tab_data);
        shopIcon = (ImageView) this.findViewById(R.id.tab_shop);
        meIcon = (ImageView) this.findViewById(R.id.tab_me);

        homeLabel = (TextView) this.findViewById(R.id.tab_txt_home);
        dataLabel = (TextView) this.findViewById(R.id.tab_txt_data);
        shopLabel = (TextView) this.findViewById(R.id.tab_txt_shop);
        meLabel = (TextView) this.findViewById(R.id.tab_txt_me);

    }

    /**
     * Handles the home, data, shop and me frames. The selected tab gets the pressed icon and label
     * colour rgb(221,145,91); the others get grey rgb(131,130,129).
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == homeTab) {
                    tabHost.setCurrentTabByTag("1");
                    tabHost.setCurrentTab(0);

                    homeIcon.setImageResource(R.mipmap.ic_home_pressed);
                    dataIcon.setImageResource(R.mipmap.ic_quan);
                    shopIcon.setImageResource(R.mipmap.ic_shop);
                    meIcon.setImageResource(R.mipmap.ic_member);

                    homeLabel.setTextColor(Color.rgb(0xdd, 0x91, 0x5b));
                    dataLabel.setTextColor(Color.rgb(0x83, 0x82, 0x81));
                    shopLabel.setTextColor(Color.rgb(0x83, 0x82, 0x81));
                    meLabel.setTextColor(Color.rgb(0x83, 0x82, 0x81));

            } else if (v == dataTab) {
                    tabHost.setCurrentTabByTag("2");
                    tabHost.setCurrentTab(1);

                    homeIcon.setImageResource(R.mipmap.ic_home);
                    dataIcon.setImageResource(R.mipmap.ic_quan_pressed);
                    shopIcon.setImageResource(R.mipmap.ic_shop);
                    meIcon.setImageResource(R.mipmap.ic_member);

                    homeLabel.setTextColor(Color.rgb(0x83, 0x82, 0x81));
                    dataLabel.setTextColor(Color.rgb(0xdd, 0x91, 0x5b));
                    shopLabel.setTextColor(Color.rgb(0x83, 0x82, 0x81));
                    meLabel.setTextColor(Color.rgb(0x83, 0x82, 0x81));

            } else if (v == shopTab) {
                // The shop frame does not change the current tab; it only highlights the shop icon
                // and label and shows a toast.
                homeIcon.setImageResource(R.mipmap.ic_home);
                dataIcon.setImageResource(R.mipmap.ic_quan);
                shopIcon.setImageResource(R.mipmap.ic_shop_pressed);
                meIcon.setImageResource(R.mipmap.ic_member);

                homeLabel.setTextColor(Color.rgb(0x83, 0x82, 0x81));
                dataLabel.setTextColor(Color.rgb(0x83, 0x82, 0x81));
                shopLabel.setTextColor(Color.rgb(0xdd, 0x91, 0x5b));
                meLabel.setTextColor(Color.rgb(0x83, 0x82, 0x81));

                // The toast text depends on whether the server country name matches
                // AppConstants.countryCode.
                if(AppConstants.serverCountryName.equals(AppConstants.countryCode)){

                    AbToastUtil.showToast(getApplication(), "");
                }else{
                    AbToastUtil.showToast(getApplication(), "Not available");
                }

            } else if (v == meTab) {
                    tabHost.setCurrentTabByTag("4");
                    tabHost.setCurrentTab(3);

                    homeIcon.setImageResource(R.mipmap.ic_home);
                    dataIcon.setImageResource(R.mipmap.ic_quan);
                    shopIcon.setImageResource(R.mipmap.ic_shop);
                    meIcon.setImageResource(R.mipmap.ic_member_pressed);

                    homeLabel.setTextColor(Color.rgb(0x83, 0x82, 0x81));
                    dataLabel.setTextColor(Color.rgb(0x83, 0x82, 0x81));
                    shopLabel.setTextColor(Color.rgb(0x83, 0x82, 0x81));
                    meLabel.setTextColor(Color.rgb(0xdd, 0x91, 0x5b));

            } else if (v == sosTab){
                tabHost.setCurrentTabByTag("5");

                homeIcon.setImageResource(R.drawable.tab_home);
                dataIcon.setImageResource(R.mipmap.ic_tab_data);
                shopIcon.setImageResource(R.mipmap.ic_tab_shop);
                meIcon.setImageResource(R.mipmap.ic_tab_me);

                homeLabel.setTextColor(Color.rgb(0x83, 0x82, 0x81));
                dataLabel.setTextColor(Color.rgb(0x83, 0x82, 0x81));
                shopLabel.setTextColor(Color.rgb(0x83, 0x82, 0x81));
                meLabel.setTextColor(Color.rgb(0x83, 0x82, 0x81));

            }
        }
    };


    /**
     * Time of the last back press that showed the exit toast; 0 means the first press always shows
     * it.
     */
    private long lastBackTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two presses within 2 seconds exit: a press at 10000 ms shows the toast and stores
            // 10000, and a press at 11500 ms (1500 ≤ 2000) finishes the activity and ends the
            // process.
            if ((System.currentTimeMillis() - lastBackTime) > 2000) {
                Toast.makeText(getApplicationContext(), R.string.app_back_message, Toast.LENGTH_SHORT).show();
                lastBackTime = System.currentTimeMillis();
            } else {
                this.finish();
                System.exit(0);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters so EventBus keeps no reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}

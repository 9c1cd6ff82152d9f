/*
 * Walks the user through binding a device to themselves or to a friend they monitor, then sends
 * the bind request. The screen opens on the relation choice. Choosing self (only allowed when
 * myDeviceCount is 0) or picking a friend in FriendsActivity leads to the add-type choice: manual
 * entry, QR scan or Bluetooth. Scan results and friend picks come back through onActivityResult
 * under request codes 100 and 101. They fill the serial and password fields, or set relation and
 * friendUserId. bindDevice posts the form through DeviceApi.bindDevice and shows the success panel
 * when the result is 1.
 */
package com.synono.member.device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synono.R;
import com.synono.api.DeviceApi;
import com.synono.bluetooth.BluetoothActivity;
import com.synono.global.MyApplication;
import com.tbruyelle.rxpermissions.RxPermissions;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

import rx.functions.Action1;

public class AddDevice extends AbActivity implements View.OnClickListener {

  /**
   * ButterKnife binds these fields in onCreate. The AbIocView fields further down point at some of
   * the same ids, so one view can be reached through two fields.
   */
  @BindView(R.id.left_back_button)
  LinearLayout leftBackButton;
  @BindView(R.id.right_layout)
  LinearLayout rightLayout;
  @BindView(R.id.right_text)
  TextView rightText;
  @BindView(R.id.right_text2)
  TextView rightText2;
  @BindView(R.id.right_image_button)
  ImageView rightImageButton;
  @BindView(R.id.right_img_button)
  LinearLayout rightImgButton;
  @BindView(R.id.title_text)
  TextView titleText;
  @BindView(R.id.toobar_title)
  RelativeLayout toobarTitle;
  @AbIocView(id = R.id.left_back_button)
  LinearLayout backLayout;
  @AbIocView(id = R.id.right_layout)
  LinearLayout rightContainer;
  @AbIocView(id = R.id.right_text)
  TextView rightTitle;
  @AbIocView(id = R.id.right_text2)
  TextView rightSubtitle;
  @AbIocView(id = R.id.title_text)
  TextView titleLabel;
  @BindView(R.id.tv_self)
  TextView tvSelf;
  @BindView(R.id.tv_monitor)
  TextView tvMonitor;
  @BindView(R.id.tv_enter)
  TextView tvEnter;
  @BindView(R.id.tv_scan)
  TextView tvScan;
  @BindView(R.id.tv_blueth)
  TextView tvBlueth;
  @BindView(R.id.tv_message)
  TextView tvMessage;
  @BindView(R.id.et_code)
  EditText etCode;
  @BindView(R.id.et_password)
  EditText etPassword;
  @BindView(R.id.btn_bind)
  TextView btnBind;
  @BindView(R.id.left_image)
  ImageView leftImage;
  @BindView(R.id.llt_add_type)
  LinearLayout lltAddType;
  @BindView(R.id.llt_auto_enter)
  LinearLayout lltAutoEnter;
  @BindView(R.id.btn_back_device_list)
  TextView btnBackDeviceList;
  @BindView(R.id.btn_back_device_list2)
  TextView btnBackDeviceList2;
  @BindView(R.id.btn_rescan)
  TextView btnRescan;
  @BindView(R.id.llt_bind_success)
  LinearLayout lltBindSuccess;
  @BindView(R.id.llt_user_relation)
  LinearLayout lltUserRelation;
  @BindView(R.id.llt_enter_content)
  LinearLayout lltEnterContent;
  @BindView(R.id.llt_bind_fail)
  LinearLayout lltBindFail;
  private MyApplication app;
  private Context context;
  private String defaultTitle = "添加设备";
  /**
   * friendUserId is set together with 2 in onActivityResult. The value is sent as a string in
   * bindDevice and is also passed to BluetoothActivity.
   */
  private int relation = 1;//1:本人 2被人
  /**
   * Stays empty for self binding but is sent as friend_user_id in both cases.
   */
  private String friendUserId = "";
  /**
   * Any value above 0 turns the self option gray and makes tapping it do nothing.
   */
  private int myDeviceCount = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setAbContentView(R.layout.member_device_add);
    app = (MyApplication) abApplication;
    context = this;
    ButterKnife.bind(this);
    // The launching intent must carry extras, because getExtras() is dereferenced directly.
    myDeviceCount = getIntent().getExtras().getInt("myDeviceCount");
    // This runs before initViews so that initViews sets the English title when the language is
    // "en".
    localizeTitle();
    initViews();
    bindListeners();
  }

  private void initViews() {
    titleLabel.setText(defaultTitle);
    rightContainer.setVisibility(View.GONE);
    rightTitle.setVisibility(View.GONE);
    rightSubtitle.setVisibility(View.GONE);
    backLayout.setOnClickListener(this);
  }

  private void localizeTitle() {
    if (app.language.equals("en")) {
      defaultTitle = "Add Device";
    }
  }

  private void bindListeners() {
    tvSelf.setOnClickListener(this);
    tvMonitor.setOnClickListener(this);
    tvEnter.setOnClickListener(this);
    tvScan.setOnClickListener(this);
    btnBind.setOnClickListener(this);
    btnBackDeviceList.setOnClickListener(this);
    btnBackDeviceList2.setOnClickListener(this);
    btnRescan.setOnClickListener(this);
    tvBlueth.setOnClickListener(this);
    lltUserRelation.setVisibility(View.VISIBLE);
    lltAddType.setVisibility(View.GONE);
    lltAutoEnter.setVisibility(View.GONE);
    lltBindSuccess.setVisibility(View.GONE);
    lltBindFail.setVisibility(View.GONE);
    if (myDeviceCount > 0) {
      tvSelf.setBackgroundResource(R.drawable.button_gray);
    }
  }

  private void openScanner() {
    // Asks for the camera permission at run time. ScanActivity starts with request code 100 only
    // if the permission is granted.
    new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
      @Override
      public void call(Boolean aBoolean) {
        handleScanPermission(aBoolean);
      }

      public void handleScanPermission(Boolean aBoolean) {
        if (aBoolean) {
          Intent intent = new Intent(context, ScanActivity.class);
          startActivityForResult(intent, 100);
        } else {
          Toast.makeText(AddDevice.this, "未授权", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Both child screens are expected to answer with result code 100, and requestCode then shows
    // which one replied. Any other result code, such as a cancelled screen's, is ignored.
    if (resultCode == 100) {
      switch (requestCode) {
        case 100:
          String code = data.getStringExtra("qr_code");
          // The QR text must be at least 21 characters: characters 0–14 are the serial and 15–20
          // the six-character password. A shorter code is reported as invalid.
          if (code == null || code.length() < 21) {
            Toast.makeText(AddDevice.this, "无效的二维码", Toast.LENGTH_SHORT).show();
            break;
          }
          // For a 25-character code, characters 0–14 fill the serial, 15–20 fill the password, and
          // 21–24 are dropped.
          etCode.setText(code.substring(0, 15));
          etPassword.setText(code.substring(15, 21));
          // The rescan button is shown here, while the manual entry path (tv_enter) hides it.
          lltAddType.setVisibility(View.GONE);
          lltAutoEnter.setVisibility(View.VISIBLE);
          lltEnterContent.setVisibility(View.VISIBLE);
          btnRescan.setVisibility(View.VISIBLE);
          tvMessage.setVisibility(View.GONE);
          break;
        case 101:
          friendUserId = data.getStringExtra("friend_user_id");
          String friendUserName = data.getStringExtra("friend_user_name");
          // For example, in English this gives "Add Device:" followed by the friend's name.
          titleLabel.setText(defaultTitle + ":" + friendUserName);
          relation = 2;
          lltUserRelation.setVisibility(View.GONE);
          lltAddType.setVisibility(View.VISIBLE);
          break;
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.left_back_button:
        this.finish();
        break;
      case R.id.tv_self:
        // When devices are already bound, tapping self leaves the screen unchanged.
        if (myDeviceCount == 0) {
          relation = 1;
          lltUserRelation.setVisibility(View.GONE);
          lltAddType.setVisibility(View.VISIBLE);
        }
        break;
      case R.id.tv_monitor:
        Intent intent = new Intent(context, FriendsActivity.class);
        startActivityForResult(intent, 101);
        break;
      case R.id.tv_enter:
        lltAddType.setVisibility(View.GONE);
        lltAutoEnter.setVisibility(View.VISIBLE);
        btnRescan.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);
        break;
      case R.id.tv_scan:
        openScanner();
        break;
      case R.id.btn_bind:
        bindDevice();
        break;
      case R.id.btn_rescan:
        openScanner();
        break;
      case R.id.btn_back_device_list:
        this.finish();
        break;
      case R.id.btn_back_device_list2:
        this.finish();
        break;
      case R.id.tv_blueth:
        Intent intent2 = new Intent(context, BluetoothActivity.class);
        // The Bluetooth screen gets the current relation and friend id. Before any choice these
        // are 1 and "".
        intent2.putExtra("relation", relation);
        intent2.putExtra("friend_user_id", friendUserId);
        startActivity(intent2);
        break;
    }
  }

  /**
   * The serial is checked before the password. The first empty field is reported in tvMessage and
   * the method returns, so no request is sent until both are non-empty.
   */
  private void bindDevice() {
    String code = etCode.getText().toString();
    String password = etPassword.getText().toString();
    if (TextUtils.isEmpty(code)) {
      tvMessage.setText(R.string.add_device_enter_siral_number);
      tvMessage.setVisibility(View.VISIBLE);
      etCode.setFocusable(true);
      return;
    }
    if (TextUtils.isEmpty(password)) {
      tvMessage.setText(R.string.add_device_enter_password);
      tvMessage.setVisibility(View.VISIBLE);
      etPassword.setFocusable(true);
      return;
    }
    tvMessage.setVisibility(View.GONE);
    btnBind.setText("Loading...");
    AbRequestParams params = new AbRequestParams();
    params.put("user_id", app.user.getUser_id());
    params.put("friend_user_id", friendUserId);
    params.put("device_id", code);
    params.put("device_password", password);
    params.put("relation", relation + "");
    DeviceApi.create(this).bindDevice(params, new AbHttpListener() {
      @Override
      public void onSuccess(String content) {
        try {
          JSONObject jo = new JSONObject(content);
          int result = jo.getInt("result");
          String msg = jo.getString("msg");
          // The server's msg is shown for every result. Any result other than 1 keeps the entry
          // form visible so the user can try again.
          AbToastUtil.showToast(context, msg, 4);
          if (result == 1) {
            lltEnterContent.setVisibility(View.GONE);
            lltBindSuccess.setVisibility(View.VISIBLE);
          }
          // The button label is reset on every path, including failed parses and network failures,
          // so the button never stays at "Loading...".
          btnBind.setText(R.string.save);
        } catch (Exception e) {
          e.printStackTrace();
          btnBind.setText(R.string.save);
        }
      }

      @Override
      public void onFailure(String content) {
        AbToastUtil.showToast(context, content);
        btnBind.setText(R.string.save);
      }
    });
  }
}

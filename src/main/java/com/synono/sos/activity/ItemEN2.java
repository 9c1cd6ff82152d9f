/*
 * Shows the details of one SOS request, which arrives in the launching intent as a serialized SOS
 * under the key "model". onCreate first finds the views and swaps in English labels when the app
 * language is "en". It then fills the status, address and helper fields and fetches the event
 * timeline for the SOS id, which showProcessSteps lays out as up to four steps. A map callback
 * centres on the requester's coordinates and pins them. The cancel and finish buttons post a new
 * state to the server; on a result of 1 the returned state is stored in the shared sosModel and
 * bindSosData runs again, which also reloads the timeline.
 */
package com.synono.sos.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.synono.BaseActivity;
import com.synono.R;
import com.synono.api.SosRequests;
import com.synono.util.LabelUtils;
import com.synono.util.PermissionHelper;
import com.synono.global.MyApplication;
import com.synono.model.EventProcess;
import com.synono.model.SOS;
import com.synono.view.SimpleToolbar;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemEN2 extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener ,OnMapReadyCallback {
    private static String logTag=ItemEN.class.getSimpleName();
    private String title="SOS Details";
    /**
     * True while the details scroll view is visible; toggleMapVisibility flips it together with
     * the arrow icon.
     */
    private boolean mapExpanded=true;
    private Button callEmergencyButton,beginHelpButton,finishHelpButton;
    private GoogleMap map;
    private TextView cancelButton,finishButton,call01Button,call02Button,finishedTimeTitle;
    private TextView userAddressOne,userDateOne,userAddressTwo,userDateTwo,stateText,stateTitle,
            sosDateTitle,addressTitle,finishedLocalTitle,rescueTimeTitle,rescueUserLocalTitle;

    private TextView helperDateText,helperAddressText;
    private TextView helperInfoText,usernameText;
    private ImageView centerLineIcon;

    private SimpleToolbar toolbar;


    private String requesterLabel="求救人：";
    private String rescuerLabel="救援用户： ";

    private String categoryLabel="告警类别: ";
    private String  myAddressLabel="我求救时位置";
    ScrollView contentScroll;
    private LinearLayout processStepOneLayout,processStepTwoLayout,processStepThreeLayout,processStepFourLayout;
    private TextView processOneInfo,processTwoInfo,processThreeInfo,processFourInfo;
    private TextView processStepTimeOne,processStepTimeTwo,processStepTimeThree,processStepTimeFour;
    private ImageView processIconOne,processIconTwo,processIconThree,processIconFour;
    private View stepIndicatorOne,stepIndicatorTwo,stepIndicatorThree,stepIndicatorFour;
    private LinearLayout detailsOneLayout,detailsTwoLayout,detailsThreeLayout;
    private SOS sosModel;
    private MyApplication app;
    private Context context;
    /**
     * Timeline rows in the order the server returns them, with row 0 being the request itself;
     * loadProcessList clears the list before each reload.
     */
    private List<EventProcess> processes=new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sos_details_us);
        Log.e(logTag,"sos_details_usdetail_shit");
        app=(MyApplication) getApplication();
        context=this;
        // sosModel must be set before initViews, which reads getHelpUserId, and before the map
        // callback, which reads the stored coordinates.
        sosModel=(SOS) getIntent().getSerializableExtra("model");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //请求权限
        PermissionHelper.requestPermissions(this, 6, permissionCallback);
        initToolbar();
        initViews();
        // Must run after initViews because it writes into the found views, and before bindSosData,
        // which puts rescuerLabel and categoryLabel into displayed text.
        applyEnglishLabels();
        bindSosData();
        setToolbarListener();
    }
    /*根据传过来的sosModel进行视图的显示*/
    private void bindSosData() {
        resetPlaceholder();
            call01Button.setVisibility(View.GONE);
            userAddressOne.setText(sosModel.getUserAddress());
            userDateOne.setText(sosModel.getCreateDate());
            // replace removes every "null" substring, so a value sent as the text "null" is shown
            // as blank.
            userDateTwo.setText(sosModel.getFinishDate().replace("null",""));
            userAddressTwo.setText(sosModel.getUserAddress2().replace("null",""));
            // Builds rescuerLabel, then the helper's name, a space and the mobile number, e.g.
            // "Rescuer: " followed by name and number in English mode.
            helperInfoText.setText(rescuerLabel+sosModel.getHelpUserName()+" "+sosModel.getHelpUserMobile());
            helperDateText.setText(sosModel.getHelpDate().replace("null",""));
            helperAddressText.setText(sosModel.getHelpUserAddress().replace("null", ""));
      // Both buttons are hidden first and then re-shown by state, because this method runs again
      // after a state change and must not keep old buttons: state 0 shows cancel and finish, state
      // 2 shows only finish, and any other state shows neither.
      cancelButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.GONE);
      // LabelUtils looks up both the status text and the alarm category in app.language; they are
      // joined by a full-width comma and the category label.
      stateText.setText(LabelUtils.getRescueStatusText(sosModel.getStates(),app.language) + "，" + categoryLabel + LabelUtils.getAlarmLevelText(sosModel.getDataType(), app.language));
      if (sosModel.getStates() == 0) {
        cancelButton.setVisibility(View.VISIBLE);
                finishButton.setVisibility(View.VISIBLE);
      } else if (sosModel.getStates() == 2) {
        finishButton.setVisibility(View.VISIBLE);
      }
        // The timeline is fetched again on every bind, so a state update also refreshes the steps.
        loadProcessList();

    }
    /**
     * Filled by showProcessSteps while it classifies rows; reset in loadProcessList so that a
     * second load does not add to the counts of the first.
     */
    int smsSentCount=0;
    int otherStepCount=0;
    private void loadProcessList() {
        // Cleared before the request so that a reload after a state change replaces the old rows
        // instead of appending to them.
        processes.clear();
        smsSentCount=0;
        otherStepCount=0;
        AbRequestParams processParams=new AbRequestParams();
        processParams.put("sos_id",sosModel.getId());
        Log.e(logTag,"process_params: "+processParams.toString());
        SosRequests.getInstance(context).getSosDetail(processParams, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                Log.e(logTag,"fuck_process_info: "+content);
                JSONArray rows_json=null;
                try {
                    JSONObject result=new JSONObject(content);
                    rows_json=result.optJSONArray("rows");
                    // When "rows" is missing or empty, nothing is drawn and the step layouts keep
                    // their current visibility.
                    if(rows_json!=null && rows_json.length()>0){
                        Log.e(logTag,"rows_json_fuck: "+rows_json.toString());
                        for (int j=0;j<rows_json.length();j++){
                            // Gson parses each row's JSON text into an EventProcess, and the rows
                            // are appended in response order.
                            EventProcess everyProcess =new Gson().fromJson(rows_json.getString(j),EventProcess.class);
                            processes.add(everyProcess);
                        }
                        // Called only after every row is parsed, inside the success callback, so
                        // showProcessSteps always sees a complete list.
                        showProcessSteps();
                        Log.e(logTag,"fuck_json_process_data: "+processes.get(0).getComments());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }
    /**
     * Row 0 always fills step one; rows 1 onward are classified by type ("101" SMS sent, "102",
     * anything else) to decide how many further steps to show and which rows fill them.
     */
    private void showProcessSteps() {
        /*at least 1 step*/
        if(processes.size()>0) {
            processStepOneLayout.setVisibility(View.VISIBLE);
            // dataType values 1 to 6 each pick a step-one icon; any other value leaves the icon
            // from the layout.
            switch (sosModel.getDataType()) {
                case 1:
                    processIconOne.setImageResource(R.mipmap.process_health_remind);
                    break;
                case 2:
                    processIconOne.setImageResource(R.mipmap.process_health_warning);
                    break;
                case 3:
                    processIconOne.setImageResource(R.mipmap.process_health_sos);
                    break;
                case 4:
                    processIconOne.setImageResource(R.mipmap.process_sos);
                    break;
                case 5:
                    processIconOne.setImageResource(R.mipmap.process_fallen);
                    break;
                case 6:
                    processIconOne.setImageResource(R.mipmap.process_fence);
                    break;
            }
            /*第零项只显示时间和请求操作*/
            processStepTimeOne.setText(processes.get(0).getTime());
            String requestHelpComments = processes.get(0).getComments();
            /*取从【开始的内容*/
            String main_content_request_help_comments = requestHelpComments.substring(requestHelpComments.indexOf("【"), requestHelpComments.length());
            processOneInfo.setText("我发出了" + main_content_request_help_comments);

            StringBuilder sms_section=new StringBuilder();
            // Overwritten on every row, so after the loop it reflects the type of the last row
            // only, not the highest type seen; with a single row it stays 1, no case below
            // matches, and only step one is shown.
            int which_sub_step=1;
            for (int m=1;m<processes.size();m++){
                if (processes.get(m).getType().equals("101")) {
                    which_sub_step=2;
                    /*取【与】之间的短信接收方*/
                    String sms_send_info = processes.get(m).getComments();
                    int which_section_end=sms_send_info.lastIndexOf("】");
                    // Each "101" row contributes its text from the first "【" through the last "】",
                    // plus a comma, e.g. rows "..【A】.." and "..【B】.." build "【A】,【B】,".
                    String each_send_info=sms_send_info.substring(sms_send_info.indexOf("【"),which_section_end+1);
                    sms_section.append(each_send_info+",");
                    smsSentCount++;
                } else if(processes.get(m).getType().equals("102")){
                    which_sub_step=3;
                }else{
                    which_sub_step=4;
                    otherStepCount++;
                }
            }
            // Worked case: row types [request, 101, 101, 102, 103] give smsSentCount 2 and a last
            // row of another type, so case 4 runs; step three reads row 3 (the "102" row) and step
            // four reads row 4.
            switch (which_sub_step){
                /*2-4阶段*/
                case 2:
                    stepIndicatorOne.setVisibility(View.VISIBLE);
                    processStepTwoLayout.setVisibility(View.VISIBLE);
                    // Step two shows the time of row 1 and reads the SMS rows as sitting at
                    // indexes 1 to smsSentCount.
                    processStepTimeTwo.setText(processes.get(1).getTime());
                    processTwoInfo.setText("已经向: " + sms_section.toString() + " 发送了求救信息");

                    // The indicator after the last visible step is hidden, so the step line ends
                    // at step two.
                    stepIndicatorTwo.setVisibility(View.GONE);

                    processIconTwo.setImageResource(R.mipmap.process_sms);
                    break;
                case 3:
                    stepIndicatorOne.setVisibility(View.VISIBLE);
                    processStepTwoLayout.setVisibility(View.VISIBLE);
                    processStepTimeTwo.setText(processes.get(1).getTime());
                    processTwoInfo.setText("已经向: " + sms_section.toString() + " 发送了求救信息");

                    processStepThreeLayout.setVisibility(View.VISIBLE);
                    stepIndicatorTwo.setVisibility(View.VISIBLE);
                    // 1+smsSentCount is the first row after the SMS rows; with one SMS row this is
                    // row 2.
                    processStepTimeThree.setText(processes.get(1+smsSentCount).getTime());
                    processThreeInfo.setText(processes.get(1+smsSentCount).getComments());

                    stepIndicatorThree.setVisibility(View.GONE);
                    // Once a "102" row is last, the begin-help button stays hidden.
                    beginHelpButton.setVisibility(View.GONE);

                    processIconTwo.setImageResource(R.mipmap.process_sms);
                    processIconThree.setImageResource(R.mipmap.process_under_rescue);
                    break;
                case 4:
                    stepIndicatorOne.setVisibility(View.VISIBLE);
                    processStepTwoLayout.setVisibility(View.VISIBLE);
                    processStepTimeTwo.setText(processes.get(1).getTime());
                    processTwoInfo.setText("已经向: " + sms_section.toString() + " 发送了求救信息");

                    processStepThreeLayout.setVisibility(View.VISIBLE);
                    stepIndicatorTwo.setVisibility(View.VISIBLE);
                    processStepTimeThree.setText(processes.get(1+smsSentCount).getTime());
                    processThreeInfo.setText(processes.get(1+smsSentCount).getComments());
                    stepIndicatorThree.setVisibility(View.VISIBLE);

                    // One row past the "102" row. With two SMS rows this is row 4; step four is
                    // shown only when that row exists.
                    if (processes.size() > 1+smsSentCount+1) {
                        processStepTimeFour.setText(processes.get(1+smsSentCount+1).getTime());
                        processFourInfo.setText(processes.get(1+smsSentCount+1).getComments());
                        processStepFourLayout.setVisibility(View.VISIBLE);
                    }
                    stepIndicatorThree.setVisibility(View.VISIBLE);

                    // In the fourth case both rescue buttons are hidden, and the fourth step icon
                    // is set even if that row is missing.
                    finishHelpButton.setVisibility(View.GONE);
                    beginHelpButton.setVisibility(View.GONE);
                    processIconTwo.setImageResource(R.mipmap.process_sms);
                    processIconThree.setImageResource(R.mipmap.process_under_rescue);
                    processIconFour.setImageResource(R.mipmap.process_finish_rescue);
                    break;
            }
        }else{
            processStepOneLayout.setVisibility(View.GONE);
            processStepTwoLayout.setVisibility(View.GONE);
            processStepThreeLayout.setVisibility(View.GONE);
            processStepFourLayout.setVisibility(View.GONE);
        }
    }
    private void resetPlaceholder() {
    }
    /**
     * Every step layout and indicator starts hidden here, and showProcessSteps reveals only the
     * ones the timeline reaches.
     */
    private void initViews() {
        contentScroll = (ScrollView) findViewById(R.id.sos_content);
        /*下部件的显示*/
        userAddressOne = (TextView) findViewById(R.id.tv_address_me_1);
        userDateOne = (TextView) findViewById(R.id.tv_date_me_1);
        userAddressTwo = (TextView) findViewById(R.id.tv_address_me_2);
        userDateTwo = (TextView) findViewById(R.id.tv_date_me_2);

        stateText = (TextView) findViewById(R.id.tv_state);
        stateTitle = (TextView) findViewById(R.id.title_state) ;
        sosDateTitle = (TextView) findViewById(R.id.title_sos_date);
        addressTitle = (TextView) findViewById(R.id.title_address1);
        finishedTimeTitle = (TextView) findViewById(R.id.title_finished_time);
        finishedLocalTitle = (TextView) findViewById(R.id.title_finished_local);
        rescueTimeTitle = (TextView) findViewById(R.id.title_rescue_time);
        rescueUserLocalTitle = (TextView) findViewById(R.id.title_rescue_user_local);

        helperDateText = (TextView) findViewById(R.id.tv_date_helper_1);
        helperAddressText = (TextView) findViewById(R.id.tv_address_helper_1);
        helperInfoText = (TextView) findViewById(R.id.tv_helper);
        usernameText = (TextView) findViewById(R.id.tv_username);
        cancelButton = (TextView) findViewById(R.id.btn_CancelSOS);
        cancelButton.setOnClickListener(this);
        finishButton = (TextView) findViewById(R.id.btn_FinishSOS);
        finishButton.setOnClickListener(this);
        /*求救呼叫按钮*/
        call01Button = (TextView) findViewById(R.id.btn_call01);
        call01Button.setOnClickListener(this);

        /*救援服务人呼叫按钮*/
        call02Button = (TextView) findViewById(R.id.btn_call02);
        call02Button.setOnClickListener(this);
        /*上下中间的部件*/
        centerLineIcon = (ImageView)findViewById(R.id.iv_center_line);
        centerLineIcon.setOnClickListener(this);
        //初始化地图
        SupportMapFragment mapFragment= (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fm_google_map);
        // The map loads asynchronously; onMapReady is called later with the map, after this method
        // has returned.
        mapFragment.getMapAsync(this);

        /*无救援人时，"救援人呼叫按钮"不显示*/
        if(sosModel.getHelpUserId().equals("")){
            call02Button.setVisibility(View.GONE);
        }

        detailsOneLayout=(LinearLayout)findViewById(R.id.ll_sos_details_one);
        detailsTwoLayout=(LinearLayout)findViewById(R.id.ll_sos_details_two);
        detailsThreeLayout=(LinearLayout)findViewById(R.id.ll_sos_details_three);
        detailsOneLayout.setVisibility(View.GONE);
        detailsTwoLayout.setVisibility(View.GONE);
        detailsThreeLayout.setVisibility(View.GONE);

        /*process steps*/
        processStepOneLayout=(LinearLayout)findViewById(R.id.ll_process_step_one);
        processStepTwoLayout=(LinearLayout)findViewById(R.id.ll_process_step_two);
        processStepThreeLayout=(LinearLayout)findViewById(R.id.ll_process_step_three);
        processStepFourLayout=(LinearLayout)findViewById(R.id.ll_process_step_four);
        processStepOneLayout.setVisibility(View.GONE);
        processStepTwoLayout.setVisibility(View.GONE);
        processStepThreeLayout.setVisibility(View.GONE);
        processStepFourLayout.setVisibility(View.GONE);

        processStepTimeOne=(TextView) findViewById(R.id.tv_process_step_time_one);
        processStepTimeTwo=(TextView) findViewById(R.id.tv_process_step_time_two);
        processStepTimeThree=(TextView) findViewById(R.id.tv_process_step_time_three);
        processStepTimeFour=(TextView) findViewById(R.id.tv_process_step_time_four);

        processIconOne=(ImageView)findViewById(R.id.iv_process_icon_one);
        processIconTwo=(ImageView)findViewById(R.id.iv_process_icon_two);
        processIconThree=(ImageView)findViewById(R.id.iv_process_icon_three);
        processIconFour=(ImageView)findViewById(R.id.iv_process_icon_four);

        /*step indicator*/
        stepIndicatorOne=findViewById(R.id.v_process_step_indicator_one);
        stepIndicatorTwo=findViewById(R.id.v_process_step_indicator_two);
        stepIndicatorThree=findViewById(R.id.v_process_step_indicator_three);
        stepIndicatorFour=findViewById(R.id.v_process_step_indicator_four);
        stepIndicatorOne.setVisibility(View.GONE);
        stepIndicatorTwo.setVisibility(View.GONE);
        stepIndicatorThree.setVisibility(View.GONE);
        stepIndicatorFour.setVisibility(View.GONE);

        processOneInfo=(TextView)findViewById(R.id.tv_process_one_info);
        processTwoInfo=(TextView)findViewById(R.id.tv_process_two_info);
        processThreeInfo=(TextView)findViewById(R.id.tv_process_three_info);
        processFourInfo=(TextView)findViewById(R.id.tv_process_four_info);

        callEmergencyButton=(Button)findViewById(R.id.bt_rescue_call_emergency);
        beginHelpButton=(Button)findViewById(R.id.bt_bt_rescue_begin_help);
        finishHelpButton=(Button)findViewById(R.id.bt_bt_rescue_finish_help);
        callEmergencyButton.setOnClickListener(this);
        beginHelpButton.setOnClickListener(this);
        finishHelpButton.setOnClickListener(this);
        // Begin and finish help buttons start hidden regardless of the SOS state.
        finishHelpButton.setVisibility(View.GONE);
        beginHelpButton.setVisibility(View.GONE);
    }
    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        toolbar= (SimpleToolbar) findViewById(R.id.simple_toolbar_details_us);
        // The title comes from the title field, so it is English in both language modes.
        toolbar.setMainTitle(title);
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_6ac20b));
        toolbar.setLeftTitleText("Back");
    }
    private void setToolbarListener() {
        toolbar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onPermissionResult(int requestCode) {
            switch (requestCode) {
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to PermissionHelper with the same callback that was passed to
        // requestPermissions in onCreate.
        PermissionHelper.handlePermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
    }


    private void applyEnglishLabels() {
        // Only the exact value "en" switches labels; any other language keeps the Chinese defaults
        // from the field initialisers.
        if(app.language.equals("en")) {
            requesterLabel="Requester: ";
            rescuerLabel="Rescuer: ";
            categoryLabel="Category: ";
            myAddressLabel="My Address";
            call01Button.setText("Call Phone");
            call02Button.setText("Call Phone");
            usernameText.setText("My data");
            cancelButton.setText("To Revoke");
            finishButton.setText("To Finish");
            stateTitle.setText("Alert Status: ");
            sosDateTitle.setText("Rescue Time: ");
            addressTitle.setText("Location: ");
            finishedTimeTitle.setText("Finished time: ");
            finishedLocalTitle.setText("Finished Local");
            rescueTimeTitle.setText("Rescue time: ");
            rescueUserLocalTitle.setText("Resuer address: ");
        }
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Finishes on back press, and the event is still passed to the superclass afterwards.
            finish();
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id for the buttons and the centre icon registered in initViews.
        switch (v.getId()) {
            case R.id.btn_CancelSOS:
                cancelSos();
                break;
            case R.id.btn_FinishSOS:
                finishSos();
                break;
            case R.id.btn_call01:
                callRequester();
                break;
            case R.id.btn_call02:
                callHelper();
                break;
            case R.id.iv_center_line:
                toggleMapVisibility();
                break;
        }
    }

    public void toggleMapVisibility(){
        // When expanded, hides the details scroll view and shows the up icon; otherwise shows it
        // again and shows the down icon.
        if(mapExpanded){
            mapExpanded=false;
            centerLineIcon.setImageResource(R.mipmap.ic_map_up);
            contentScroll.setVisibility(View.GONE);
        }else{
            mapExpanded=true;
            contentScroll.setVisibility(View.VISIBLE);
            centerLineIcon.setImageResource(R.mipmap.ic_map_down);
        }
    }

    /**
     * 拨打电话（直接拨打电话）
     */
    public void callRequester() {
        Intent intent =new Intent();
        // ACTION_CALL dials immediately but needs the CALL_PHONE permission; without it
        // startActivity throws SecurityException, and the catch switches to ACTION_DIAL, which
        // only opens the dialer with the number filled in.
        intent.setAction("android.intent.action.CALL");
        /*Uri也是隐式意图的一部分，通过Uri可以得到电话号码等数据*/
        intent.setData(Uri.parse("tel:"+sosModel.getUserMobile()));
        try {
            startActivity(intent);
        } catch (SecurityException e) {
            intent.setAction(Intent.ACTION_DIAL);
            startActivity(intent);
        }
    }

    public void callHelper() {
        Intent intent =new Intent();
        intent.setAction("android.intent.action.CALL");
        /*Uri 表示数据的地址*/
        intent.setData(Uri.parse("tel:"+sosModel.getHelpUserMobile()));
        try {
            startActivity(intent);
        } catch (SecurityException e) {
            intent.setAction(Intent.ACTION_DIAL);
            startActivity(intent);
        }
    }


    /*地图已经初始化完成时所作的工作*/
    @Override
    public void onMapReady(GoogleMap googleMap) {
        /*zoom就是开始时，地图初始的缩放大小*/
        this.map=googleMap;
        Log.e(logTag,"name_what: "+sosModel.getHelpUserName()+"         name_caller: "+sosModel.getUserName());
        // Latitude and longitude are stored as strings and parsed to doubles here; the camera then
        // jumps to zoom level 12 on that point.
        LatLng localLatLng=new LatLng(Double.parseDouble(sosModel.getUserLatitude()),Double.parseDouble(sosModel.getUserLongitude()));
        this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(localLatLng, 12));
        Marker returnMarker = map.addMarker(new MarkerOptions()
                .position(localLatLng).title(sosModel.getUserName()+" SOS").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                .snippet(sosModel.getCreateDate()));
        // Raises the marker's z-index by one so it draws above markers at the same spot;
        // showInfoWindow opens the name and SOS date without a tap.
        returnMarker.setZIndex(returnMarker.getZIndex()+1);
        returnMarker.showInfoWindow();
    }

    /**
     * 发出取消求救
     */
    public void cancelSos() {
        // Posts state 1, the code that ListActivity lists under its cancelled tab.
        updateSosState(1);
    }

    /**
     * 完成求救任务
     */
    public void finishSos() {
        // Posts state 5, the code that ListActivity lists under its completed tab.
        updateSosState(5);
    }

    /*更新求救状态*/
    private void updateSosState(int state) {
        AbRequestParams params = new AbRequestParams();
        params.put("sos_id", sosModel.getId());
        // The state is sent as a decimal string, and the app's current longitude, latitude and
        // district are sent with it.
        params.put("state", state + "");
        params.put("longitude", "" +app.longitude);
        params.put("latitude", "" + app.latitude);
        params.put("address", app.district);

        SosRequests.getInstance(context).updateSosState(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject res = new JSONObject(content);
                    int result = res.getInt("result");
                    // The server's msg is shown whatever the result; only result 1 reads
                    // "sos"."States", stores it and rebinds the screen.
                    AbToastUtil.showToast(context, res.getString("msg"));
                    if (result == 1) {
                        JSONObject sos = res.getJSONObject("sos");
                        sosModel.setStates(sos.getInt("States"));
                        bindSosData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sits after the try block, so the dialog is removed even when parsing the
                // response throws.
                AbDialogUtil.removeDialog(context);
            }

            @Override
            public void onFailure(String error) {
                AbToastUtil.showToast(context, error);
                AbDialogUtil.removeDialog(context);
            }
        });

    }





}

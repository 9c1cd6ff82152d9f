/*
 * Counts the user's steps in a sticky background service, keeps one daily step record per user,
 * uploads the total, and raises alarms when the current location crosses the user's own stored
 * fences. Steps come from the hardware step counter or step detector when the device has one, or
 * else from an accelerometer-based counter; each new count refreshes an ongoing notification and
 * the stepNotifier listener when one is set. A self-restarting countdown timer and the minute-tick
 * broadcast both call saveStep, which adds the steps gained since lastSavedStep to today's
 * StepData row and then posts the total to the server, while a second tick receiver writes a
 * snapshot into the row's step array at each even hour. Fences are fetched on each start command
 * and on an add-fence event, new ones are stored as FenceWarning rows, and checkFences compares
 * the latest location fix with each enabled own fence, limiting repeat alarms to one per half
 * hour.
 */
package com.synono.step.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.synono.AppConfig;
import com.synono.R;
import com.synono.api.ServerRequests;
import com.synono.api.SosRequests;
import com.synono.api.UserApi;
import com.synono.global.AppConstants;
import com.synono.global.EventFinish;
import com.synono.global.MyApplication;
import com.synono.model.ElecFence;
import com.synono.model.FenceWarning;
import com.synono.model.UserLoginInfo;
import com.synono.step.StepCountListener;
import com.synono.step.StepDatabase;
import com.synono.step.activity.SelfChallengeActivity;
import com.synono.step.counter.StepCountCallback;
import com.synono.step.counter.StepCounter2;
import com.synono.step.data.StepData;
import com.synono.util.CacheUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import synono.com.andbase.ab.global.AbConstant;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbSharedUtil;
import synono.com.andbase.ab.util.AbToastUtil;

import org.json.JSONObject;

public class StepService extends Service implements SensorEventListener, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener{
    /**
     * Notification ids: the step notification always reuses its id so each update replaces it, and
     * the other id is used by showRemindNotification for the step reminder, not by fence alarms.
     */
    int stepNotificationId = 100;
    int fenceNotificationId=200;
    private String logTag = "StepService";
    private NotificationManager notificationManager;
    /**
     * Built once in onCreate and reused by every updateNotification2 call, so each post keeps the
     * small icon set there.
     */
    private NotificationCompat.Builder notificationBuilder;//构建，过时但是版本支持好

    /**
     * Length in milliseconds of one StepSaveTimer round. Static and changed by the screen receiver
     * to 6000 when the screen goes off and 3000 on unlock; a new value takes effect only when
     * startSaveTimer builds the next timer.
     */
    private static int stepSaveInterval = 1000;//每隔多久存放步数
    /**
     * Today's running total for the current user: seeded from the stored row by loadTodayStep,
     * raised by sensor callbacks, and read by saves, notifications, the reminder and the hourly
     * snapshot.
     */
    private int stepCount;
    private SensorManager sensorManager;
    private StepSaveTimer stepSaveTimer;//更新步数的定时器
    private FenceCheckTimer fenceCheckTimer;//围栏维护的定时器
    /**
     * Length of one FenceCheckTimer round; each finish checks fences and starts the timer again,
     * so checks repeat about every ten seconds.
     */
    private static int fenceCheckMillis = 10*1000;//每隔多久检测一次围栏
    /**
     * Set to this in onCreate; FenceCheckTimer uses it as the Context when reading the stored
     * device id.
     */
    public StepService service;
    private LiteOrm database;
    /**
     * Selects today's StepData row for one user. loadTodayStep builds it with AbConstant.user_id
     * and onStartCommand with appConfig.userIdNumber; saveStep and the tick receiver use whichever
     * was built last.
     */
    private QueryBuilder stepQuery;
    private QueryBuilder userQuery;
    /**
     * Both queries are rebuilt on each fetch or check and pick stored FenceWarning rows by
     * isFenceMe: 1 for the user's own fences, 0 for other people's.
     */
    private QueryBuilder meFenceQuery;
    private QueryBuilder otherFenceQuery;
    private BroadcastReceiver screenReceiver;
    private AppConfig appConfig;
    private String deviceId;
    /**
     * Scratch record filled and saved by saveFence; checkFence and reportFence work on their own
     * local or parameter named warning instead.
     */
    private FenceWarning warning;
    private UserLoginInfo loginInfo;
    /**
     * Overwritten from two sources: fetchFenceList sets it from appConfig.userIdNumber, the fence
     * timer from the single stored UserLoginInfo row.
     */
    private String currentUserId;
    private MediaPlayer warningPlayer;
    /**
     * Own-fence rows loaded by the latest checkFences call.
     */
    List<FenceWarning> fenceWarnings;
    /**
     * Fences from the latest server response, others' in newFences and the user's own in meFences;
     * both are cleared at the start of each successful response.
     */
    private List<ElecFence> newFences=new ArrayList<ElecFence>();
    private List<ElecFence> meFences=new ArrayList<ElecFence>();
    /**
     * True once warningPlayer has been created and still needs prepare; playWarningMusic prepares
     * it and then clears the flag.
     */
    private boolean needPrepare=false;
    private boolean musicReady = false;
    private GeoCoder geoCoder = null; // 搜索模块，也可去掉地图模块独立使用
    private MyApplication app;
    /**
     * Date in yyyy-MM-dd form for the step row in use; set only by loadTodayStep and compared with
     * the clock in checkDayChange. Static, so every instance of the service shares it.
     */
    private static String today="";
    /**
     * Today's row as last read by the tick receiver; null while no row exists yet.
     */
    private StepData stepRecord = null;

    /**
     * stepCount at the last stored save; saveStep adds only stepCount minus this to the stored
     * total. Example: stored 500, lastSavedStep 1200 and stepCount 1250 store 550.
     */
    private int lastSavedStep=0;
    /**
     * Which hardware step sensor is registered; stays -1 when the accelerometer fallback is used,
     * so onSensorChanged then changes nothing.
     */
    private static int sensorType=-1;
    /**
     * Accelerometer fallback counter; stays null while a hardware step sensor is in use.
     */
    private StepCounter2 basePedometer;

    private LocationClient locationClient;
    /**
     * Latest fix from LocationUpdater in the bd09ll coordinates set in initLocation; latitude
     * stays 0 until the first fix, which checkFences treats as having no position.
     */
    private double latitude;
    private double longitude;

    /**
     * Baseline state for TYPE_STEP_COUNTER, which reports a cumulative count: the first event only
     * records baseStep, and lastTotalSteps holds the previous distance from it, so each later
     * event adds just the new steps.
     */
    private boolean baselineSet = false;
    private int baseStep = 0;
    private int lastTotalSteps = 0;

    /**
     * Returned from onBind; the StepBinder class declares no methods of its own.
     */
    private StepBinder binder = new StepBinder();
    public LocationUpdater locationListener = new LocationUpdater();

    /**
     * Optional listener told of each count by updateNotification2, which checks it for null before
     * each call.
     */
    private StepCountListener stepNotifier;


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(logTag, "onCreate()_只会执行一次___");
        // 实例化LiteOrm数据库操作对象，加载步数相关的数据等
        database = StepDatabase.getDatabase(this);
        this.service = this;
        appConfig = AppConfig.getInstance();
        app = (MyApplication)this.getApplication();
        // The step notification that updateNotification2 posts on every count.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.logo);
        //加载当前的数据的步数
        loadTodayStep();
        // Starts periodic location fixes that feed latitude and longitude for the fence checks.
        initLocation();
        //注册屏幕开关，来调整步数存放的时间间隔
        registerScreenReceiver();
        //开辟线程，初始化感测器
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread, so for a short time after onCreate sensorManager and
                // basePedometer may still be null; onDestroy and loadTodayStep both check for
                // that.
                initSensor();
            }
        }).start();
        //开启定时器，主要来更新步数
        startSaveTimer();
        // A second receiver for the minute tick that writes the even-hour snapshot; the screen
        // receiver also hears the tick and does the save, reminder and day checks.
        registerTimeTick();
        // Receives EVENT_FINISHED_ADD_FENCE, which refreshes the fence list.
        EventBus.getDefault().register(this);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Re-read on every start so the following queries and saves use the current user id.
        appConfig = AppConfig.getInstance();
        // Starts the save delta from the current total so loaded steps are not added again.
        // Example: a stored 800 is loaded into stepCount; with lastSavedStep still 0 the next save
        // would store 800 plus 800.
        lastSavedStep = stepCount;
        // Rebuilt on every start command. From here on, saves and the hourly snapshot match the
        // record by today and appConfig.userIdNumber, not by AbConstant.user_id.
        stepQuery = new QueryBuilder(StepData.class).whereEquals("today", today).whereAppendAnd().whereEquals("userid","" + appConfig.userIdNumber);
        Log.e(logTag,"fuck_getFence_list");
        // Fetches fences for the current user; a successful response stores new fences and runs a
        // check at once.
        fetchFenceList();
        // Begins the repeating ten-second fence check.
        startFenceTimer();
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again, possibly with a null intent, which this method never reads.
        return START_STICKY;
    }

    /**
     * 初始化百度定位等功能/地址查找等功能
     */
    private void initLocation() {
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);//注册定位监听接口
        //配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度,默认值gcj02
        // A fix every 5000 ms gives about two fixes per ten-second fence round.
        option.setScanSpan(5000);//设置发起定位请求的间隔
        option.setLocationNotify(true);// 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        locationClient.setLocOption(option);
        if (!locationClient.isStarted()) {
            locationClient.start();//调用此方法开始定位
        }
        // The geocoder only gets this service as its listener; the result callbacks below are
        // empty.
        geoCoder = GeoCoder.newInstance(); // 地址查找初始化模块
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    /**
     * 注册系统时间于的广播
     */
    private void registerTimeTick() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        // Paired with the unregister in onDestroy, which removes this receiver along with the
        // screen receiver.
        registerReceiver(timeTickReceiver, filter);
    }
    //系统时间广播的监听
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses stepQuery as last built, so the matched row depends on whether onStartCommand
            // has rebuilt it.
            List list = database.query(stepQuery);
            String [] stepArrays;
            if(list.size() > 0){
                stepRecord = (StepData) list.get(0);
                stepArrays = stepRecord.getStepArray();
            }else{//还未存放过数据
                // A fresh array is made, but with stepRecord null the branch below only logs, so
                // no snapshot is stored until a save has created today's row.
                stepArrays = new String[13];
                stepRecord = null;
            }
            if (stepArrays != null && stepRecord != null) {
                Log.e(logTag, "fuck_head_fuck_arr_null: not_null");
                Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                // The tick comes once a minute, so each even hour gets a single write at its first
                // minute.
                if (minute == 0) {//整点进行一次存放定时器的数据
                    switch (hour){
                        case 0:
                            stepArrays[0] = ""+stepCount;
                            break;
                        case 2:
                            stepArrays[1] = ""+stepCount;
                            break;
                        case 4:
                            stepArrays[2] = ""+stepCount;
                            break;
                        case 6:
                            stepArrays[3] = ""+stepCount;
                            break;
                        case 8:
                            stepArrays[4] = ""+stepCount;
                            break;
                        case 10:
                            stepArrays[5] = ""+stepCount;
                            break;
                        case 12:
                            stepArrays[6] = ""+stepCount;
                            break;
                        case 14:
                            stepArrays[7] = ""+stepCount;
                            break;
                        case 16:
                            stepArrays[8] = ""+stepCount;
                            break;
                        case 18:
                            stepArrays[9] = ""+stepCount;
                            break;
                        case 20:
                            stepArrays[10] = ""+stepCount;
                            break;
                        case 22:
                            stepArrays[11] = ""+stepCount;
                            break;
                        case 24:
                            stepArrays[12] = ""+stepCount;
                            break;
                    }
                    // Writes the array back into the same row that saveStep updates, so the step
                    // total and the snapshots share one record.
                    stepRecord.setStepArray(stepArrays);
                    database.update(stepRecord);
                    Log.e(logTag, "timer_receiver: 整点 " + hour);
                }
                if (minute == 30) {//半点只记录日志
                    Log.e(logTag, "timer_receiver: 半点：  "+hour);
                }
            } else {
                Log.e(logTag, "fuck_head_fuck_arr_null: fuck_shit");
            }
        }
    };
    //当天的日期，格式为yyyy-MM-dd
    private  String getTodayDate() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    /**
     * Asks the server for fences and reconciles them with stored FenceWarning rows: a fence whose
     * server id is not stored yet is saved, with isFenceMe 0 for others' fences and 1 for the
     * user's own, then checkFences runs. Stored fences the server no longer returns stay in the
     * database.
     */
    private void fetchFenceList() {
        UserApi userApi = UserApi.getInstance(this);
        Log.e(logTag,"get_fenceList_fuck:  CurUserID: "+currentUserId+ "   deviceID: "+deviceId);
        // The user id sent here comes from appConfig.userIdNumber and the device id is sent empty.
        // Both replace any values the fence timer set.
        currentUserId = "" + AppConfig.getInstance().userIdNumber;
        deviceId = "";
        // onFailure is empty, so a failed fetch keeps the stored fences and skips the immediate
        // check.
        userApi.getElecFenceList(currentUserId, deviceId,app, new AbHttpListener(){
            @Override
            public void onSuccess(List<?> listPre, List<?> listMe) {
                Log.e(logTag,"check_list_size: listPre_ newListsize: "+listPre.size()+" listMeSize:  "+listMe.size());
                // Cleared first so a repeated fetch keeps no fences from the previous response.
                newFences.clear();
                meFences.clear();
                meFenceQuery = new QueryBuilder(FenceWarning.class).whereEquals("isFenceMe","1");
                otherFenceQuery = new QueryBuilder(FenceWarning.class).whereEquals("isFenceMe","0");
                // Stored rows are read again on every response so fences saved by earlier fetches
                // are recognised by their server id.
                List <FenceWarning> meFenceInfos = database.query(meFenceQuery);
                List <FenceWarning> otherFenceInfos = database.query(otherFenceQuery);

                List<String> otherFenceIds = new ArrayList<>();
                List<String> meFenceIds = new ArrayList<>();

                // Enable status of each stored fence, keyed by server fence id.
                Map<String,Integer> otherFenceStatusMap = new HashMap<>();
                Map<String,Integer> meFenceStatusMap = new HashMap<>();
                // New records get ids after every stored one, so they overwrite no stored fence.
                int nextId = 0;

                // Example: stored rows with ids 0, 1 and 4 leave nextId at 5.
                for (int i = 0; i < otherFenceInfos.size(); i++) {
                    FenceWarning warning = otherFenceInfos.get(i);
                    otherFenceIds.add(warning.getCurFenceId());
                    otherFenceStatusMap.put(warning.getCurFenceId(),warning.getEnableStatus());
                    nextId = Math.max(nextId, warning.getId() + 1);
                }
                for (int i = 0; i < meFenceInfos.size(); i++) {
                    FenceWarning warning = meFenceInfos.get(i);
                    meFenceIds.add(warning.getCurFenceId());
                    meFenceStatusMap.put(warning.getCurFenceId(),warning.getEnableStatus());
                    nextId = Math.max(nextId, warning.getId() + 1);
                }

                int meCount=0;
                // listPre holds other people's fences.
                if(listPre!=null && listPre.size()>0){
                    Log.e(logTag,"check_list_size: newList_ size: "+listPre.size());
                    newFences.addAll((List<ElecFence>) listPre);
                    for (int i = 0; i < newFences.size(); i++) {
                        ElecFence fence = newFences.get(i);
                        // Matching is by server fence id alone, so an already stored fence keeps
                        // its saved fields and enable status even when the server sends different
                        // values.
                        if(!otherFenceIds.contains(fence.getId())){
                            Log.e(logTag,"not_contains_haha");
                            saveFence(nextId++,fence,0);
                        }else{
                            for (String key:
                                    otherFenceStatusMap.keySet()) {
                                if(key.equals(fence.getId())){
                                    otherFenceStatusMap.get(key).intValue();
                                    fence.getEnabled();
                                }
                            }

                        }
                    }
                }else{
                    Log.e(logTag,"check_list_size: newList_ empty");
                }
                // listMe holds the user's own fences.
                if (listMe != null && listMe.size() > 0) {
                    Log.e(logTag, "check_list_size: listMe_ size: "+listMe.size());
                    meFences.addAll((List<ElecFence>) listMe);
                    meCount = listPre!=null && listPre.size()>0? listPre.size():0;
                    int me =meFences.size() + meCount;
                    // Own fences are read in list order. Example: 3 others and 2 own give me = 5
                    // and meCount = 3. i2 then runs 5 and 4, reading meFences[0] and [1]; new ones
                    // are saved with the next free record ids.
                    for (int i2 = me; i2 > meCount; i2--) {
                        ElecFence fence2 = meFences.get(me - i2);
                        if(!meFenceIds.contains(fence2.getId())){
                            saveFence(nextId++,fence2,1);
                        }else{
                            for (String key:meFenceStatusMap.keySet()) {
                                if(key.equals(fence2.getId())){
                                    meFenceStatusMap.get(key).intValue();
                                    fence2.getEnabled();
                                }
                            }
                        }
                    }
                }
                // addAll has already copied the entries into newFences and meFences, which keep
                // them after the callback's lists are cleared.
                listMe.clear();
                listPre.clear();
                // Checks own fences against the current position at once instead of waiting for
                // the next timer round.
                checkFences();
            }
            @Override
            public void onFailure(String content) {
            }

        });
    }

    /**
     * 存放围栏
     * @param i 围栏记录的id
     * @param fence 服务器返回的围栏
     * @param meFen 本人的围栏还是其他人的围栏
     */
    private void saveFence(int i, ElecFence fence,int meFen) {

        // A new object per call, so each saved fence goes into its own record.
        warning = new FenceWarning();
        // The record id is the next free id passed in by fetchFenceList, not the server's fence id,
        // which is kept in curFenceId.
        warning.setId(i);
        warning.setCurFenceId(fence.getId());
        warning.setCurUserId(fence.getUserId());
        warning.setCurFenceName(fence.getFenceUser());
        warning.setCreateData((fence.getCreateDate()));
        warning.setFenRadius(fence.getRadius());
        warning.setCurLatitude(fence.getFenceUserLatitude());
        warning.setCurLongitude(fence.getFenceUserLongitude());
        warning.setCenterLatitu(fence.getLatitude());
        warning.setCenterLongitu(fence.getLongitude());
        warning.setFenceAddress(fence.getAddress());
        // Type 1 makes checkFence alarm on leaving the circle; any other value alarms on entering
        // it.
        warning.setFenceType(fence.getWarningType());//当前的围栏的类型
        // checkFences skips any row whose stored status is not 1.
        warning.setEnableStatus(fence.getEnabled());
        // Only rows marked 1 here are checked against the position.
        warning.setIsFenceMe(meFen);
        Log.e(logTag,"test_mode_Info: "+"address :" +fence.getAddress() +"   isOpen: " +fence.isOpenedFence +" getFenceUserLatitude: " + fence.getFenceUserLatitude() + "  getLatitude: "+fence.getLatitude());
        database.save(warning);
    }

    /**
     * Reloads today's step total into stepCount and posts the notification. No row means no steps
     * yet; more than one row leaves stepCount unchanged.
     */
    private void loadTodayStep()
    {
        try
        {
            // Sets the static today string that later queries, saves and the day check use until
            // the next reload.
            today = getTodayDate();
            stepQuery = new QueryBuilder(StepData.class).whereEquals("today", today).whereAppendAnd().whereEquals("userid", AbConstant.user_id);
            List list = database.query(stepQuery);
            if(list.size() == 0 || list.isEmpty())
            {
                //如果从未没有运动，则显示0
                stepCount = 0;
            }else if(list.size() == 1)
            {
                //已经开始运动，获取当前的总的步数
                Log.e(logTag,"StepData="+((StepData)list.get(0)).toString());
                // The stored step string must parse as an int; if not, the catch below logs,
                // stepCount keeps its old value and neither the pedometer nor the notification is
                // updated.
                stepCount = Integer.parseInt(((StepData)list.get(0)).getStep());
            }else
            {
                Log.v(logTag,"StepData=出错了！");
            }
            // basePedometer exists only after the sensor thread has fallen back to it, so after a
            // day change this keeps the fallback counter in line with the reloaded total.
            if(basePedometer != null){
                basePedometer.setSteps(stepCount);
            }
            updateNotification2();
        } catch (Exception e)
        {
            Log.e(logTag,"getQueryByWhere_meet_bug"+"  "+e.getMessage());
        }
    }

    /**
     * 屏幕开关的监听
     */
    private void registerScreenReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        // Adjusts the save interval with the screen state and saves steps on shutdown,
        // system-dialog close, date change, time change and each minute tick.
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    Log.e(logTag, "screen on");
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    //当屏幕锁屏时,加大存放步数的时间间隔
                    Log.e(logTag, "screen off");
                    // Rounds of 6000 ms while the screen is off.
                    stepSaveInterval = 6000;
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    Log.e(logTag,"screen unlock");
                    // Rounds of 3000 ms after unlock; the start value of 1000 ms is used only
                    // until the first screen change.
                    stepSaveInterval = 3000;
                }else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                    Log.i(logTag, " receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
                    Log.e(logTag,"fuck_save_step: ACTION_CLOSE_SYSTEM_DIALOGS");
                    saveStep();
                    return;
                } else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
                    Log.i(logTag, " receive ACTION_SHUTDOWN");
                    Log.e(logTag,"fuck_save_step: ACTION_SHUTDOWN");
                    // Saves at once because the service will not see further ticks after shutdown.
                    saveStep();
                    return;
                } else if(Intent.ACTION_DATE_CHANGED.equals(action) ){
                    // The save comes before checkDayChange so steps still go into the old date's
                    // row before the reload switches today.
                    saveStep();
                    Log.e(logTag,"fuck_save_step: ACTION_DATE_CHANGED");
                    checkDayChange();
                }else if(Intent.ACTION_TIME_CHANGED.equals(action) ){
                    checkRemind();
                    Log.e(logTag,"fuck_save_step: ACTION_TIME_CHANGED");
                    saveStep();
                    checkDayChange();
                }else if(Intent.ACTION_TIME_TICK.equals(action)){
                    // Order each minute: reminder check against the current count, save, then the
                    // day check.
                    checkRemind();
                    Log.e(logTag,"fuck_save_step: ACTION_TIME_TICK");
                    saveStep();
                    checkDayChange();
                }
            }
        };
        registerReceiver(screenReceiver, filter);
    }
    private void checkDayChange() {
        String date = new SimpleDateFormat("HH:mm").format(new Date());
        // Reloads at the midnight minute, or whenever the date string no longer matches today.
        // loadTodayStep then resets today, stepQuery and stepCount for the new date, and the next
        // save counts from there, as after a start command.
        if ("00:00".equals(date)||!today.equals(getTodayDate())) {
            loadTodayStep();
            // Example: at 00:00 on a new date no row exists yet, so stepCount becomes 0,
            // lastSavedStep follows it, and the first save after that inserts a row for the new
            // date.
            lastSavedStep = stepCount;
        }
    }
    //检测是否开启了步数的提醒
    private  void checkRemind(){
        // Reads the reminder time, daily goal and on switch from the share_date preferences,
        // defaulting to 21:00, 7000 steps and on.
        String sleepTime = getSharedPreferences("share_date", MODE_MULTI_PROCESS).getString("achieveTime", "21:00");
        String planWalkStep = getSharedPreferences("share_date", MODE_MULTI_PROCESS).getString("planWalk_QTY", "7000");
        String isPush = getSharedPreferences("share_date", MODE_MULTI_PROCESS).getString("remind", "1");
        if("1".equals(isPush)){
            // A goal string that is not a number makes parseInt throw NumberFormatException here.
            if (stepCount<Integer.parseInt(planWalkStep)) {
                String date = new SimpleDateFormat("HH:mm").format(new Date());
                // Needs an exact match with the minute, so with one tick per minute the reminder
                // shows once at that time. Example: at 21:00 with 5000 of 7000 steps it shows.
                if (sleepTime.equals(date) ) {
                    showRemindNotification();
                }
            }
        }
    }
    /**
     * 创建围栏警告音的播放器
     */
    public MediaPlayer createWarningPlayer(){
        // Builds the player from the raw warning sound and stops it, which under MediaPlayer's
        // state rules leaves it needing prepare before start; playWarningMusic sets needPrepare on
        // creation for that reason.
        MediaPlayer player  = MediaPlayer.create(this, R.raw.bayinhe);
        player.stop();
        return player;
    }



    /**
     * 开启存放步数的定时器
     */
    private void startSaveTimer(){
        // The timer is rebuilt after each round, so a later value of stepSaveInterval applies from
        // the next round.
        if(stepSaveTimer == null){
            // Ticks every 1000 ms, but onTick is empty; only onFinish does work.
            stepSaveTimer = new StepSaveTimer(stepSaveInterval, 1000);
        }
        // Also called from StepSaveTimer.onFinish, which is what keeps the save loop going.
        stepSaveTimer.start();
    }

    /**
     * 开启围栏维护的定时器
     */
    private void startFenceTimer(){
        // The fence timer is built once and reused, so its ten-second length never changes; its
        // onFinish calls back here for the next round.
        if(fenceCheckTimer == null){
            fenceCheckTimer = new FenceCheckTimer(fenceCheckMillis, 1000);
        }
        fenceCheckTimer.start();
    }

    /**
     * Posts the ongoing step notification under stepNotificationId so each call replaces the last,
     * then passes the count to stepNotifier when set. Text is English when AbConstant.language is
     * en and Chinese otherwise; tapping opens SelfChallengeActivity.
     */
    private void updateNotification2 () {
        Intent intent0 = new Intent(this, SelfChallengeActivity.class);
        // FLAG_UPDATE_CURRENT with request code 0 keeps a single PendingIntent that each call
        // refreshes.
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent0, PendingIntent.FLAG_UPDATE_CURRENT);
        String content ="";
        String unit ="";
        if (AbConstant.language.equals("en")) {
            content = "Today ";
            unit = " Steps";
        }else{
            content = "今日步数";
            unit = "步";
        }
        // setWhen is reset to now on every call, so the shown time is that of the latest count
        // change.
        Notification notification =notificationBuilder.setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(content+stepCount+ unit)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pi).build();//设置点击后的响应
        notificationManager.notify(stepNotificationId, notification);
        if (stepNotifier != null) stepNotifier.onStepCount(stepCount);
        Log.d(logTag, "updateNotification()");
    }

    //步数提醒，符合条件，创建并显示notification对象
    private void showRemindNotification(){
        Intent intent0 = new Intent(this, SelfChallengeActivity.class);
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent0, PendingIntent.FLAG_UPDATE_CURRENT); //点击响应
        // Remaining steps are the goal minus stepCount; checkRemind calls this only while
        // stepCount is below the goal, so the value is positive. Example: goal 7000 and count 5200
        // show 1800.
        String planWalkStep = getSharedPreferences("share_date", MODE_MULTI_PROCESS).getString("planWalk_QTY", "7000");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
         if (AbConstant.language.equals("en")) {
             builder.setContentTitle("Today Steps " + stepCount)
                     .setContentText("The distance from the target is " + (Integer.valueOf(planWalkStep)-stepCount) + " steps，Come on！")
                     .setContentIntent(pi)//设置点击后的响应
                     .setTicker(getResources().getString(R.string.app_name)+ "It's time to start exercising")//应该是设置了新消息提醒
                     .setWhen(System.currentTimeMillis())
                     .setPriority(0)//设置该通知优先级
                     .setAutoCancel(true)//设置这个标志当用户单击面板就可以让通知将自动取消
                     .setOngoing(false)/*ture，设置他为一个正在进行的通知。
                      他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,
                       因此占用设备(如一个文件下载,同步操作,主动网络连接)*/
                     .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                     .setSmallIcon(R.mipmap.logo);
         }else{
             builder.setContentTitle("今日步数" + stepCount + " 步")
                     .setContentText("距离目标还差" + (Integer.valueOf(planWalkStep)-stepCount) + "步，加油！")
                     .setContentIntent(pi)//设置点击后的响应
                     .setTicker(getResources().getString(R.string.app_name)+ "提醒您开始锻炼了")//应该是设置了新消息提醒
                     .setWhen(System.currentTimeMillis())
                     .setPriority(0)//设置该通知优先级
                     .setAutoCancel(true)//设置这个标志当用户单击面板就可以让通知将自动取消
                     .setOngoing(false)/*ture，设置他为一个正在进行的通知。
                      他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,
                       因此占用设备(如一个文件下载,同步操作,主动网络连接)*/
                     .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                     .setSmallIcon(R.mipmap.logo);
        }
        NotificationManager manager2 = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Posted under fenceNotificationId, so a new reminder replaces an earlier one still shown.
        manager2.notify(fenceNotificationId, builder.build());//发动通知
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding hands clients only the empty StepBinder.
        return binder;
    }
    /**
     * 接收更新围栏的事件
     * @param finish 事件类型
     */
    public void onEventMainThread(EventFinish finish) {
        Log.e(logTag,"onEventMainThread");

        switch (finish) {
            case EVENT_FINISHED_ADD_FENCE:
                Log.e(logTag,"result_Finisheed_add_fence ");
                fetchFenceList();
                break;
            default:
                break;
        }
    }

    /**
     * 检测本人所有开启的围栏
     */
    private void checkFences() {
        // Rereads own fence rows each time, so fences stored by a fetch are seen at the next
        // round.
        meFenceQuery = new QueryBuilder(FenceWarning.class).whereEquals("isFenceMe","1");
        fenceWarnings = database.query(meFenceQuery);
        if (fenceWarnings!=null&&fenceWarnings.size()>0) {
            for (int i = 0; i < fenceWarnings.size(); i++) {
                FenceWarning warning = fenceWarnings.get(i);
                if(warning.getEnableStatus()==1){//只有开启围栏，再进行这里的监测
                    // latitude stays 0 until the first fix arrives, so before then no fence is
                    // checked.
                    if(latitude>0.0){//有效地址开始计算是否超出
                        checkFence(warning);
                    }
                }
            }
        }
    }



    /**
     * Measures the distance from the current fix to the fence centre with DistanceUtil, cut to an
     * int, and alarms on leaving (type 1) or entering (other types) the radius. The first alarm
     * reports, plays the sound and stores status 1 with the time; later ones only play and update
     * the time once more than 30 minutes have passed. Status is never set back to 0 here.
     */
    private void checkFence(FenceWarning warning) {
        Log.e(logTag,"fucked_fenceReport_shit:  latitude: "+(latitude) +"  longitude: "+longitude);
        double lon = warning.getCenterLongitu();
        double lat = warning.getCenterLatitu();
        LatLng p1 = new LatLng(latitude,longitude);
        LatLng p2 = new LatLng(lat, lon);
        int radius = warning.getFenRadius();
        // Example: 120.9 becomes 120, so with radius 120 neither a leave fence nor an enter fence
        // alarms, since both tests are strict.
        int distance= (int) DistanceUtil.getDistance(p1, p2);
        if(warning.getFenceType()==1){//出去警告
            if(distance>radius){//警告了。判断上次是否警告,判断现在和报警时间是多久
                if(warning.getWarningStatus()==0){//没有警告过就报警
                    warning.setLastWarnTime(System.currentTimeMillis());
                    warning.setWarningStatus(1);//已经进行了警告，锁住状态值，不再进行警告，除非满足时间条件
                    reportFence(1,warning);
                    database.update(warning);
                    playWarningMusic();
                    Log.e(logTag,"fucked_fenceReport_shit:  report_1 "+"fenceGetid: "+warning.getId() +"  fenceId: "+warning.getCurFenceId());
                }else{
                    // Both times are cut to whole seconds before subtracting, so a repeat needs at
                    // least 1801 s. Repeats skip reportFence, so the server hears only the first
                    // alarm of each fence.
                    if((System.currentTimeMillis()/1000-warning.getLastWarnTime()/1000)>30*60){//超过半个小时再进行一次预警
                        playWarningMusic();
                        warning.setWarningStatus(1);
                        warning.setLastWarnTime(System.currentTimeMillis());
                        database.update(warning);
                        Log.e(logTag,"fucked_fenceReport_shit:  report_1 "+"fenceGetid_getWarningStatus==1 "+warning.getId() +"  fenceId: "+warning.getCurFenceId());
                    }
                }
            }else{//没有超过限制值，不进行距离预警。测试用
                Log.e(logTag,"fucked_fenceReport_shit:  testReport ");
            }
        }else {//进入警告
            if(distance<radius){//警告了。判断上次是否警告,判断现在和报警时间是多久
                if(warning.getWarningStatus()==0){//没有警告过就报警
                    reportFence(0,warning);
                    warning.setLastWarnTime(System.currentTimeMillis());
                    warning.setWarningStatus(1);//已经进行了警告，锁住状态值，不再进行警告，除非满足时间条件
                    Log.e(logTag,"fucked_fenceReport_shit:  getWarningFenceId: "+" " + warning.getId() +"   fenceId: "+warning.getCurFenceId());
                    playWarningMusic();
                    database.update(warning);
                }else{//警告过了
                    Log.e(logTag,"fucked_fenceReport_shit:  getWarningFenceId:_has_wanring_second "+" " + warning.getId() +"   fenceId: "+warning.getCurFenceId());
                    if((System.currentTimeMillis()/1000-warning.getLastWarnTime()/1000)>30*60){//超过半个小时再进行一次预警
                        playWarningMusic();
                        warning.setWarningStatus(1);//已经进行了警告，锁住状态值，不再进行警告，除非满足时间条件
                        warning.setLastWarnTime(System.currentTimeMillis());
                        database.update(warning);
                    }
                }
            }
        }

    }


    /**
     * Sends an SOS request with the current coordinates and the user id and address from app.user.
     * The reply is parsed as JSON with result and msg; result 1 only logs, a parse error is
     * printed, and onFailure shows the returned text in a toast.
     */
    private void reportFence(int isReport, final FenceWarning warning) {
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", app.user
        .getUser_id());
        params.put("data_type", "" + AppConstants.codeSix);
        params.put("data_org", "1");
        params.put("longitude", ""+longitude);
        params.put("latitude", ""+latitude);
        params.put("address", app.user.getAddress());

        SosRequests.getInstance(this).sendSos(params, new AbHttpListener() {

            @Override
            public void onSuccess(String content) {
                Log.e("content=", "content=" + content);
                try {

                    Log.e(logTag,"fucked_fenceReport_shit:  content:  "+content);
                    JSONObject jsonobject = new JSONObject(content);
                    int result = jsonobject.getInt("result");
                    String msg = jsonobject.getString("msg");
                    warning.setWarningStatus(1);
                    Log.e(logTag,"fucked_fenceReport_shit:  fence_changedInfo:  "+warning.getWarningStatus());
                    if (result == 1) {//判断是否发送成功
                        Log.e(logTag,"sos_Send_Successfully");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String content) {
                Log.e(logTag,"HHonFailureSendSosCN");
                AbToastUtil.showToast(StepService.this,content);
            }

        });
    }

    /**
     * 初始化监听器
     */
    @SuppressLint("NewApi")
    private void initSensor()
    {
        // Runs on the thread started in onCreate and fetches the manager again even if one was
        // held.
        if(sensorManager != null)
        {
            sensorManager = null;
        }
        // 获取传感器管理器的实例
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        //android4.4以后可以使用计步传感器
        int VERSION_CODES = Build.VERSION.SDK_INT;
        // Older levels lack the step sensor types, so they go straight to the accelerometer
        // fallback.
        if(VERSION_CODES >= 19)
        {
            registerStepSensor();
        } else {
            startBasePedometer();
        }
    }

    /**
     * 添加计步传感器
     */
    private void registerStepSensor() {
        Sensor detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        //获取步行检测传感器
        if(countSensor!= null){
            sensorType = Sensor.TYPE_STEP_COUNTER;
            Log.v(logTag, "Sensor.TYPE_STEP_COUNTER");
            sensorManager.registerListener(this, countSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }else if(detectorSensor!= null){
            sensorType = Sensor.TYPE_STEP_DETECTOR;
            Log.v(logTag, "Sensor.TYPE_STEP_DETECTOR");
            sensorManager.registerListener(this, detectorSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }else {
            Log.v(logTag, "Count sensor not available!");
            // Neither step sensor exists, so steps come from the accelerometer.
            startBasePedometer();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    /**
     * Turns sensor events into stepCount. Example for TYPE_STEP_COUNTER: the first event 10000
     * only sets baseStep; 10030 gives deltaSteps 30 and adds 30; 10050 gives 50, adds 20 and keeps
     * 50 as lastTotalSteps.
     */
    @Override public void onSensorChanged(SensorEvent event) {
        if (sensorType == Sensor.TYPE_STEP_COUNTER) {//类型数据为计步器类型
            int realStepSinceRegistered = (int) event.values[0];
            // 设置基线值，启动服务时当前已经走的步数，后面就是已经走的步数减乖基线值就是实际的步数
            if (!baselineSet) {
                baselineSet = true;
                baseStep = realStepSinceRegistered;
            } else {
                int deltaSteps = realStepSinceRegistered - baseStep;
                int sensorSteps = deltaSteps - lastTotalSteps;
                stepCount += sensorSteps;
                String current = stepCount + "";
                Log.e(logTag,"fuck_Service_Current_Step: " + current);
                lastTotalSteps = deltaSteps;
            }
        } else if (sensorType == Sensor.TYPE_STEP_DETECTOR) {
            // The detector sends 1.0 for each detected step, so each such event adds one.
            if (event.values[0] == 1.0) {
                stepCount++;
            }
        }
        Log.e(logTag, "Step_serviceCount: onSensorChangedCURRENT_STEP: " + stepCount);
        // Runs on every event, including the first counter event that only sets the baseline.
        updateNotification2();
    }

    /**
     * Fallback for devices without step sensors: StepCounter2 starts from the current stepCount,
     * its detector listens to the accelerometer, and its callback replaces stepCount with the
     * counter's total instead of adding to it.
     */
    private void startBasePedometer() {
        basePedometer = new StepCounter2();
        basePedometer.setSteps(stepCount);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // registerListener returns false when the accelerometer cannot be used; that case is only
        // logged.
        boolean isAvailable =  sensorManager.registerListener(basePedometer.getDetector(), accelerometer,
                SensorManager.SENSOR_DELAY_UI);
        basePedometer.setListener(new StepCountCallback() {
            @Override
            public void onStepCount(int stepCount) {
                StepService.this.stepCount = stepCount;
                Log.e(logTag, "Step_serviceCount: addBasePedometerListenerCURRENT_STEP: " + StepService.this.stepCount);
                updateNotification2();
            }
        });
        if(isAvailable) {
            Log.e(logTag, "Step_serviceCount: 加速度传感器可以使用");
        } else {
            Log.e(logTag, "Step_serviceCount: 加速度传感器无法使用");
        }
    }

    /**
     * Adds steps counted since lastSavedStep to today's row, inserting the row on the first save,
     * then uploads the full stepCount. A save with no gain over the stored total returns before
     * the upload; with several matching rows nothing is stored but the upload still runs.
     */
    private void saveStep() {
        // Read once so the stored value and the upload use the same count.
        int tempStep = this.stepCount;
        // appConfig.userIdNumber serves as the user id for step records here. With zero or less,
        // nothing is saved or uploaded.
        if(appConfig.userIdNumber > 0){
            List list = database.query(stepQuery);
            Log.e(logTag,"checkLibrary_params:  Date: "+today+" UserID: "+appConfig.userIdNumber);
            if(list.size() == 0 || list.isEmpty()) {
                Log.e(logTag,"update_step_to_Server:  new_StepData");
                StepData data = new StepData();
                data.setUserId(AbConstant.user_id);
                data.setDate(today);
                // Example: lastSavedStep 300 and stepCount 420 insert a row holding 120.
                data.setStep(""+(tempStep-lastSavedStep));
                // Fourteen zero strings; the tick receiver fills slots 0 to 11 at even hours.
                data.setStepArray(new String[]{"0","0","0","0","0","0","0","0","0","0","0","0","0","0"});
                Log.e(logTag,"fuck_first_init_step_arr"+"true");
                database.insert(data);//有可能和上一天跨时区,以至于数据不准
                lastSavedStep = tempStep;
            } else if(list.size() == 1) {
                //update step
                Log.e(logTag,"update_step_to_Server:  list.size() == 1");
                StepData data = (StepData) list.get(0);
                // The row's user id is rewritten with appConfig.userIdNumber on every update.
                data.setUserId(""+appConfig.userIdNumber);
                int lastTempStep =  Integer.parseInt(data.getStep());
                // Compares the live count with the stored total, so a count at or below it returns
                // without writing or uploading. Example: stored 550 and stepCount 550 return here.
                if (tempStep - lastTempStep > 0) {//步数有增加时才更新
                    data.setStep(""+(tempStep-lastSavedStep+lastTempStep));
                    database.update(data);
                    // Moved only after a write, so steps not yet stored stay in the next round's
                    // delta.
                    lastSavedStep = tempStep;
                    Log.e(logTag, "fuck_each_info_step:  userID: " + appConfig.userIdNumber + "   lastStepNum: " + lastTempStep + "  tempStep: " + tempStep);
                } else {
                    return;
                }
            }else {
                Log.e(logTag,"update_step_to_Server:  fuck_else");
            }

            // Uploads the live total, not the delta; a zero count is not sent.
            if(tempStep >0)
            {
                //记录当前步数
                Log.e(logTag,"update_step_to_Server:  tempStep_>0");
                ServerRequests serverRequests = ServerRequests.getInstance(getApplicationContext());
                // Both outcomes only log, so a failed upload is not repeated until a later save
                // sends a newer total.
                serverRequests.updateStep(today, tempStep, new AbHttpListener() {
                    @Override
                    public void onSuccess(String content) {
                        Log.e(logTag,"update_step_to_Server:  success_content: "+ content);
                    }
                    @Override
                    public void onFailure(String content) {
                        Log.e(logTag,"update_step_to_Server:  failed");
                    }
                });
            }else{
                Log.e(logTag,"update_step_to_Server:  zero");
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        // Undoes what onCreate and onStartCommand set up: receivers, event registration, sensors,
        // location, timers and the player.
        super.onDestroy();
        this.stopForeground(true);
        database.close();//释放数据库操作对象
        unregisterReceiver(screenReceiver);
        unregisterReceiver(timeTickReceiver);
        EventBus.getDefault().unregister(this);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            // The fallback detector was registered as a separate listener, so it needs its own
            // unregister.
            if (basePedometer != null) sensorManager.unregisterListener(basePedometer.getDetector());
        }
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
        // Cancelling both timers stops their onFinish from restarting the save and fence loops.
        if (stepSaveTimer != null) stepSaveTimer.cancel();
        if (fenceCheckTimer != null) fenceCheckTimer.cancel();
        // Cleared after release so no later call reaches a released player.
        if (warningPlayer != null) {
            warningPlayer.release();
            warningPlayer = null;
        }

        Log.e("stepService关闭", "stepService关闭");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Search and geocoding callbacks required by the listener interfaces this class implements;
     * none of them do anything.
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {

    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    /**
     * Plays the warning sound once and records the play time under cur_sos_send_time. The player
     * is built on first use and kept; errors from prepare or start are printed and skipped, and a
     * failed prepare leaves needPrepare set so the next alarm tries again.
     */
    private void playWarningMusic(){
        Log.e(logTag, "palyWarningMusic");
        if(warningPlayer == null){
            warningPlayer = createWarningPlayer();
            needPrepare = true;
        }
        try {
            if(needPrepare) {
                warningPlayer.prepare();
                needPrepare = false;
            }
            // Looping off, so each alarm plays the sound a single time.
            warningPlayer.setLooping(false);
            warningPlayer.start();
            CacheUtil.putCache(this, "cur_sos_send_time", System.currentTimeMillis());//保存上次预警的时间
        } catch (IllegalStateException e) {
        e.printStackTrace();
        } catch (IOException e) {
        e.printStackTrace();
        }
    }

    public class StepBinder extends Binder{
    }

    /**
     * 保存步数的定时器
     */
    class StepSaveTimer extends CountDownTimer {

        public StepSaveTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Each round ends with a save, then a new timer is built with the current
         * stepSaveInterval; clearing the field first is what makes startSaveTimer build a new one.
         */
        @Override
        public void onFinish() {
            stepSaveTimer.cancel();
            stepSaveTimer = null;
            saveStep();//保存有效的步数
            startSaveTimer();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
    /**
     * 围栏维护定时器
     * */

    class FenceCheckTimer extends CountDownTimer {

        public FenceCheckTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Each round reads the stored device id, requires exactly one UserLoginInfo row with a
         * non-empty user id before running checkFences, and restarts the same timer in every case.
         */
        @Override
        public void onFinish() {
            fenceCheckTimer.cancel();
            // deviceId and currentUserId set here are overwritten by the next fetchFenceList.
            deviceId = AbSharedUtil.getString(service,"device_id");
            userQuery = new QueryBuilder(UserLoginInfo.class);
            List list = database.query(userQuery);
            // Zero rows or several rows skip the check for this round only.
            if(list.size()!=1){//查询不出来或者查询不唯一，异常
                Log.e(logTag,"get_fenceList_fuck:  fList: Empty_size");
            }else{
                loginInfo = (UserLoginInfo)list.get(0);
                currentUserId = loginInfo.getUser_id();
                Log.e(logTag,"get_fenceList_fuck:  CurUserID: "+loginInfo.getUser_id() +"   deviceID: "+loginInfo.getDeviceID());
                if(currentUserId != null && currentUserId.length()>0){//查询异常userid
                    checkFences();
                }else{
                    Log.e(logTag, "get_fenceList_fuck:  CurUserIDis: empty");
                }
            }
            startFenceTimer();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * 接收各种信息的监听
     */
    public class LocationUpdater implements BDLocationListener {
        /**
         * Keeps only the coordinates of each fix; the requested address is not read, and a null
         * fix leaves the previous position in place.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                latitude = bdLocation.getLatitude();   //获取纬度信息
                longitude =bdLocation.getLongitude(); //获取经度信息
                Log.e(logTag, "fuck_location_changed: mCurrentLongitude: " + longitude + " mCurrentLantitude: " + latitude);
            }
        }
    }
}

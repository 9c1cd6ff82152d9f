/*
 * Shows the user's step-challenge screen: it binds to the step-counting service, polls it every
 * three seconds on the UI thread and pushes each changed reading into the total, distance and
 * calorie labels and the goal bar. The start, stop and clean buttons switch a work status and keep
 * a StepCounter row in the LiteOrm database in step with it. onDestroy writes the last counts back
 * before it unbinds the service. Title-bar and history links open the goal settings, ranking and
 * history screens, and the settings screen gets the current goals. Labels switch to English when
 * the app language is "en".
 */
package com.synono.step.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.synono.AppConfig;
import com.synono.R;
import com.synono.api.HealthRequests;
import com.synono.step.StepDatabase;
import com.synono.step.counter.StepCounter2;
import com.synono.util.DateUtil;
import com.synono.util.DensityUtil;
import com.synono.util.LabelUtils;
import com.synono.global.MyApplication;
import com.synono.healthtop.activity.HealthCompareActivity;
import com.synono.model.ChartModel;
import com.synono.model.MySportData;
import com.synono.model.StepCounter;
import com.synono.view.CircleProgress;
import com.synono.view.StepArcView;
import com.synono.view.ZzHorizontalProgressBar;
import com.litesuits.orm.LiteOrm;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepManager;
import com.today.step.lib.TodayStepService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;

public class SelfChallengeActivity extends AbActivity implements
		View.OnClickListener {

	private synono.com.andbase.ab.view.titlebar.AbTitleBar titleBar; // 顶部导航条
	/**
	 * Circular counter whose hint shows the counting or paused text; the clean button sets its
	 * value back to 0.
	 */
	private CircleProgress tempStepProgress;
	private LineChart stepChart, sleepChart;
	private StepArcView stepArcView;
	private ZzHorizontalProgressBar totalStepProgressBar;
	private LinearLayout stopOrCleanLayout;
	private TextView totalStepCountText, goalCountText;
	private ImageView startButton,endButton,cleanButton;
	
	@synono.com.andbase.ab.view.ioc.AbIocView(id = R.id.tv_juli)
	TextView distanceText;
	@synono.com.andbase.ab.view.ioc.AbIocView(id = R.id.tv_kj)
	TextView calorieText;
	@synono.com.andbase.ab.view.ioc.AbIocView(id = R.id.tv_title_step)
	TextView stepTitleText;
	@synono.com.andbase.ab.view.ioc.AbIocView(id = R.id.tv_title_sleep)
	TextView sleepTitleText;
	@synono.com.andbase.ab.view.ioc.AbIocView(id = R.id.title_daily_target)
	TextView dailyTargetTitle;
	
	@synono.com.andbase.ab.view.ioc.AbIocView(id = R.id.title_hour)
	TextView hourTitle;
	@synono.com.andbase.ab.view.ioc.AbIocView(id = R.id.title_max_step)
	TextView maxStepTitle;
	
	@synono.com.andbase.ab.view.ioc.AbIocView(id = R.id.title_max_juli)
	TextView maxDistanceTitle;
	@synono.com.andbase.ab.view.ioc.AbIocView(id = R.id.title_max_kaluli)
	TextView maxCalorieTitle;
	@synono.com.andbase.ab.view.ioc.AbIocView(id = R.id.title_kaluli)
	TextView calorieTitle;
	@synono.com.andbase.ab.view.ioc.AbIocView(id = R.id.title_juli)
	TextView distanceTitle;
	@synono.com.andbase.ab.view.ioc.AbIocView(id = R.id.title_steps)
	TextView stepsTitle;
	@synono.com.andbase.ab.view.ioc.AbIocView(click = "ViewStepData", id = R.id.tv_stepdata)
	TextView historyStepText;
	@synono.com.andbase.ab.view.ioc.AbIocView(click = "ViewSleepData", id = R.id.tv_sleepdata)
	TextView historySleepText;
	@synono.com.andbase.ab.view.ioc.AbIocView(id = R.id.tv_app)
	TextView appTab;
	@synono.com.andbase.ab.view.ioc.AbIocView(id = R.id.tv_device)
	TextView deviceTab;
	TextView stepMessageText;

	/**
	 * Supplies the language, the user's data unit and the version code read by this screen.
	 */
	private MyApplication app;
	private Context context;
	private boolean isAppTab = true;
	private boolean isStepStarted = false;
	private boolean isFirstLoad = true;
	/**
	 * Both chart lists are replaced with fresh empty lists on every loadChartData call.
	 */
	private List<ChartModel> sleepChartData;
	private List<ChartModel> stepChartData;

	private static String TAG = "SelfChallengeActivity";

	private LiteOrm database;
	private StepCounter stepCounter; // a single step count from database
	private AppConfig userSession;
	/**
	 * Static, so every instance shares it; onCreate sets it from the device clock in yyyy-MM-dd
	 * form.
	 */
	private static String currentDate = "";
	private StepCounter2 stepDataHolder = new StepCounter2();
	private int stepBase;		//start step count when loading activity
	private int stepStart;		//system steps
	private int stepCount;		//current step count
	private final String[] timeSlots = { "","4:00:00", "8:00:00",
			"12:00:00", "16:00:00","20:00:00", "23:59:59" };
	/**
	 * The clean button also sets it to 2; onDestroy copies the counts into the row only while it
	 * is 1.
	 */
	private int workStatus = 0; //start step count then set mWorkStatus to 1 and stop to 0
	private String sleepUnitText = "睡眠数据 单位：小时";
	private String stepUnitText = "运动数据 单位：步";
	private String minStepHint = "下限5000步";
	private String maxStepHint = "上限10000步";
	private String minSleepHint = "下限6小时";
	private String maxSleepHint = "上限8小时";
	String countingText = "计步中...";
	String pausedText = "暂停中...";
	private String titleText = "自我挑战";
	private String targetLabel = "设置目标";
	private String rankingLabel = "健康排行";
	private MySportData sportData = new MySportData();
	private String stepUnit = "步";
	private String hourUnit = "小时";
	private String countingHint = "正在计步中,点击停止计步";
	private String stoppedText = "已停止计步，点击开始计步";
	private String countingButtonText = "正在计步中,点击停止计步";
	private String countingStatusText = "正在计步中,点击停止计步";
	private String stoppedHint = "已停止计步，点击开始计步";
	private String cleanLabel = "点击清零";
	private int unusedCountA = 0;
	private int unusedCountB = 0;
	private int cleanedStep = 0;
	private int cleanTarget = 0; // value for clean button
	private String stopRecordingKey= "isStopRecording";
	private int selectedTab = 1;
	/**
	 * Starts false in each new activity instance; the first start click saves a new row and sets
	 * it, and later start clicks only update that row.
	 */
	private boolean hasRecord = false;
	/**
	 * Delay in milliseconds before the first poll after connecting and between each later poll.
	 */
	private long pollDelayMillis = 3000;

	/**
	 * Built without an explicit Looper, so it uses the thread that constructs the activity; the
	 * poll callback and the label updates it makes therefore run on the UI thread.
	 */
	private Handler pollHandler = new Handler(new StepPollCallback());
	/**
	 * Last reading from the service; the poll compares new readings against it so labels refresh
	 * only on a change.
	 */
	private int currentStep = 0;
	/**
	 * Null until the service connects; the poll loop checks it before every read.
	 */
	private ISportStepInterface sportStepService;
	/**
	 * Kept so that onDestroy can unbind the same connection.
	 */
	private ServiceConnection stepConnection;
	private boolean isPolling = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "fuck_step_life： onCreate");
		// init date
		currentDate = getCurrentDate();
		database = StepDatabase.getDatabase(this);
		userSession = AppConfig.getInstance();
		// Must run before applyLocalizedText and bindViews, because both set text on or look up
		// views from this layout.
		setAbContentView(R.layout.step_main);
		// Assigned before applyLocalizedText, which reads app.language and the user's data unit.
		app = (MyApplication) abApplication;
		context = this;
		Log.e(TAG, "self_challenge");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// Runs before the title bar is set up, so the English titleText, targetLabel and
		// rankingLabel are already in place when the title bar reads them.
		applyLocalizedText();
		// setupTitleBarButtons inflates its right-hand view with this inflater, so it has to be
		// set first.
		mInflater = LayoutInflater.from(this);
		// bind values to title bar
		titleBar = getTitleBar();
		titleBar.setTitleText(titleText);
		titleBar.setTitleBarBackground(R.drawable.top_bg);
		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarGravity(Gravity.LEFT, Gravity.LEFT);
		// Adds 20dp of top padding so that, under the translucent status bar set above, the title
		// bar does not sit beneath the status bar.
		titleBar.setPadding(0, DensityUtil.dpToPx(this, 20), 0, 0);
		setupTitleBarButtons();
		// bind other views
		bindViews();
		bindStepService();
	}

	/**
	 * Starts the step service both through TodayStepManager and with startService, then binds to
	 * it; on connection it reads the current count, fills the labels and starts the polling loop.
	 */
	private void bindStepService() {
		TodayStepManager.startTodayStepService(getApplication());
		Intent intent = new Intent(this,TodayStepService.class);
		startService(intent);
		bindService(intent, stepConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				sportStepService = ISportStepInterface.Stub.asInterface(service);

				try {
					currentStep = sportStepService.getCurrentTimeSportStep();
					updateStepCount();

				} catch (RemoteException e) {
					e.printStackTrace();
				}
				// The first poll is scheduled even when the first read threw, so the labels can
				// still catch up later.
				pollHandler.sendEmptyMessageDelayed(0,pollDelayMillis);
			}
		}, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Renders currentStep as the total, as a distance in the user's data unit and as a scaled
	 * calorie value; the progress bar changes only when a goal string is set.
	 */
	private void updateStepCount() {
		Log.e(TAG, "updateStepCount : " + currentStep);
		totalStepCountText.setText(""+ currentStep);
		distanceText.setText(LabelUtils.formatDistance(currentStep, app.user.getDataUnit()));
		String s = LabelUtils.formatScaled(currentStep);
		Log.e(TAG, "carroli: "+s);
		calorieText.setText(LabelUtils.formatScaled(currentStep));
		totalStepCountText.setText("" + currentStep);
		if ((sportData.getMubiaoStep() != null) && (sportData.getMubiaoStep() != "")) {
			int percent = ((currentStep/ Integer.parseInt(sportData.getMubiaoStep())));
			totalStepProgressBar.setProgress(percent);
		}
	}

	/**
	 * Only the "en" branch replaces the default Chinese strings and sets English titles. The other
	 * branch only sets the dated titles and switches the distance title to miles when the data
	 * unit is 2. Both branches end by hiding the max-value titles.
	 */
	private void applyLocalizedText() {
		if (app.language.equals("en")) {
			titleText = "Goal";
			rankingLabel = "Ranking";
			targetLabel = "Target";
			stepUnit = " Step";
			hourUnit = " Hour";
			sleepUnitText = "Sleep Unit: Hour";
			stepUnitText = "Activity Unit: Step";
			minStepHint = "Min 5000 Step";
			maxStepHint = "Max 10000 Step";
			minSleepHint = "Min 6 Hour";
			maxSleepHint = "Max 8 Hour";
			stepTitleText.setText("My Activity" + "("
					+ DateUtil.getDate(0) + ")");
			sleepTitleText.setText("My Sleep" + "("
					+ DateUtil.getDate(0) + ")");

			historyStepText.setText("Historical Activity Data");
			historySleepText.setText("Historical Sleep Data");

			dailyTargetTitle.setText("Daily Target");
			hourTitle.setText(" hours");
			stepsTitle.setText("Steps");
			calorieTitle.setText("Calorie/KJ");
			maxStepTitle.setText("(Max Steps: " + "2000" + " steps)");
			maxCalorieTitle.setText("(Max Calorie: " + "0" + " KJ)");
			maxDistanceTitle.setText("(Max Distance: " + "0" + " m)");

			// Data unit 2 means miles; any other value shows kilometres.
			if (app.user.getDataUnit() == 2) {
				distanceTitle.setText("Distance/Miles");
			} else {
				distanceTitle.setText("Distance/" + "Km");
			}
			countingHint = "In step counting, click stop count.";
			countingStatusText = "In step counting, click stop count.";
			stoppedHint = "Stop Step, Click Start.";
			cleanLabel = "Clean";
		}else {
			stepTitleText.setText("我的运动" + "("
					+ DateUtil.getDate(0) + ")");
			sleepTitleText.setText("我的睡眠" + "("
					+ DateUtil.getDate(0) + ")");

			if (app.user.getDataUnit() == 2) {
				distanceTitle.setText("距离/英里");
			}
		}
		//日上限与历史纪录上限不显示
		hideMin();
	}

	/**
	 * Click handler named in the annotation on historyStepText; opens the history screen with
	 * data_type "step".
	 */
	public void ViewStepData(View view) {
		Intent intent = new Intent(context, HistoryDataActivity.class);
		intent.putExtra("data_type", "step");
		startActivity(intent);
	}

	/**
	 * Same as ViewStepData, but with data_type "sleep".
	 */
	public void ViewSleepData(View view){
		Intent intent = new Intent(context, HistoryDataActivity.class);
		intent.putExtra("data_type", "sleep");
		startActivity(intent);
	}
	/**
	 * 显示顶部排行与目标按钮
	 */
	private void setupTitleBarButtons() {
		// The layout is inflated with no parent and then handed to the title bar as its right-hand
		// view.
		View mRightView = mInflater.inflate(R.layout.top_right_text_button,
				null);
		titleBar.addRightView(mRightView);
		// The view with id btn_left carries the ranking label and opens the comparison screen; the
		// view with id tv_name carries the target label and opens the settings screen.
		TextView tvRight = (TextView) mRightView.findViewById(R.id.btn_left);
		TextView tvLeft = (TextView) mRightView.findViewById(R.id.tv_name);
		tvLeft.setText(this.targetLabel);
		tvRight.setText(this.rankingLabel);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, HealthCompareActivity.class);
				startActivity(intent);
			}
		});
		tvLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, SettingActivity.class);
				// SettingActivity reads these "step" and "sleep" extras in onCreate to fill its
				// two inputs.
				intent.putExtra("step", sportData.getMubiaoStep());
				intent.putExtra("sleep", sportData.getMubiaoSleep());
				startActivity(intent);
			}
		});
	}

	/**
	 * Looks up the views that have no injection annotation and routes the tab and start/stop/clean
	 * clicks to this activity's onClick.
	 */
	private void bindViews() {
		totalStepCountText = (TextView) findViewById(R.id.tv_step_total_count);
		totalStepProgressBar = (ZzHorizontalProgressBar) findViewById(R.id.zhp_step_total_bar);
		
		tempStepProgress = (CircleProgress) findViewById(R.id.cp_temp_step_counter);
		stopOrCleanLayout = (LinearLayout) findViewById(R.id.ll_step_stop_or_clean);
		stepMessageText = (TextView) findViewById(R.id.tv_step_message);

		appTab.setOnClickListener(this);
		deviceTab.setOnClickListener(this);
		stepChart = (LineChart) findViewById(R.id.chart_step);
		sleepChart = (LineChart) findViewById(R.id.chart_sleep);
		
		stepArcView = (StepArcView)findViewById(R.id.pedometer);
		startButton = (ImageView) findViewById(R.id.iv_step_start);
		startButton.setOnClickListener(this);
		endButton = (ImageView) findViewById(R.id.iv_step_end);
		endButton.setOnClickListener(this);
		cleanButton = (ImageView) findViewById(R.id.iv_step_clean_arv);
		cleanButton.setOnClickListener(this);
		stepArcView.setLabels("计步器","");
		// tips for temp step counter:
		String hit = getString(R.string.step_noti_default);
		tempStepProgress.setHint(hit);
		goalCountText = (TextView)findViewById(R.id.tv_step_goal_count);
	}

	private String getCurrentDate() {
		Date dt = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(dt);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "fuck_step_life： onResume");

		// Runs every time the screen comes to the front, so the chart lists are rebuilt for the
		// user's own data (type 1).
		loadChartData(1);//默认加载自己数据
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e(TAG, "fuck_step_life： onStart");
	}

	/**
	 * Replaces both chart lists with empty ones and gets the HealthRequests instance for this
	 * context.
	 */
	private void loadChartData(int type) {
		sleepChartData = new ArrayList<>();
		stepChartData = new ArrayList<>();
		HealthRequests.getInstance(context);
	}


	@Override
	public void onClick(View v) {
		// stepCounter is only assigned in the start branch. The stop branch expects a start click to
		// have happened before it (its button shows only after one); the clean branch sets the row's
		// status only once a start click has made it (LiteOrm's update ignores a null row).
		switch (v.getId()) {
			/*
			 * function to clean current step count
			 */
			case R.id.iv_step_clean_arv:
				// Cleaning shows the start button again, sets the circle back to its default hint
				// and zero, sets status 2 and zeroes the arc view.
				cleanedStep = 0;
				// 开始与停止按钮改变
				startButton.setVisibility(View.VISIBLE);
				endButton.setVisibility(View.GONE);
				// 进度条内容改变
				String content = getString(R.string.step_noti_default);
				tempStepProgress.setHint(content);

				tempStepProgress.setValue(0);
				// 更改清零值
				cleanTarget = app.versionCode;
				// 修改此次start、library中的status=2
				workStatus = 2;
				if (stepCounter != null) {
					stepCounter.setWorkStatus(2);
				}
				Log.e(TAG, "fuck_tep_status: clean");
				database.update(stepCounter);
				//reset arcView
				resetStepView();
				break;
			/*
			 * feature for stop step count
			 */
			case R.id.iv_step_end:
				// 改变文本
				tempStepProgress.setHint("");
				// 改变开始与结束按钮
				startButton.setVisibility(View.VISIBLE);
				endButton.setVisibility(View.GONE);
				
				Log.e(TAG, "fuck_go_through_this_fuck: end"
						+ pausedText + " entity: not_null"
						+ " mWorkStatus: " + workStatus
						+ " library_status: " + stepCounter.getWorkStatus());
				// 改变进度条内容
				tempStepProgress.setHint(pausedText);
				// 改变工作状态值
				Log.e(TAG, "fuck_tep_status: end"+pausedText+"status: "+workStatus);
				Log.e(TAG, "mCount_fuck: "+stepCount);
				// 修改总共步数
				stepCounter.setmCount(stepStart-stepBase + stepCount);
				stepCounter.setWorkStatus(0);
				//update value to lib
				database.update(stepCounter);
				// change current value
				workStatus = 0;
				break;
			/*
			 * feature for start step count
			 */
			case R.id.iv_step_start:
				// 改变文本
				tempStepProgress.setHint("");
				// 改变开始与结束按钮
				startButton.setVisibility(View.GONE);
				endButton.setVisibility(View.VISIBLE);
				// The base is taken from the system count only when nothing has been counted yet,
				// so starting again after a stop keeps the first base.
				if (stepCount <= 0) {
					// 首次开始
					stepBase = stepStart;
				}
				// 改变工作状态值
				workStatus = 1;
				// After the first start in this instance, later starts only update the existing
				// row's status.
				if (hasRecord){
					stepCounter.setWorkStatus(workStatus);
					database.update(stepCounter);
					Log.e(TAG, "fuck_go_through_this_fuck"
							+ " created: if"
							+ workStatus
							+ " status_library: "
							+stepCounter.getWorkStatus());
				}
				else{
					stepCounter = new StepCounter();
					// Both the id and the user id come from userSession.userIdNumber, so this gives one
					// row per user.
					stepCounter.setId(userSession.userIdNumber);
					stepCounter.setWorkStatus(workStatus);
					stepCounter.setUserid(""+userSession.userIdNumber);
					database.save(stepCounter);
					hasRecord = true;
					Log.e(TAG, "fuck_go_through_this_fuck"
							+ " created: else"
							+ workStatus);
				}
				tempStepProgress.setHint(countingText);
				Log.e(TAG, "fuck_tep_status: start"+countingText+"  status: "+workStatus);
				break;
			/*
			 * tab action
			 */
			case R.id.tv_app:
				// The selected tab gets the checked background and white text, and the other tab
				// gets grey (119,119,119); each tab then loads chart data of its own type.
				this.selectedTab = 1;
				appTab.setBackgroundResource(R.drawable.button_left_checked);
				deviceTab.setBackgroundResource(R.drawable.button_right_normal);
				appTab.setTextColor(Color.rgb(255, 255, 255));
				deviceTab.setTextColor(Color.rgb(119, 119, 119));
				loadChartData(1);
				isAppTab = true;
				break;
			case R.id.tv_device:
				appTab.setBackgroundResource(R.drawable.button_left_normal);
				deviceTab.setBackgroundResource(R.drawable.button_right_checked);
				deviceTab.setTextColor(Color.rgb(255, 255, 255));
				appTab.setTextColor(Color.rgb(119, 119, 119));
				isAppTab = false;
				loadChartData(2);
				break;
			default:
				break;
		}
	}
	//设置隐藏
	private void hideMin(){
		maxStepTitle.setVisibility(View.GONE);
		maxCalorieTitle.setVisibility(View.GONE);
		maxDistanceTitle.setVisibility(View.GONE);
	}

	private void resetStepView() {
		// clear all
		Log.e(TAG, "just_clean");
		stepArcView.setSteps(0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press finishes the activity; the event is still passed to the superclass
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			SelfChallengeActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a running count (status 1) copies the system count and current count into the row
		// before it is written.
		switch (workStatus) {
			//something will save
			case 1:
				stepCounter.setmStart(stepStart);
				stepCounter.setmCount(stepCount);
				break;
			default:
				break;
		}
		database.update(stepCounter);
		// Stops the polling loop and releases the service binding.
		pollHandler.removeCallbacksAndMessages(null);
		unbindService(stepConnection);
		Log.e(TAG, "fuck_step_life： onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e(TAG, "fuck_step_life： onPause");
	}

	/**
	 * 轮询回调.
	 */
	class StepPollCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message message) {
			switch (message.what) {
				case 0:
					if (sportStepService != null) {
						// On RemoteException the last reading stays.
						int currentTimeSportStep = currentStep;
						try {
							currentTimeSportStep = sportStepService.getCurrentTimeSportStep();
						} catch (RemoteException e) {
							e.printStackTrace();
						}

						if (currentStep != currentTimeSportStep) {
							currentStep = currentTimeSportStep;
							updateStepCount();
						}
					}
					// Posted again whether or not the read worked.
					pollHandler.sendEmptyMessageDelayed(0, pollDelayMillis);
					break;
				case 1:
					break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	}
}

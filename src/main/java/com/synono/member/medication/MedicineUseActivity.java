/*
 * Edits one medicine reminder and sends it to the server to be saved or deleted. The reminder is a
 * serializable model read from the intent extra "model". onCreate reads the model, picks labels by
 * the application language and sets up the title bar; bindListeners then wires the row clicks and
 * fills the rows. Each row opens an editor: a name dialog, a time picker, a weekday dialog or a
 * tone dialog. Every editor writes straight into the shared model and refreshes its own row, and
 * nothing reaches the server until save or delete is pressed. Both requests show a progress dialog
 * and read an integer "result" from the JSON reply, and the activity closes when that value is 1.
 */
package com.synono.member.medication;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.ClockApi;
import com.synono.util.LabelUtils;
import com.synono.util.ScreenUtil;
import com.synono.global.MyApplication;
import com.synono.model.MedicineClock;
import com.synono.view.TimePickerDialog;
import com.synono.view.TimePickerDialog.TimePickerListener;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;

import org.json.JSONObject;

public class MedicineUseActivity extends AbActivity implements OnClickListener{
	private MyApplication application;
	private Context context;
	/**
	 * The reminder being edited, shared by every editor and by both requests. An id above zero
	 * marks a reminder that already exists, which sets the title and whether the delete button
	 * shows.
	 */
	private MedicineClock.RowsBean medicine = null;
	private AbTitleBar titleBar;
	
	@AbIocView(id = R.id.lltName)
    LinearLayout nameLayout;
	@AbIocView(id = R.id.tv_name)
    TextView nameText;
	@AbIocView(id = R.id.lltTime)
    LinearLayout timeLayout;
	@AbIocView(id = R.id.tv_time)
    TextView timeText;
	@AbIocView(id = R.id.lltWeek)
    LinearLayout weekLayout;
	@AbIocView(id = R.id.tv_week)
	TextView weekText;
	@AbIocView(id = R.id.lltMusic)
	LinearLayout musicLayout;
	@AbIocView(id = R.id.tv_music)
	TextView musicText;
	
	@AbIocView(id = R.id.btn_remove,click="RemoveRemind")
	Button removeButton;
	
	@AbIocView(id = R.id.btn_save,click="SaveRemind")
	Button saveButton;

	private Dialog weekDialog;
	private View weekDialogView;
	private Dialog nameDialog;
	private View nameDialogView;
	private Dialog musicDialog;
	private View musicDialogView;
	
	/**
	 * These defaults are the Chinese labels; initTitle replaces them with English text when the
	 * language is "en", and it picks the title text in both languages.
	 */
	private String titleText = "添加";
	private String nameHint = "请输入药物名称";
	private String emptyText = "";
	private String timeHint = "请输入提醒时间";
	private String deleteFailMsg = "删除失败";
	private String deleteSuccessMsg = "删除成功";
	private String saveSuccessMsg = "保存成功!";
	private String saveFailMsg = "保存失败!";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.medication_add);
		application = (MyApplication)abApplication;
		context = this;
		// The later steps in this method all read this model, so it has to be assigned before
		// initTitle and bindListeners run.
		medicine = (MedicineClock.RowsBean)this.getIntent().getSerializableExtra("model");
		
		// initTitle has to run before setTitleText below, because it is what sets titleText.
		initTitle();
        mInflater = LayoutInflater.from(this);
        //设置标题
        titleBar = this.getTitleBar();
        titleBar.setTitleText(titleText);
        //setTitleBarBackground
        titleBar.setTitleBarBackground(R.drawable.top_bg);
        //setLogo
        titleBar.setLogo(R.drawable.button_selector_back);
        titleBar.setTitleBarGravity(Gravity.LEFT, Gravity.LEFT);
        
        // bindListeners ends by calling showData, so the rows are filled from the model only after
        // every click handler is attached.
        bindListeners();
	}
	private void initTitle(){
		// Only the exact value "en" selects English; any other language keeps the Chinese labels
		// and only swaps the title. For example, in English a model with id 5 gives "Edit", while
		// id 0 gives "Add".
		if (application.language.equals("en")){
			if (medicine!= null && medicine.getId()>0)
				titleText = "Edit";
			else
				titleText = "Add";
			nameHint = "Input medicine name";
			timeHint = "Please Enter Remind Time";
			deleteSuccessMsg = "Delete Success!";
			deleteFailMsg = "Delete Failue!";
			saveSuccessMsg = "Save Success!";
			saveFailMsg = "Save Failue!";
		}else{
			if (medicine!= null && medicine.getId()>0)
				titleText = "编辑用药提醒";
			else
				titleText = "添加用药提醒";
		}
	}
	private void bindListeners(){
		nameLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		weekLayout.setOnClickListener(this);
		musicLayout.setOnClickListener(this);
		removeButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		showData();
	}
	/**
	 * Fills the four rows from the model; the weekday text is built by LabelUtils from the seven
	 * weekday flags and the language.
	 */
	private void showData(){
		nameText.setText(medicine.getClock_name());
		timeText.setText(medicine.getClock_time());
		weekText.setText(LabelUtils.getWeekdaysText(medicine,application.language));
		musicText.setText(getMusicName());
		
		// The delete button shows only for an id above zero, since a new reminder has nothing on
		// the server to remove yet.
		if (medicine!= null && medicine.getId()>0)
			removeButton.setVisibility(View.VISIBLE);
		else
			removeButton.setVisibility(View.GONE);
	}
	/**
	 * Maps the tone code to a label in the current language. Codes 1 and 2 have names; any other
	 * code, such as 0, returns the empty string, so the row stays blank.
	 */
	public String getMusicName(){
		String musicNam = "";
		switch(medicine.getClock_music()){
		case 1:
			musicNam = application.language.equals("en")?"Crisp bird song":"清脆鸟鸣";
			break;
		case 2:
			musicNam = application.language.equals("en")?"Wake up in the morning":"清晨苏醒";
			break;
		}
		return musicNam;
	}
	@Override
	protected void onResume() {
		super.onResume();		
	}
	
    @Override
    protected void onStart() {
        super.onStart();  
    }
    //保存提醒
    public void SaveRemind(){
		// Posts every field of the model as text, with ints turned into strings by prefixing "".
		// create_user_id comes from the logged-in user, while user_id is taken from the model
		// itself.
		AbDialogUtil.showProgressDialog(this, 0, "Loading...");
		AbRequestParams params = new AbRequestParams();
		params.put("clock_id", ""+medicine.getId());	
		params.put("create_user_id", application.user.getUser_id());
		params.put("user_id", ""+medicine.getUser_id());
		params.put("state", ""+medicine.getState());
		params.put("clock_name", medicine.getClock_name());
		params.put("clock_time", medicine.getClock_time());
		params.put("clock_music", ""+medicine.getClock_music());
		params.put("week1", ""+medicine.getWeek1());
		params.put("week2", ""+medicine.getWeek2());
		params.put("week3", ""+medicine.getWeek3());
		params.put("week4", ""+medicine.getWeek4());
		params.put("week5", ""+medicine.getWeek5());
		params.put("week6", ""+medicine.getWeek6());
		params.put("week7", ""+medicine.getWeek7());
		// Result 1 shows the success text and closes the activity; any other result shows the
		// failure text and keeps the screen open so the user can retry.
		ClockApi.newInstance(context).saveClock(params, new AbHttpListener() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject json = new JSONObject(content);
					int result = json.getInt("result");
					if(result==1){
						AbToastUtil.showToast(context, saveSuccessMsg);
						MedicineUseActivity.this.finish();
					}else{
						AbToastUtil.showToast(context, saveFailMsg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This sits after the try/catch so the progress dialog closes even when the reply
				// is not valid JSON or lacks "result"; in that case the stack trace is printed and
				// no toast appears.
				AbDialogUtil.removeDialog(context);
			}
			@Override
			public void onFailure(String error) {
				// On a request failure, the error text from the HTTP library is shown as it is and
				// is not replaced by a localized message.
				AbToastUtil.showToast(context, error);
				AbDialogUtil.removeDialog(context);
			}
		});
	}

    //删除提醒
    public void RemoveRemind(){
		// Delete needs only the reminder id; the reply is handled the same way as in save, with
		// its own success and failure texts.
		AbDialogUtil.showProgressDialog(this, 0, "Loading...");
		AbRequestParams params = new AbRequestParams();
		params.put("clock_id", ""+medicine.getId());
	
		ClockApi.newInstance(context).deleteClock(params, new AbHttpListener() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject json = new JSONObject(content);
					int result = json.getInt("result");
					if(result==1){
						AbToastUtil.showToast(context, deleteSuccessMsg);
						MedicineUseActivity.this.finish();
					}else{
						AbToastUtil.showToast(context, deleteFailMsg);
					}					
				} catch (Exception e) {
					e.printStackTrace();
				}
				AbDialogUtil.removeDialog(context);
			}
			@Override
			public void onFailure(String error) {
				AbToastUtil.showToast(context, error);
				AbDialogUtil.removeDialog(context);
			}
		});
	}
    private void showTimePicker(){
    	// clock_time must hold an hour and a minute separated by a colon. For example, "08:30"
    	// gives hour "08" and minute "30", which seed the picker.
    	String hour = medicine.getClock_time().split(":")[0];
		String minute = medicine.getClock_time().split(":")[1];
    	TimePickerDialog datePicker = new TimePickerDialog(context, hour, minute, application.language);
		datePicker.showAtLocation(timeText,4,0,0);
		// The listener is attached after the picker is shown. A picked time is joined with a
		// colon, so the next time the picker opens it can split the value the same way.
		datePicker.setBirthdayListener(new TimePickerListener() {
			@Override
			public void onTimeSet(String hour, String minute) {
				medicine.setClock_time(hour+":"+minute);
				timeText.setText(hour+":"+minute);
			}
		});
    }
    /**
     * A fresh dialog and view are built on every call. The seven icons mirror flags week1 to
     * week7, and a value of 1 means the day is on. Taps write straight into the model, so cancel
     * only closes the dialog without refreshing the row text; the toggles already made stay in the
     * model and are sent on save.
     */
    private void showWeekDialog(){
    	Log.e("", "显示对话框");
		weekDialog = new Dialog(this,R.style.WinDialog);
		weekDialogView = View.inflate(this,R.layout.dialog_clock_week, null);
		TextView confirmTV = (TextView) weekDialogView.findViewById(R.id.tv_confirm);
		TextView cancelTV = (TextView) weekDialogView.findViewById(R.id.tv_cancel);
		LinearLayout week1Layout = (LinearLayout) weekDialogView.findViewById(R.id.llt_week_1);
		final ImageView weekIcon1 = (ImageView) weekDialogView.findViewById(R.id.iv_week_1);
		LinearLayout week2Layout = (LinearLayout) weekDialogView.findViewById(R.id.llt_week_2);
		final ImageView weekIcon2 = (ImageView) weekDialogView.findViewById(R.id.iv_week_2);
		LinearLayout week3Layout = (LinearLayout) weekDialogView.findViewById(R.id.llt_week_3);
		final ImageView weekIcon3 = (ImageView) weekDialogView.findViewById(R.id.iv_week_3);
		LinearLayout week4Layout = (LinearLayout) weekDialogView.findViewById(R.id.llt_week_4);
		final ImageView weekIcon4 = (ImageView) weekDialogView.findViewById(R.id.iv_week_4);
		LinearLayout week5Layout = (LinearLayout) weekDialogView.findViewById(R.id.llt_week_5);
		final ImageView weekIcon5 = (ImageView) weekDialogView.findViewById(R.id.iv_week_5);
		LinearLayout week6Layout = (LinearLayout) weekDialogView.findViewById(R.id.llt_week_6);
		final ImageView weekIcon6 = (ImageView) weekDialogView.findViewById(R.id.iv_week_6);
		LinearLayout week7Layout = (LinearLayout) weekDialogView.findViewById(R.id.llt_week_7);
		final ImageView weekIcon7 = (ImageView) weekDialogView.findViewById(R.id.iv_week_7);
		
				
		weekIcon1.setVisibility(medicine.getWeek1()==1?View.VISIBLE:View.GONE);
		weekIcon2.setVisibility(medicine.getWeek2()==1?View.VISIBLE:View.GONE);
		weekIcon3.setVisibility(medicine.getWeek3()==1?View.VISIBLE:View.GONE);
		weekIcon4.setVisibility(medicine.getWeek4()==1?View.VISIBLE:View.GONE);
		weekIcon5.setVisibility(medicine.getWeek5()==1?View.VISIBLE:View.GONE);
		weekIcon6.setVisibility(medicine.getWeek6()==1?View.VISIBLE:View.GONE);
		weekIcon7.setVisibility(medicine.getWeek7()==1?View.VISIBLE:View.GONE);

		weekDialog.setContentView(weekDialogView);
		weekDialog.setCanceledOnTouchOutside(false);
		// Outside taps and the back key are both disabled, so the dialog closes only through
		// confirm or cancel.
		weekDialog.setCancelable(false);
		
		//动态设置dialog高度
		weekDialogView.setMinimumHeight((int)(ScreenUtil.getInstance(this).getHeight()*0.23f));
		Window dialogWindow = weekDialog.getWindow();
		//设置窗口地宽度
		LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (ScreenUtil.getInstance(this).getWidth()*0.75f); 
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		//将属性设置给窗体
		dialogWindow.setAttributes(lp);
		
		confirmTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				weekText.setText(LabelUtils.getWeekdaysText(medicine,application.language));
				weekDialog.dismiss();
			}
		});
		cancelTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				weekDialog.dismiss();
			}
		});
		week1Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle maps 0 to 1 and any other value to 0. For example, a flag of 1
				// becomes 0, and the icon hides.
				medicine.setWeek1(medicine.getWeek1()==0?1:0);
				weekIcon1.setVisibility(medicine.getWeek1()==1?View.VISIBLE:View.GONE);
			}
		});
		week2Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				medicine.setWeek2(medicine.getWeek2()==0?1:0);
				weekIcon2.setVisibility(medicine.getWeek2()==1?View.VISIBLE:View.GONE);
			}
		});
		week3Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				medicine.setWeek3(medicine.getWeek3()==0?1:0);
				weekIcon3.setVisibility(medicine.getWeek3()==1?View.VISIBLE:View.GONE);
			}
		});
		week4Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				medicine.setWeek4(medicine.getWeek4()==0?1:0);
				weekIcon4.setVisibility(medicine.getWeek4()==1?View.VISIBLE:View.GONE);
			}
		});
		week5Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				medicine.setWeek5(medicine.getWeek5()==0?1:0);
				weekIcon5.setVisibility(medicine.getWeek5()==1?View.VISIBLE:View.GONE);
			}
		});
		week6Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				medicine.setWeek6(medicine.getWeek6()==0?1:0);
				weekIcon6.setVisibility(medicine.getWeek6()==1?View.VISIBLE:View.GONE);
			}
		});
		week7Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				medicine.setWeek7(medicine.getWeek7()==0?1:0);
				weekIcon7.setVisibility(medicine.getWeek7()==1?View.VISIBLE:View.GONE);
			}
		});
        weekDialog.show();
    }
    /**
     * The text box starts with the current name. Confirm copies its text, even if empty, into both
     * the row and the model; cancel leaves both unchanged.
     */
    private void showNameDialog(){
    	nameDialog = new Dialog(this,R.style.WinDialog);
    	nameDialogView = View.inflate(this,R.layout.dialog_medicine_name, null);
		TextView confirmTV = (TextView) nameDialogView.findViewById(R.id.tv_confirm);
		TextView cancelTV = (TextView) nameDialogView.findViewById(R.id.tv_cancel);
		final EditText nameTV = (EditText) nameDialogView.findViewById(R.id.et_name);
		nameTV.setText(medicine.getClock_name());
		nameDialog.setContentView(nameDialogView);
		nameDialog.setCanceledOnTouchOutside(false);
		nameDialog.setCancelable(false);
		
		//动态设置dialog高度
		nameDialogView.setMinimumHeight((int)(ScreenUtil.getInstance(this).getHeight()*0.23f));
		Window dialogWindow = nameDialog.getWindow();
		
		//设置窗口地宽度
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (ScreenUtil.getInstance(this).getWidth()*0.75f); 
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		//将属性设置给窗体
		dialogWindow.setAttributes(lp);
		
		confirmTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nameText.setText(nameTV.getText().toString());
				medicine.setClock_name(nameTV.getText().toString());
				nameDialog.dismiss();
			}
		});
		cancelTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nameDialog.dismiss();
			}
		});
		nameDialog.show();
    }
    private void showMusicDialog(){
    	musicDialog = new Dialog(this,R.style.WinDialog);
    	musicDialogView = View.inflate(this,R.layout.dialog_medicine_music, null);
    	// Both preview players are created anew each time the dialog opens. Confirm and cancel
    	// release both.
    	final MediaPlayer musicPlayer1 = MediaPlayer.create(context, R.raw.niaoming);
    	final MediaPlayer musicPlayer2 = MediaPlayer.create(context, R.raw.suxing);
    	
		TextView confirmTV = (TextView) musicDialogView.findViewById(R.id.tv_confirm);
		TextView cancelTV = (TextView) musicDialogView.findViewById(R.id.tv_cancel);
		EditText nameTV = (EditText) musicDialogView.findViewById(R.id.et_name);
		LinearLayout music1Layout = (LinearLayout) musicDialogView.findViewById(R.id.llt_music_1);
		final ImageView musicIcon1 = (ImageView) musicDialogView.findViewById(R.id.iv_music_1);
		LinearLayout music2Layout = (LinearLayout) musicDialogView.findViewById(R.id.llt_music_2);
		final ImageView musicIcon2 = (ImageView) musicDialogView.findViewById(R.id.iv_music_2);
		// A check shows only for code 1 or 2; with any other code, neither icon is visible until a
		// tone is tapped.
		musicIcon1.setVisibility(medicine.getClock_music()==1?View.VISIBLE:View.GONE);
		musicIcon2.setVisibility(medicine.getClock_music()==2?View.VISIBLE:View.GONE);
		musicDialog.setContentView(musicDialogView);
		musicDialog.setCanceledOnTouchOutside(false);
		// The dialog closes only through confirm or cancel, the two handlers that release the
		// previews.
		musicDialog.setCancelable(false);		
		//动态设置dialog高度
		musicDialogView.setMinimumHeight((int)(ScreenUtil.getInstance(this).getHeight()*0.23f));
		Window dialogWindow = musicDialog.getWindow();
		//设置窗口地宽度
		LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (ScreenUtil.getInstance(this).getWidth()*0.75f); 
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		//将属性设置给窗体
		dialogWindow.setAttributes(lp);
		
		confirmTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				musicText.setText(getMusicName());
				musicDialog.dismiss();
				musicPlayer1.release();
				musicPlayer2.release();
			}
		});
		cancelTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				musicDialog.dismiss();
				musicPlayer1.release();
				musicPlayer2.release();
			}
		});
		// Picking a tone writes it to the model immediately, so it is kept even if the dialog is
		// cancelled. It pauses the other preview and then plays its own.
		music1Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				medicine.setClock_music(1);
				musicText.setText(getMusicName());
				
				musicIcon1.setVisibility(medicine.getClock_music()==1?View.VISIBLE:View.GONE);
				musicIcon2.setVisibility(medicine.getClock_music()==2?View.VISIBLE:View.GONE);
				if (musicPlayer2.isPlaying())
					musicPlayer2.pause();
				// Calling start on a paused player resumes it where it stopped, so switching back
				// and forth continues each preview rather than restarting it.
				musicPlayer1.start();
			}
		});
		music2Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				medicine.setClock_music(2);
				musicText.setText(getMusicName());
				
				musicIcon1.setVisibility(medicine.getClock_music()==1?View.VISIBLE:View.GONE);
				musicIcon2.setVisibility(medicine.getClock_music()==2?View.VISIBLE:View.GONE);
				if (musicPlayer1.isPlaying())
					musicPlayer1.pause();
				musicPlayer2.start();
			}
		});
		musicDialog.show();
    }
    @Override
	public void onClick(View source) {
		// Dispatches on the id of the clicked view; any id not listed here is ignored.
		switch (source.getId()) {
		case R.id.lltName:
			showNameDialog();
			break;
		case R.id.lltTime:
			showTimePicker();
			break;
		case R.id.lltWeek:
			showWeekDialog();
			break;
		case R.id.lltMusic:
			showMusicDialog();
			break;
		case R.id.btn_remove:
			RemoveRemind();
			break;
		case R.id.btn_save:
			SaveRemind();
			break;
		}
	}
}

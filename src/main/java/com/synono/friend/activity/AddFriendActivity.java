/*
 * A screen for linking the signed-in user to another person as emergency contact (relation 1),
 * friend (2) or monitor (3), chosen by country code and mobile number. onCreate sets
 * language-dependent texts and the default country, and hides both result panels. searchUser then
 * asks FriendApi for the number: an already-linked person opens ItemActivity, a found person fills
 * the llt_user card whose buttons call addFriendWithRelation, and no match opens the llt_add_user
 * form handled by addNonUserFriend. Both add paths keep the same contract: on result 1 they post
 * an EventFinish value on EventBus, store "current_relation" in shared preferences and finish.
 */
package com.synono.friend.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.FriendApi;
import com.synono.global.EventFinish;
import com.synono.global.MyApplication;
import com.synono.member.reg.CountryActivity;
import com.synono.model.User;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.image.AbImageLoader;
import synono.com.andbase.ab.util.AbAppUtil;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbSharedUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

public class AddFriendActivity extends AbActivity implements View.OnClickListener {

	private static String logTag = "AddFriendActivity"; 
	/**
	 * rightLayout, rightText and rightText2 are hidden in onCreate, so only the title and back
	 * button show in the header.
	 */
	@AbIocView(id = R.id.right_layout)
	LinearLayout rightLayout;
	@AbIocView(id = R.id.right_text)
	TextView rightText;
	@AbIocView(id = R.id.right_text2)
	TextView rightText2;
	@AbIocView(id = R.id.right_img_button)
	LinearLayout rightImageButton;

	/**
	 * SearchTextWatcher shows this icon while the search box has text. Tapping it clears the box
	 * and re-runs searchUser, which then only shows the empty-number prompt.
	 */
	@AbIocView(id = R.id.search_iv_delete)
	ImageView search_iv_delete;// 删除搜索结果按钮
	@AbIocView(id = R.id.et_mobile)
	EditText searchPhoneEdit;//
	@AbIocView(id = R.id.btn_search)
	TextView searchButton;//
	@AbIocView(id = R.id.tv_country_code)
	TextView country_code_text;

	private Context context;
	private List<User> searchResults;
	/**
	 * The found user's id, written by the search callback and sent by addFriendWithRelation. It
	 * stays null until a search has found someone.
	 */
	private String friendUserId;
	
	/**
	 * Form for a number with no account: et_user_mobile is prefilled with the searched number but
	 * stays editable, and addNonUserFriend reads it from here.
	 */
	@AbIocView(id = R.id.et_mobile2)
	EditText et_user_mobile;
	@AbIocView(id = R.id.et_family_name)
	EditText et_family_name;
	@AbIocView(id = R.id.et_first_name)
	EditText et_first_name;
	/**
	 * llt_user is the card for a found user and llt_add_user is the form for a number with no
	 * match. The search callback shows at most one of them.
	 */
	@AbIocView(id = R.id.llt_user)
	LinearLayout llt_user;
	@AbIocView(id = R.id.llt_add_user)
	LinearLayout llt_add_user;
	@AbIocView(id = R.id.iv_head_img)
	ImageView iv_head_img;
	@AbIocView(id = R.id.tv_user_name)
	TextView tv_user_name;
	@AbIocView(id = R.id.tv_user_mobile)
	TextView tv_user_mobile;
	@AbIocView(id = R.id.tv_user_area)
	TextView tv_user_area;
	@AbIocView(id = R.id.tv_user_remark)
	TextView tv_user_remark;
	
	/**
	 * Handlers named by click are the methods add_friend2 and add_friend_danger2 below. They force
	 * relation 2 or 1 on the form, whatever option is selected.
	 */
	@AbIocView(id = R.id.btn_save_friend2, click = "add_friend2")
	TextView  addFriend2Button;
	@AbIocView(id = R.id.btn_save_dangerfriend2, click = "add_friend_danger2")
	TextView addFriendDangerButton;
	
	/**
	 * onCreate also registers this activity as the click listener, so these buttons reach
	 * addFriendWithRelation(2) and (1) through onClick.
	 */
	@AbIocView(id = R.id.btn_save_friend, click = "add_friend")
	TextView addFriendButton;
	@AbIocView(id = R.id.btn_add_emergency, click = "addEmergencyGuy")
	TextView addEmergencyGuyButton;
	@AbIocView(id = R.id.et_user_tag)
	EditText et_user_tag;

	@AbIocView(id = R.id.tv_relation_1)
	TextView tv_relation_1;
	@AbIocView(id = R.id.tv_relation_2)
	TextView tv_relation_2;
	@AbIocView(id = R.id.tv_relation_3)
	TextView tv_relation_3;

	/**
	 * Sends the form with whichever relation option was last tapped, or 1 if none was.
	 */
	@AbIocView(id = R.id.btn_confirm)
	TextView btn_confirm;
	
	@AbIocView(id = R.id.btn_save_care_guy)
	TextView addCareGuyButton;

	/**
	 * Holds the number last read by searchUser or addNonUserFriend. The search callback uses it to
	 * prefill et_user_mobile.
	 */
	private String mobile = "";

    @AbIocView(id = R.id.title_text)
    TextView titleText;
    @AbIocView(id = R.id.left_back_button)
    LinearLayout leftBackButton;


	/**
	 * Extra key for ItemActivity; the value is "5" when an already-linked user is opened.
	 */
	static private String RELATION_KEY = "relation";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.friend_add);
		
		// app supplies the language code and the signed-in user, whose id is sent with every
		// request below.
		app = (MyApplication) this.abApplication;

		// EN
		if(app.language.equals("en")){
			addFriendTitle = "Add Friends";
			searchPhoneEdit.setHint("Please input phone number");
			et_user_tag.setHint("Set tag or nick name");

			mobileEmptyHint = "Please input phone number";
			nameEmptyHint = "Please input your name";
		}

        titleText.setText(addFriendTitle);
        rightLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);

        rightImageButton.setOnClickListener(this);
        leftBackButton.setOnClickListener(this);

		context = this;
		Log.e(logTag, "already_finishe   onCreate");
		mInflater = LayoutInflater.from(this);

		// The starting intent must carry extras, since getExtras() would otherwise return null
		// here. A value of 5 narrows the found-user buttons to the emergency one in searchUser.
		dangerMode = (int) this.getIntent().getExtras().getInt("danger");
		// A value of 1 hides the friend button on the no-match form; the default 0 leaves it
		// shown.
		sourceActivity = (int) this.getIntent().getIntExtra("which_activity", 0);
		
		imageLoader = new AbImageLoader(AddFriendActivity.this);

		// init change country
		country_code_text.setOnClickListener(this);
		// With English the default is +1 USA, otherwise +86. The country picker result replaces
		// both values.
		if(app.language.equals("en")){
			country_code = "1";
			country = "USA";
		}else{
			country = "中国";
			country_code = "86";
		}
		tv_relation_1.setOnClickListener(this);
		tv_relation_2.setOnClickListener(this);
		tv_relation_3.setOnClickListener(this);
		
		btn_confirm.setOnClickListener(this);
		
		country_code_text.setText("+"+country_code);
		addFriendButton.setOnClickListener(this);
		addCareGuyButton.setOnClickListener(this);
		addEmergencyGuyButton.setOnClickListener(this);

		// This is the same view as addCareGuyButton, so the listener is set on it twice. The
		// searchUser and onSuccess paths hide it through this field.
		careGuyButton = (TextView) findViewById(R.id.btn_save_care_guy);
		careGuyButton.setOnClickListener(this);

		// hide the user views until a search is done
		llt_user.setVisibility(View.GONE);
		llt_add_user.setVisibility(View.GONE);

			// Every IME action is consumed by returning true, but only the search action starts a
			// search. toggleSoftInput then flips the keyboard, closing it while it is open.
			searchPhoneEdit.addTextChangedListener(new SearchTextWatcher());
		    searchPhoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		        @Override
		        public boolean onEditorAction(TextView v,
		                int actionId, KeyEvent event) {
		            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

		                // 搜索开始
		                searchUser();
		                // 隐藏键盘
		                InputMethodManager inputMethodManager = (InputMethodManager) context
		                        .getSystemService(Context.INPUT_METHOD_SERVICE);
		                inputMethodManager.toggleSoftInput(0,
		                        InputMethodManager.RESULT_SHOWN);
		            }
		            return true;
		        }
		    });
		
		    search_iv_delete.setOnClickListener(new View.OnClickListener() {
	
		        @Override
		        public void onClick(View v) {
		        	searchPhoneEdit.setText("");
		            // hide this
		        	search_iv_delete.setVisibility(View.GONE);
	
		            mobile = searchPhoneEdit.getText()
		                    .toString();
		            searchUser();
	
		        }
		    });
		    
		    // the button "search"
		    searchButton.setOnClickListener(new View.OnClickListener() {
			
			    @Override
			    public void onClick(View v) {
				    searchUser();
				
			    }
		    });

	}
	


	// Get the selected country from the country picker
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 matches the request code used for CountryActivity in onClick, and the picker must
		// reply with result code 100 for the choice to be taken.
		if (resultCode == 100 && requestCode == 100) {
			country = data.getStringExtra("country");
			country_code = data.getStringExtra("country_code");
			// reset
			country_code_text.setText("+"+country_code);
		}
	}


	// The second form's own buttons add the new contact as a friend or as an emergency contact.
	public void add_friend2(View view) {
		relationType = 2;
		addNonUserFriend();
	}

	public void add_friend_danger2(View view) {
		relationType = 1;
		addNonUserFriend();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Family name is checked before first name, and only the first missing one is reported. The
	 * mobile number is not checked here. The relation sent is relationType, which is 1 until a
	 * tv_relation_* option or one of the second form's add buttons is tapped.
	 */
	private void addNonUserFriend(){
		
		// The number comes from the form field, not the search box, so an edited number is the one
		// sent. It is not checked for emptiness.
		mobile = this.et_user_mobile.getText().toString();
		String family_name = this.et_family_name.getText().toString();
		String friend_first_name = this.et_first_name.getText().toString();
		
		if (TextUtils.isEmpty(family_name)) {
			
			String family_name_hint = app.language.equals("en") ? "Please input your last name!" : "请输入您的姓！";
			
			AbToastUtil.showToast(this.context, family_name_hint);
			return;
		}
		
		if (TextUtils.isEmpty(friend_first_name)) {
			
			String friend_first_name_hint = app.language.equals("en") ? "Please input your first name!" : "请输入您的名！";
			
			AbToastUtil.showToast(this.context, friend_first_name_hint);
			return;
		}

		// The dialog is removed in both callbacks; in onSuccess that happens after the try block,
		// so a bad response still closes it.
		AbDialogUtil.showProgressDialog(this, 0, "Loading...");
		AbRequestParams params = new AbRequestParams();
		
		params.put("user_id", app.user.getUser_id());
		params.put("mobile", mobile);
		params.put("family_name", family_name);
		params.put("first_name", friend_first_name);
		// relationType is sent as text, for example 2 becomes "2".
		params.put("relation", relationType + "");
		params.put("country_code", country_code);
		params.put("country", country);

		Log.e(logTag, "添加好友: " + params.toString());

		FriendApi.create(context).addFriendNewUser(params, new AbHttpListener() {
			
			@Override
			public void onSuccess(String json) {
				AbAppUtil.closeSoftInput(AddFriendActivity.this);
				
				try {
					// The reply must have integer "result" and string "msg". A missing key throws
					// a JSONException, which is caught, so the screen stays open after the message
					// toast.
					JSONObject jsonObject = new JSONObject(json);
					int result = jsonObject.getInt("result");
					String msg = jsonObject.getString("msg");

					AbToastUtil.showToast(context, msg);

					// notify listeners of the new relation
					if (result == 1) {
						if (relationType == 1) {

							// broadcast the finish
							EventBus.getDefault().post(EventFinish.FINISH_ADDFRIEND_EMERGENCY);

						} else if (relationType == 2) {
							// broadcast the finish
							EventBus.getDefault().post(EventFinish.FINISH_ADDFRIEND_FRIEND);

						} else if (relationType == 3) {
							// broadcast the finish
							EventBus.getDefault().post(EventFinish.FINISH_ADDFRIEND_MONITOR);

						}

						// set current relation
						AbSharedUtil.putString(context, "current_relation", relationType + "");
						finish();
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
	
	/**
	 * Links the found user friendUserId with the given relation (1, 2 or 3 from onClick). user_tag
	 * is always sent empty, so et_user_tag's text is not used. The reply is handled as in
	 * addNonUserFriend, except that the relation parameter, not relationType, picks the event and
	 * saved value.
	 */
	private void addFriendWithRelation(int relation){
		
		AbDialogUtil.showProgressDialog(this, 0, "Loading...");
		AbRequestParams params = new AbRequestParams();
		
		params.put("user_id", app.user.getUser_id());
		params.put("friend_user_id", friendUserId);
		params.put("user_tag", "");
		params.put("relation", relation + "");

		Log.e(logTag, "添加好友AddFriend参数: " + params.toString());

		FriendApi.create(context).addFriend(params, new AbHttpListener() {
			
			@Override
			public void onSuccess(String json) {
				AbAppUtil.closeSoftInput(AddFriendActivity.this);
				
				try {
					JSONObject jsonObject = new JSONObject(json);
					int result = jsonObject.getInt("result");
					String msg = jsonObject.getString("msg");

					AbToastUtil.showToast(context, msg);
					
					// notify listeners of the new relation
					if (result == 1) {
						if (relation == 1) {

							// broadcast the finish
							EventBus.getDefault().post(EventFinish.FINISH_ADDFRIEND_EMERGENCY);

						} else if (relation == 2) {
							// broadcast the finish
							EventBus.getDefault().post(EventFinish.FINISH_ADDFRIEND_FRIEND);

						} else if (relation == 3) {
							// broadcast the finish
							EventBus.getDefault().post(EventFinish.FINISH_ADDFRIEND_MONITOR);

						}

						// set current relation
						AbSharedUtil.putString(context, "current_relation", relation + "");
						finish();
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

	/**
	 * Searches for a user by the entered mobile number.
	 */
	public void searchUser() {
		// Reset before each search; it is only filled when the reply has matches.
		searchResults = new ArrayList<User>();

		mobile = searchPhoneEdit.getText().toString();
		// getText().toString() never gives null here, so an empty box is the case that stops the
		// search with the hint toast.
		if (mobile == null || mobile.equals("")) {
			AbToastUtil.showToast(this, mobileEmptyHint);
			return;
		}
		
		// Searching one's own number hides every add button before the request is sent. Nothing in
		// this class makes them visible again, so later searches on this screen keep them hidden.
		if(mobile.equals(app.user.getMobile())){
			addEmergencyGuyButton.setVisibility(View.GONE);
			addFriendDangerButton.setVisibility(View.GONE);
			addFriendButton.setVisibility(View.GONE);
			addFriend2Button.setVisibility(View.GONE);
			careGuyButton.setVisibility(View.GONE);
			// extraOptionText is never assigned in this class, so it is guarded against null.
			if (extraOptionText != null) {
				extraOptionText.setVisibility(View.GONE);
			}
		}

		AbDialogUtil.showProgressDialog(this, 0, "Loading...");

		FriendApi friendApi = FriendApi.create(context);
		//
		AbRequestParams params = new AbRequestParams();
		params.put("country_code", country_code);
		params.put("mobile", mobile);
		params.put("user_id", app.user.getUser_id());

		friendApi.searchUser(params, new AbHttpListener() {
			
			@Override
			public void onSuccess(List<?> list) {
				// The dialog is closed first, so it is gone on every success path, including the
				// early return below.
				AbDialogUtil.removeDialog(context);
				
				// No match: show the form with the searched number filled in and hide any earlier
				// user card.
				if (list == null || list.size() <= 0) {
					// user is not found
					
					Log.e(logTag, "with_visi:  elsenew_guys");

					et_user_mobile.setText(mobile);
					
					llt_add_user.setVisibility(View.VISIBLE);
					
					// sourceActivity 1 leaves only the emergency and confirm buttons on the form.
					if(sourceActivity == 1){
						addFriend2Button.setVisibility(View.GONE);
						if (extraOptionText != null) {
							extraOptionText.setVisibility(View.GONE);
						}
						
					}
					
					llt_user.setVisibility(View.GONE);
				}
				// existing user found
				else {
					searchResults = (List<User>) list;

					Log.e(logTag, "with_visi:  if");

					// Only the first match is shown, even if the list has more.
					User myUser = searchResults.get(0);
					
					// Any value other than "0" counts as already linked: ItemActivity opens and
					// this screen stays underneath. The first name is rewritten first, for example
					// family "Li" and first "Wei" becomes first_name "Li, Wei".
					if(!myUser.getIsMyFriend().equals("0")){
						
						Intent intent = new Intent(context ,ItemActivity.class);
						
						Log.e(logTag, "with_visi:  if_iffuck");

						myUser.setFirst_name(myUser.getFamily_name() + ", " + myUser.getFirst_name());

						// relation value should be 5
						intent.putExtra(RELATION_KEY, "5");

						Bundle bundle = new Bundle();
						bundle.putSerializable("user", myUser);
						intent.putExtras(bundle);

						startActivity(intent);
						
						return;
					}

					
					llt_add_user.setVisibility(View.GONE);
					llt_user.setVisibility(View.VISIBLE);
					
					// A starting mode of 5 leaves only the emergency button for the first found
					// user. Resetting to 1 makes this run once, while the hidden buttons stay
					// hidden for later results.
					if(dangerMode == 5){
						dangerMode = 1;
						
						addFriendButton.setVisibility(View.GONE);
						careGuyButton.setVisibility(View.GONE);
						
					}

					// A failure to load the avatar is ignored so the rest of the card still fills.
					try {
						imageLoader.display(iv_head_img, myUser.getHead_img());
					}catch (Exception exp) {
						// do nothing.
					}
					
					// Kept for addFriendWithRelation, which sends it as friend_user_id.
					friendUserId = myUser.getUser_id();
					// The name is shown as "Family, First" and the area as "Province City"; for
					// example province "Hubei" and city "Wuhan" gives "Hubei Wuhan".
					tv_user_name.setText(String.format("%s, %s", myUser.getFamily_name(), myUser.getFirst_name()));
					tv_user_mobile.setText(myUser.getMobile());
					tv_user_area.setText(String.format("%s %s", myUser.getProvince(), myUser.getCity()));
					tv_user_remark.setText(myUser.getRemark());
					
					// hide if it is your self
					if(myUser.getUser_id().equals(app.user.getUser_id())){
						addEmergencyGuyButton.setVisibility(View.GONE);
						addFriendButton.setVisibility(View.GONE);
						addFriendDangerButton.setVisibility(View.GONE);
						addFriend2Button.setVisibility(View.GONE);
					}

				}
			}

			@Override
			public void onFailure(String s) {
				AbToastUtil.showToast(context, s);
				AbDialogUtil.removeDialog(context);
			}
		});
	}

	/**
	 * 根据输入框内容显示或隐藏删除按钮
	 * 
	 */
	private class SearchTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

			if (!"".equals(s.toString())) {// 如果搜索内容不为空，则显示删除按钮；反之，隐藏  
				search_iv_delete.setVisibility(View.VISIBLE);
			} else {
				search_iv_delete.setVisibility(View.GONE);
			}
        }

       @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

       @Override
       public void afterTextChanged(Editable s) {
    	   
       }
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes explicitly, and the key is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * Hides the soft keyboard when the user touches outside the focused input box.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch landing outside the focused EditText closes the keyboard. Non-down events skip
		// this check and go straight to the window, falling back to onTouchEvent when nothing
		// consumes them.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isOutsideEditText(v, ev)) {
				InputMethodManager inputMethodManager = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				if (inputMethodManager != null) {
					// 强制隐藏软键盘
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

					// focus 不清除，则重新加载的时候，触发ontextChange事件。
					searchButton.clearFocus();
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了  
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Compares the touch point with the view's box in window coordinates. For example, an EditText
	 * at left 40 with width 200 counts as inside only for 40 < x < 240, so touches on the edge
	 * count as outside. If the focused view is not an EditText, it returns false and the keyboard
	 * is left alone.
	 */
	public boolean isOutsideEditText(View v, MotionEvent event) {
		if (v != null && v instanceof EditText) {
			int[] loc = { 0, 0 };
			v.getLocationInWindow(loc);
			int left = loc[0];
			int top = loc[1];
			int right = left + v.getWidth();
			int bottom = top + v.getHeight();

			boolean ret = event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom;

			return !ret;
		}

		return false;
	}

	@Override
	public void onClick(View view) {

		// Both check-box drawables are loaded on every click, though only the relation cases use
		// them.
		Drawable icon_on = getResources().getDrawable(R.mipmap.btn_check_box_on);
		Drawable icon_off = getResources().getDrawable(R.mipmap.btn_check_box_off);
		
		switch (view.getId()){
		case R.id.left_back_button:
			finish();
			break;
		case R.id.btn_confirm:
			addNonUserFriend();
			break;
		
		case R.id.btn_add_emergency:
			addFriendWithRelation(1);
			break;
		case R.id.btn_save_friend:
			addFriendWithRelation(2);
			break;
		case R.id.btn_save_care_guy:
			addFriendWithRelation(3);
			break;
		
		case R.id.tv_country_code:
			Intent country_intent = new Intent(context, CountryActivity.class);
			startActivityForResult(country_intent, 100);
			break;
		// The three relation options act as one radio group: the tapped one gets the "on" box and
		// orange text, the other two get the "off" box and grey text. relationType records the
		// choice for btn_confirm.
		case R.id.tv_relation_1:			
			
			tv_relation_3.setCompoundDrawablesWithIntrinsicBounds(icon_off, null, null, null);
			tv_relation_2.setCompoundDrawablesWithIntrinsicBounds(icon_off, null, null, null);
			tv_relation_1.setCompoundDrawablesWithIntrinsicBounds(icon_on, null, null, null);
			
			tv_relation_3.setTextColor(Color.rgb(136, 136, 136));
			tv_relation_2.setTextColor(Color.rgb(136, 136, 136));
			tv_relation_1.setTextColor(Color.rgb(255, 102, 0));
			
			relationType = 1;
			break;
		case R.id.tv_relation_2:			
			
			tv_relation_1.setCompoundDrawablesWithIntrinsicBounds(icon_off, null, null, null);
			tv_relation_3.setCompoundDrawablesWithIntrinsicBounds(icon_off, null, null, null);
			tv_relation_2.setCompoundDrawablesWithIntrinsicBounds(icon_on, null, null, null);
			
			tv_relation_1.setTextColor(Color.rgb(136, 136, 136));
			tv_relation_3.setTextColor(Color.rgb(136, 136, 136));
			tv_relation_2.setTextColor(Color.rgb(255, 102, 0));
			
			relationType = 2;
			break;
		case R.id.tv_relation_3:
			
			tv_relation_1.setCompoundDrawablesWithIntrinsicBounds(icon_off, null, null, null);
			tv_relation_2.setCompoundDrawablesWithIntrinsicBounds(icon_off, null, null, null);
			tv_relation_3.setCompoundDrawablesWithIntrinsicBounds(icon_on, null, null, null);
			
			tv_relation_1.setTextColor(Color.rgb(136, 136, 136));
			tv_relation_2.setTextColor(Color.rgb(136, 136, 136));
			tv_relation_3.setTextColor(Color.rgb(255, 102, 0));
			
			relationType = 3;
			break;
		default:
			break;
		}
		
	}

	private MyApplication app;

	private TextView careGuyButton;
	// not bound to any view in this class, so it may be null
	private TextView extraOptionText;

	/**
	 * Created in onCreate and used only for the found user's avatar.
	 */
	private AbImageLoader imageLoader = null;

	/**
	 * Shown by searchUser when the search box is empty; onCreate swaps in English text.
	 */
	private String mobileEmptyHint = "请输入手机号码";
    private String nameEmptyHint = "请输入姓名";

	// Contact Related
	private String country_code = "86";
	private String country = "中国";

	/**
	 * Read from the "danger" extra. Only 5 changes behaviour, and searchUser sets it back to 1
	 * after using it.
	 */
	private int dangerMode = 1;
	private int sourceActivity = 0;
    /**
     * Used by addNonUserFriend. It is set by the relation options and by add_friend2 (2) and
     * add_friend_danger2 (1).
     */
    private int relationType = 1;   // 1 emergency, 2 friend, 3 monitor
    private String addEmergencyTitle = "添加为紧急联系人";
    private String addFriendTitle = "添加好友";

}

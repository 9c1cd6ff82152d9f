package com.synono.friend.emergency;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.FriendApi;
import com.synono.friend.activity.AddFriendActivity;
import com.synono.friend.activity.ItemActivity;
import com.synono.friend.adapter.FriendRequestAdapter;
import com.synono.global.EventFinish;
import com.synono.global.MyApplication;
import com.synono.listener.ViewChangeListener;
import com.synono.model.User;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;

/**
 * 紧急联系人列表: the user's emergency contacts in rank order. A row opens the contact
 * (ItemActivity, with relation "1" as the contacts list's emergency tab gives it); "add" opens
 * AddFriendActivity in its emergency-contact mode. When a contact has been added the home screen
 * is told with EVENT_HAS_ADD_EMERGENCY_GUY.
 */
public class EmergencyContactActivity extends AbActivity implements ViewChangeListener {

	private MyApplication app;
	private Context context;
	@AbIocView(id = R.id.lv_emergency_contact)
	ListView listView;
	@AbIocView(id = R.id.tv_emergency_contact_empty)
	TextView emptyText;

	private List<User> users = new ArrayList<User>();
	private FriendRequestAdapter adapter;
	private String relation;

	private String titleString = "紧急联系人";
	private String addString = "添加";
	private String emptyString = "还没有紧急联系人，点此添加";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.emergency_contact_list);
		app = (MyApplication) abApplication;
		context = this;
		relation = getIntent().getStringExtra("relation");
		if (TextUtils.isEmpty(relation)) {
			relation = "1";
		}
		if (app.language.equals("en")) {
			titleString = "Emergency Contacts";
			addString = "Add";
			emptyString = "No emergency contact yet, tap to add one";
		}
		initViews();
		EventBus.getDefault().register(this);
	}

	private void initViews() {
		AbTitleBar titleBar = getTitleBar();
		titleBar.setTitleText(titleString);
		titleBar.setTitleBarBackground(R.drawable.top_bg);
		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarGravity(Gravity.CENTER, Gravity.RIGHT);
		TextView addButton = new TextView(this);
		addButton.setText(addString);
		addButton.setTextColor(Color.WHITE);
		addButton.setPadding(24, 0, 24, 0);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAddContact();
			}
		});
		titleBar.addRightView(addButton);

		adapter = new FriendRequestAdapter(users, context, this, 1, app.language);
		listView.setAdapter(adapter);
		emptyText.setText(emptyString);
		emptyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAddContact();
			}
		});
		listView.setEmptyView(emptyText);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ItemActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("user", users.get(position));
				intent.putExtras(bundle);
				intent.putExtra("relation", "1");
				startActivity(intent);
			}
		});
	}

	/**
	 * Danger mode 5 leaves only the emergency-contact button on a found user, and which_activity 1
	 * hides the friend button on the new-user form.
	 */
	private void openAddContact() {
		Intent intent = new Intent(context, AddFriendActivity.class);
		intent.putExtra("danger", 5);
		intent.putExtra("which_activity", 1);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadContacts();
	}

	private void loadContacts() {
		FriendApi.create(context).getMyEmergencyList(app.user.getUser_id(), Integer.parseInt(relation), new AbHttpListener() {
			@Override
			public void onSuccess(List<?> list) {
				users.clear();
				if (list != null) {
					users.addAll((List<User>) list);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String content) {
				AbToastUtil.showToast(context, content);
			}
		});
	}

	public void onEventMainThread(Object event) {
		if (event == EventFinish.FINISH_ADDFRIEND_EMERGENCY) {
			EventBus.getDefault().post(EventFinish.EVENT_HAS_ADD_EMERGENCY_GUY);
		}
	}

	@Override
	public void onViewChanged(View view, View parent, int position, int viewId, int type) {
		// Accept (btn_ok) or reject (btn_reject) a pending request, as the contacts list does.
		AbRequestParams params = new AbRequestParams();
		params.put("user_id", app.user.getUser_id());
		params.put("friend_user_id", users.get(position).getUser_id());
		params.put("state", viewId == R.id.btn_ok ? "2" : "1");
		FriendApi.create(context).setFriend(params, new AbHttpListener() {
			@Override
			public void onSuccess(String content) {
				loadContacts();
			}

			@Override
			public void onFailure(String content) {
				AbToastUtil.showToast(context, content);
			}
		});
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}

package com.synono.member.elecfence;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.synono.api.UserApi;
import com.synono.global.MyApplication;
import com.synono.member.elecfence.adapter.ElecFenceAdapter;
import com.synono.model.ElecFence;
import com.synono.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;

/**
 * 电子围栏列表: the user's geo-fences. The switch on a row turns the fence on or off at once; a row
 * opens it on the map (ItemCN, or ItemEN for English); a long press deletes it; "add" picks the
 * person for a new fence (SelectUserActivity). Started from a device (extra "device_userid") it
 * shows only that person's fences.
 */
public class ListActivity extends AbActivity {

	private MyApplication app;
	private Context context;
	@AbIocView(id = R.id.lv_elec_fence)
	ListView listView;
	@AbIocView(id = R.id.tv_elec_fence_empty)
	TextView emptyText;

	private List<ElecFence> fences = new ArrayList<ElecFence>();
	private ElecFenceAdapter adapter;
	private String deviceUserId;

	private String titleString = "电子围栏";
	private String addString = "添加";
	private String emptyString = "还没有电子围栏，点此添加";
	private String dateSuffix = "创建";
	private String deleteString = "删除这个电子围栏？";
	private String okString = "确定";
	private String cancelString = "取消";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.elec_fence_list);
		app = (MyApplication) abApplication;
		context = this;
		deviceUserId = getIntent().getStringExtra("device_userid");
		if (app.language.equals("en")) {
			titleString = "Geo-Fence";
			addString = "Add";
			emptyString = "No geo-fence yet, tap to add one";
			dateSuffix = "Created";
			deleteString = "Delete this geo-fence?";
			okString = "OK";
			cancelString = "Cancel";
		}
		initViews();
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
				startActivity(new Intent(context, SelectUserActivity.class));
			}
		});
		titleBar.addRightView(addButton);

		adapter = new ElecFenceAdapter(context, fences, app.user.getNick_name(), app.language, null, dateSuffix) {
			@Override
			protected void bindItem(View itemView, final ElecFence fence, int pos) {
				SwitchButton switchButton = (SwitchButton) itemView.findViewById(R.id.switch_button_replace);
				if (fence.getEnabled() == 1) {
					switchButton.setToggleOn();
				} else {
					switchButton.setToggleOff();
				}
				switchButton.setOnToggleChanged(new SwitchButton.OnToggleChanged() {
					@Override
					public void onToggle(boolean on) {
						setFenceEnabled(fence, on);
					}
				});
			}
		};
		listView.setAdapter(adapter);
		emptyText.setText(emptyString);
		emptyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, SelectUserActivity.class));
			}
		});
		listView.setEmptyView(emptyText);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, app.language.equals("en") ? ItemEN.class : ItemCN.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("model", fences.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog.Builder(context).setMessage(deleteString)
						.setPositiveButton(okString, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								deleteFence(fences.get(position));
							}
						}).setNegativeButton(cancelString, null).show();
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadFences();
	}

	private void loadFences() {
		UserApi.getInstance(context).getElecFenceList(app.user.getUser_id(), "", app, new AbHttpListener() {
			@Override
			public void onSuccess(List<?> allFences, List<?> contactFences) {
				fences.clear();
				for (Object o : allFences) {
					ElecFence fence = (ElecFence) o;
					if (TextUtils.isEmpty(deviceUserId) || deviceUserId.equals(fence.getFenceUserId())) {
						fences.add(fence);
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String content) {
				AbToastUtil.showToast(context, content);
			}
		});
	}

	private void setFenceEnabled(final ElecFence fence, final boolean on) {
		AbRequestParams params = new AbRequestParams();
		params.put("enabled", on ? "1" : "0");
		params.put("elec_id", fence.getId());
		params.put("action", "edit");
		saveFence(params, new Runnable() {
			@Override
			public void run() {
				fence.setEnabled(on ? 1 : 0);
			}
		});
	}

	private void deleteFence(ElecFence fence) {
		AbRequestParams params = new AbRequestParams();
		params.put("elec_id", fence.getId());
		params.put("action", "delete");
		saveFence(params, new Runnable() {
			@Override
			public void run() {
				loadFences();
			}
		});
	}

	/** Sends a SaveElecFence request, shows the server's message and runs onDone on result 1. */
	private void saveFence(AbRequestParams params, final Runnable onDone) {
		UserApi.getInstance(context).saveElecFence(params, new AbHttpListener() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject obj = new JSONObject(content);
					AbToastUtil.showToast(context, obj.getString("msg"));
					if (obj.getInt("result") == 1) {
						onDone.run();
					} else {
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					AbToastUtil.showToast(context, e.getMessage());
				}
			}

			@Override
			public void onFailure(String content) {
				AbToastUtil.showToast(context, content);
				adapter.notifyDataSetChanged();
			}
		});
	}
}

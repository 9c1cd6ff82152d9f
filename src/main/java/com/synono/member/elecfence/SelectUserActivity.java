/*
 * Lists users who can be the subject of a fence and turns a tapped user into a new ElecFence for
 * the Chinese or English fence editor. loadFenceUsers refills the users list in place, and
 * UserFenceAdapter reads that list by reference. The same method switches between the list and a
 * reload view. Loads run from initViews, on every onResume, on pull-down and pull-up gestures, and
 * on taps on the reload view. Picking a user opens the editor and finishes this screen.
 */
package com.synono.member.elecfence;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.synono.R;
import com.synono.api.FriendApi;
import com.synono.listener.ViewChangeListener;
import com.synono.global.MyApplication;
import com.synono.model.ElecFence;
import com.synono.model.fenceuser;
import com.synono.util.CacheUtil;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.pullview.AbPullToRefreshView;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;
import com.google.gson.Gson;

/**
 * SelectUserActivity
 * @ClassName: SelectUserActivity 
 * @Description: 选择围栏对象用户
 *
 */

public class SelectUserActivity extends AbActivity implements ViewChangeListener,
          AbPullToRefreshView.OnFooterLoadListener,AbPullToRefreshView.OnHeaderRefreshListener{

	private static String logTag="SelectUserActivity";
	@AbIocView(id = R.id.llt_reload)
	LinearLayout emptyView;
	private MyApplication app;
	private Context context;
	private ListView listView;
	private AbTitleBar titleBar;
	@AbIocView(id = R.id.toobar_title)
    RelativeLayout titleLayout;
	private int currentIndex=0;
	private AbPullToRefreshView refreshView=null;
	private UserFenceAdapter adapter;
	/**
	 * Shared by reference with the adapter, so it must be changed in place with clear and addAll;
	 * assigning a new list would leave the adapter showing the old one.
	 */
	private List<fenceuser.RowsBean> users=new ArrayList<fenceuser.RowsBean>();
	private int pageNum=1;
	private int pageSize=30;
	private String title="围栏对象用户";
	private int startPage=1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(logTag, "selector_User_fence");
		setAbContentView(R.layout.layout_listview);
		app=(MyApplication) abApplication;
		context=this;
		// The layout's own toolbar is hidden; the title bar from AbActivity is configured below
		// instead.
		titleLayout.setVisibility(View.GONE);
		mInflater=LayoutInflater.from(this);
		titleBar=getTitleBar();
		titleBar.setTitleText(R.string.geo_user);
		titleBar.setTitleBarBackground(R.drawable.top_bg);
		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarGravity(Gravity.LEFT, Gravity.LEFT);
		initViews();
	}
	
	private void initViews(){
		refreshView=(AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		// Both the pull-down and pull-up gestures reload the whole list from the start; neither
		// one fetches a further page.
		refreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener(){

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				loadFenceUsers();
			}
			
		});
		
		refreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener(){

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadFenceUsers();
			}
			
		});
		refreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        refreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		listView=(ListView) this.findViewById(R.id.mListView);
		// The adapter gets the same users list object, so notifyDataSetChanged after changing
		// users is enough to redraw.
		adapter=new UserFenceAdapter(users, this, app.user.getUser_id(),app.language);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e(logTag, "setOnItemClickListener");
				// position indexes users directly, matching the rows the adapter draws from that
				// list.
				fenceuser.RowsBean user=users.get(position);
				CacheUtil.removeCache(context, "appservercountry");
				ElecFence model=new ElecFence();
				
				// The id is empty and the owner is the logged-in user; radius and warning type get
				// fixed starting values.
				model.setId("");
				model.setUserId(app.user.getUser_id());
			    model.setRadius(1000);//默认半径1000米
			    model.setWarningType(1);
			    // If the picked row is the logged-in user, the app's current location is used.
			    // Other users' coordinates come as strings; empty ones leave the fence at 0,0, and
			    // Double.parseDouble throws on other non-numeric text.
			    if(user.getUser_id().equals(app.user.getUser_id())){
			    	model.setFenceUserImg(app.user.getHead_img());
			    	model.setFenceUser(user.getUser_name());
			    	model.setFenceUserId(app.user.getUser_id());
			    	model.setFenceUserLatitude(app.latitude);
			    	model.setFenceUserLongitude(app.longitude);
			    	model.setLatitude(app.latitude);
			    	model.setLongitude(app.longitude);
			    	// For the logged-in user the address comes from the app's district field, not
			    	// from the row.
			    	model.setAddress(app.district);
			    }else{
			    	 model.setFenceUserId(user.getUser_id());
				     model.setFenceUser(user.getUser_name());
				     model.setFenceUserImg(user.getHead());
			    	 model.setAddress(user.getLocal());
			    	 // Both coordinates must be non-empty before any are parsed, so a half-filled
			    	 // pair leaves all four coordinates unset.
			    	 if(!TextUtils.isEmpty(user.getLatitude()) && !TextUtils.isEmpty(user.getLongitude())){
				     model.setFenceUserLatitude(Double.parseDouble(user.getLatitude()));
					 model.setFenceUserLongitude(Double.parseDouble(user.getLongitude()));
			    	 model.setLatitude(Double.parseDouble(user.getLatitude()));
					 model.setLongitude(Double.parseDouble(user.getLongitude()));
			    	 }
			    }
			    // Only "en" opens ItemEN; every other language value opens ItemCN.
			    if(app.language.equals("en")){
					openEnglishItem(model);
				}else{
					openChineseItem(model);
				}
			}
		});
		
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadFenceUsers();
			}
		});
		
		loadFenceUsers();
		
	}
	/**
	 * @Title: openChineseItem 
	 * @Description: 打开或添加中文围栏对象
	 * @param model 围栏对象
	 */
	private void openChineseItem(ElecFence model){
		Log.e(logTag, "fence_User_shit: "+model.getFenceUser());
		// The fence travels as a Serializable extra under the key "model". Finishing afterwards
		// removes this screen, so going back from the editor skips the user list.
		Intent intent=new Intent(context,ItemCN.class);
    	Bundle  bundle=new  Bundle();
 	   	bundle.putSerializable("model",model);   
 	    intent.putExtras(bundle);
		startActivity(intent);
		this.finish();
	}
	
	/**
	 * @Title: openEnglishItem 
	 * @Description: 打开或添加英文围栏对象
	 * @param model 围栏对象
	 */
	private void openEnglishItem(ElecFence model){
		Intent intent=new Intent(context,ItemEN.class);
    	Bundle  bundle=new  Bundle();
 	   	bundle.putSerializable("model",model);   
 	    intent.putExtras(bundle);
		startActivity(intent);
		this.finish();
	}
	
	
	public void loadFenceUsers(){
		// Requests the fence users of the logged-in user; both callbacks end any refresh animation
		// and remove the loading dialog.
		FriendApi.create(context).getFenceUsers( app.user.getUser_id(), new AbHttpListener() {
			@Override
			public void onSuccess(String content) {
				Log.e(logTag, "getFenceUserList=: "+content);
				// The list is cleared even when the content is empty. In that case the adapter is
				// still notified, but the visibility of the empty view is left as it was.
				users.clear();
				adapter.notifyDataSetChanged();
				if(!TextUtils.isEmpty(content)){
					// The response is parsed as a fenceuser object and its rows are appended to
					// the emptied list.
					fenceuser obj=new Gson().fromJson(content, fenceuser.class);
					users.addAll(obj.getRows());
					adapter.notifyDataSetChanged();
					// An empty row list swaps the list for the reload view, and tapping that view
					// starts a new load.
					if(users.size()==0){
						emptyView.setVisibility(View.VISIBLE);
						refreshView.setVisibility(View.GONE);
					}else{
						emptyView.setVisibility(View.GONE);
						refreshView.setVisibility(View.VISIBLE);
					}
				}
				// Both finish calls run whichever gesture started the load, so no spinner is left
				// turning.
				refreshView.onHeaderRefreshFinish();
				refreshView.onFooterLoadFinish();
				AbDialogUtil.removeDialog(context);
			}

			@Override
			public void onFailure(final String content) {
				// On failure the server text is shown as a toast and the current list and views
				// stay as they were.
				AbToastUtil.showToast(context, content);
				refreshView.onHeaderRefreshFinish();
				refreshView.onFooterLoadFinish();
				AbDialogUtil.removeDialog(context);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the list on every return to this screen. Together with the call
		// at the end of initViews, the first opening sends two requests.
		loadFenceUsers();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		this.loadFenceUsers();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		this.loadFenceUsers();
	}
	
	@Override
	public void onViewChanged(View view1, View view2, int mLastiy, int mCurrentY,
			int mTotalDy) {
		
	}
}

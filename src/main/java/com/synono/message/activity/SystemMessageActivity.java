/*
 * Shows one category of the signed-in user's messages in a pull-to-refresh list, with paging, a
 * multi-select delete mode and a "mark all read" action. On creation it localizes the labels, sets
 * up the title bar and the list, and then asks the server to mark the category read; when that
 * succeeds the views are rebuilt and reloaded. The list is backed by the shared `messages` list.
 * Paging goes through `loadFirstPage` and `loadNextPage`, and selection state is kept in the check
 * flags on each `NoteMessage`, in `editMode` and in the cached `checkedCount`. Deleting runs from
 * the bottom bar through a confirm dialog to `deleteSelected`, which reloads page one when the
 * server reports success.
 */
package com.synono.message.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.MessageApi;
import com.synono.util.ScreenUtil;
import com.synono.global.MyApplication;
import com.synono.message.adapter.MessageAdapter;
import com.synono.model.NoteMessage;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.pullview.AbPullToRefreshView;

import org.json.JSONObject;

public class SystemMessageActivity extends AbActivity implements View.OnClickListener,AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	
	@AbIocView(id= R.id.title_text)
	TextView titleText;
	
	@AbIocView(id= R.id.left_back_button)
	LinearLayout backButton;
	
	@AbIocView(id= R.id.right_layout)
	LinearLayout rightLayout;
	@AbIocView(id= R.id.right_text)
	TextView rightText;
	@AbIocView(id= R.id.right_text2)
	TextView rightText2;
	@AbIocView(id= R.id.right_img_button)
	LinearLayout rightImgButton;
	
	@AbIocView(id= R.id.llt_reload)
	LinearLayout reloadLayout;

	private MyApplication app;
	private Context context;
	private  AbPullToRefreshView refreshView = null;
	private  ListView listView;
	private MessageAdapter adapter;
	private List<NoteMessage> messages;
	/**
	 * Next page to request, starting at 1; `loadFirstPage` resets it and `loadNextPage` moves it
	 * forward.
	 */
	private int page = 1;
	private int pageSize = 20;
	private String title = "我的消息";
	private String readAllTip = "全部已标记为阅读状态";
	/**
	 * Message category sent to the server as "data_type"; `onCreate` replaces this default with
	 * the "category" extra, and `localizeStrings` picks the title from it.
	 */
	private String category = "1";
	/* 多选框 group */
	private LinearLayout selectAllLayout;
	private LinearLayout deleteLayout;
	private LinearLayout deleteViewLayout;
	private LinearLayout cancelLayout;
	private ImageView selectAllIcon;
	private ImageView deleteIcon;
	private TextView selectAllText;
	private TextView deleteText;
	private String selectAllLabel = "全选";
	private String cancelAllLabel = "取消全选";
	private String deleteLabel = "删除";
	private boolean editMode = false;
	private  boolean allSelected = false;
	/**
	 * Cached number of checked messages, kept by `updateCheckedCount`; the delete button and the
	 * confirm text both read it, so it must be recounted after any change to check flags.
	 */
	private int checkedCount = 0;
	private Dialog deleteDialog;
	private View dialogView;
	/**
	 * `showDeleteDialog` swaps the "$count$" token for the checked count.
	 */
	private String deleteConfirmTemplate = "是否删除所选$count$条数据？";
	private String markReadLabel = "标记阅读";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_message);
		app = (MyApplication)this.abApplication;
		context = this;
		// The extras must be read before `localizeStrings`, which switches on `category`, and
		// before `initTitleBar`, which shows `title` and `markReadLabel`.
		Bundle extras = getIntent().getExtras();
		this.category = extras.getString("category");
		this.title = extras.getString("title");
		localizeStrings();
        initTitleBar();
        initViews();
        // Runs after `initViews` has already started a first-page load; its success handler
        // rebuilds the views and loads again.
        markAllAsRead();
	}


	
    //初始化头部
   private void initTitleBar() {
	   titleText.setText(this.title);
	   rightText.setText(markReadLabel);
	   rightLayout.setVisibility(View.VISIBLE);
	   rightText.setVisibility(View.GONE);
	   rightText2.setVisibility(View.GONE);
	   rightImgButton.setVisibility(View.GONE);
	   rightText.setOnClickListener(this);
	   backButton.setOnClickListener(this);
	}
	
	/**
	 * For any language other than "en", the title comes from the category: "1", "2" and "3" each
	 * map to a fixed Chinese title, and other values keep the "title" extra. For "en", every
	 * category gets "My Messages" and all button and prompt labels switch to English.
	 */
	private void localizeStrings(){
    	
    	if (!app.language.equals("en")) {
    		if (this.category.equals("1")) {
    			this.title = "报警信息";
    		} else if (this.category.equals("2")) {
    			this.title = "系统信息";
    		} else if (this.category.equals("3")) {
    			this.title = "服务续费信息";
    		}
    	} else {
    		this.title = "My Messages";
    		this.markReadLabel = "Set Readed";
    		this.readAllTip = "All Had Readed";
    		this.deleteConfirmTemplate = "Delete the selected $count$ pieces of data";
    		this.deleteLabel = "Delete";
    		this.selectAllLabel = "Select All";
    		this.cancelAllLabel = "Cancel All";
    	}
    	
	}
	
	
	
	
	/**
	 * Asks the server to mark every message of this category as read for the current user. On
	 * success it calls `initViews` so the list is rebuilt and shows the new read states; a failure
	 * is ignored.
	 */
	private void markAllAsRead() {

		MessageApi messageApi = MessageApi.getInstance(this.context);
		AbRequestParams params = new AbRequestParams();
		params.put("user_id", this.app.user.getUser_id());
		params.put("data_type", this.category);
		messageApi.setMessageReaded(params, new AbHttpListener() {
			@Override
			public void onSuccess(String content) {
				initViews();
			}

			@Override
			public void onFailure(String errorMsg) {
			}
		});
	}
	/**
	 * Binds the bottom edit bar and the pull-to-refresh list and builds a new adapter over a fresh
	 * `messages` list. It ends by loading page one, so calling it again resets the list and the
	 * selection.
	 */
	private void initViews(){
		
		/* 多选框 group */
		deleteViewLayout = (LinearLayout) this.findViewById(R.id.llt_delete_view);
		selectAllLayout = (LinearLayout) this.findViewById(R.id.llt_selectall);
		deleteLayout = (LinearLayout) this.findViewById(R.id.llt_delete);
		cancelLayout = (LinearLayout) this.findViewById(R.id.llt_cancel);
		selectAllIcon = (ImageView)this.findViewById(R.id.iv_selectall);
		deleteIcon = (ImageView)this.findViewById(R.id.iv_delete);
		selectAllText = (TextView)this.findViewById(R.id.tv_selectall);
		deleteText = (TextView)this.findViewById(R.id.tv_delete);
		// The edit bar stays hidden until a long press puts the list into edit mode.
		deleteViewLayout.setVisibility(View.GONE);
		
		selectAllLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		
		
		refreshView = (AbPullToRefreshView) this.findViewById(R.id.mPullRefreshView);
	    refreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {  
            @Override  
            public void onHeaderRefresh(AbPullToRefreshView view) {
            	loadFirstPage();
            }
        }); 
	    refreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {  
            @Override  
            public void onFooterLoad(AbPullToRefreshView view) {  
            	loadNextPage();
            
            }  
        });  
	    refreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	    refreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		
		messages = new ArrayList<NoteMessage>();
		listView = (ListView) this.findViewById(R.id.mListView);
		
		// The adapter receives the cached "timezone" value as text.
		adapter = new MessageAdapter(this, messages, app.getCache("timezone").toString());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NoteMessage message = messages.get(position);
				// Outside edit mode, only messages of type 4 react to a tap, by opening the device
				// screen. In edit mode a tap toggles that row's check flag and recounts.
				if(!editMode){
					if(message.getMessageType() == 4){
						Intent intent = new Intent(context,com.synono.member.device.MainActivity.class);
						startActivity(intent);
					}
				}else {
					messages.get(position).setChecked(!messages.get(position).isChecked());
					adapter.notifyDataSetChanged();
					updateCheckedCount();
					if (checkedCount > 0) {
						deleteText.setText(deleteLabel+"("+checkedCount+")");
					} else {
						deleteText.setText(deleteLabel);
					}
				} 
				
			}
		});
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press shows the select-all control as unchecked and then enters edit
				// mode. Check flags already set on messages are left as they are.
				updateCheckedCount();
				allSelected = false;
				if (allSelected) {
					selectAllIcon.setImageResource(R.drawable.ic_check_pressed);
					selectAllText.setText(cancelAllLabel);
				} else {
					selectAllIcon.setImageResource(R.drawable.ic_check_normal);
					selectAllText.setText(selectAllLabel);
				}
				editMode = true;
				adapter.setEditMode(true);
				deleteViewLayout.setVisibility(View.VISIBLE);
				return true;
			}
        
		});
	
		reloadLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				loadFirstPage();
				
			}
        	
        });
		loadFirstPage();
	}
	
	/**
	 * Replaces the list with page one of the category. `messages` is cleared even when the server
	 * returns nothing, so an empty answer leaves an empty list.
	 */
	public void loadFirstPage(){
		page = 1;
		MessageApi messageApi = MessageApi.getInstance(this.context);
		messageApi.getMemberMessages(
				app.user.getUser_id(), 
				this.category,
				this.pageSize, this.page,
			new AbHttpListener() {
				@Override
				public void onSuccess(List<?> data) {
					messages.clear();
					if(data != null && data.size() > 0){
						// The items are copied into `messages` before `data` is cleared, so
						// clearing the response list does not empty the adapter's data.
						messages.addAll((List<NoteMessage>)data);
						adapter.notifyDataSetChanged();
						data.clear();
					}
					updateCheckedCount();
					// With no messages, the reload panel replaces the list; tapping it calls this
					// method again.
					if(messages.size()==0){
						reloadLayout.setVisibility(View.VISIBLE);
						refreshView.setVisibility(View.GONE);
					}else{
						reloadLayout.setVisibility(View.GONE);
						refreshView.setVisibility(View.VISIBLE);
					}
					refreshView.onHeaderRefreshFinish();
			        refreshView.onFooterLoadFinish();
			        AbDialogUtil.removeDialog(context);
				}
				@Override
				public void onFailure(String errorMsg) {
					// A failed first page leaves the current list and the page number as they
					// were.
					AbToastUtil.showToast(context, errorMsg);
					refreshView.onHeaderRefreshFinish();
					AbDialogUtil.removeDialog(context);
				}});
	}
	
	
	public void loadNextPage(){
		// The page number advances before the request and steps back on failure. It is not
		// stepped back on an empty page, so the next pull then asks for the page after it.
		page++;
		MessageApi messageApi = MessageApi.getInstance(this.context);
		messageApi.getMemberMessages(app.user.getUser_id(), this.category, this.pageSize, page,
				new AbHttpListener() {

						@Override
						public void onSuccess(List<?> data) {
							// A page that is empty or null adds nothing, and only the footer
							// spinner is stopped.
							if(data != null && data.size() > 0){
								messages.addAll((List<NoteMessage>)data);
								adapter.notifyDataSetChanged();
								data.clear();
							}
							refreshView.onFooterLoadFinish();
							AbDialogUtil.removeDialog(context);
						}
						@Override
						public void onFailure(String errorMsg) {
							// Undoes the early increment so the next pull asks for the same page
							// again.
							page--;
							refreshView.onFooterLoadFinish();
							AbDialogUtil.removeDialog(context);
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
	/**
	 * These two callbacks pass straight to the paging methods used by the list's own listeners.
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		this.loadNextPage();
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		this.loadFirstPage();
	}
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
    	// On a back key press the activity finishes, and the event still goes to the superclass.
    	if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN){  
    		this.finish();
         }
    	   return super.onKeyDown(keyCode,event);
    }


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.left_back_button:
				this.finish();
				break;
			case R.id.llt_selectall:
				// Each tap flips `allSelected` and applies it to every loaded message. For
				// example, with 5 messages the first tap checks all 5 and the delete label reads
				// "(5)", and the next tap unchecks all of them.
				allSelected = !allSelected;
				if (allSelected) {
					selectAllIcon.setImageResource(R.drawable.ic_check_pressed);
					selectAllText.setText(cancelAllLabel);
				} else {
					selectAllIcon.setImageResource(R.drawable.ic_check_normal);
					selectAllText.setText(selectAllLabel);
				}
				for (NoteMessage message : messages) {
					message.setChecked(allSelected);
				}
				updateCheckedCount();
				editMode = true;
				adapter.setEditMode(true);
				break;
			case R.id.llt_delete:
				// The confirm dialog opens only when at least one message is checked.
				if (checkedCount > 0) {
					showDeleteDialog();
				}
				break;
			case R.id.llt_cancel:
				// Leaving edit mode hides the bar but keeps each message's check flag, so a later
				// long press or delete still sees them.
				editMode = false;
				deleteViewLayout.setVisibility(View.GONE);
				adapter.setEditMode(false);
				break;
			case R.id.right_text:
				this.markAllAsRead();
				break;
		}
		
	}

	/**
	 * Recounts from the check flags rather than tracking changes, so it stays correct after a
	 * reload or a select-all. It also rewrites the delete label, for example to "Delete(3)" when
	 * three rows are checked.
	 */
	private void updateCheckedCount() {
		checkedCount = 0;
		for (NoteMessage message : messages) {
			if (message.isChecked()) {
				checkedCount++;
			}
		}
		if (checkedCount > 0) {
			deleteText.setText(deleteLabel+"("+checkedCount+")");
		} else {
			deleteText.setText(deleteLabel);
		}
	}
	
	/**
	 * Joins the ids of the checked messages into one comma-separated string with a trailing comma;
	 * for ids 5 and 9 it sends "5,9,". The response is JSON with "result" and "msg", and "msg" is
	 * always shown as a toast.
	 */
	private void deleteSelected() {
		String messageIds = "";
		for (NoteMessage message : messages) {
			if (message.isChecked()) {
				messageIds += message.getId()+",";
			}
		}
		AbDialogUtil.showProgressDialog(context, 0, "Loading...");
		AbRequestParams params = new AbRequestParams();
		params.put("message_id", messageIds);
		MessageApi messageApi = MessageApi.getInstance(this.context);
		messageApi.deleteMessage(params,
				new AbHttpListener() {
					@Override
					public void onSuccess(String data) {
						try {
							JSONObject json = new JSONObject(data);
							int result = json.getInt("result");
							AbToastUtil.showToast(context, json.getString("msg"));
							// Only a result of 1 counts as success: page one is reloaded and edit
							// mode is left. A response that does not parse is logged, and the
							// progress dialog is still removed below.
							if (result == 1) {
								loadFirstPage();
								updateCheckedCount();
								editMode = false;
								deleteViewLayout.setVisibility(View.GONE);
								adapter.setEditMode(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						AbDialogUtil.removeDialog(context);
					}

					@Override
					public void onFailure(String errorMsg) {
						AbToastUtil.showToast(context, errorMsg);
						AbDialogUtil.removeDialog(context);
					}
				});
	}
	
	/**
	 * Builds a new modal confirm dialog on each call, with the text filled in from the current
	 * `checkedCount`; for 3 it reads "Delete the selected 3 pieces of data" in English.
	 */
	private void showDeleteDialog() {
		deleteDialog = new Dialog(context, R.style.WinDialog);
		dialogView = View.inflate(context, R.layout.dialog_delete, null);
		
		TextView permitBtn = (TextView)dialogView.findViewById(R.id.tv_permit);
		TextView rejectBtn = (TextView)dialogView.findViewById(R.id.tv_reject);
		
		TextView messageText = (TextView)dialogView.findViewById(R.id.tv_message);
	
		messageText.setText(deleteConfirmTemplate.replace("$count$", ""+checkedCount));
		
		deleteDialog.setContentView(dialogView);
		// Touching outside the dialog or pressing back does not close it; only its two buttons do.
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.setCancelable(false);
		dialogView.setMinimumHeight((int) (ScreenUtil.getInstance(context).getScreenHeight() * 0.23f));// 设置对话框的最小高度
		Window window = deleteDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog width is 75% of the screen width, and its minimum height is 23% of the screen
		// height set above; on a screen 1080 pixels wide the width is 810.
		lp.width = (int) (ScreenUtil.getInstance(context).getScreenWidth() * 0.75f);
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		

		permitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete request is sent first, and the dialog then closes without waiting for
				// the response.
				deleteSelected();
				deleteDialog.dismiss();
			}
		});
		
		rejectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		
		deleteDialog.show();
		
	}
		
	
	
}

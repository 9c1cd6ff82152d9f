/*
 * Lists the contacts the current user can monitor and lets one be picked as the owner of a device
 * being added. The list is fetched from FriendApi.getDeviceMonitorList for the signed-in user on
 * each resume, on pull-to-refresh, on load-more and from the reload panel. Every fetch replaces
 * the whole list rather than appending a page. Tapping a contact either returns it to the caller,
 * asks the server to bind that contact's device, or says a device is already bound. Accept and
 * reject actions arriving through onViewChanged post a state change and then reload the list.
 */
package com.synono.member.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.FriendApi;
import com.synono.listener.ViewChangeListener;
import com.synono.global.MyApplication;
import com.synono.model.User;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbSharedUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.pullview.AbPullToRefreshView;

import org.json.JSONObject;

/**
 * 好友列表
 */
public class FriendsActivity extends AbActivity implements
    View.OnClickListener, ViewChangeListener,
    AbPullToRefreshView.OnFooterLoadListener,
    AbPullToRefreshView.OnHeaderRefreshListener {
  private static String TAG = "FriendsActivity";

  /**
   * Shown instead of the list when a fetch returns nothing; tapping it fetches again.
   */
  @AbIocView(id=R.id.llt_reload)
  LinearLayout lltReload ;
  @AbIocView(id=R.id.tv_tab_1)
  TextView tvTab1 ;
  @AbIocView(id=R.id.tv_tab_2)
  TextView tvTab2 ;
  @AbIocView(id=R.id.tv_tab_3)
  TextView tvTab3 ;
  /**
   * Hidden in initList. The tab views get this activity as click listener, but onClick only
   * handles the back button.
   */
  @AbIocView(id=R.id.llt_head)
  LinearLayout lltHead ;

  @AbIocView(id=R.id.title_text)
  TextView titleText ;
  @AbIocView(id=R.id.left_back_button)
  LinearLayout leftBackButton ;
  @AbIocView(id=R.id.right_layout)
  LinearLayout rightLayout ;
  @AbIocView(id=R.id.right_text)
  TextView rightText ;
  @AbIocView(id=R.id.right_text2)
  TextView rightText2 ;

  private MyApplication app;
  private Context context;

  private ListView listView;
  private UserRequestAdapter adapter;
  /**
   * The same list instance is handed to the adapter, so it is changed in place and followed by
   * notifyDataSetChanged rather than being replaced.
   */
  private List<User> users;
  private AbPullToRefreshView pullToRefreshView = null;

  private String pageTitle = "选择照护对象";

  /**
   * Passed to the adapter at construction only; loadFriends never changes it.
   */
  private int pageNumber = 1;
  private int pageIndex = 1;
  private int pageSize = 20;

  /**
   * Defaults to 3 and may be replaced in onResume from the "current_relation" preference.
   */
  private int currentRelation = 3;

  private String boundDeviceMessage = "已绑定该设备";

  /**
   * No fetch is started here. The first load happens in onResume, which always follows onCreate.
   */
  @Override
  public void onCreate(Bundle b) {
    super.onCreate(b);
    setAbContentView(R.layout.activity_friends);

    app = (MyApplication)abApplication;
    this.context = this;

    // Must run before initTitleBar so that the English title is the one set.
    applyLanguage();
    initTitleBar();
    initList();
  }

  private void initTitleBar() {
    titleText.setText(pageTitle);
    rightLayout.setVisibility(View.GONE);
    rightText.setVisibility(View.GONE);
    rightText2.setVisibility(View.GONE);
    leftBackButton.setOnClickListener(this);
  }

  private void applyLanguage() {
    if(this.app.language.equals("en"))
    {
      this.pageTitle="Select Contact";
      this.boundDeviceMessage = "Are Binded Device";
    }
  }

  private void initList()
  {
    this.tvTab1.setOnClickListener(this);
    this.tvTab2.setOnClickListener(this);
    this.tvTab3.setOnClickListener(this);
    this.lltHead.setVisibility(View.GONE);

    this.pullToRefreshView = (AbPullToRefreshView) this.findViewById(R.id.mPullRefreshView);
    // Header and footer both trigger a full reload, so pulling up does not add an extra page.
    this.pullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
      @Override
      public void onHeaderRefresh(AbPullToRefreshView view) {
        loadFriends();
      }
    });
    this.pullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
      @Override
      public void onFooterLoad(AbPullToRefreshView view) {
        loadFriends();
      }
    });
    this.pullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
    this.pullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

    this.listView = (ListView) this.findViewById(R.id.mListView);
    this.users = new ArrayList<User>();
    // Besides the list and context, the activity itself and the language code are handed to the
    // adapter.
    this.adapter = new UserRequestAdapter(this.users, this.context, FriendsActivity.this, pageNumber, this.app.language);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's User decides the action. A nonzero isBindDevice only shows the
        // bound-device toast. Otherwise, a frienddevice of 0 returns the contact to the caller,
        // and any other value asks the server to bind.
        final User u = FriendsActivity.this.users.get(position);

        if(u.getIsBindDevice() ==0) {
          if(u.getFrienddevice() ==0)
          {

            Intent returnIntent = new Intent();
            returnIntent.putExtra("friend_user_id", u.getUser_id());
            // The display name is the first name followed by the family name with no separator;
            // for example, "Wei" and "Li" give "WeiLi".
            returnIntent.putExtra("friend_user_name", u.getFirst_name() + u.getFamily_name());
            // Result code 100 carries friend_user_id and friend_user_name back to an activity that
            // started this one for a result.
            setResult(100, returnIntent);
            FriendsActivity.this.finish();
          }
          else
          {
            bindFriend(u.getUser_id());
          }
        }
        else{
          AbToastUtil.showToast(FriendsActivity.this.context, FriendsActivity.this.boundDeviceMessage);
        }
      }

      // Sends the signed-in user's id and the chosen contact's id. The loading dialog stays up
      // until one of the callbacks removes it.
      private void bindFriend(String userId) {
        AbDialogUtil.showLoadDialog(FriendsActivity.this.context, R.mipmap.loading, "Loading", null);

        final FriendApi friendapi = FriendApi.create(FriendsActivity.this.context);
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", FriendsActivity.this.app.user.getUser_id());
        params.put("friend_user_id", userId);

        friendapi.bindFriendDevice(params, new AbHttpListener() {
          @Override
          public void onSuccess(String s) {
            try{
              JSONObject dataObject = new JSONObject(s);
              // The reply must be JSON with an integer "result" and a string "msg". If either is
              // missing, the catch below still closes the dialog, but no toast is shown.
              int r = dataObject.getInt("result");
              String msg = dataObject.getString("msg");

              AbToastUtil.showToast(FriendsActivity.this.context, msg);

              AbDialogUtil.removeDialog(FriendsActivity.this.context);

              // Only result 1 closes the screen. Any other value leaves the list open after
              // showing the server's message.
              if(r == 1)
              {
                finish();
              }
            }
            catch (Exception e)
            {
              e.printStackTrace();
              AbDialogUtil.removeDialog(FriendsActivity.this.context);
            }
          }

          @Override
          public void onFailure(String s) {
            AbToastUtil.showToast(FriendsActivity.this.context, s);
            AbDialogUtil.removeDialog(FriendsActivity.this.context);
          }
        });
      }
    });
    this.lltReload.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadFriends();
      }
    });
  }

  public void loadFriends()
  {
    // Shown here and removed in each callback below.
    AbDialogUtil.showLoadDialog(this, R.mipmap.loading, "Loading", null);

    final FriendApi friendapi = FriendApi.create(this.context);
    friendapi.getDeviceMonitorList(this.app.user.getUser_id(), new AbHttpListener() {
      @Override
      public void onSuccess(List<?> list) {
        // Cleared before the reply is checked, so an empty or null reply leaves users empty and
        // shows the reload panel instead.
        users.clear();

        if(list != null)
        {
          if(list.size() > 0)
          {
            pullToRefreshView.setVisibility(View.VISIBLE);
            lltReload.setVisibility(View.GONE);

            // addAll copies the element references first, so clearing the source list afterwards
            // does not empty users.
            users.addAll((List<User>) list);
            adapter.notifyDataSetChanged();
            list.clear();
          }
          else
          {
            pullToRefreshView.setVisibility(View.GONE);
            lltReload.setVisibility(View.VISIBLE);
          }
        }
        else
        {
          pullToRefreshView.setVisibility(View.GONE);
          lltReload.setVisibility(View.VISIBLE);
        }

        // Both refresh indicators are finished whichever gesture started the load, since either
        // one calls this same method.
        AbDialogUtil.removeDialog(context);
        pullToRefreshView.onHeaderRefreshFinish();
        pullToRefreshView.onFooterLoadFinish();
      }

      @Override
      public void onFailure(String s) {
        AbToastUtil.showToast(FriendsActivity.this.context, s);
        AbDialogUtil.removeDialog(FriendsActivity.this.context);
        pullToRefreshView.onHeaderRefreshFinish();
        pullToRefreshView.onFooterLoadFinish();
      }
    });
  }

  /**
   * 提交同意或拒绝好友的状态，成功后刷新列表
   */
  private void changeFriendState(String friendUserId, int state) {
    // state is sent as text; onViewChanged uses 1 for reject and 2 for accept.
    final FriendApi friendapi = FriendApi.create(FriendsActivity.this.context);
    AbRequestParams params = new AbRequestParams();
    params.put("user_id", FriendsActivity.this.app.user.getUser_id());
    params.put("friend_user_id", friendUserId);
    params.put("state", ""+state);

    friendapi.setFriend(params, new AbHttpListener() {
      @Override
      public void onSuccess(String s) {
        // Reloads the list so that the changed request state is shown.
        FriendsActivity.this.loadFriends();

        AbDialogUtil.removeDialog(FriendsActivity.this.context);
      }

      @Override
      public void onFailure(String s) {
        AbToastUtil.showToast(FriendsActivity.this.context, s);
        AbDialogUtil.removeDialog(FriendsActivity.this.context);
      }
    });
  }

  @Override
  public void onViewChanged(View view, View childView, int position, int viewId, int extra) {
    switch (viewId)
    {
      case R.id.btn_reject:
      {
        // position indexes users, which is the list the adapter displays, so the row and the
        // contact match.
        this.changeFriendState(this.users.get(position).getUser_id(), 1);

      }
      break;
      case R.id.btn_ok:
      {
        this.changeFriendState(this.users.get(position).getUser_id(), 2);

      }
      break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // 读取当前关系
    try{
      // The preference is read once and cleared right after, so a value stored elsewhere applies
      // only to the next resume. A non-numeric value is ignored and the previous relation is kept.
      String cr = (String)AbSharedUtil.getString(context, "current_relation");

      if(!TextUtils.isEmpty(cr))
      {
        this.currentRelation = Integer.parseInt(cr);
        AbSharedUtil.putString(context, "current_relation", "");
      }
    }
    catch (Exception e)
    {
    }

    // Runs on every resume, including a return from a child screen, so the list is always fetched
    // again.
    this.loadFriends();
  }

  @Override
  public void onFooterLoad(AbPullToRefreshView view)
  {
    // Same action as the anonymous listeners registered in initList.
    this.loadFriends();
  }

  @Override
  public void onHeaderRefresh(AbPullToRefreshView view)
  {
    this.loadFriends();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.left_back_button:
      {
        finish();
        break;
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back finishes the activity, and the event is still passed on to the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK &&  event.getAction() == KeyEvent.ACTION_DOWN) {
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }


}

/*
 * Shows the logged-in user's friends filtered by a relation code (1, 2 or 3) chosen through three
 * tabs, and lets the user answer requests, reorder contacts and open a friend's detail screen.
 * onResume, the tabs, pull-to-refresh and the reload panel all go through loadFriends, which
 * refetches the whole list for the current relation into the shared users list behind
 * FriendRequestAdapter. Adapter button callbacks arrive in onViewChanged and post a friend state
 * change; a long press on relation 1 opens a dialog that posts a new position. Both updates reload
 * the list when they succeed.
 */
package com.synono.friend.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.FriendApi;
import com.synono.api.UserApi;
import com.synono.friend.adapter.EmergencyContactSortAdapter;
import com.synono.global.EventFinish;
import com.synono.global.MyApplication;
import com.synono.listener.ViewChangeListener;
import com.synono.model.User;
import com.synono.model.bean.EmergencyContactSort;
import com.synono.util.ScreenUtil;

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

public class FriendsActivity extends AbActivity implements View.OnClickListener, ViewChangeListener,
        AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

    private static String TAG = FriendsActivity.class.getSimpleName();
    private MyApplication app;
    private Context context;
    private ListView listView;

    /**
     * Built once in bindListeners over the users list, so loadFriends updates the list in place
     * rather than replacing it.
     */
    private FriendRequestAdapter friendAdapter;
    private List<User> users;
    private View dialogView;
    private Dialog dialog;
    @AbIocView(id = R.id.tv_tab_1)
    TextView tabOne;
    @AbIocView(id = R.id.tv_tab_2)
    TextView tabTwo;
    @AbIocView(id = R.id.tv_tab_3)
    TextView tabThree;
    @AbIocView(id = R.id.title_text)
    TextView titleText;
    @AbIocView(id = R.id.left_back_button)
    LinearLayout leftBackButton;
    @AbIocView(id = R.id.right_layout)
    LinearLayout rightLayout;
    @AbIocView(id = R.id.right_text)
    TextView rightText;
    @AbIocView(id = R.id.right_text2)
    TextView rightText2;
    @AbIocView(id = R.id.right_img_button)
    LinearLayout rightImgButton;
    @AbIocView(id = R.id.right_image_button)
    ImageView rightImageButton;
    @AbIocView(id = R.id.llt_reload)
    LinearLayout reloadLayout;

    private AbPullToRefreshView pullRefreshView = null;
    private String titleString = "亲朋好友";
    private int firstPage = 1;
    private int pageIndex = 1, pageSize = 20;
    /**
     * Current filter sent to the server: tab one sets 1, tab two sets 3, tab three sets 2;
     * highlightTab uses the same mapping.
     */
    private int relation = 1;
    /**
     * Id of the long-pressed friend, read later by the sort dialog's save request.
     */
    private String selectedUserId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_friends);
        app = (MyApplication) this.abApplication;
        context = this;
        Log.e(TAG, "add_fuck_friends");
        applyLanguage();
        initViews();
        // No list is fetched here; the first load happens in onResume, which also runs after
        // onCreate.
        bindListeners();
    }

    private void initViews() {
        rightImageButton.setImageResource(R.mipmap.ic_add_user);
        titleText.setText(titleString);
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        rightImgButton.setOnClickListener(this);
        leftBackButton.setOnClickListener(this);
    }

    private void applyLanguage() {
        if (app.language.equals("en")) {
            titleString = "Contact";
        }
    }


    private void bindListeners() {
        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
        tabThree.setOnClickListener(this);

        pullRefreshView = (AbPullToRefreshView) this.findViewById(R.id.mPullRefreshView);
        // Header pull and footer pull both reload the full list for the current relation.
        pullRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                loadFriends();
            }
        });
        pullRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadFriends();
            }
        });
        //设置进度条的样式
        pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        pullRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        listView = (ListView) findViewById(R.id.mListView);
        users = new ArrayList<User>();
        friendAdapter = new FriendRequestAdapter(users, context, this, relation, app.language);
        listView.setAdapter(friendAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                User user = users.get(position);
                Intent intent = new Intent(context, ItemActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", user);
                intent.putExtras(bundle);
                // The relation is passed as a string, so the receiving screen has to parse it.
                intent.putExtra("relation", relation + "");
                startActivity(intent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long id) {
                selectedUserId = users.get(position).getUser_id();
                // The position dialog is only offered on the relation-1 tab; on other tabs the
                // long press is still consumed by returning true.
                if (relation == 1) {
                    // The dialog marks a 1-based position: the first row, position 0, opens with
                    // sort 1 highlighted.
                    showSortDialog(position+1);
                }
                return true;
            }
        });
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFriends();
            }
        });
    }


    public void loadFriends() {
        // Tabs are recolored before the request, so the highlight follows relation even if the
        // fetch fails.
        highlightTab(relation);
        AbDialogUtil.showLoadDialog(this, R.mipmap.loading, "Loading", null);
        FriendApi friendApi = FriendApi.create(context);
        friendApi.getFriendList(app.user.getUser_id(), relation, new AbHttpListener() {
            @Override
            public void onSuccess(List<?> friendLists) {
                // Cleared before checking the reply, so an empty reply leaves no stale rows behind
                // the hidden list.
                users.clear();
                if (friendLists != null && friendLists.size() > 0) {
                    pullRefreshView.setVisibility(View.VISIBLE);
                    reloadLayout.setVisibility(View.GONE);
                    // The contents are copied into users first, so clearing friendLists afterwards
                    // does not empty the displayed data.
                    users.addAll((List<User>) friendLists);
                    friendAdapter.notifyDataSetChanged();
                    friendLists.clear();
                } else {
                    // An empty or null reply swaps the list for the reload panel, whose tap calls
                    // loadFriends again.
                    pullRefreshView.setVisibility(View.GONE);
                    reloadLayout.setVisibility(View.VISIBLE);
                }
                AbDialogUtil.removeDialog(context);
                // Both pull indicators are stopped on success and on failure, whichever of them
                // started the load.
                pullRefreshView.onHeaderRefreshFinish();
                pullRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(String content) {
                AbToastUtil.showToast(context, content);
                AbDialogUtil.removeDialog(context);
                pullRefreshView.onHeaderRefreshFinish();
                pullRefreshView.onFooterLoadFinish();
            }
        });
    }

    private void updateFriendState(final String friendUserId, int state) {
        FriendApi friendApi = FriendApi.create(context);
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", app.user.getUser_id());
        params.put("friend_user_id", friendUserId);
        // State is sent as a string; onViewChanged passes 2 for accept and 1 for reject.
        params.put("state", "" + state);
        friendApi.setFriend(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                AbDialogUtil.removeDialog(context);
                // A successful reply triggers a fresh fetch without parsing the body.
                loadFriends();
            }

            @Override
            public void onFailure(String content) {
                AbToastUtil.showToast(context, content);
                AbDialogUtil.removeDialog(context);
            }
        });
    }

    @Override
    public void onViewChanged(View view, View parent, int position, int viewId, int type) {
        switch (viewId) {
            case R.id.btn_ok:
                updateFriendState(users.get(position).getUser_id(), 2);
                break;
            case R.id.btn_reject:
                updateFriendState(users.get(position).getUser_id(), 1);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A relation handed over by another screen through shared preferences; it is cleared
            // after use so it applies to one resume only.
            String turnOver = AbSharedUtil.getString(context, "current_relation");
            if (!TextUtils.isEmpty(turnOver)) {
                relation = Integer.parseInt(turnOver);
                friendAdapter.setRelationType(relation);
                AbSharedUtil.putString(context, "current_relation", "");
            }
        } catch (Exception e) {

        }
        // Reloads on every return to this screen, so changes made on pushed screens show up.
        loadFriends();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadFriends();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        loadFriends();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tab_1:
                relation = 1;
                loadFriends();
                friendAdapter.setRelationType(relation);
                break;
            case R.id.tv_tab_2:
                relation = 3;
                friendAdapter.setRelationType(relation);
                loadFriends();
                break;
            case R.id.tv_tab_3:
                relation = 2;
                friendAdapter.setRelationType(relation);
                loadFriends();
                break;
            case R.id.left_back_button:
                finish();
                break;
            case R.id.right_img_button:
                final Intent intent = new Intent(context, AddFriendActivity.class);
                // Passes "danger" as 0 to the add-friend screen.
                intent.putExtra("danger",0);
                startActivity(intent);
                break;
        }
    }

    /**
     * Highlights exactly one tab in white with a checked background and greys the other two; any
     * value other than 1, 2 or 3 leaves the colors as they were.
     */
    private void highlightTab(int relation) {
        if (relation == 1) {
            tabOne.setTextColor(Color.rgb(255, 255, 255));
            tabOne.setBackgroundResource(R.drawable.button_left_checked);

            tabTwo.setTextColor(Color.rgb(125, 125, 125));
            tabTwo.setBackgroundResource(R.drawable.button_center_normal);

            tabThree.setTextColor(Color.rgb(125, 125, 125));
            tabThree.setBackgroundResource(R.drawable.button_right_normal);
        } else if (relation == 2) {
            tabOne.setTextColor(Color.rgb(125, 125, 125));
            tabOne.setBackgroundResource(R.drawable.button_left_normal);

            tabTwo.setTextColor(Color.rgb(125, 125, 125));
            tabTwo.setBackgroundResource(R.drawable.button_center_normal);

            tabThree.setTextColor(Color.rgb(255, 255, 255));
            tabThree.setBackgroundResource(R.drawable.button_right_checked);
        } else if (relation == 3) {
            tabOne.setTextColor(Color.rgb(125, 125, 125));
            tabOne.setBackgroundResource(R.drawable.button_left_normal);

            tabTwo.setTextColor(Color.rgb(255, 255, 255));
            tabTwo.setBackgroundResource(R.drawable.button_center_checked);

            tabThree.setTextColor(Color.rgb(125, 125, 125));
            tabThree.setBackgroundResource(R.drawable.button_right_normal);
        }
    }

    /**
     * Only recolors the tabs for the finish event; relation and the loaded list stay unchanged
     * until the next load. Events that are not an EventFinish are only logged.
     */
    public void onEventMainThread(Object event) {
        Log.e(TAG, "onEventMainThread");
        if (event instanceof EventFinish) {
            EventFinish eventFinish = (EventFinish) event;
            switch (eventFinish) {
                case FINISH_ADDFRIEND_FRIEND: {
                    highlightTab(2);
                }
                break;
                case FINISH_ADDFRIEND_EMERGENCY:
                    highlightTab(1);
                    break;
                case FINISH_ADDFRIEND_MONITOR:
                    highlightTab(3);
                    break;
            }
        } else {
            Log.e(TAG, "收到了电子围栏报警ID=" + event + "");
        }
    }

    /**
     * Builds a modal position picker for selectedUserId: picking a row posts that row's sort
     * number, and the dialog closes only on a successful save or through either button.
     */
    private void showSortDialog(final int currentSort) {
        dialog = new Dialog(this, R.style.WinDialog);
        dialogView = View.inflate(this, R.layout.dialog_emergency_contact, null);
        TextView confirmText = (TextView) dialogView.findViewById(R.id.tv_confirm);
        TextView cancelText = (TextView) dialogView.findViewById(R.id.tv_cancel);
        ListView sortList = (ListView) dialogView.findViewById(R.id.mListView);
        final List<EmergencyContactSort> sorts = buildSortList();
        EmergencyContactSortAdapter sortAdapter = new EmergencyContactSortAdapter(sorts, this, currentSort);
        sortList.setAdapter(sortAdapter);
        sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                EmergencyContactSort sort = sorts.get(position);
                updateSort(sort.getSort());
            }

            private void updateSort(int newSort) {
                AbDialogUtil.showProgressDialog(context, 0, "Loading...");
                AbRequestParams params = new AbRequestParams();
                params.put("user_id", app.user.getUser_id());
                params.put("friend_user_id", selectedUserId);
                params.put("sort", "" + newSort);
                UserApi.getInstance(context).saveEmergencyContactSort(params, new AbHttpListener() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject jsonObj = new JSONObject(content);
                            int result = jsonObj.getInt("result");
                            if (result == 1) {
                                // The dialog stays open when the server reports anything other
                                // than 1, so another position can be picked.
                                dialog.dismiss();
                                loadFriends();
                            } else {
                                AbToastUtil.showToast(context, "failue");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AbDialogUtil.removeDialog(context);
                    }

                    @Override
                    public void onFailure(String content) {
                        AbToastUtil.showToast(context, content);
                        AbDialogUtil.removeDialog(context);
                    }
                });
            }
        });
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        // Back and outside taps are both disabled, so only the buttons or a successful save close
        // the dialog.
        dialog.setCancelable(false);
        // Sizes relative to the screen: on a 1920×1080 display the minimum height is 441 px and
        // the width below is 810 px.
        dialogView.setMinimumHeight((int) (ScreenUtil.getInstance(this).getScreenHeight() * 0.23f));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenUtil.getInstance(this).getScreenWidth() * 0.75f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * One choice per loaded friend, numbered from 1: with 3 friends the choices are 1, 2 and 3.
     */
    private List<EmergencyContactSort> buildSortList() {
        List<EmergencyContactSort> sorts = new ArrayList<EmergencyContactSort>();
        for (int i = 0; i < users.size(); i++) {
            EmergencyContactSort sort = new EmergencyContactSort();
            sort.setSort(i+1);
            sorts.add(sort);
        }
        return sorts;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Finishes on the back key's press, then still passes the event to the superclass.
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}

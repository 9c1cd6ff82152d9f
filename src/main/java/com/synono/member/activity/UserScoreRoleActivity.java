/*
 * Loads the reward rules in onResume behind a load dialog and shows them through RoleScoreAdapter,
 * which is given the activity's roleList. Loads refill that list in place and then notify the
 * adapter. loadFirstPage is the one path used by the header pull, the footer pull and the reload
 * row. Each reply ends both pull animations and removes any dialog. Visibility switches between
 * the pull view holding the list and the reload row, depending on whether the list ended up empty.
 */
package com.synono.member.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.UserApi;
import com.synono.global.MyApplication;
import com.synono.member.adapter.RoleScoreAdapter;
import com.synono.model.UserScoreRole;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.pullview.AbPullToRefreshView;

/**
 * Lists the reward rules, which come whole from one unpaged request, so pull-down and pull-up both
 * reload them. An empty load swaps the list for a reload row.
 */
public class UserScoreRoleActivity extends AbActivity implements View.OnClickListener,
        AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener {
    @AbIocView(id = R.id.llt_reload)
    LinearLayout reloadLayout;
    @AbIocView(id = R.id.title_text)
    TextView titleView;
    @AbIocView(id = R.id.left_back_button)
    LinearLayout leftBackLayout;
    @AbIocView(id = R.id.right_layout)
    LinearLayout rightLayout;
    @AbIocView(id = R.id.right_text)
    TextView rightTextView;
    @AbIocView(id = R.id.right_text2)
    TextView rightText2View;
    @AbIocView(id = R.id.right_img_button)
    LinearLayout rightImgLayout;
    /**
     * Captured once in onCreate from app.user; only loadNextPage sends it.
     */
    private String userId;
    //主要部分
    private MyApplication app;
    private Context context;
    private ListView listView;
    private RoleScoreAdapter adapter;
    private List<UserScoreRole> roleList;

    private AbPullToRefreshView pullRefreshView = null;
    /**
     * The rules are fetched without paging arguments. pageIndex and pageSize only feed
     * loadNextPage (member score records), which no pull calls.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private String rewardTitle = "积分规则";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.layout_listview);
        app = (MyApplication) abApplication;
        userId = app.user.getUser_id();
        context = this;


        // localizeTitle must run before setupViews, which shows rewardTitle.
        localizeTitle();
        setupViews();

        // The list is set up here but not loaded; the first load comes from onResume.
        setupListView();

    }

    private void setupViews() {
        titleView.setText(rewardTitle);

        rightLayout.setVisibility(View.GONE);
        rightTextView.setVisibility(View.GONE);
        rightText2View.setVisibility(View.GONE);

        rightImgLayout.setOnClickListener(this);
        leftBackLayout.setOnClickListener(this);
    }

    private void localizeTitle() {
        if (app.language.equals("en")) {
            rewardTitle = "Reward Policies";
        }
    }

    private void setupListView() {
        pullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        pullRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                loadFirstPage();
            }
        });
        pullRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadFirstPage();
            }
        });
        //设置进度条的样式
        pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        pullRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        roleList = new ArrayList<UserScoreRole>();
        listView = (ListView) findViewById(R.id.mListView);
        // roleList is handed to the adapter here and afterwards only cleared and refilled, never
        // replaced.
        adapter = new RoleScoreAdapter(roleList, this);
        listView.setAdapter(adapter);
        // The reload row reloads without showing the load dialog that onResume shows.
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });
    }

    public void loadFirstPage() {
        // Resets the page counter so that a later loadNextPage continues from page 2.
        pageIndex = 1;
        UserApi.getInstance(context).getUserScoreRole(new AbHttpListener() {
            @Override
            public void onSuccess(List<?> content) {
                // The list is cleared before the reply is checked, so a null or empty reply leaves
                // no rules. The adapter is not notified then, but the pull view holding the list
                // is hidden below.
                roleList.clear();
                if (content != null && content.size() > 0) {
                    roleList.addAll((List<UserScoreRole>) content);
                    adapter.notifyDataSetChanged();
                    // The reply list is emptied only after its items have been copied into
                    // roleList.
                    content.clear();
                }

                // Example: a reply of three rules hides the reload row and shows the list. A reply
                // of none shows only the reload row, which then becomes the way to retry.
                if (roleList.size() == 0) {
                    reloadLayout.setVisibility(View.VISIBLE);
                    pullRefreshView.setVisibility(View.GONE);
                } else {
                    reloadLayout.setVisibility(View.GONE);
                    pullRefreshView.setVisibility(View.VISIBLE);
                }

                // Both finishers are called because the same load serves the header and the footer
                // pull, and which one started it is not known here.
                pullRefreshView.onHeaderRefreshFinish();
                pullRefreshView.onFooterLoadFinish();
                AbDialogUtil.removeDialog(context);
            }

            @Override
            public void onFailure(String content) {
                // A failed load keeps the previous list and visibility and only shows the error
                // text.
                AbToastUtil.showToast(context, content);
                pullRefreshView.onHeaderRefreshFinish();
                pullRefreshView.onFooterLoadFinish();
                AbDialogUtil.removeDialog(context);
            }
        });
    }

    public void loadNextPage() {
        // Incremented before the request and rolled back on failure, so a failed page is
        // requested again on the next call.
        pageIndex++;
        // Example: after loadFirstPage the counter is 1, so this requests page 2 of 15 records; a
        // failure sets it back to 1.
        UserApi.getInstance(context).getMemberScore(userId, pageSize, pageIndex, new AbHttpListener() {
            @Override
            public void onSuccess(List<?> content) {
                // Records are appended to the existing rules without clearing, and only the footer
                // animation is ended.
                if (content != null && content.size() > 0) {
                    roleList.addAll((List<UserScoreRole>) content);
                    adapter.notifyDataSetChanged();
                    content.clear();
                }
                pullRefreshView.onFooterLoadFinish();
                AbDialogUtil.removeDialog(context);
            }

            @Override
            public void onFailure(String content) {
                pageIndex--;
                pullRefreshView.onFooterLoadFinish();
                AbDialogUtil.removeDialog(context);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including a return from another screen, shows the dialog and reloads the
        // whole list; the reply callbacks remove the dialog.
        AbDialogUtil.showLoadDialog(this, R.mipmap.ic_load, "Loading...");
        loadFirstPage();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Performs the same reload as the anonymous footer listener in setupListView.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadFirstPage();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        loadFirstPage();
    }

    //监听返回键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the Android back key. The screen finishes on its press, and the event
        // still goes on to the superclass.
        if (keyCode == 4 && event.getAction() == event.ACTION_DOWN) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.left_back_button:         //点击退出
                finish();
            default:
                break;
        }
    }
}

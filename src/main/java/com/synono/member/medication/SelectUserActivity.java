/*
 * Lists the users the current account can pick and turns a tap into a new default medicine
 * reminder for that user. loadFenceUsers fetches the rows from FriendApi into the users list
 * shared with UserFenceAdapter and switches between the pull-to-refresh list and the reload panel;
 * pull-down, pull-up, the reload panel and every onResume all run that same full reload. Tapping a
 * row builds a MedicineClock.RowsBean with preset name, time, sound and weekday flags, sends it to
 * MedicineUseActivity under the key "model", and finishes this screen.
 */
package com.synono.member.medication;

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
import com.synono.global.MyApplication;
import com.synono.listener.ViewChangeListener;
import com.synono.member.elecfence.UserFenceAdapter;
import com.synono.model.MedicineClock;
import com.synono.model.fenceuser;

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

public class SelectUserActivity extends AbActivity  implements ViewChangeListener, AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener  {
    @AbIocView(id = R.id.toobar_title)
    RelativeLayout toolbarLayout;

    @AbIocView(id = R.id.llt_reload)
    LinearLayout reloadLayout;

    private static String TAG="SelectUserActivity";
    private int pageIndex=0;

    private MyApplication app;
    private Context context;
    private ListView listView;
    private UserFenceAdapter adapter;
    private AbPullToRefreshView pullRefreshView = null;
    /**
     * Shared with the adapter by reference; loadFenceUsers refills this same instance instead of
     * replacing it, so the adapter keeps seeing the data.
     */
    private List<fenceuser.RowsBean> users = new ArrayList<fenceuser.RowsBean>();
    private AbTitleBar titleBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAbContentView(R.layout.layout_listview);

        app = (MyApplication) abApplication;
        this.context=this;

        toolbarLayout.setVisibility(View.GONE);

        mInflater = LayoutInflater.from(this);
        titleBar=getTitleBar();
        titleBar.setTitleText(R.string.select_user);
        titleBar.setTitleBarBackground(R.drawable.top_bg);
        titleBar.setLogo(R.drawable.button_selector_back);
        titleBar.setTitleBarGravity(Gravity.LEFT, Gravity.LEFT);

        //初始化视图并加载数据
        initViews();

    }

    /**
     * 初始化视图
     */
    private void initViews(){
        //加载下拉刷新视图
        pullRefreshView = (AbPullToRefreshView) this.findViewById(R.id.mPullRefreshView);
        //设置监听器
        pullRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {

                // Pull-down and pull-up both reload the whole list; there is no paging, so a
                // footer load brings back the same rows.
                loadFenceUsers();
            }
        });
        //加载更多监听器
        pullRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadFenceUsers();
            }
        });
        //设置进度条的样式
        pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        pullRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        listView = (ListView) this.findViewById(R.id.mListView);

        //使用适配器
        adapter = new UserFenceAdapter(users, this,app.user.getUser_id(),app.language);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                Log.e(TAG,"setOnItemClickListener");
                // position indexes users directly, which matches the adapter because both read the
                // same list.
                fenceuser.RowsBean model= users.get(position);

                MedicineClock.RowsBean clock = new MedicineClock.RowsBean();
                // Both branches store the tapped user's id as an int; when the ids match, the
                // account's own id is the same value. A non-numeric id makes Integer.parseInt
                // throw.
                if (model.getUser_id().equals(app.user.getUser_id())){
                    clock.setUser_id(Integer.parseInt(app.user.getUser_id()));
                }else{
                    clock.setUser_id(Integer.parseInt(model.getUser_id()));
                }

                Intent intent=new Intent(context, MedicineUseActivity.class);
                Bundle bundle=new Bundle();

                // The new reminder starts switched on (state 1) with time 00:00 and sound 1; the
                // name is English only when app.language is "en".
                clock.setState(1);

                if(app.language.equals("en")){
                    clock.setClock_name("Medicine Reminder");
                }else{
                    clock.setClock_name("用药提醒");
                }

                clock.setClock_time("00:00");
                clock.setClock_music(1);

                // Weekday flags 1 to 5 are set and flags 6 and 7 cleared.
                clock.setWeek1(1);
                clock.setWeek2(1);
                clock.setWeek3(1);
                clock.setWeek4(1);
                clock.setWeek5(1);
                clock.setWeek6(0);
                clock.setWeek7(0);

                // RowsBean travels in the Bundle as Serializable, so MedicineUseActivity must read
                // it back with the "model" key.
                bundle.putSerializable("model",clock);
                intent.putExtras(bundle);

                startActivity(intent);

                // Finishing removes this picker from the back stack, so leaving the next screen
                // does not return here.
                finish();

            }
        });

        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reload panel is shown only after a response with no rows, and tapping it
                // retries the same request.
                loadFenceUsers();
            }
        });

        //加载数据
        loadFenceUsers();

    }

    /**
     * 获取用户
     */
    public void loadFenceUsers() {
        // The previous rows are cleared before the new response is checked. An empty response
        // leaves the list cleared without changing which view shows.
        FriendApi.create(context).getFenceUsers(app.user.getUser_id(),  new AbHttpListener() {

            @Override
            public void onSuccess(String content) {

                Log.e(TAG, "getFenceUserList=: " + content);
                users.clear();
                adapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(content)) {
                    // The body is parsed with Gson into fenceuser and its rows are appended to the
                    // emptied list; a malformed body makes Gson throw out of this callback.
                    fenceuser listObj = new Gson().fromJson(content, fenceuser.class);
                    users.addAll(listObj.getRows());
                    adapter.notifyDataSetChanged();

                    // Zero rows swap the list for the reload panel; any row brings the list back.
                    if (users.size()==0){
                        reloadLayout.setVisibility(View.VISIBLE);
                        pullRefreshView.setVisibility(View.GONE);
                    }else{
                        reloadLayout.setVisibility(View.GONE);
                        pullRefreshView.setVisibility(View.VISIBLE);
                    }

                }

                //结束刷新并移除对话框
                pullRefreshView.onHeaderRefreshFinish();
                // Both finish calls run because the callback cannot tell whether a pull-down, a
                // pull-up or another trigger started the request.
                pullRefreshView.onFooterLoadFinish();
                AbDialogUtil.removeDialog(context);

            }

            @Override
            public void onFailure(String content) {
                // On failure the list keeps its previous rows, since clearing happens only in
                // onSuccess.
                AbToastUtil.showToast(context, content);
                pullRefreshView.onHeaderRefreshFinish();
                pullRefreshView.onFooterLoadFinish();

                AbDialogUtil.removeDialog(context);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On first launch initViews and onResume each start a request, so the list loads twice;
        // later resumes refresh it after returning from another screen.
        this.loadFenceUsers();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onViewChanged(View view, View columbView, final int position, int parentWidth, int parentHeight) {

    }

    /**
     * These activity-level handlers do the same reload as the anonymous listeners that initViews
     * registers on the pull view.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadFenceUsers();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        loadFenceUsers();
    }
}

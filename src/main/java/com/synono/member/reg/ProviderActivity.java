/*
 * Lists service providers fetched from the server and lets the user pick one, in one of two modes
 * chosen by the page_org extra. In mode 1 a pick is written to shared preferences under
 * select_provider and select_provider_id and the screen closes, leaving the caller to read those
 * keys when it resumes. In mode 2 the pick is sent to the server as the user's provider field
 * through bindProvider, and the screen closes only when that save succeeds. The list is refetched
 * on every onResume; pull-to-refresh and load-more are turned off, so the reload layout is the
 * only manual retry.
 */
package com.synono.member.reg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.synono.R;
import com.synono.api.ServerRequests;
import com.synono.api.UserApi;
import com.synono.global.MyApplication;
import com.synono.model.provider;
import com.synono.util.DensityUtil;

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
import synono.com.andbase.ab.view.titlebar.AbTitleBar;
import com.google.gson.Gson;

public class ProviderActivity extends AbActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {


    private static String TAG = "ProviderActivity";


    private ListView listView;
    private ProviderAdapter adapter;

    @AbIocView(id = R.id.llt_reload)
    LinearLayout reloadLayout;

    /**
     * Backing list passed to ProviderAdapter; it is only cleared and refilled, never replaced, so
     * the adapter keeps seeing it.
     */
    private List<provider.RowsBean> providers;
    private Context context;
    private AbPullToRefreshView refreshView = null;
    private MyApplication app;
    private AbTitleBar titleBar;

    private String title = "选择服务商";
    private int pageSize = 2;
    private String country = "";
    private String userId = "";
    private String noDataText = "没有数据";
    private int sourcePage = 1;//1：注册 2：profile修改

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "select_server 2");
        setAbContentView(R.layout.layout_listview);
        app = (MyApplication) abApplication;
        context = this;
        // Both values come from getExtras, so the caller must start this screen with extras;
        // page_org reads as 0 when absent, and then a tap matches neither mode and does nothing.
        country = this.getIntent().getExtras().getString("country");
        sourcePage = this.getIntent().getExtras().getInt("page_org");

        // With no logged-in user, userId stays empty and that empty id is sent with the list
        // request.
        if(app.user!=null) {
            userId = app.user.getUser_id();
        }

           // A translucent status bar lets the layout draw beneath it; the 30 dp top padding set
           // on the title bar below moves the title down by that amount.
           getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        applyLanguage();
        this.mInflater = LayoutInflater.from(this);
       // 设置背景色
        titleBar = getTitleBar();
        titleBar.setTitleText(title);
        titleBar.setTitleBarBackground(R.drawable.top_bg);
        titleBar.setLogo(R.drawable.button_selector_back);
        titleBar.setTitleBarGravity(Gravity.LEFT
                , Gravity.LEFT);
        titleBar.setPadding(0,DensityUtil.dpToPx(this,30.0F),0,0);
        setupListeners();
    }


    private void applyLanguage()
    {
        if(app.language.equals("en")){
            title = "Select Service Provider";
            noDataText = "No Data!";
        }
    }

    private void setupListeners()
    {
        refreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        // With both pull gestures disabled, data is loaded only from onResume and the reload
        // layout, not through onHeaderRefresh or onFooterLoad.
        refreshView.setPullRefreshEnable(false);
        refreshView.setLoadMoreEnable(false);

        providers = new ArrayList<provider.RowsBean>();

        listView = (ListView) findViewById(R.id.mListView);
        adapter = new ProviderAdapter(providers,this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provider.RowsBean p = providers.get(position);
                // Only rows whose type is 1 respond to taps; rows of any other type are ignored in
                // both modes.
                if(p.getType()==1) {
                    if(sourcePage==1) {
                        // Mode 1 returns nothing through setResult; RegisterActivity reads and
                        // then clears these two keys in its onResume.
                        AbSharedUtil.putString(context, "select_provider", p.getName());
                        AbSharedUtil.putString(context, "select_provider_id", p.getId());
                        finish();
                    }else if(sourcePage==2){
                        bindProvider(p.getName(),p.getId());
                    }
                }
            }
        });
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadProviders();
            }
        });
    }

    /**
     * 加载数据
     */
    public void loadProviders() {

        // Requests the list with an empty first argument and the current userId, and expects a
        // JSON string that Gson maps to provider, whose rows then replace the list.
        ServerRequests.getInstance(context).loadProviderList("", userId, new AbHttpListener() {

            @Override
            public void onSuccess(final String response) {
                Log.e(TAG, "fuck_response: " + response);
                // An empty reply skips parsing and leaves the current rows and visibility as they
                // were, but the indicators and loading dialog are still cleared below.
                if (!TextUtils.isEmpty(response)) {
                    provider rows = new Gson().fromJson(response, provider.class);
                    providers.clear();
                    providers.addAll(rows.getRows());
                    adapter.notifyDataSetChanged();// 更新数据
                    // An empty result hides the list and shows the reload layout; a non-empty one does the reverse.
                    if (providers.size() == 0) {
                        refreshView.setVisibility(View.GONE);
                        reloadLayout.setVisibility(View.VISIBLE);
                        Log.e(TAG, "fuck_size_refresh: size0");
                    } else {
                        Log.e(TAG, "fuck_size_refresh: sizeAll");
                        refreshView.setVisibility(View.VISIBLE);
                        reloadLayout.setVisibility(View.GONE);
                    }
                }
                refreshView.onHeaderRefreshFinish();
                refreshView.onFooterLoadFinish();
                AbDialogUtil.removeDialog(context);
            }

            @Override
            public void onFailure(String error) {
                // Failure keeps the existing rows and shows the error text as a toast, then ends
                // the header indicator and dismisses the dialog from onResume.
                AbToastUtil.showToast(context, error);
                refreshView.onHeaderRefreshFinish();
                AbDialogUtil.removeDialog(context);
            }
        });
    }

    /**
     * Saves the chosen provider id as the user's "provider" value. value, the name, only decides
     * whether to save: a null or empty name skips it; valueId is what is sent. app.user must be
     * non-null here; any exception while building or sending is caught and dropped, leaving the
     * screen open with no message.
     */
    private void bindProvider(final String value, final String valueId)
    {
        try {
            if (value != null && !value.equals("")) {
                AbRequestParams params = new AbRequestParams();
                params.put("userid", app.user.getUser_id());
                params.put("key", "provider");
                params.put("value", valueId);

                UserApi.getInstance(this).saveMember(params, new AbHttpListener() {
                    @Override
                    public void onSuccess(String response) {
                        finish();
                    }

                    @Override
                    public void onFailure(String error) {
                        AbToastUtil.showToast(context, error);
                    }
                });

                // These keys are emptied as soon as the request is issued, not after it completes,
                // so a later RegisterActivity resume finds an empty id and keeps its own provider.
                AbSharedUtil.putString(context, "select_provider", "");
                AbSharedUtil.putString(context, "select_provider_id", "");
            }
        }
        catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume shows the loading dialog and refetches; loadProviders dismisses the dialog
        // on both outcomes.
        AbDialogUtil.showLoadDialog(this, R.mipmap.ic_load, "Loading...");
        loadProviders();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes without storing a pick, so in mode 1 the caller keeps its earlier
        // provider.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {

    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {

    }
}

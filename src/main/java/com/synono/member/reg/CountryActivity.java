/*
 * Lets the user pick a country or region calling code from a server-supplied list and hands the
 * pick back to the caller. Each onResume shows a loading dialog and calls loadAreas, which
 * replaces the whole list held in areas and shared with AreaAdapter. Pull-down, pull-up and the
 * reload layout all call that same full reload, so nothing is paged. Tapping a row returns the
 * name and code as result extras under result code 100 and also stores them in shared preferences
 * under select_country and select_country_code, then closes the screen.
 */
package com.synono.member.reg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.ServerRequests;
import com.synono.global.MyApplication;
import com.synono.model.Area;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbSharedUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.pullview.AbPullToRefreshView;

public class CountryActivity extends AbActivity implements View.OnClickListener,AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {



    private ListView listView;
    private AreaAdapter adapter;

    /**
     * Shown instead of the list when a load ends with no rows; tapping it retries loadAreas.
     */
    @AbIocView(id = R.id.llt_reload)
    LinearLayout reloadLayout;

    /**
     * Backing list shared with the adapter; it is created once in setupListeners and afterwards
     * only cleared and refilled, so the adapter keeps seeing the same object.
     */
    private List<Area> areas;
    private Context context;
    private AbPullToRefreshView refreshView = null;
    private MyApplication app;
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

    private String title = "选择国家与地区代码";
    private int pageIndex = 2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.layout_listview);
        app = (MyApplication) abApplication;
        context = this;
        // applyLanguage must run before setupViews, because setupViews copies title into the title
        // text; in the other order the English title would never appear.
        applyLanguage();
        this.mInflater = LayoutInflater.from(this);
        setupViews();

        setupListeners();
    }

    private void setupViews()
    {
        titleText.setText(title);
        rightLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        leftBackButton.setOnClickListener(this);
    }

    private void applyLanguage()
    {
        // Only the exact value "en" switches to English; any other language value keeps the
        // Chinese title.
        if(app.language.equals("en")){
            title = "Select Country";
        }
    }

    private void setupListeners()
    {
        refreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        refreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener(){
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                loadAreas();
            }
        });
        refreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadAreas();
            }
        });
        //设置进度条的样式
        refreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(
                R.drawable.progress_circular));
        refreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(
                R.drawable.progress_circular));

        areas = new ArrayList<Area>();

        listView = (ListView) findViewById(R.id.mListView);
        adapter = new AreaAdapter(areas,this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent backIntent = new Intent();
                Area area = areas.get(position);
                backIntent.putExtra("country", area.getName());
                backIntent.putExtra("country_code", area.getCode());
                // Result code 100, with request code 100, is the pair
                // RegisterActivity.onActivityResult accepts; the preference copy lets that
                // screen's onResume show the same pick, and it stays stored for later visits.
                setResult(100, backIntent);
                AbSharedUtil.putString(context, "select_country", area.getName());
                AbSharedUtil.putString(context, "select_country_code", area.getCode());
                finish();
            }
        });
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAreas();
            }
        });
    }

    /**
     * Fetches the "top" area list and rebuilds areas from it. On success areas is always cleared
     * first, so a null or empty reply leaves no rows, hides the list and shows the reload layout.
     * Rows are copied into areas before the reply list is cleared, so that clear does not empty
     * areas. Both outcomes end the header and footer indicators and dismiss the dialog shown by
     * onResume; failure keeps the old rows and shows the error as a toast.
     */
    public void loadAreas() {

        ServerRequests.getInstance(context).loadAreas("top", new AbHttpListener() {
            @Override
            public void onSuccess(List<?> entities) {

                areas.clear();
                if (entities != null && entities.size() > 0) {

                    List<Area> ls = (List<Area>)entities;
                    areas.addAll(ls);
                    adapter.notifyDataSetChanged();
                    entities.clear();
                }

                if (areas.size() == 0) {
                    reloadLayout.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                } else {
                    reloadLayout.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                }

                //调用刷新完成
                refreshView.onHeaderRefreshFinish();
                refreshView.onFooterLoadFinish();
                AbDialogUtil.removeDialog(context);
            }

            @Override
            public void onFailure(String error) {
                AbToastUtil.showToast(context, error);
                refreshView.onHeaderRefreshFinish();
                refreshView.onFooterLoadFinish();
                AbDialogUtil.removeDialog(context);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the list is refetched each time it becomes
        // visible, not only on creation.
        AbDialogUtil.showLoadDialog(this, R.mipmap.ic_load, "Loading...");
        loadAreas();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Like the anonymous listeners set in setupListeners, a pull in either direction reloads the
     * full list rather than a next page.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadAreas();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        loadAreas();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_back_button) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Finishing here sets no result, so the caller gets the cancelled code with no country
        // extras; the pick stored earlier in preferences stays as it was.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}

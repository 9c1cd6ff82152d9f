/*
 * Shows a pull-to-refresh, paged list of SOS requests received by the current user, filtered by a
 * data type taken from the fragment arguments. Pulling the header, tapping the reload panel or
 * resuming the fragment reloads page 1 and replaces the list. Pulling the footer appends the next
 * page. sosList is shared between the adapter and both request callbacks, and page tracks the last
 * page loaded so that later loads continue from it. Tapping a row opens the DetailCN activity with
 * that SOS.
 */
package com.synono.sos.receive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.synono.R;
import com.synono.api.SosRequests;
import com.synono.global.MyApplication;
import com.synono.model.SOS;
import com.synono.sos.adapter.SosReceiveAdapter;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.fragment.AbFragment;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.pullview.AbPullToRefreshView;

/**
 * The interface methods at the end delegate to the same refresh and paging calls as the anonymous
 * listeners registered in initViews.
 */
public class FragmentReceiveSOS extends AbFragment implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener
{
    private MyApplication application;

    private Context context;

    private SosReceiveAdapter adapter;
    private List<SOS> sosList;

    private LinearLayout reloadLayout;
    private ListView listView;

    private View rootView;

    private AbPullToRefreshView refreshView = null;

    /**
     * 1-based page counter; each request asks for pageSize rows starting at this page.
     */
    private int page = 1;
    private int pageSize = 20;

    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private int dataType = 0;

    /**
     * Packs dataType into the fragment's arguments under "data_type", which onCreate reads back.
     */
    @SuppressLint("NewApi")
    public FragmentReceiveSOS newInstance(int dataType)
    {
        FragmentReceiveSOS fragment = new FragmentReceiveSOS();

        Bundle bundle = new Bundle();
        bundle.putInt("data_type", dataType);
        fragment.setArguments(bundle);

        return fragment;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            this.dataType = args.getInt("data_type");
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is built and the application and context fields are set here, before initViews,
        // because initViews needs all three.
        rootView = inflater.inflate(R.layout.layout_listview, null);
        application = (MyApplication) getActivity().getApplication();
        context = getActivity();

        this.initViews();
        this.checkLanguage();

        return rootView;
    }

    private void checkLanguage()
    {
        application.language.equals("en");
    }

    private void initViews()
    {
        // The reload panel is shown only when a refresh returns no rows; tapping it retries page
        // 1.
        reloadLayout = (LinearLayout) rootView.findViewById(R.id.llt_reload);
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshList();
            }
        });

        refreshView = (AbPullToRefreshView) rootView.findViewById(R.id.mPullRefreshView);
        refreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshList();
            }
        });
        refreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            public void onFooterLoad(AbPullToRefreshView view) {
                loadNextPage();
            }
        });

        // Both the header and footer spinners use the same circular progress drawable.
        refreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        refreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        sosList = new ArrayList<>();
        listView = (ListView) rootView.findViewById(R.id.mListView);

        // The adapter is given the app language and the cached timezone string, and holds sosList
        // by reference.
        adapter = new SosReceiveAdapter(context, sosList, this.application.language, this.application.getCache("timezone").toString());

        listView.setAdapter(adapter);
        listView.setDividerHeight(10);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                SOS sos = sosList.get(position);

                // The selected SOS is passed as a Serializable extra under "model", the key the
                // detail screens read.
                Intent intent = new Intent(context, DetailCN.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("model", sos);
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });
    }

    /**
     * Reloads from page 1 and replaces the whole list; when nothing comes back, the reload panel
     * takes the place of the list.
     */
    public void refreshList()
    {
        this.page = 1;
        SosRequests.getInstance(context).loadMyReceivedSosList(application.user.getUser_id(), this.dataType, this.pageSize, this.page, new AbHttpListener() {
            @Override
            public void onSuccess(List<?> listObject) {

                sosList.clear();
                if (listObject != null && listObject.size() > 0) {
                    // addAll copies the element references, so clearing listObject afterwards
                    // leaves sosList intact.
                    sosList.addAll((List<SOS>) listObject);
                    adapter.notifyDataSetChanged();
                    listObject.clear();
                }

                if (sosList.size() == 0) {
                    FragmentReceiveSOS.this.reloadLayout.setVisibility(View.VISIBLE);
                    FragmentReceiveSOS.this.refreshView.setVisibility(View.GONE);
                } else {
                    FragmentReceiveSOS.this.reloadLayout.setVisibility(View.GONE);
                    FragmentReceiveSOS.this.refreshView.setVisibility(View.VISIBLE);
                }

                // Both the header and footer indicators are stopped, since a refresh can overlap a
                // pending footer load.
                refreshView.onHeaderRefreshFinish();
                refreshView.onFooterLoadFinish();
                AbDialogUtil.removeDialog(context);
                // Switches the fragment from its loading state to the content view once the first
                // page has arrived.
                showContentView();
            }

            @Override
            public void onFailure(String errorMsg) {
                AbToastUtil.showToast(context, errorMsg);
                refreshView.onHeaderRefreshFinish();
                AbDialogUtil.removeDialog(context);
            }
        });
    }

    /**
     * Requests the page after the last one loaded and appends its rows; an empty page changes
     * nothing.
     */
    public void loadNextPage()
    {
        // The counter is advanced before the request, so it already names the page being fetched.
        this.page++;
        SosRequests.getInstance(context).loadMyReceivedSosList(application.user.getUser_id(), this.dataType, this.pageSize, this.page, new AbHttpListener() {
            @Override
            public void onSuccess(List<?> listObject) {

                if (listObject != null && listObject.size() > 0) {
                    sosList.addAll((List<SOS>) listObject);
                    adapter.notifyDataSetChanged();
                    listObject.clear();
                }

                refreshView.onFooterLoadFinish();
                AbDialogUtil.removeDialog(context);
            }

            @Override
            public void onFailure(String errorMsg) {
                // Rolls the counter back so the next attempt asks for the same page again; for
                // example, if page 3 fails, page returns to 2 and the next footer pull requests 3
                // again.
                page--;
                refreshView.onFooterLoadFinish();
                AbDialogUtil.removeDialog(context);
            }
        });
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        this.loadNextPage();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        this.refreshList();
    }

    /**
     * Reloads the first page every time the fragment returns to the foreground, discarding any
     * extra pages loaded earlier.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.refreshList();
    }
}

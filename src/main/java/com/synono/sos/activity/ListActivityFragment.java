/*
 * Shows the current user's SOS records for one state value in a pull-to-refresh list, loaded from
 * the server a page at a time, and lets the user check records and delete them after a
 * confirmation dialog. onCreateContentView inflates the layout, registers with EventBus and calls
 * initViews, which wires the listeners and starts the first load. loadFirstPage replaces the
 * contents of the shared sosList, while loadNextPage appends to it, and both notify the one
 * SosAdapter built over that list. Edit mode, entered by a long press or the select-all control,
 * turns item taps into check toggles. updateDeleteButton recounts the checks into checkedCount,
 * which the delete control and the dialog text read.
 */
package com.synono.sos.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.synono.api.SosRequests;
import com.synono.util.CacheUtil;
import com.synono.util.ScreenUtil;
import com.synono.global.EventFinish;
import com.synono.global.MyApplication;
import com.synono.model.SOS;
import com.synono.sos.adapter.SosAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.fragment.AbFragment;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.pullview.AbPullToRefreshView;

import org.json.JSONObject;

/**
 * This class will display the initiated SOS requests
 *
 */
public class ListActivityFragment extends AbFragment implements
        View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener {

    private static String TAG = "ListActivityFragment";

    private Context context;

    private View rootView;
    private LinearLayout deleteBar;
    private LinearLayout reloadLayout;
    private LinearLayout selectAllLayout;
    private LinearLayout deleteLayout;
    private LinearLayout cancelLayout;
    private ImageView selectAllIcon;
    private ImageView deleteIcon;
    private TextView selectAllText;
    private TextView deleteText;
    private AbPullToRefreshView refreshView = null;
    private SosAdapter adapter;
    private ListView listView;
    private List<SOS> sosList;

    /**
     * pageIndex is the page last requested and starts at 1. state is the filter sent with every
     * list request and comes from the arguments. Each request asks for 20 items. checkedCount
     * holds the result of the last recount, not a live value.
     */
    private int pageIndex = 1, state = 0, pageSize = 20, checkedCount;
    /**
     * These default labels stay in use unless the app language is "en". The confirmation format
     * keeps a $count$ placeholder, which showDeleteDialog fills in.
     */
    private String selectAllLabel = "全选";
    private String cancelSelectAllLabel = "取消全选";
    private String deleteLabel = "删除";
    private String deleteConfirmFormat = "是否删除所选$count$条数据？";
    /**
     * editMode decides whether tapping an item opens its detail screen or toggles its check.
     * allSelected tracks the select-all control so that each click flips it.
     */
    private boolean editMode = false, allSelected = false;
    private Dialog deleteDialog;
    private View deleteDialogView;

    private MyApplication app;

    @SuppressLint("NewApi")
    public ListActivityFragment newInstance(int state) {
        ListActivityFragment fragment = new ListActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, state keeps its default of 0.
        if (bundle != null)
            state = bundle.getInt("state");
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateContentView(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceStatessaved) {
        rootView = inflater.inflate(R.layout.activity_sos_listview, null);
        // Registers with priority 130 so that onEventMainThread receives EventFinish posts.
        // onDestroyView removes the registration, so each view creation must pair with one
        // destruction.
        EventBus.getDefault().register(this, 130);
        app = (MyApplication) getActivity().getApplication();
        context = getActivity();
        reloadLayout = (LinearLayout) rootView
                .findViewById(R.id.llt_reload);
        // The English labels must replace the defaults before any of them is drawn. The controls
        // read these fields each time they update.
        if (app.language.equals("en")) {
            selectAllLabel = "Select all";
            cancelSelectAllLabel = "Cancel select all";
            deleteLabel = "Delete";
            deleteConfirmFormat = "Delete the selected $count$ pieces of data";
        }
        initViews();
        return rootView;
    }

    /**
     * initialize all the view contents with listeners
     */
    private void initViews() {
        deleteBar = (LinearLayout) rootView
                .findViewById(R.id.llt_delete_view);
        selectAllLayout = (LinearLayout) rootView
                .findViewById(R.id.llt_selectall);
        deleteLayout = (LinearLayout) rootView.findViewById(R.id.llt_delete);
        cancelLayout = (LinearLayout) rootView.findViewById(R.id.llt_cancel);
        selectAllIcon = (ImageView) rootView.findViewById(R.id.iv_selectall);
        deleteIcon = (ImageView) rootView.findViewById(R.id.iv_delete);
        selectAllText = (TextView) rootView.findViewById(R.id.tv_selectall);
        deleteText = (TextView) rootView.findViewById(R.id.tv_delete);

        // The select/delete/cancel bar stays hidden until edit mode starts.
        deleteBar.setVisibility(View.GONE);

        selectAllLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

        // Reload page when the list is empty
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFirstPage();
            }
        });

        refreshView = (AbPullToRefreshView) rootView
                .findViewById(R.id.mPullRefreshView);

        // These anonymous listeners follow the same routes as the fragment's own onHeaderRefresh
        // and onFooterLoad: a pull from the top reloads page 1 and a pull from the bottom fetches
        // the next page.
        refreshView
                .setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
                    @Override
                    public void onHeaderRefresh(AbPullToRefreshView view) {
                        loadFirstPage();
                    }
                });

        refreshView
                .setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
                    @Override
                    public void onFooterLoad(AbPullToRefreshView view) {
                        loadNextPage();
                    }
                });
        refreshView.getHeaderView().setHeaderProgressBarDrawable(
                context.getResources().getDrawable(R.drawable.progress_circular));
        refreshView.getFooterView().setFooterProgressBarDrawable(
                context.getResources().getDrawable(R.drawable.progress_circular));

        // The list is created once here. Later it is only cleared and appended to, so the
        // adapter's positions stay aligned with sosList.
        sosList = new ArrayList<>();
        listView = (ListView) rootView.findViewById(R.id.mListView);
        adapter = new SosAdapter(context, sosList, app.language,
                app.getCache("timezone").toString());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // Outside edit mode, a tap passes the tapped SOS, serialised under "model", to
                // ItemEN when the language is "en" and to ItemCN otherwise.
                if (!editMode) {
                    SOS sos = sosList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", sos);
                    CacheUtil.putValue(context, "appservercountry");
                    if (app.language.equals("en")) {
                        Intent intent = new Intent(context, ItemEN.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context,
                                ItemCN.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                } else {
                    // In edit mode, a tap flips that item's check flag. updateDeleteButton then
                    // recounts, and the styling below is chosen from the fresh count.
                    sosList.get(position).setChecked(
                            !sosList.get(position).isChecked());
                    adapter.notifyDataSetChanged();
                    updateDeleteButton();
                    if (checkedCount > 0) {
                        deleteText.setText(deleteLabel + "(" + checkedCount + ")");
                        deleteText.setTextColor(Color.rgb(255, 0, 0));
                        deleteIcon.setImageResource(R.drawable.ic_delete_pressed);
                    } else {
                        deleteText.setText(deleteLabel);
                        deleteText.setTextColor(Color.rgb(120, 120, 120));
                        deleteIcon.setImageResource(R.drawable.ic_delete_normal);
                    }
                }
            }
        });
        // A long press enters edit mode. It shows the checkboxes and the delete bar and draws the
        // select-all control unselected. Item check flags keep their current values. Returning
        // true consumes the long press, so no tap is also delivered.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                updateDeleteButton();
                allSelected = false;
                if (allSelected) {
                    selectAllIcon.setImageResource(R.drawable.ic_check_pressed);
                    selectAllText.setText(cancelSelectAllLabel);
                } else {
                    selectAllIcon.setImageResource(R.drawable.ic_check_normal);
                    selectAllText.setText(selectAllLabel);
                }
                editMode = true;
                adapter.setShowCheck(true);
                deleteBar.setVisibility(View.VISIBLE);
                return true;
            }
        });

        loadFirstPage();
    }

    /**
     * This method is to detect any if any event is posed to delete any SOS and
     * calls loadFirstPage() to update the screen
     *
     * @param finish Event object
     */
    public void onEventMainThread(EventFinish finish) {
        // Only SOS_DELETE_SUCCESS causes a reload. Every other event value is ignored.
        switch (finish) {
            case SOS_DELETE_SUCCESS:
                loadFirstPage();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches all the latest SOSs from the server
     */
    @SuppressWarnings("unchecked")
    public void loadFirstPage() {
        // Resetting to 1 means the next footer pull requests page 2, whatever was loaded before.
        pageIndex = 1;
        SosRequests.getInstance(context).loadMySosList(app.user.getUser_id(), state, pageSize, pageIndex, new AbHttpListener() {
            @Override
            public void onSuccess(List<?> list) {
                // Old items are removed even when the response is null or empty. A reload
                // therefore never keeps stale records in sosList.
                sosList.clear();
                if (list != null && list.size() > 0) {
                    sosList.addAll((List<SOS>) list);
                    adapter.notifyDataSetChanged();
                    // The response list is emptied once its items have been copied into sosList.
                    list.clear();
                }
                // The recount is needed because the reloaded items replace the ones that were
                // checked.
                updateDeleteButton();
                // An empty result swaps the list for the reload layout. A non-empty one swaps it
                // back.
                if (sosList.size() == 0) {
                    reloadLayout.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                } else {
                    reloadLayout.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                }
                // Both animations are ended because a first-page load can start from either the
                // header pull or the reload layout.
                refreshView.onHeaderRefreshFinish();
                refreshView.onFooterLoadFinish();
                AbDialogUtil.removeDialog(context);
                showContentView();
            }

            @Override
            public void onFailure(String errormessage) {
                // On failure, sosList and the page index keep their values, so the rows already
                // shown remain.
                AbToastUtil.showToast(context, errormessage);
                refreshView.onHeaderRefreshFinish();
                AbDialogUtil.removeDialog(context);
            }
        });
    }

    /**
     * Fetches the next page contents
     */
    @SuppressWarnings("unchecked")
    public void loadNextPage() {
        // The index is advanced before the request is sent and stepped back if it fails. A page
        // with no items appends nothing but still ends the footer animation.
        pageIndex++;
        SosRequests.getInstance(context).loadMySosList(app.user.getUser_id(), state, pageSize, pageIndex, new AbHttpListener() {
            @Override
            public void onSuccess(List<?> list) {
                if (list != null && list.size() > 0) {
                    sosList.addAll((List<SOS>) list);
                    adapter.notifyDataSetChanged();
                    list.clear();
                }
                refreshView.onFooterLoadFinish();
                AbDialogUtil.removeDialog(context);
            }

            @Override
            public void onFailure(String errormessage) {
                // For example, a failed request for page 3 returns pageIndex to 2, so the next
                // footer pull asks for page 3 again.
                pageIndex--;
                refreshView.onFooterLoadFinish();
                AbDialogUtil.removeDialog(context);
            }
        });
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadNextPage();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        loadFirstPage();
    }

    @Override
    public void onDestroyView() {
        // Unregistering here matches the register call in onCreateContentView. Without it, events
        // would still reach this fragment after its views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llt_selectall:
                // Each click flips allSelected and applies it to every item. With 5 loaded items,
                // checkedCount becomes 5 on one click and 0 on the next.
                allSelected = !allSelected;
                if (allSelected) {
                    selectAllIcon.setImageResource(R.drawable.ic_check_pressed);
                    selectAllText.setText(cancelSelectAllLabel);
                } else {
                    selectAllIcon.setImageResource(R.drawable.ic_check_normal);
                    selectAllText.setText(selectAllLabel);
                }
                for (SOS sos : sosList)
                    sos.setChecked(allSelected);
                updateDeleteButton();
                editMode = true;
                adapter.setShowCheck(true);
                break;
            case R.id.llt_delete:
                // The delete control does nothing while no item is checked.
                if (checkedCount > 0) {
                    showDeleteDialog();
                }
                break;
            case R.id.llt_cancel:
                // Cancel hides the checkboxes and the bar but leaves the items' check flags as
                // they are, so a later long press shows them again.
                editMode = false;
                deleteBar.setVisibility(View.GONE);
                adapter.setShowCheck(false);
                break;
        }
    }

    /**
     * Counts the checked items and restyles the delete control from that count. For example, 3
     * checked items give the label with "(3)" in red and the pressed icon, while 0 gives the plain
     * label in grey.
     */
    private void updateDeleteButton() {
        checkedCount = 0;
        for (SOS sos : sosList)
            if (sos.isChecked())
                checkedCount++;
        if (checkedCount > 0) {
            deleteText.setText(deleteLabel + "(" + checkedCount + ")");
            deleteText.setTextColor(Color.rgb(255, 0, 0));
            deleteIcon.setImageResource(R.drawable.ic_delete_pressed);
        } else {
            deleteText.setText(deleteLabel);
            deleteText.setTextColor(Color.rgb(120, 120, 120));
            deleteIcon.setImageResource(R.drawable.ic_delete_normal);
        }
    }

    /**
     * Deletes the selected entries
     */
    private void deleteSelected() {
        // Builds a comma-terminated id list. For example, checked ids 12 and 15 produce "12,15,".
        String ids = "";
        for (SOS sos : sosList) {
            if (sos.isChecked())
                ids += sos.getId() + ",";
        }
        AbDialogUtil.showProgressDialog(context, 0, "Loading...");
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", app.user.getUser_id());
        params.put("sos_id", ids);
        // Every delete request sends sos_type "1".
        params.put("sos_type", "1");
        Log.e("sos_id=", ids);
        SosRequests.getInstance(context).deleteSos(params, new AbHttpListener() {
            @Override
            public void onSuccess(String str) {
                // The response is expected to be JSON with an int "result" and a "msg" string. The
                // message is shown whatever the result is, and only result 1 triggers the reload
                // and leaves edit mode. A parse error is caught, and the progress dialog is
                // removed in every case.
                try {
                    JSONObject obj = new JSONObject(str);
                    int result = obj.getInt("result");
                    AbToastUtil.showToast(context, obj.getString("msg"));
                    if (result == 1) {
                        loadFirstPage();
                        // loadFirstPage returns before its response arrives, so this recount
                        // covers the list as it stands. The reload's own success handler counts
                        // again.
                        updateDeleteButton();
                        editMode = false;
                        deleteBar.setVisibility(View.GONE);
                        adapter.setShowCheck(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AbDialogUtil.removeDialog(context);
            }

            @Override
            public void onFailure(String errormessage) {
                AbToastUtil.showToast(context, errormessage);
                AbDialogUtil.removeDialog(context);
            }
        });
    }

    /**
     * Open a dialog box which asks the user to confirm before deleting an entry
     */
    private void showDeleteDialog() {
        // A new dialog and view are built on every call, with the message filled from the current
        // checkedCount.
        deleteDialog = new Dialog(context,
                R.style.WinDialog);
        deleteDialogView = View.inflate(context,
                R.layout.dialog_delete, null);
        TextView permit = (TextView) deleteDialogView
                .findViewById(R.id.tv_permit);
        TextView reject = (TextView) deleteDialogView
                .findViewById(R.id.tv_reject);
        TextView message = (TextView) deleteDialogView
                .findViewById(R.id.tv_message);
        // For example, with checkedCount 4 the $count$ placeholder becomes "4".
        message.setText(deleteConfirmFormat.replace("$count$", checkedCount + ""));
        deleteDialog.setContentView(deleteDialogView);
        // Touching outside the dialog and the back key both fail to close it, so only the two
        // buttons can dismiss it.
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.setCancelable(false);
        // The minimum height is 23% of the screen height. On a 1920-pixel screen that is 441
        // pixels.
        deleteDialogView
                .setMinimumHeight((int) (ScreenUtil.getInstance(context)
                        .getScreenHeight() * 0.23f));
        Window dialogWindow = deleteDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 75% of the screen width. On a 1080-pixel screen that is 810 pixels.
        lp.width = (int) (ScreenUtil.getInstance(context).getScreenWidth() * 0.75f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        permit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent before the dialog is dismissed. From then on,
                // deleteSelected's progress dialog covers the wait.
                deleteSelected();
                deleteDialog.dismiss();
            }
        });
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        deleteDialog.show();
    }

}

/*
 * Shows the signed-in user's SOS records as a paged, pull-to-refresh list. Two header tabs set
 * dataType to 0 or 1 and reload page one. loadFirstPage replaces sosList, loadNextPage appends to
 * it, and loadSummary fills the two count labels from a separate request. A long press or
 * select-all enters edit mode: taps then toggle each row's checked flag, updateCheckedCountCount
 * keeps checkedCount and the delete label in step, and a confirmation dialog leads to
 * deleteSelected. onResume and a received read event both reload the list and the counts.
 */
package com.synono.sos.receive;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.synono.api.MessageApi;
import com.synono.api.SosRequests;
import com.synono.global.EventFinish;
import com.synono.global.MyApplication;
import com.synono.model.SOS;
import com.synono.model.bean.bean_my_sos_data;
import com.synono.sos.adapter.SosReceiveAdapter;
import com.synono.util.CacheUtil;
import com.synono.util.ScreenUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Implements the pull-to-refresh interfaces itself; its onHeaderRefresh and onFooterLoad do the
 * same work as the anonymous listeners set in initUI.
 */
public class MyRescueHistory extends AbActivity implements
        View.OnClickListener,
        AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener {

    LinearLayout leftBackButton, reloadLayout,
            selectAllLayout, deleteLayout, cancelLayout,
            deleteBar, rightLayout;
    @AbIocView(id = R.id.llt_data1)
    LinearLayout layoutData1;
    @AbIocView(id = R.id.llt_data2)
    LinearLayout layoutData2;
    // 当前页码和每页大小
    private int currentPage = 1, pageSize = 20, checkedCount;
    TextView titleView, rightText;

    AbPullToRefreshView pullToRefreshView = null;
    ListView listView;

    /**
     * The same list object the adapter was built with; it is cleared and refilled in place rather
     * than replaced, so the adapter keeps seeing the current rows.
     */
    private List<SOS> sosList;
    SosReceiveAdapter adapter;

    @AbIocView(id = R.id.tvCount1)
    TextView countText1;
    @AbIocView(id = R.id.tvCount2)
    TextView countText2;
    @AbIocView(id = R.id.tvTitle1)
    TextView titleText1;
    @AbIocView(id = R.id.tvTitle2)
    TextView titleText2;
    
    /**
     * Holds 0 or 1, set by the llt_data1 and llt_data2 tabs and passed with every list request;
     * the summary loads both sets' counts whatever this value is.
     */
    private int dataType = 0;
    private Context context;
    private MyApplication app;

    /**
     * Placeholders are swapped with String.replace, which matches literally, so the dollar signs
     * need no escaping; e.g. total 12 and unread 3 give "共12条, 3条未读" or "Total:12, Unread:3".
     */
    private String countFormat = "共$total$条, $unread$条未读";
    private boolean isSelectAll = false;

    private String deleteConfirmString = "是否删除所选$count$条数据？";
    private String titleString = "我的救援";
    private String setReadedString = "标记阅读";

    private static String TAG = "MyRescueHistory";

    private ImageView ivSelectAll, ivDelete;
    private TextView tvSelectAll, tvDelete;

    private Dialog dialog;
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_sos_receive);
        app = ((MyApplication) abApplication);
        context = this;
        // Registers with priority 130 so onEventMainThread receives events; the matching
        // unregister is in onDestroy, and without it the finished activity would keep receiving
        // them.
        EventBus.getDefault().register(this, 130);

        // Must run before the title and right text are set below, because it replaces the Chinese
        // defaults they read with English when the app language is "en".
        initLanguage();

        titleView = (TextView) this.findViewById(R.id.title_text);
        titleView.setText(titleString);
        rightLayout = (LinearLayout) findViewById(R.id.right_layout);
        rightText = (TextView) findViewById(R.id.right_text);
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        findViewById(R.id.right_text2).setVisibility(View.GONE);
        findViewById(R.id.right_img_button).setVisibility(View.GONE);
        rightText.setText(setReadedString);
        rightText.setOnClickListener(this);

        leftBackButton = (LinearLayout) findViewById(R.id.left_back_button);
        leftBackButton.setOnClickListener(this);

        initUI();
    }

    /**
     * Only the value "en" changes anything; any other language keeps the Chinese defaults. Field
     * initializers, including those declared lower in the class, have already run before onCreate,
     * so these assignments are not overwritten.
     */
    private void initLanguage() {
        if (app.language.equals("en")) {
            titleString = "Rescue";
            setReadedString = "Set Readed";
            countFormat = "Total:$total$, Unread:$unread$";
            deleteConfirmString = "Delete the selected $count$ pieces of data";
            strSelectAll = "Select all";
            strCancelSelect = "Cancel select";
            strDelete = "Delete";
        }
    }

    /**
     * Sends data_type "1" whichever dataType tab is selected; on success the first page is
     * reloaded and a confirmation toast is shown.
     */
    private void markAllRead() {
        MessageApi messageApi = MessageApi.getInstance(context);
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", app.user.getUser_id());
        params.put("data_type", "1");
        messageApi.setMessageReaded(params, new AbHttpListener() {
            @Override
            public void onSuccess(String response) {
                loadFirstPage();
                AbToastUtil.showToast(context, R.string.had_setreaded);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    private void initUI() {

        deleteBar = (LinearLayout) findViewById(R.id.llt_delete_view);
        selectAllLayout = (LinearLayout) findViewById(R.id.llt_selectall);
        deleteLayout = (LinearLayout) findViewById(R.id.llt_delete);
        cancelLayout = (LinearLayout) findViewById(R.id.llt_cancel);
        ivSelectAll = (ImageView) findViewById(R.id.iv_selectall);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        tvSelectAll = (TextView) findViewById(R.id.tv_selectall);
        tvDelete = (TextView) findViewById(R.id.tv_delete);

        // The delete bar starts hidden and only appears once a long press enters edit mode.
        deleteBar.setVisibility(View.GONE);
        selectAllLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        layoutData1.setOnClickListener(this);
        layoutData2.setOnClickListener(this);

        reloadLayout = (LinearLayout) findViewById(R.id.llt_reload);
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });
        pullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                loadFirstPage();
            }
        });
        pullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadNextPage();
            }
        });

        pullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        pullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        sosList = new ArrayList<SOS>();
        listView = (ListView) findViewById(R.id.mListView);

        // The cached "timezone" value is turned into a string with toString, so the cache must
        // hold a non-null entry for it before this screen opens.
        adapter = new SosReceiveAdapter(context,
                sosList, app.language, app.getCache("timezone").toString());
        listView.setAdapter(adapter);
        listView.setDividerHeight(10);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside edit mode a tap opens the detail screen for this SOS, passed as the
                // Serializable extra "model"; in edit mode the tap toggles the row's checked flag
                // instead.
                final SOS model = (SOS) sosList.get(position);
                if (!isEdit) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", model);
                    CacheUtil.getValue(context, "appservercountry");

                    // The detail screen is chosen by language: DetailEN for "en", DetailCN for
                    // every other value.
                    if (app.language.equals("en")) {
                        Intent intent = new Intent(context, DetailEN.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, DetailCN.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                } else {
                    // Toggles the flag on the model itself, then redraws the rows and recounts so
                    // the delete label shows the new total.
                    sosList.get(position).setChecked(!sosList.get(position).isChecked());
                    adapter.notifyDataSetChanged();
                    updateCheckedCountCount();
                    if (checkedCount > 0) {
                        tvDelete.setText(strDelete + "(" + checkedCount + ")");
                    } else {
                        tvDelete.setText(strDelete);
                    }
                }
            }
        });

        // Enters edit mode with checkboxes and the delete bar, resetting the select-all control to
        // its unselected look. Returning true consumes the long press so the same touch does not
        // also fire onItemClick.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                updateCheckedCountCount();
                isSelectAll = false;
                if (isSelectAll) {
                    ivSelectAll.setImageResource(R.drawable.ic_check_pressed);
                    tvSelectAll.setText(strCancelSelect);
                } else {
                    ivSelectAll.setImageResource(R.drawable.ic_check_normal);
                    tvSelectAll.setText(strSelectAll);
                }
                isEdit = true;
                adapter.setCheckVisible(true);
                deleteBar.setVisibility(View.VISIBLE);
                return true;
            }
        });
    }

    /**
     * Delivered on the main thread because of the onEventMainThread name; only
     * EVENT_READ_A_MY_RESCURE_MESSAGE does any work, refreshing both the list and the counts.
     */
    public void onEventMainThread(EventFinish event) {
        Log.e("EventBus", "EventBus.getDefault().post(EventFinish.EVENT_READ_A_MY_RESCURE_MESSAGE); 收到了事件请求");
        switch (event) {
            case EVENT_READ_A_MY_RESCURE_MESSAGE:
                Log.e("EventBus", "EventBus.getDefault().post(EventFinish.EVENT_READ_A_MY_RESCURE_MESSAGE); 执行了事件请求");
                loadFirstPage();
                loadSummary();
                break;
            default:
                break;
        }
    }

    /**
     * Resets to page 1 and replaces the whole list with the response; the loading dialog shown
     * here is removed in either callback.
     */
    public void loadFirstPage() {
        AbDialogUtil.showLoadDialog(this, R.drawable.rotate_loading_icon, "Loading...");
        currentPage = 1;
        SosRequests.getInstance(context).loadMyReceivedSosList(app.user.getUser_id(), dataType, pageSize, currentPage, new AbHttpListener() {
            @Override
            public void onSuccess(List<?> response) {
                // Cleared before the null check, so a null or empty response leaves an empty list
                // and switches to the reload layout below.
                sosList.clear();
                if (response != null && response.size() > 0) {
                    sosList.addAll((List<SOS>) response);
                    adapter.notifyDataSetChanged();
                    // The rows were already copied into sosList by addAll, so clearing the
                    // response list does not remove them from the screen.
                    response.clear();
                }
                // Recounts after the rows are replaced so the delete label matches the new items'
                // checked flags.
                updateCheckedCountCount();

                // With no rows the reload layout takes the list's place; tapping it calls
                // loadFirstPage again.
                if (sosList.size() == 0) {
                    reloadLayout.setVisibility(View.VISIBLE);
                    pullToRefreshView.setVisibility(View.GONE);
                } else {
                    reloadLayout.setVisibility(View.GONE);
                    pullToRefreshView.setVisibility(View.VISIBLE);
                }
                pullToRefreshView.onHeaderRefreshFinish();
                pullToRefreshView.onFooterLoadFinish();
                AbDialogUtil.removeDialog(context);
            }

            @Override
            public void onFailure(String error) {
                AbToastUtil.showToast(context, error);
                pullToRefreshView.onHeaderRefreshFinish();
                AbDialogUtil.removeDialog(context);
            }
        });
    }

    /**
     * Advances currentPage before requesting and appends the result, so rows already shown stay in
     * place; unlike loadFirstPage it shows no loading dialog.
     */
    public void loadNextPage() {
        currentPage++;
        // Remembers which page this request asked for, so the failure callback can tell whether
        // currentPage has moved since.
        final int requestedPage = currentPage;
        SosRequests.getInstance(context).loadMyReceivedSosList(app.user.getUser_id(), dataType, pageSize, currentPage, new AbHttpListener() {
            @Override
            public void onSuccess(List<?> response) {
                if (response != null && response.size() > 0) {
                    sosList.addAll((List<SOS>) response);
                    adapter.notifyDataSetChanged();
                    response.clear();
                }
                pullToRefreshView.onFooterLoadFinish();
                AbDialogUtil.removeDialog(context);
            }

            @Override
            public void onFailure(String error) {
                // Rolls back only if nothing else changed currentPage meanwhile: a failed request
                // for page 3 sets it back to 2, so the next footer pull asks for 3 again, but
                // after a loadFirstPage reset to 1 it stays at 1.
                if (currentPage == requestedPage) currentPage--;
                pullToRefreshView.onFooterLoadFinish();
                AbDialogUtil.removeDialog(context);
            }
        });

    }

    /**
     * Both data sets' counts come in one response, parsed with Gson into bean_my_sos_data; the _1
     * fields fill countText1 and the _2 fields fill countText2.
     */
    public void loadSummary() {
        SosRequests.getInstance(context).loadMySosData(app.user.getUser_id(), new AbHttpListener() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                bean_my_sos_data item = gson.fromJson(response, bean_my_sos_data.class);

                String text = countFormat.replace("$total$", "" + item.getTotal_1())
                        .replace("$unread$", "" + item.getUnread_1());
                countText1.setText(text);

                // The second set shows only its total: both language forms of the unread part are
                // stripped, so total 7 gives "共7条" or "Total:7".
                String text2 = countFormat.replace("$total$", "" + item.getTotal_2())
                        .replace(", $unread$条未读", "").replace(", Unread:$unread$", "");
                countText2.setText(text2);

                AbDialogUtil.removeDialog(context);
            }

            @Override
            public void onFailure(String error) {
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

    /**
     * Reloads on every return to this screen, e.g. coming back from a detail screen, so the list
     * and counts are current.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadFirstPage();
        loadSummary();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_button:
                finish();
                break;
            // Leaves edit mode and hides the checkboxes; the items' checked flags and checkedCount
            // keep their values.
            case R.id.llt_cancel:
                isEdit = false;
                deleteBar.setVisibility(View.GONE);
                adapter.setCheckVisible(false);
                break;
            case R.id.right_text:
                markAllRead();
                break;
            // Switches to data set 0, reloads from page 1 and highlights the left tab; llt_data2
            // below mirrors this for set 1.
            case R.id.llt_data1:
                dataType = 0;
                loadFirstPage();
                layoutData1.setBackgroundResource(R.drawable.button_left_checked);
                layoutData2.setBackgroundResource(R.drawable.button_right_normal);
                countText1.setTextColor(Color.rgb(255, 255, 255));
                countText2.setTextColor(Color.rgb(100, 100, 100));
                titleText1.setTextColor(Color.rgb(255, 255, 255));
                titleText2.setTextColor(Color.rgb(100, 100, 100));
                break;
            case R.id.llt_data2:
                dataType = 1;
                loadFirstPage();
                layoutData1.setBackgroundResource(R.drawable.button_left_normal);
                layoutData2.setBackgroundResource(R.drawable.button_right_checked);
                countText2.setTextColor(Color.rgb(255, 255, 255));
                countText1.setTextColor(Color.rgb(100, 100, 100));
                titleText2.setTextColor(Color.rgb(255, 255, 255));
                titleText1.setTextColor(Color.rgb(100, 100, 100));
                break;

            // Applies the toggled state to every row loaded so far, then recounts; rows that
            // arrive later through loadNextPage keep their own flags.
            case R.id.llt_selectall:
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    ivSelectAll.setImageResource(R.drawable.ic_check_pressed);
                    tvSelectAll.setText(strCancelSelect);
                } else {
                    ivSelectAll.setImageResource(R.drawable.ic_check_normal);
                    tvSelectAll.setText(strSelectAll);
                }
                for (SOS item : sosList) {
                    item.setChecked(isSelectAll);
                }
                updateCheckedCountCount();
                isEdit = true;
                adapter.setCheckVisible(true);
                break;
            case R.id.llt_delete:
                // The confirmation dialog opens only when at least one row is checked.
                if (checkedCount > 0) showDeleteDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e(TAG, "onBackPressed_fuck");
        finish();
    }

    /**
     * True while checkboxes are shown; it decides whether a row tap opens the detail screen or
     * toggles selection.
     */
    boolean isEdit = false;

    /**
     * A back key press finishes the activity, and the key event is still passed on to the default
     * handling afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Edit-bar labels; initLanguage replaces them with English when the language is "en".
     */
    private String strSelectAll = "全选";
    private String strCancelSelect = "取消全选";
    private String strDelete = "删除";

    /**
     * Recomputes checkedCount from zero over sosList and writes it into the delete label; two
     * checked rows give "删除(2)" or "Delete(2)", and none gives the bare label.
     */
    private void updateCheckedCountCount() {
        checkedCount = 0;
        for (SOS item : sosList) {
            if (item.isChecked()) checkedCount++;
        }
        if (checkedCount > 0) {
            tvDelete.setText(strDelete + "(" + checkedCount + ")");
        } else {
            tvDelete.setText(strDelete);
        }
    }

    /**
     * Sends the checked rows' ids as one comma-separated string that ends in a comma, e.g. ids 5
     * and 9 give "5,9,", along with sos_type "2".
     */
    private void deleteSelected() {
        String mySos = "";
        for (SOS item : sosList) {
            if (item.isChecked()) mySos += item.getId() + ",";
        }
        AbDialogUtil.showProgressDialog(context, 0, "Loading...");
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", app.user.getUser_id());
        params.put("sos_id", mySos);
        params.put("sos_type", "2");
        Log.e("sos_id=", mySos);
        SosRequests.getInstance(context).deleteSos(params, new AbHttpListener() {
            @Override
            public void onSuccess(String response) {
                // The response is JSON with result and msg; msg is always shown, and only result 1
                // reloads and leaves edit mode. A parse error is printed and the progress dialog
                // is still removed below.
                try {
                    JSONObject jo = new JSONObject(response);
                    int result = jo.getInt("result");
                    AbToastUtil.showToast(context, jo.getString("msg"));
                    if (result == 1) {
                        //重新加载
                        loadSummary();
                        // loadFirstPage is asynchronous, so the recount just after it uses the old
                        // rows; the list is recounted again when the new page arrives.
                        loadFirstPage();
                        updateCheckedCountCount();
                        isEdit = false;
                        deleteBar.setVisibility(View.GONE);
                        adapter.setCheckVisible(false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                AbDialogUtil.removeDialog(context);
            }

            @Override
            public void onFailure(String error) {
                AbToastUtil.showToast(context, error);
                AbDialogUtil.removeDialog(context);
            }
        });
    }

    /**
     * Builds a new confirmation dialog on each call; it cannot be cancelled by touch or back, so
     * only its two buttons close it, and confirming calls deleteSelected.
     */
    private void showDeleteDialog() {

        dialog = new Dialog(context, R.style.WinDialog);
        //获取界面
        view = View.inflate(context, R.layout.dialog_delete, null);
        //初始化界面控件
        TextView tvPermit = (TextView) view.findViewById(R.id.tv_permit);
        TextView tvReject = (TextView) view.findViewById(R.id.tv_reject);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        // For example, three checked rows in English give "Delete the selected 3 pieces of data".
        tvMessage.setText(deleteConfirmString.replace("$count$", "" + checkedCount));

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // Sized from the screen: on a 1080 by 1920 screen the content is at least 441 px high and
        // the centered window 810 px wide.
        view.setMinimumHeight((int) (ScreenUtil.getInstance(context).getScreenHeight() * 0.23f));

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenUtil.getInstance(context).getScreenWidth() * 0.75f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        tvPermit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is started before the dialog closes; its own progress dialog
                // and toast report the outcome.
                deleteSelected();
                dialog.dismiss();
            }
        });
        tvReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}

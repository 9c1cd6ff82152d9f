/*
 * Shows the current user's medicine reminder clocks in a pull-to-refresh list and lets the user
 * toggle, open, add and delete them. loadData fetches page 1 from ClockApi, refills rows in place
 * and notifies the adapter, which holds the same list, then switches between the list and an empty
 * view. It runs on every resume, on header refresh, on footer load and when the empty view is
 * tapped. Toggling a row's switch changes that clock's state and saves the whole clock. A long
 * press asks for confirmation, deletes by id and reloads after a successful delete.
 */
package com.synono.member.medication;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.synono.R;
import com.synono.api.ClockApi;
import com.synono.global.MyApplication;
import com.synono.listener.Listener;
import com.synono.model.MedicineClock;
import com.synono.util.ScreenUtil;
import com.synono.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.pullview.AbPullToRefreshView;
import synono.com.andbase.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import synono.com.andbase.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;

import org.json.JSONObject;

public class MedicineTipActivity extends AbActivity implements View.OnClickListener, Listener, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
    @AbIocView(id = R.id.title_text)
    TextView titleText;
    @AbIocView(id = R.id.llt_reload)
    LinearLayout emptyView;
    @AbIocView(id = R.id.left_back_button)
    LinearLayout backButton;
    @AbIocView(id = R.id.right_text)
    TextView rightText;
    @AbIocView(id = R.id.right_text2)
    TextView rightText2;
    @AbIocView(id = R.id.right_layout)
    LinearLayout rightLayout;
    @AbIocView(id = R.id.right_img_button)
    LinearLayout rightImageButton;
    @AbIocView(id = R.id.right_image_button)
    ImageView rightImageView;
    private MedicineClockAdapter adapter;
    private ListView listView;
    private Context activityContext;
    private View dialogView;
    private MyApplication app;
    private Dialog deleteDialog;
    private List<MedicineClock.RowsBean> rows;
    private AbPullToRefreshView refreshView = null;
    /**
     * Every loadData call resets pageIndex to 1, and pageSize stays 20, so each request asks for
     * the first page of 20.
     */
    private int pageIndex = 1,
            pageSize = 20;
    /**
     * These texts stay empty until initStrings assigns them.
     */
    private String title = "";
    private String addLabel = "";
    private String saveSuccessMsg = "";
    private String saveFailureMsg = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAbContentView(R.layout.medication_home);
        // app must be set here because initStrings reads app.language next.
        app = (MyApplication) abApplication;
        activityContext = this;
        // initStrings has to run before initViews, which copies title into the title bar.
        initStrings();
        initViews();
        setupViews();

    }

    private void initViews() {

        rightImageView.setImageResource(R.mipmap.app_panel_add);
        titleText.setText(title);
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        rightImageButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void initStrings() {
        // The English texts are assigned only when app.language equals the empty string. Otherwise
        // these fields keep their initial values.
        if (app.language.equals("")) {
            title = "Medicine Reminder";
            addLabel = "Add";
            saveSuccessMsg = "Save Success!";
            saveFailureMsg = "Save Failue!";
        }
    }

    private void setupViews() {
        refreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        // The header and footer listeners both just call loadData, so pulling either way reloads
        // the first page.
        refreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                loadData();
            }
        });
        refreshView.setOnFooterLoadListener(new OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadData();
            }
        });
        // The adapter is given this same list object, so loadData can clear and refill it and then
        // have the adapter redraw.
        rows = new ArrayList<MedicineClock.RowsBean>();
        listView = (ListView) findViewById(R.id.mListView);
        adapter = new MedicineClockAdapter(rows, MedicineTipActivity.this, this, app.language) {

            @Override
            protected void bindItemView(View view, final MedicineClock.RowsBean clock, int position) {
                SwitchButton btn = (SwitchButton) view.findViewById(R.id.itemsCheck);
                // State 1 shows the switch as on, and any other value shows it as off.
                if (clock.getState() == 1) {
                    btn.setToggleOn();
                } else {
                    btn.setToggleOff();
                }
                // The listener is set on every bind, which ties a recycled row's switch to the
                // clock that row now shows.
                btn.setOnToggleChanged(new SwitchButton.OnToggleChanged() {
                    @Override
                    public void onToggle(boolean on) {
                        // The bean held in rows is updated before the request, and sendClock posts
                        // that updated state together with the rest of the clock.
                        if (on) {
                            clock.setState(1);
                        } else {
                            clock.setState(0);
                        }

                        sendClock(clock);
                    }

                    private void sendClock(MedicineClock.RowsBean p) {
                        // The progress dialog stays up until one of the two callbacks removes it.
                        AbDialogUtil.showProgressDialog(activityContext, 0, "Loading...");
                        AbRequestParams params = new AbRequestParams();
                        params.put("clock_id", "" + p.getId());
                        params.put("user_id", "" + p.getUser_id());
                        params.put("state", "" + p.getState());
                        params.put("clock_name", p.getClock_name());
                        params.put("clock_time", p.getClock_time());
                        params.put("clock_music", "" + p.getClock_music());
                        params.put("", "" + p.getWeek1());
                        params.put("", "" + p.getWeek2());
                        params.put("", "" + p.getWeek3());
                        params.put("", "" + p.getWeek4());
                        params.put("", "" + p.getWeek5());
                        params.put("", "" + p.getWeek6());
                        params.put("", "" + p.getWeek7());
                        ClockApi.newInstance(activityContext).saveClock(params, new AbHttpListener() {
                            @Override
                            public void onSuccess(String content) {
                                // A result of 1 counts as saved, and any other value shows the
                                // failure text. A parse error only prints, with no toast. The
                                // dialog is removed after the try/catch, so it closes in every
                                // case.
                                try {
                                    JSONObject result = new JSONObject(content);
                                    if (result.getInt("result") == 1) {
                                        AbToastUtil.showToast(activityContext, saveSuccessMsg);
                                    } else {
                                        AbToastUtil.showToast(activityContext, saveFailureMsg);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                AbDialogUtil.removeDialog(activityContext);
                            }

                            @Override
                            public void onFailure(String content) {
                                AbToastUtil.showToast(activityContext, content);
                                AbDialogUtil.removeDialog(activityContext);
                            }
                        });
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen with the tapped clock passed as a Serializable extra
                // under the key "model".
                Intent intent = new Intent(activityContext, MedicineUseActivity.class);
                Bundle bundle = new Bundle();
                MedicineClock.RowsBean item = rows.get(position);
                bundle.putSerializable("model", item);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int clockId = rows.get(position).getId();
                deleteClock(clockId);
                // Returning true consumes the long press, so the item click does not also open the
                // detail screen.
                return true;
            }
        });
        // The empty view doubles as a retry button.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });


    }

    public void loadData() {
        AbDialogUtil.showAlertDialog(activityContext, "Loading...");

        //根据用户id，加载闹钟列表
        pageIndex = 1;
        // The request is keyed by the logged-in user's id. pageIndex was just reset to 1.
        ClockApi.newInstance(activityContext).getClockList(app.user.getUser_id(), pageSize, pageIndex, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                // Both finish calls are made whichever gesture started the load, which stops any
                // header or footer indicator.
                refreshView.onFooterLoadFinish();
                refreshView.onHeaderRefreshFinish();
                AbDialogUtil.removeDialog(activityContext);
                // Rows are replaced, not appended, because each request asks for page 1.
                rows.clear();
                Gson gson = new Gson();
                MedicineClock clock = gson.fromJson(content, MedicineClock.class);
                rows.addAll(clock.getRows());
                adapter.notifyDataSetChanged();
                // With no clocks, the list is hidden and the tappable empty view is shown.
                // Otherwise the list is shown again.
                if (rows.size() == 0) {
                    refreshView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    refreshView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String content) {
                // On failure the existing rows stay on screen, and the failure text is shown as a
                // toast.
                refreshView.onFooterLoadFinish();
                refreshView.onHeaderRefreshFinish();
                AbToastUtil.showToast(activityContext, content);
                AbDialogUtil.removeDialog(activityContext);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate never loads data itself, so the first load happens here. Clocks added or
        // changed in screens started from here also show up on return.
        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadData();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the back key press-down and still passes the event on to the default
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void deleteClock(final int clockId) {
        Log.e("", "");
        // A fresh dialog is built for each long press and remembered in deleteDialog so the
        // buttons can dismiss it.
        deleteDialog = new Dialog(this, R.style.WinDialog);
        dialogView = View.inflate(this, R.layout.dialog_delete, null);
        TextView permitView = (TextView) dialogView.findViewById(R.id.tv_permit);
        TextView rejectView = (TextView) dialogView.findViewById(R.id.tv_reject);

        deleteDialog.setContentView(dialogView);
        // Outside taps and the back key cannot close it, so only the two buttons do.
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.setCancelable(false);

        int height = ScreenUtil.getInstance(this).getScreenHeight();
        float scale = 0.23f;
        // The minimum height is 23% of the screen height. For example, 1920 * 0.23 = 441.6, which
        // the int cast truncates to 441.
        dialogView.setMinimumHeight((int) (height * scale));

        Window dialogWindow = deleteDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 75% of the screen width, for example 1080 becomes 810, while the height
        // wraps the content and the dialog is centered.
        lp.width = (int) (ScreenUtil.getInstance(this).getScreenWidth() * 0.75F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        permitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The delete request is asynchronous, so the confirmation closes right away and
                // the progress dialog covers the wait.
                requestDelete(clockId);
                deleteDialog.dismiss();
            }

            private void requestDelete(final int clockId) {
                AbDialogUtil.showProgressDialog(activityContext, 0, "Loading...");

                AbRequestParams params = new AbRequestParams();
                params.put("clock_id", "" + clockId);

                ClockApi.newInstance(activityContext).deleteClock(params, new AbHttpListener() {
                    @Override
                    public void onSuccess(String content) {
                        // The progress dialog is removed before parsing, so a parse error leaves
                        // nothing on screen.
                        AbDialogUtil.removeDialog(activityContext);
                        try {
                            JSONObject result = new JSONObject(content);
                            int res = result.getInt("result");
                            // The server's msg is shown whatever the result, and the list reloads
                            // only when result is 1.
                            String msg = result.getString("msg");

                            AbToastUtil.showToast(activityContext, msg);
                            if (res == 1) {
                                loadData();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String content) {
                        AbToastUtil.showToast(activityContext, content);
                        AbDialogUtil.removeDialog(activityContext);
                    }
                });
            }
        });

        rejectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back_button:
                finish();
                break;
            case R.id.right_img_button:
                // The add button opens user selection. A clock added from there appears through
                // the onResume reload.
                startActivity(new Intent(activityContext, SelectUserActivity.class));
                break;
        }

    }


}

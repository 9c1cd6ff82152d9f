/*
 * Shows a summary screen for four message categories (sos, help, system and fee), where each row
 * has a count badge, the latest text and a time. Each time the screen resumes, it shows a loading
 * dialog and requests the user's summary through MessageApi. If the JSON "result" field equals 1,
 * Gson parses the response into a MessageBean and showMessageSummary fills the rows. Tapping a row
 * opens a detail screen; the system and fee rows share SystemMessageActivity and are told apart by
 * "category" and "title" extras. Title-bar views are wired in setupTitleBar, and the rows are
 * bound by ButterKnife in onCreate after the content view is set.
 */
package com.synono.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.synono.R;
import com.synono.api.MessageApi;
import com.synono.global.MyApplication;
import com.synono.model.bean.MessageBean;
import com.synono.sos.activity.ListActivity;
import com.synono.sos.receive.MyRescueHistory;

import de.greenrobot.event.EventBus;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

public class MainActivity extends AbActivity implements  View.OnClickListener{

    private  static  String TAG = "MainActivity";
    private MyApplication app;
    private Context context;
    @AbIocView(id = R.id.left_back_button ) LinearLayout leftBackButton;
    @AbIocView(id = R.id.title_text ) TextView titleText;
    @AbIocView(id = R.id.right_layout ) LinearLayout rightLayout;
    @AbIocView(id = R.id.right_text ) TextView rightText;
    @AbIocView(id = R.id.right_text2 ) TextView rightText2;
    @AbIocView(id = R.id.right_img_button ) LinearLayout rightImgButton;
    /**
     * Default title, replaced by initTitle when the app language is "en" and shown by
     * setupTitleBar.
     */
    private String title = "我的消息";


    /**
     * Row containers bound by ButterKnife; their clicks reach onViewClicked through listeners set
     * by the binding class, not through these fields.
     */
    @BindView(R.id.llt_sos)
    LinearLayout lltSos;
    @BindView(R.id.tv_sos_count)
    TextView tvSosCount;
    @BindView(R.id.tv_sos_time)
    TextView tvSosTime;
    @BindView(R.id.tv_sos_info)
    TextView tvSosInfo;
    @BindView(R.id.llt_help)
    LinearLayout lltHelp;
    @BindView(R.id.tv_help_count)
    TextView tvHelpCount;
    @BindView(R.id.tv_help_time)
    TextView tvHelpTime;
    @BindView(R.id.tv_help_info)
    TextView tvHelpInfo;
    @BindView(R.id.llt_system)
    LinearLayout lltSystem;
    @BindView(R.id.tv_system_count)
    TextView tvSystemCount;
    @BindView(R.id.tv_system_time)
    TextView tvSystemTime;
    @BindView(R.id.tv_system_info)
    TextView tvSystemInfo;
    @BindView(R.id.llt_fee)
    LinearLayout lltFee;
    @BindView(R.id.tv_fee_count)
    TextView tvFeeCount;
    @BindView(R.id.tv_fee_time)
    TextView tvFeeTime;
    @BindView(R.id.tv_fee_info)
    TextView tvFeeInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, so that the bound ids can be found
        // in the inflated layout.
        this.setAbContentView(R.layout.activity_my_message);
        app = (MyApplication) this.abApplication;
        context = this;
        ButterKnife.bind(this);
        // initTitle must run before setupTitleBar, which reads the title field.
        initTitle();
        setupTitleBar();
        // Badges start hidden, so none appear until loadMessages reports a positive count.
        hideCounts();
    }

    private void initTitle() {

        // Only the exact code "en" switches to English; any other value keeps the Chinese default.
        if(app.language.equals("en")){
            title = "My Messages";
        }
    }

    private void setupTitleBar() {

        titleText.setText(title);
        rightLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        rightImgButton.setOnClickListener(this);
        leftBackButton.setOnClickListener(this);
    }

    private void hideCounts() {
        tvSosCount.setVisibility(View.GONE);
        tvHelpCount.setVisibility(View.GONE);
        tvSystemCount.setVisibility(View.GONE);
        tvFeeCount.setVisibility(View.GONE);
    }


    /**
     * Called from onResume, so the summary is fetched again each time the screen returns to the
     * foreground. The loading dialog is removed in both callbacks.
     */
    public void loadMessages(){

        AbDialogUtil.showLoadDialog(MainActivity.this, R.mipmap.loading, "Loading");

        MessageApi.getInstance(context).getMessage(app.user.getUser_id(), new AbHttpListener() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject json = new JSONObject(result);
                    // A result other than 1 leaves the rows as they were, and the dialog is still
                    // removed below.
                    if(json.getInt("result")==1){
                        // The same response string is parsed twice: once as a JSONObject for the
                        // status check, and once by Gson into the typed bean.
                        MessageBean messageBean = new Gson().fromJson(result,MessageBean.class);
                        showMessageSummary(messageBean);
                    }
                } catch (Exception e) {
                    // Parse and display errors are only logged, so the removeDialog call after the
                    // try still runs.
                    e.printStackTrace();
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
     * Every category follows the same rules. Text and time are replaced only when non-empty, so an
     * empty value keeps the previous text. Times get the cached timezone appended in brackets; for
     * example, "10:30" with zone "GMT+8" shows "10:30(GMT+8)". The badge is hidden for counts of 0
     * or less, shows the number from 1 to 99, and shows "99+" above that, so 150 displays "99+".
     */
    private void showMessageSummary(MessageBean messageBean) {

        if(messageBean.getData().getSos_count()>0){
            tvSosCount.setVisibility(View.VISIBLE);
            if(messageBean.getData().getSos_count()>99){
                tvSosCount.setText("99+");
            }else{
                tvSosCount.setText(""+messageBean.getData().getSos_count());
            }
        }else{
            tvSosCount.setVisibility(View.GONE);
        }


        if(!TextUtils.isEmpty(messageBean.getData().getLast_sos())){
            tvSosInfo.setText(messageBean.getData().getLast_sos());
        }

        if(!TextUtils.isEmpty(messageBean.getData().getSos_time())){
            tvSosTime.setText(messageBean.getData().getSos_time()+"("+app.getCache("timezone").toString()+")");
        }


        if(!TextUtils.isEmpty(messageBean.getData().getLast_help())){
            tvHelpInfo.setText(messageBean.getData().getLast_help());
        }
        if(!TextUtils.isEmpty(messageBean.getData().getHelp_time())){
            tvHelpTime.setText(messageBean.getData().getHelp_time()+"("+app.getCache("timezone").toString()+")");
        }
        // The help, system and fee rows set the badge text before making it visible; the sos row
        // uses the reverse order, with the same visible result.
        if(messageBean.getData().getHelp_count()>0){
            if(messageBean.getData().getHelp_count()>99){
                tvHelpCount.setText("99+");
            }else{
                tvHelpCount.setText(""+messageBean.getData().getHelp_count());
            }
            tvHelpCount.setVisibility(View.VISIBLE);
        }else{
            tvHelpCount.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(messageBean.getData().getSystem_info())){
            tvSystemInfo.setText(messageBean.getData().getSystem_info());
        }
        if(!TextUtils.isEmpty(messageBean.getData().getSystem_time())){
            tvSystemTime.setText(messageBean.getData().getSystem_time()+"("+app.getCache("timezone").toString()+")");
        }
        if(messageBean.getData().getSystem_count()>0){
            if(messageBean.getData().getSystem_count()>99){
                tvSystemCount.setText("99+");
            }else{
                tvSystemCount.setText(""+messageBean.getData().getSystem_count());
            }
            tvSystemCount.setVisibility(View.VISIBLE);
        }else{
            tvSystemCount.setVisibility(View.GONE);
        }


        if(!TextUtils.isEmpty(messageBean.getData().getFee_info())){
            tvFeeInfo.setText(messageBean.getData().getFee_info());
        }
        if(!TextUtils.isEmpty(messageBean.getData().getFee_time())){
            tvFeeTime.setText(messageBean.getData().getFee_time()+"("+app.getCache("timezone").toString()+")");
        }
        if(messageBean.getData().getFee_count()>0){
            if(messageBean.getData().getFee_count()>99){
                tvFeeCount.setText("99+");
            }else{
                tvFeeCount.setText(""+messageBean.getData().getFee_count());
            }
            tvFeeCount.setVisibility(View.VISIBLE);
        }else{
            tvFeeCount.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadMessages();
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A back-key press-down finishes the activity, and the event is still passed on to the
        // superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * MainActivity_ViewBinding calls this from a debouncing click listener on each of the four
     * rows.
     */
    @OnClick({R.id.llt_sos, R.id.llt_help, R.id.llt_system, R.id.llt_fee})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.llt_sos:
                // The sos row opens ListActivity with no extras.
                intent = new Intent(context, ListActivity.class);
                startActivity(intent);
                break;
            case R.id.llt_help:
                intent = new Intent(context, MyRescueHistory.class);
                startActivity(intent);
                break;
            case R.id.llt_system:
                intent = new Intent(context, SystemMessageActivity.class);
                // Category "2" goes with the system title and "3" with the service title; both
                // titles are chosen by the same "en" check as the screen title.
                intent.putExtra("category","2");
                if(app.language.equals("en")){
                    intent.putExtra("title", "System Message");
                }else{
                    intent.putExtra("title", "系统信息");
                }
                startActivity(intent);
                break;
            case R.id.llt_fee:
                intent = new Intent(context, SystemMessageActivity.class);
                intent.putExtra("category", "3");
                if(app.language.equals("en")){
                    intent.putExtra("title", "Service Message");
                }else{
                    intent.putExtra("title", "服务续费信息");
                }
                startActivity(intent);

                break;
        }
    }



    /**
     * Handles the title-bar buttons registered in setupTitleBar; only the back button has a case,
     * so clicks on the right image button do nothing here.
     */
    @Override
    public void onClick(View view) {


        int viewId = view.getId();
        switch (viewId) {
            case R.id.left_back_button:
                finish();
                break;

        }

    }
}

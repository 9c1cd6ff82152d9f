/*
 * Connects each @BindView field of LoginActivity to its view in the inflated layout and releases
 * those references again. The constructor looks up every id in source and stores each match on
 * target. unbind sets the same fields to null and then refuses any second call.
 */
package com.synono.member.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synono.R;

/**
 * The class that ButterKnife.bind(this) in LoginActivity.onCreate instantiates, with the
 * activity's content view as source.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Throws when the id is absent or the view has a different type. The quoted string names the
    // field in that error.
    target.ivUsername = Utils.findRequiredViewAsType(source, R.id.iv_username, "field 'ivUsername'", ImageView.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    // loginline is declared as a plain View, so it is looked up without a type check.
    target.loginline = Utils.findRequiredView(source, R.id.loginline, "field 'loginline'");
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.ivRemoveUser = Utils.findRequiredViewAsType(source, R.id.iv_remove_user, "field 'ivRemoveUser'", ImageView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.ivEye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'ivEye'", ImageView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    target.btnRegUser = Utils.findRequiredViewAsType(source, R.id.btn_reg_user, "field 'btnRegUser'", TextView.class);
    target.btnLoginType = Utils.findRequiredViewAsType(source, R.id.btn_login_type, "field 'btnLoginType'", TextView.class);
    target.btnForgetpassword = Utils.findRequiredViewAsType(source, R.id.btn_forgetpassword, "field 'btnForgetpassword'", TextView.class);
    target.lltContentZh = Utils.findRequiredViewAsType(source, R.id.llt_content_zh, "field 'lltContentZh'", RelativeLayout.class);
    target.btnRegUserEn = Utils.findRequiredViewAsType(source, R.id.btn_reg_user_en, "field 'btnRegUserEn'", TextView.class);
    target.btnLoginTypeEn = Utils.findRequiredViewAsType(source, R.id.btn_login_type_en, "field 'btnLoginTypeEn'", TextView.class);
    target.btnForgetpasswordEn = Utils.findRequiredViewAsType(source, R.id.btn_forgetpassword_en, "field 'btnForgetpasswordEn'", TextView.class);
    target.lltContentEn = Utils.findRequiredViewAsType(source, R.id.llt_content_en, "field 'lltContentEn'", RelativeLayout.class);
    target.btnChange = Utils.findRequiredViewAsType(source, R.id.btn_change, "field 'btnChange'", TextView.class);
    target.btnChina = Utils.findRequiredViewAsType(source, R.id.btn_china, "field 'btnChina'", TextView.class);
    target.btnEnglish = Utils.findRequiredViewAsType(source, R.id.btn_english, "field 'btnEnglish'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tv01 = Utils.findRequiredViewAsType(source, R.id.tv01, "field 'tv01'", TextView.class);
    target.tvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tvPrivacyPolicy, "field 'tvPrivacyPolicy'", TextView.class);
    target.lltFooter = Utils.findRequiredViewAsType(source, R.id.llt_footer, "field 'lltFooter'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds target null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards any LoginActivity code that touches these fields would get a
    // NullPointerException.
    target.ivUsername = null;
    target.tvCountryCode = null;
    target.loginline = null;
    target.etUsername = null;
    target.ivRemoveUser = null;
    target.etPassword = null;
    target.ivEye = null;
    target.btnSubmit = null;
    target.btnRegUser = null;
    target.btnLoginType = null;
    target.btnForgetpassword = null;
    target.lltContentZh = null;
    target.btnRegUserEn = null;
    target.btnLoginTypeEn = null;
    target.btnForgetpasswordEn = null;
    target.lltContentEn = null;
    target.btnChange = null;
    target.btnChina = null;
    target.btnEnglish = null;
    target.tvVersion = null;
    target.tv01 = null;
    target.tvPrivacyPolicy = null;
    target.lltFooter = null;
    target.etPhone = null;
  }
}

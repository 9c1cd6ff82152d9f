/*
 * Binds the views of a LanguageActivity to its fields with ButterKnife and clears them again. The
 * constructor looks up seven views in the given source by id and assigns them to the target.
 * unbind nulls those same seven fields and may be called only once per binding.
 */
package com.synono.member.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synono.R;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, and names the
    // quoted field in the error.
    target.ivLangZh = Utils.findRequiredViewAsType(source, R.id.iv_lang_zh, "field 'ivLangZh'", ImageView.class);
    target.lltLangZh = Utils.findRequiredViewAsType(source, R.id.llt_lang_zh, "field 'lltLangZh'", LinearLayout.class);
    target.ivLangEn = Utils.findRequiredViewAsType(source, R.id.iv_lang_en, "field 'ivLangEn'", ImageView.class);
    target.lltLangEn = Utils.findRequiredViewAsType(source, R.id.llt_lang_en, "field 'lltLangEn'", LinearLayout.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    target.ivLangSystem = Utils.findRequiredViewAsType(source, R.id.iv_lang_system, "field 'ivLangSystem'", ImageView.class);
    target.lltLangSystem = Utils.findRequiredViewAsType(source, R.id.llt_lang_system, "field 'lltLangSystem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageActivity target = this.target;
    // A second call finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLangZh = null;
    target.lltLangZh = null;
    target.ivLangEn = null;
    target.lltLangEn = null;
    target.btnSave = null;
    target.ivLangSystem = null;
    target.lltLangSystem = null;
  }
}

/*
 * Connects the five @BindView fields of MapSystemActivity to views found under a source view, and
 * clears them again. The constructor looks up each id and casts the view to the field's type.
 * unbind nulls the same fields and drops the target.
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

public class MapSystemActivity_ViewBinding implements Unbinder {
  private MapSystemActivity target;

  @UiThread
  public MapSystemActivity_ViewBinding(MapSystemActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is absent from the
    // layout or the view has another type.
    target.ivLangZh = Utils.findRequiredViewAsType(source, R.id.iv_lang_zh, "field 'ivLangZh'", ImageView.class);
    target.lltGoogle = Utils.findRequiredViewAsType(source, R.id.llt_google, "field 'lltGoogle'", LinearLayout.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    target.ivLangSystem = Utils.findRequiredViewAsType(source, R.id.iv_lang_system, "field 'ivLangSystem'", ImageView.class);
    target.lltBaidu = Utils.findRequiredViewAsType(source, R.id.llt_baidu, "field 'lltBaidu'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapSystemActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLangZh = null;
    target.lltGoogle = null;
    target.btnSave = null;
    target.ivLangSystem = null;
    target.lltBaidu = null;
  }
}

/*
 * Assigns MainActivity's ButterKnife fields and row click handlers from views found under a source
 * view, and undoes that wiring in unbind. The constructor looks up each view by id and casts it to
 * the field's type, so a missing or wrongly typed view fails at bind time with a message naming
 * the field. Each of the four rows gets a debouncing listener that forwards the click to
 * target.onViewClicked. The row views are also kept here so that unbind can detach those
 * listeners. A second call to unbind throws, because target is already null.
 */
package com.synono.message.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synono.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared in unbind; null marks the bindings as released.
   */
  private MainActivity target;

  /**
   * Row views are held apart from the target's fields so their listeners can still be removed
   * after those fields are nulled.
   */
  private View lltSosView;

  private View lltHelpView;

  private View lltSystemView;

  private View lltFeeView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.tvSosCount = Utils.findRequiredViewAsType(source, R.id.tv_sos_count, "field 'tvSosCount'", TextView.class);
    target.tvSosTime = Utils.findRequiredViewAsType(source, R.id.tv_sos_time, "field 'tvSosTime'", TextView.class);
    target.tvSosInfo = Utils.findRequiredViewAsType(source, R.id.tv_sos_info, "field 'tvSosInfo'", TextView.class);
    target.tvHelpCount = Utils.findRequiredViewAsType(source, R.id.tv_help_count, "field 'tvHelpCount'", TextView.class);
    target.tvHelpTime = Utils.findRequiredViewAsType(source, R.id.tv_help_time, "field 'tvHelpTime'", TextView.class);
    target.tvHelpInfo = Utils.findRequiredViewAsType(source, R.id.tv_help_info, "field 'tvHelpInfo'", TextView.class);
    target.tvSystemCount = Utils.findRequiredViewAsType(source, R.id.tv_system_count, "field 'tvSystemCount'", TextView.class);
    target.tvSystemTime = Utils.findRequiredViewAsType(source, R.id.tv_system_time, "field 'tvSystemTime'", TextView.class);
    target.tvSystemInfo = Utils.findRequiredViewAsType(source, R.id.tv_system_info, "field 'tvSystemInfo'", TextView.class);
    target.tvFeeCount = Utils.findRequiredViewAsType(source, R.id.tv_fee_count, "field 'tvFeeCount'", TextView.class);
    target.tvFeeTime = Utils.findRequiredViewAsType(source, R.id.tv_fee_time, "field 'tvFeeTime'", TextView.class);
    target.tvFeeInfo = Utils.findRequiredViewAsType(source, R.id.tv_fee_info, "field 'tvFeeInfo'", TextView.class);
    // findRequiredView plus castView is used instead of findRequiredViewAsType because the raw
    // view is also needed for the listener. The description names both the field and the method
    // for error messages.
    view = Utils.findRequiredView(source, R.id.llt_sos, "field 'lltSos' and method 'onViewClicked'");
    target.lltSos = Utils.castView(view, R.id.llt_sos, "field 'lltSos'", LinearLayout.class);
    lltSosView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been reset, so one double tap opens the next screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llt_help, "field 'lltHelp' and method 'onViewClicked'");
    target.lltHelp = Utils.castView(view, R.id.llt_help, "field 'lltHelp'", LinearLayout.class);
    lltHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llt_system, "field 'lltSystem' and method 'onViewClicked'");
    target.lltSystem = Utils.castView(view, R.id.llt_system, "field 'lltSystem'", LinearLayout.class);
    lltSystemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llt_fee, "field 'lltFee' and method 'onViewClicked'");
    target.lltFee = Utils.castView(view, R.id.llt_fee, "field 'lltFee'", LinearLayout.class);
    lltFeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // The local copy lets the target's fields be cleared after this.target is nulled; the null
    // check turns a repeated unbind into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSosCount = null;
    target.tvSosTime = null;
    target.tvSosInfo = null;
    target.tvHelpCount = null;
    target.tvHelpTime = null;
    target.tvHelpInfo = null;
    target.tvSystemCount = null;
    target.tvSystemTime = null;
    target.tvSystemInfo = null;
    target.tvFeeCount = null;
    target.tvFeeTime = null;
    target.tvFeeInfo = null;
    target.lltSos = null;
    target.lltHelp = null;
    target.lltSystem = null;
    target.lltFee = null;

    // Detaching the listeners stops the row views from referencing this binding and, through it,
    // the activity.
    lltSosView.setOnClickListener(null);
    lltSosView = null;
    lltHelpView.setOnClickListener(null);
    lltHelpView = null;
    lltSystemView.setOnClickListener(null);
    lltSystemView = null;
    lltFeeView.setOnClickListener(null);
    lltFeeView = null;
  }
}

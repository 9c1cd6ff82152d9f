/*
 * Binds the views of an ItemActivity layout into the activity's fields and sends clicks on four of
 * them to the activity's onViewClicked, using ButterKnife's Utils helpers. The constructor looks
 * up each view by id under the given source view, and keeps the four clickable views in its own
 * fields. unbind must come after the constructor and may run only once: it clears the activity's
 * fields, detaches the listeners and drops the kept views, and a second call throws
 * IllegalStateException.
 */
package com.synono.health.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.synono.R;

public class ItemActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private ItemActivity target;

  /**
   * Clickable views are kept here so unbind can still remove their listeners after the activity's
   * fields have been set to null.
   */
  private View tvTab1View;
  private View tvTab2View;
  private View charttypeLinechartView;
  private View charttypeBarchartView;

  @UiThread
  public ItemActivity_ViewBinding(ItemActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view has this id, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_tab_1, "field 'tvTab1' and method 'onViewClicked'");
    target.tvTab1 = Utils.castView(view, R.id.tv_tab_1, "field 'tvTab1'", TextView.class);
    tvTab1View = view;
    // DebouncingOnClickListener ignores rapid repeat clicks. All four clickable views call the
    // same onViewClicked, which has to tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_2, "field 'tvTab2' and method 'onViewClicked'");
    target.tvTab2 = Utils.castView(view, R.id.tv_tab_2, "field 'tvTab2'", TextView.class);
    tvTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handling are looked up and cast in one call, which fails if the id is
    // absent or the view is of another type.
    target.tvSleepTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_sleep_total_time, "field 'tvSleepTotalTime'", TextView.class);
    target.tvSleepValidTime = Utils.findRequiredViewAsType(source, R.id.tv_sleep_valid_time, "field 'tvSleepValidTime'", TextView.class);
    target.mLinechart = Utils.findRequiredViewAsType(source, R.id.m_linechart, "field 'mLinechart'", LineChart.class);
    target.mBarchart = Utils.findRequiredViewAsType(source, R.id.m_barchart, "field 'mBarchart'", BarChart.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvMax = Utils.findRequiredViewAsType(source, R.id.tv_max, "field 'tvMax'", TextView.class);
    target.tvMin = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'tvMin'", TextView.class);
    target.tvAvg = Utils.findRequiredViewAsType(source, R.id.tv_avg, "field 'tvAvg'", TextView.class);
    target.titleDate = Utils.findRequiredViewAsType(source, R.id.title_date, "field 'titleDate'", TextView.class);
    target.titleValue = Utils.findRequiredViewAsType(source, R.id.title_value, "field 'titleValue'", TextView.class);
    target.titleTarget = Utils.findRequiredViewAsType(source, R.id.title_target, "field 'titleTarget'", TextView.class);
    target.titleDabiao = Utils.findRequiredViewAsType(source, R.id.title_dabiao, "field 'titleDabiao'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.charttype_linechart, "field 'charttypeLinechart' and method 'onViewClicked'");
    target.charttypeLinechart = Utils.castView(view, R.id.charttype_linechart, "field 'charttypeLinechart'", TextView.class);
    charttypeLinechartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.charttype_barchart, "field 'charttypeBarchart' and method 'onViewClicked'");
    target.charttypeBarchart = Utils.castView(view, R.id.charttype_barchart, "field 'charttypeBarchart'", TextView.class);
    charttypeBarchartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    target.rllSleep = Utils.findRequiredViewAsType(source, R.id.rll_sleep, "field 'rllSleep'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemActivity target = this.target;
    // Stops a second unbind, which would otherwise call setOnClickListener on kept view fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference here marks this binding as used for the check above.
    this.target = null;

    target.tvTab1 = null;
    target.tvTab2 = null;
    target.tvSleepTotalTime = null;
    target.tvSleepValidTime = null;
    target.mLinechart = null;
    target.mBarchart = null;
    target.tvUnit = null;
    target.tvMax = null;
    target.tvMin = null;
    target.tvAvg = null;
    target.titleDate = null;
    target.titleValue = null;
    target.titleTarget = null;
    target.titleDabiao = null;
    target.mListView = null;
    target.charttypeLinechart = null;
    target.charttypeBarchart = null;
    target.tvNodata = null;
    target.rllSleep = null;

    // Removing each listener drops the anonymous listener and with it the captured reference to
    // the activity.
    tvTab1View.setOnClickListener(null);
    tvTab1View = null;
    tvTab2View.setOnClickListener(null);
    tvTab2View = null;
    charttypeLinechartView.setOnClickListener(null);
    charttypeLinechartView = null;
    charttypeBarchartView.setOnClickListener(null);
    charttypeBarchartView = null;
  }
}

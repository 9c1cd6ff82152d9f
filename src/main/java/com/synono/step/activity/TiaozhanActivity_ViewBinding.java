/*
 * Connects TiaozhanActivity's view fields to the views in a layout and routes taps on five of them
 * to the activity. The constructor looks each id up in the source view, casts it and assigns it to
 * the matching target field. For clickable views it also keeps the view and attaches a debouncing
 * listener that forwards to onViewClicked. unbind reverses all of this once: it clears the
 * target's fields and removes the listeners, and a second call throws.
 */
package com.synono.step.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.synono.R;
import com.synono.view.StepArcView;

/**
 * Holds the target and the five clickable views so that unbind can clear the fields and detach the
 * listeners it attached.
 */
public class TiaozhanActivity_ViewBinding implements Unbinder {
    private TiaozhanActivity target;
    private View tvAppView;
    private View tvDeviceView;
    private View tvMoreStepView;
    private View charttypeStepLinechartView;
    private View charttypeStepBarchartView;

    /**
     * Must run on the UI thread. findRequiredView and findRequiredViewAsType throw if an id is
     * absent from the source layout, and the quoted description names the field in that error.
     */
    @UiThread
    public TiaozhanActivity_ViewBinding(final TiaozhanActivity target, View source) {
        this.target = target;
        target.tvTitleStep = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_title_step, "field 'tvTitleStep'", TextView.class);
        // The view is fetched and cast in separate steps because the untyped view is also kept for
        // unbind and given a listener; the description names both the field and the click method.
        View view = Utils.findRequiredView(source, R.id.tv_app, "field 'tvApp' and method 'onViewClicked'");
        target.tvApp = (TextView) Utils.castView(view, R.id.tv_app, "field 'tvApp'", TextView.class);
        this.tvAppView = view;
        // DebouncingOnClickListener ignores further clicks that arrive in quick succession, so
        // doClick runs once for a burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                // All five clickable views call the same onViewClicked, which must tell them apart
                // by the id of clickView.
                target.onViewClicked(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_device, "field 'tvDevice' and method 'onViewClicked'");
        target.tvDevice = (TextView) Utils.castView(view, R.id.tv_device, "field 'tvDevice'", TextView.class);
        this.tvDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        // Views with no click handling are looked up and cast in one call, and no reference to
        // them is kept here.
        target.mStepData = (StepArcView) Utils.findRequiredViewAsType(source, R.id.m_step_data, "field 'mStepData'", StepArcView.class);
        target.tvJuli = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_juli, "field 'tvJuli'", TextView.class);
        target.tvMaxJuli = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_max_juli, "field 'tvMaxJuli'", TextView.class);
        target.tvKaluli = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_kaluli, "field 'tvKaluli'", TextView.class);
        target.tvMaxKaluli = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_max_kaluli, "field 'tvMaxKaluli'", TextView.class);
        target.linechartStep = (LineChart) Utils.findRequiredViewAsType(source, R.id.linechart_step, "field 'linechartStep'", LineChart.class);
        target.barchartStep = (BarChart) Utils.findRequiredViewAsType(source, R.id.barchart_step, "field 'barchartStep'", BarChart.class);
        view = Utils.findRequiredView(source, R.id.tv_more_step, "field 'tvMoreStep' and method 'onViewClicked'");
        target.tvMoreStep = (TextView) Utils.castView(view, R.id.tv_more_step, "field 'tvMoreStep'", TextView.class);
        this.tvMoreStepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.charttype_step_linechart, "field 'charttypeStepLinechart' and method 'onViewClicked'");
        target.charttypeStepLinechart = (TextView) Utils.castView(view, R.id.charttype_step_linechart, "field 'charttypeStepLinechart'", TextView.class);
        this.charttypeStepLinechartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.charttype_step_barchart, "field 'charttypeStepBarchart' and method 'onViewClicked'");
        target.charttypeStepBarchart = (TextView) Utils.castView(view, R.id.charttype_step_barchart, "field 'charttypeStepBarchart'", TextView.class);
        this.charttypeStepBarchartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TiaozhanActivity target = this.target;
        // The target is cleared below, so a repeated unbind fails fast here instead of touching
        // fields that are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvTitleStep = null;
        target.tvApp = null;
        target.tvDevice = null;
        target.mStepData = null;
        target.tvJuli = null;
        target.tvMaxJuli = null;
        target.tvKaluli = null;
        target.tvMaxKaluli = null;
        target.linechartStep = null;
        target.barchartStep = null;
        target.tvMoreStep = null;
        target.charttypeStepLinechart = null;
        target.charttypeStepBarchart = null;
        // Each listener is an anonymous class that captures the activity, so removing it drops the
        // view's path back to the activity.
        this.tvAppView.setOnClickListener(null);
        this.tvAppView = null;
        this.tvDeviceView.setOnClickListener(null);
        this.tvDeviceView = null;
        this.tvMoreStepView.setOnClickListener(null);
        this.tvMoreStepView = null;
        this.charttypeStepLinechartView.setOnClickListener(null);
        this.charttypeStepLinechartView = null;
        this.charttypeStepBarchartView.setOnClickListener(null);
        this.charttypeStepBarchartView = null;
    }
}

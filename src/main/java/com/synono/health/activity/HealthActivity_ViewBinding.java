/*
 * Looks up every view that HealthActivity works with in an inflated layout, stores each one in a
 * field of the activity, and gives the clickable ones listeners that all forward to the activity's
 * single onViewClicked method. The constructor does every lookup at once, so a layout that lacks
 * any listed id, or holds a view of the wrong class there, fails during binding rather than on
 * first use. The clickable views are also kept in this object's own fields, because unbind nulls
 * the activity's fields first and then still needs those views to detach their listeners.
 * Construct it once with the activity and the root view, then call unbind exactly once; a second
 * call throws.
 */
package com.synono.health.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.synono.R;

/**
 * Implements Unbinder, so the activity can hold this one object and release all of its view
 * references with a single call. It keeps 35 clickable views: two tabs, plus three per section
 * across eleven sections.
 */
public class HealthActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity, set by the constructor and read only by unbind, which treats null here
     * as the sign that unbinding has already happened.
     */
    private HealthActivity target;
    /**
     * Only views that receive a click listener get a field in this class. Plain text views, charts
     * and layouts are reachable only through the activity, because unbind never has to detach
     * anything from them.
     */
    private View viewTvTab1;
    private View viewTvTab2;
    /**
     * Each section adds three fields in the same order: the line-chart toggle, the bar-chart
     * toggle and the "more" view. The constructor and unbind follow that order too.
     */
    private View viewCharttypeSleepLinechart;
    private View viewCharttypeSleepBarchart;
    private View viewTvMoreSleep;
    private View viewCharttypeQingxuLinechart;
    private View viewCharttypeQingxuBarchart;
    private View viewTvMoreQingxu;
    private View viewCharttypeStepLinechart;
    private View viewCharttypeStepBarchart;
    private View viewTvMoreStep;
    private View viewCharttypeXueyaLinechart;
    private View viewCharttypeXueyaBarchart;
    private View viewTvMoreXueya;
    private View viewCharttypeXinlvLinechart;
    private View viewCharttypeXinlvBarchart;
    private View viewTvMoreXinlv;
    private View viewCharttypeHuxiLinechart;
    private View viewCharttypeHuxiBarchart;
    private View viewTvMoreHuxi;
    /**
     * These two fields follow the layout ids charttype_webdu_linechart and
     * charttype_webdu_barchart, while the section's other ids and fields use wendu. A rename has
     * to keep the R.id references in the constructor matching the layout, or the lookup fails.
     */
    private View viewCharttypeWebduLinechart;
    private View viewCharttypeWebduBarchart;
    private View viewTvMoreWendu;
    private View viewCharttypeXueyangLinechart;
    private View viewCharttypeXueyangBarchart;
    private View viewTvMoreXueyang;
    private View viewCharttypePidianLinechart;
    private View viewCharttypePidianBarchart;
    private View viewTvMorePidian;
    private View viewCharttypeXindianLinechart;
    private View viewCharttypeXindianBarchart;
    private View viewTvMoreXindian;
    private View viewCharttypeXuetangLinechart;
    private View viewCharttypeXuetangBarchart;
    private View viewTvMoreXuetang;

    /**
     * Runs on the main thread because it reads the view tree and installs listeners. Precondition:
     * source is a root under which every id below can be found, and the activity's fields can be
     * assigned from this package.
     */
    @UiThread
    public HealthActivity_ViewBinding(HealthActivity target, View source) {
        // Only unbind reads this field. The listeners below capture the constructor parameter
        // instead, so the click path does not depend on it.
        this.target = target;

        // findRequiredView throws IllegalStateException if the id is not found under source. The
        // description string only feeds that error message, so it names the field and the method
        // that could not be bound.
        View view = Utils.findRequiredView(source, R.id.tv_tab_1, "field 'tvTab1' and method 'onViewClicked'");
        // castView checks the view that was just found against TextView and throws, quoting the
        // field description, if the layout puts another class at this id. The untyped reference
        // stays in view because the listener and this object's field only need a View.
        target.tvTab1 = Utils.castView(view, R.id.tv_tab_1, "field 'tvTab1'", TextView.class);
        // Needed by unbind, which nulls target.tvTab1 before it detaches listeners and so cannot
        // reach the view through the activity anymore.
        this.viewTvTab1 = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the previous
        // debounced click has finished being handled on the main thread, so a quick double tap
        // reaches onViewClicked only once. The flag it uses is shared by all of its instances, so
        // this applies across views as well.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All 35 listeners call the same method and pass the clicked view, so
                // onViewClicked has to tell them apart by the view's id. Any clickable view added
                // here needs a matching case there.
                target.onViewClicked(view);
            }
        });
        // The second tab is wired exactly like the first and shares the same handler with every
        // chart toggle and "more" view.
        view = Utils.findRequiredView(source, R.id.tv_tab_2, "field 'tvTab2' and method 'onViewClicked'");
        target.tvTab2 = Utils.castView(view, R.id.tv_tab_2, "field 'tvTab2'", TextView.class);
        this.viewTvTab2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Display-only views are bound with findRequiredViewAsType, which does the lookup and the
        // cast in one call and throws just as the two-step form does. They get no listener and no
        // field in this object.
        target.tvTitleSleep = Utils.findRequiredViewAsType(source, R.id.tv_title_sleep, "field 'tvTitleSleep'", TextView.class);
        // Only the sleep section binds these two extra text views next to its title. Every other
        // section has only a title, so sleep contributes nine fields to the activity and each of
        // the other ten sections contributes seven.
        target.tvSleepTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_sleep_total_time, "field 'tvSleepTotalTime'", TextView.class);
        target.tvSleepValidTime = Utils.findRequiredViewAsType(source, R.id.tv_sleep_valid_time, "field 'tvSleepValidTime'", TextView.class);
        // Each section needs both a LineChart and a BarChart at separate ids. A layout that leaves
        // out either one fails here, even if that chart is never shown.
        target.chartSleep = Utils.findRequiredViewAsType(source, R.id.chart_sleep, "field 'chartSleep'", LineChart.class);
        target.barchartSleep = Utils.findRequiredViewAsType(source, R.id.barchart_sleep, "field 'barchartSleep'", BarChart.class);
        // The chart-type toggles are cast as TextView. Moving them to another widget class
        // requires changing this cast class and the activity's field type together, or castView
        // throws.
        view = Utils.findRequiredView(source, R.id.charttype_sleep_linechart, "field 'charttypeSleepLinechart' and method 'onViewClicked'");
        target.charttypeSleepLinechart = Utils.castView(view, R.id.charttype_sleep_linechart, "field 'charttypeSleepLinechart'", TextView.class);
        this.viewCharttypeSleepLinechart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The bar-chart toggle follows the same find, cast, store and listen pattern as the
        // line-chart toggle above it, with its own id and field.
        view = Utils.findRequiredView(source, R.id.charttype_sleep_barchart, "field 'charttypeSleepBarchart' and method 'onViewClicked'");
        target.charttypeSleepBarchart = Utils.castView(view, R.id.charttype_sleep_barchart, "field 'charttypeSleepBarchart'", TextView.class);
        this.viewCharttypeSleepBarchart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The "more" view is the last of the section's three clickable views. Its field here pairs
        // with the two toggle fields for unbind.
        view = Utils.findRequiredView(source, R.id.tv_more_sleep, "field 'tvMoreSleep' and method 'onViewClicked'");
        target.tvMoreSleep = Utils.castView(view, R.id.tv_more_sleep, "field 'tvMoreSleep'", TextView.class);
        this.viewTvMoreSleep = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Each section's container is bound last. Sections do not depend on one another, but if a
        // lookup throws partway through, the activity fields bound before it are already set and
        // the later ones keep whatever they held before.
        target.lltSleep = Utils.findRequiredViewAsType(source, R.id.llt_sleep, "field 'lltSleep'", LinearLayout.class);
        // The qingxu section starts here and repeats the sleep pattern without the two time text
        // views: title, line chart, bar chart, two toggles, "more", container.
        target.tvTitleQingxu = Utils.findRequiredViewAsType(source, R.id.tv_title_qingxu, "field 'tvTitleQingxu'", TextView.class);
        target.chartQingxu = Utils.findRequiredViewAsType(source, R.id.chart_qingxu, "field 'chartQingxu'", LineChart.class);
        target.barchartQingxu = Utils.findRequiredViewAsType(source, R.id.barchart_qingxu, "field 'barchartQingxu'", BarChart.class);
        view = Utils.findRequiredView(source, R.id.charttype_qingxu_linechart, "field 'charttypeQingxuLinechart' and method 'onViewClicked'");
        target.charttypeQingxuLinechart = Utils.castView(view, R.id.charttype_qingxu_linechart, "field 'charttypeQingxuLinechart'", TextView.class);
        this.viewCharttypeQingxuLinechart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.charttype_qingxu_barchart, "field 'charttypeQingxuBarchart' and method 'onViewClicked'");
        target.charttypeQingxuBarchart = Utils.castView(view, R.id.charttype_qingxu_barchart, "field 'charttypeQingxuBarchart'", TextView.class);
        this.viewCharttypeQingxuBarchart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_more_qingxu, "field 'tvMoreQingxu' and method 'onViewClicked'");
        target.tvMoreQingxu = Utils.castView(view, R.id.tv_more_qingxu, "field 'tvMoreQingxu'", TextView.class);
        this.viewTvMoreQingxu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.lltQingxu = Utils.findRequiredViewAsType(source, R.id.llt_qingxu, "field 'lltQingxu'", LinearLayout.class);
        // The step section has the same seven-field shape. Across all sections the activity gets 2
        // + 9 + 10 × 7 = 81 fields, and unbind nulls exactly that many.
        target.tvTitleStep = Utils.findRequiredViewAsType(source, R.id.tv_title_step, "field 'tvTitleStep'", TextView.class);
        target.chartStep = Utils.findRequiredViewAsType(source, R.id.chart_step, "field 'chartStep'", LineChart.class);
        target.barchartStep = Utils.findRequiredViewAsType(source, R.id.barchart_step, "field 'barchartStep'", BarChart.class);
        view = Utils.findRequiredView(source, R.id.charttype_step_linechart, "field 'charttypeStepLinechart' and method 'onViewClicked'");
        target.charttypeStepLinechart = Utils.castView(view, R.id.charttype_step_linechart, "field 'charttypeStepLinechart'", TextView.class);
        this.viewCharttypeStepLinechart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.charttype_step_barchart, "field 'charttypeStepBarchart' and method 'onViewClicked'");
        target.charttypeStepBarchart = Utils.castView(view, R.id.charttype_step_barchart, "field 'charttypeStepBarchart'", TextView.class);
        this.viewCharttypeStepBarchart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_more_step, "field 'tvMoreStep' and method 'onViewClicked'");
        target.tvMoreStep = Utils.castView(view, R.id.tv_more_step, "field 'tvMoreStep'", TextView.class);
        this.viewTvMoreStep = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.lltStep = Utils.findRequiredViewAsType(source, R.id.llt_step, "field 'lltStep'", LinearLayout.class);
        // The xueya section. Every id is searched under source only, so a view that lives in a
        // separately inflated layout cannot be bound by this constructor.
        target.tvTitleXueya = Utils.findRequiredViewAsType(source, R.id.tv_title_xueya, "field 'tvTitleXueya'", TextView.class);
        target.chartXueya = Utils.findRequiredViewAsType(source, R.id.chart_xueya, "field 'chartXueya'", LineChart.class);
        target.barchartXueya = Utils.findRequiredViewAsType(source, R.id.barchart_xueya, "field 'barchartXueya'", BarChart.class);
        view = Utils.findRequiredView(source, R.id.charttype_xueya_linechart, "field 'charttypeXueyaLinechart' and method 'onViewClicked'");
        target.charttypeXueyaLinechart = Utils.castView(view, R.id.charttype_xueya_linechart, "field 'charttypeXueyaLinechart'", TextView.class);
        this.viewCharttypeXueyaLinechart = view;
        // From here on, each listener holds the activity through its captured parameter. Each
        // clickable view therefore keeps the activity reachable until unbind replaces its listener
        // with null.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.charttype_xueya_barchart, "field 'charttypeXueyaBarchart' and method 'onViewClicked'");
        target.charttypeXueyaBarchart = Utils.castView(view, R.id.charttype_xueya_barchart, "field 'charttypeXueyaBarchart'", TextView.class);
        this.viewCharttypeXueyaBarchart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_more_xueya, "field 'tvMoreXueya' and method 'onViewClicked'");
        target.tvMoreXueya = Utils.castView(view, R.id.tv_more_xueya, "field 'tvMoreXueya'", TextView.class);
        this.viewTvMoreXueya = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.lltXueya = Utils.findRequiredViewAsType(source, R.id.llt_xueya, "field 'lltXueya'", LinearLayout.class);
        // The xinlv section follows the same seven-field layout and wires three more views to
        // onViewClicked.
        target.tvTitleXinlv = Utils.findRequiredViewAsType(source, R.id.tv_title_xinlv, "field 'tvTitleXinlv'", TextView.class);
        target.chartXinlv = Utils.findRequiredViewAsType(source, R.id.chart_xinlv, "field 'chartXinlv'", LineChart.class);
        target.barchartXinlv = Utils.findRequiredViewAsType(source, R.id.barchart_xinlv, "field 'barchartXinlv'", BarChart.class);
        view = Utils.findRequiredView(source, R.id.charttype_xinlv_linechart, "field 'charttypeXinlvLinechart' and method 'onViewClicked'");
        target.charttypeXinlvLinechart = Utils.castView(view, R.id.charttype_xinlv_linechart, "field 'charttypeXinlvLinechart'", TextView.class);
        this.viewCharttypeXinlvLinechart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.charttype_xinlv_barchart, "field 'charttypeXinlvBarchart' and method 'onViewClicked'");
        target.charttypeXinlvBarchart = Utils.castView(view, R.id.charttype_xinlv_barchart, "field 'charttypeXinlvBarchart'", TextView.class);
        this.viewCharttypeXinlvBarchart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_more_xinlv, "field 'tvMoreXinlv' and method 'onViewClicked'");
        target.tvMoreXinlv = Utils.castView(view, R.id.tv_more_xinlv, "field 'tvMoreXinlv'", TextView.class);
        this.viewTvMoreXinlv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.lltXinlv = Utils.findRequiredViewAsType(source, R.id.llt_xinlv, "field 'lltXinlv'", LinearLayout.class);
        // The huxi section. Its line and bar charts are both bound whether or not either one is
        // visible, so both ids must stay in the layout.
        target.tvTitleHuxi = Utils.findRequiredViewAsType(source, R.id.tv_title_huxi, "field 'tvTitleHuxi'", TextView.class);
        target.chartHuxi = Utils.findRequiredViewAsType(source, R.id.chart_huxi, "field 'chartHuxi'", LineChart.class);
        target.barchartHuxi = Utils.findRequiredViewAsType(source, R.id.barchart_huxi, "field 'barchartHuxi'", BarChart.class);
        view = Utils.findRequiredView(source, R.id.charttype_huxi_linechart, "field 'charttypeHuxiLinechart' and method 'onViewClicked'");
        target.charttypeHuxiLinechart = Utils.castView(view, R.id.charttype_huxi_linechart, "field 'charttypeHuxiLinechart'", TextView.class);
        this.viewCharttypeHuxiLinechart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.charttype_huxi_barchart, "field 'charttypeHuxiBarchart' and method 'onViewClicked'");
        target.charttypeHuxiBarchart = Utils.castView(view, R.id.charttype_huxi_barchart, "field 'charttypeHuxiBarchart'", TextView.class);
        this.viewCharttypeHuxiBarchart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_more_huxi, "field 'tvMoreHuxi' and method 'onViewClicked'");
        target.tvMoreHuxi = Utils.castView(view, R.id.tv_more_huxi, "field 'tvMoreHuxi'", TextView.class);
        this.viewTvMoreHuxi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.lltHuxi = Utils.findRequiredViewAsType(source, R.id.llt_huxi, "field 'lltHuxi'", LinearLayout.class);
        // The wendu section. Its title, charts, "more" view and container use wendu ids, while its
        // two toggles below use webdu ids.
        target.tvTitleWendu = Utils.findRequiredViewAsType(source, R.id.tv_title_wendu, "field 'tvTitleWendu'", TextView.class);
        target.chartWendu = Utils.findRequiredViewAsType(source, R.id.chart_wendu, "field 'chartWendu'", LineChart.class);
        target.barchartWendu = Utils.findRequiredViewAsType(source, R.id.barchart_wendu, "field 'barchartWendu'", BarChart.class);
        // The field names and the ids must keep this webdu spelling together. Changing only one
        // side breaks the lookup or the assignment to the activity.
        view = Utils.findRequiredView(source, R.id.charttype_webdu_linechart, "field 'charttypeWebduLinechart' and method 'onViewClicked'");
        target.charttypeWebduLinechart = Utils.castView(view, R.id.charttype_webdu_linechart, "field 'charttypeWebduLinechart'", TextView.class);
        this.viewCharttypeWebduLinechart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.charttype_webdu_barchart, "field 'charttypeWebduBarchart' and method 'onViewClicked'");
        target.charttypeWebduBarchart = Utils.castView(view, R.id.charttype_webdu_barchart, "field 'charttypeWebduBarchart'", TextView.class);
        this.viewCharttypeWebduBarchart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The "more" view of this section goes back to the wendu spelling for both its id and its
        // field.
        view = Utils.findRequiredView(source, R.id.tv_more_wendu, "field 'tvMoreWendu' and method 'onViewClicked'");
        target.tvMoreWendu = Utils.castView(view, R.id.tv_more_wendu, "field 'tvMoreWendu'", TextView.class);
        this.viewTvMoreWendu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.lltWendu = Utils.findRequiredViewAsType(source, R.id.llt_wendu, "field 'lltWendu'", LinearLayout.class);
        // The xueyang section uses the standard seven-field shape, with three of those views kept
        // here for unbind.
        target.tvTitleXueyang = Utils.findRequiredViewAsType(source, R.id.tv_title_xueyang, "field 'tvTitleXueyang'", TextView.class);
        target.chartXueyang = Utils.findRequiredViewAsType(source, R.id.chart_xueyang, "field 'chartXueyang'", LineChart.class);
        target.barchartXueyang = Utils.findRequiredViewAsType(source, R.id.barchart_xueyang, "field 'barchartXueyang'", BarChart.class);
        view = Utils.findRequiredView(source, R.id.charttype_xueyang_linechart, "field 'charttypeXueyangLinechart' and method 'onViewClicked'");
        target.charttypeXueyangLinechart = Utils.castView(view, R.id.charttype_xueyang_linechart, "field 'charttypeXueyangLinechart'", TextView.class);
        this.viewCharttypeXueyangLinechart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.charttype_xueyang_barchart, "field 'charttypeXueyangBarchart' and method 'onViewClicked'");
        target.charttypeXueyangBarchart = Utils.castView(view, R.id.charttype_xueyang_barchart, "field 'charttypeXueyangBarchart'", TextView.class);
        this.viewCharttypeXueyangBarchart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_more_xueyang, "field 'tvMoreXueyang' and method 'onViewClicked'");
        target.tvMoreXueyang = Utils.castView(view, R.id.tv_more_xueyang, "field 'tvMoreXueyang'", TextView.class);
        this.viewTvMoreXueyang = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.lltXueyang = Utils.findRequiredViewAsType(source, R.id.llt_xueyang, "field 'lltXueyang'", LinearLayout.class);
        // The pidian section follows the same find-then-cast path for its toggles and single-call
        // lookups for its display views.
        target.tvTitlePidian = Utils.findRequiredViewAsType(source, R.id.tv_title_pidian, "field 'tvTitlePidian'", TextView.class);
        target.chartPidian = Utils.findRequiredViewAsType(source, R.id.chart_pidian, "field 'chartPidian'", LineChart.class);
        target.barchartPidian = Utils.findRequiredViewAsType(source, R.id.barchart_pidian, "field 'barchartPidian'", BarChart.class);
        view = Utils.findRequiredView(source, R.id.charttype_pidian_linechart, "field 'charttypePidianLinechart' and method 'onViewClicked'");
        target.charttypePidianLinechart = Utils.castView(view, R.id.charttype_pidian_linechart, "field 'charttypePidianLinechart'", TextView.class);
        this.viewCharttypePidianLinechart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.charttype_pidian_barchart, "field 'charttypePidianBarchart' and method 'onViewClicked'");
        target.charttypePidianBarchart = Utils.castView(view, R.id.charttype_pidian_barchart, "field 'charttypePidianBarchart'", TextView.class);
        this.viewCharttypePidianBarchart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_more_pidian, "field 'tvMorePidian' and method 'onViewClicked'");
        target.tvMorePidian = Utils.castView(view, R.id.tv_more_pidian, "field 'tvMorePidian'", TextView.class);
        this.viewTvMorePidian = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.lltPidian = Utils.findRequiredViewAsType(source, R.id.llt_pidian, "field 'lltPidian'", LinearLayout.class);
        // The xindian section. Its charts are a LineChart and a BarChart like every other
        // section's, and its toggles use the same TextView cast.
        target.tvTitleXindian = Utils.findRequiredViewAsType(source, R.id.tv_title_xindian, "field 'tvTitleXindian'", TextView.class);
        target.chartXindian = Utils.findRequiredViewAsType(source, R.id.chart_xindian, "field 'chartXindian'", LineChart.class);
        target.barchartXindian = Utils.findRequiredViewAsType(source, R.id.barchart_xindian, "field 'barchartXindian'", BarChart.class);
        view = Utils.findRequiredView(source, R.id.charttype_xindian_linechart, "field 'charttypeXindianLinechart' and method 'onViewClicked'");
        target.charttypeXindianLinechart = Utils.castView(view, R.id.charttype_xindian_linechart, "field 'charttypeXindianLinechart'", TextView.class);
        this.viewCharttypeXindianLinechart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.charttype_xindian_barchart, "field 'charttypeXindianBarchart' and method 'onViewClicked'");
        target.charttypeXindianBarchart = Utils.castView(view, R.id.charttype_xindian_barchart, "field 'charttypeXindianBarchart'", TextView.class);
        this.viewCharttypeXindianBarchart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_more_xindian, "field 'tvMoreXindian' and method 'onViewClicked'");
        target.tvMoreXindian = Utils.castView(view, R.id.tv_more_xindian, "field 'tvMoreXindian'", TextView.class);
        this.viewTvMoreXindian = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.lltXindian = Utils.findRequiredViewAsType(source, R.id.llt_xindian, "field 'lltXindian'", LinearLayout.class);
        // The xuetang section is the last one. After it, all 35 listener-holding views have been
        // recorded in this object.
        target.tvTitleXuetang = Utils.findRequiredViewAsType(source, R.id.tv_title_xuetang, "field 'tvTitleXuetang'", TextView.class);
        target.chartXuetang = Utils.findRequiredViewAsType(source, R.id.chart_xuetang, "field 'chartXuetang'", LineChart.class);
        target.barchartXuetang = Utils.findRequiredViewAsType(source, R.id.barchart_xuetang, "field 'barchartXuetang'", BarChart.class);
        view = Utils.findRequiredView(source, R.id.charttype_xuetang_linechart, "field 'charttypeXuetangLinechart' and method 'onViewClicked'");
        target.charttypeXuetangLinechart = Utils.castView(view, R.id.charttype_xuetang_linechart, "field 'charttypeXuetangLinechart'", TextView.class);
        this.viewCharttypeXuetangLinechart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.charttype_xuetang_barchart, "field 'charttypeXuetangBarchart' and method 'onViewClicked'");
        target.charttypeXuetangBarchart = Utils.castView(view, R.id.charttype_xuetang_barchart, "field 'charttypeXuetangBarchart'", TextView.class);
        this.viewCharttypeXuetangBarchart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_more_xuetang, "field 'tvMoreXuetang' and method 'onViewClicked'");
        target.tvMoreXuetang = Utils.castView(view, R.id.tv_more_xuetang, "field 'tvMoreXuetang'", TextView.class);
        this.viewTvMoreXuetang = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The final binding. Once the constructor returns, all 81 activity fields are non-null,
        // and code in the activity that runs after binding can use them.
        target.lltXuetang = Utils.findRequiredViewAsType(source, R.id.llt_xuetang, "field 'lltXuetang'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is used because the field is cleared next, while the activity's fields
        // still have to be nulled through it.
        HealthActivity target = this.target;
        // A second call finds null and throws instead of doing nothing, so lifecycle code must
        // call unbind once per binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so any later call is rejected by the check above even if the rest of this
        // method fails.
        this.target = null;
        // Nulls the 81 activity fields in the order they were bound. Activity code that runs after
        // this, such as late callbacks, gets NullPointerException if it touches these views
        // without checking.
        target.tvTab1 = null;
        target.tvTab2 = null;
        target.tvTitleSleep = null;
        target.tvSleepTotalTime = null;
        target.tvSleepValidTime = null;
        target.chartSleep = null;
        target.barchartSleep = null;
        target.charttypeSleepLinechart = null;
        target.charttypeSleepBarchart = null;
        target.tvMoreSleep = null;
        target.lltSleep = null;
        target.tvTitleQingxu = null;
        target.chartQingxu = null;
        target.barchartQingxu = null;
        target.charttypeQingxuLinechart = null;
        target.charttypeQingxuBarchart = null;
        target.tvMoreQingxu = null;
        target.lltQingxu = null;
        target.tvTitleStep = null;
        target.chartStep = null;
        target.barchartStep = null;
        target.charttypeStepLinechart = null;
        target.charttypeStepBarchart = null;
        target.tvMoreStep = null;
        target.lltStep = null;
        target.tvTitleXueya = null;
        target.chartXueya = null;
        target.barchartXueya = null;
        target.charttypeXueyaLinechart = null;
        target.charttypeXueyaBarchart = null;
        target.tvMoreXueya = null;
        target.lltXueya = null;
        target.tvTitleXinlv = null;
        target.chartXinlv = null;
        target.barchartXinlv = null;
        target.charttypeXinlvLinechart = null;
        target.charttypeXinlvBarchart = null;
        target.tvMoreXinlv = null;
        target.lltXinlv = null;
        target.tvTitleHuxi = null;
        target.chartHuxi = null;
        target.barchartHuxi = null;
        target.charttypeHuxiLinechart = null;
        target.charttypeHuxiBarchart = null;
        target.tvMoreHuxi = null;
        target.lltHuxi = null;
        target.tvTitleWendu = null;
        target.chartWendu = null;
        target.barchartWendu = null;
        target.charttypeWebduLinechart = null;
        target.charttypeWebduBarchart = null;
        target.tvMoreWendu = null;
        target.lltWendu = null;
        target.tvTitleXueyang = null;
        target.chartXueyang = null;
        target.barchartXueyang = null;
        target.charttypeXueyangLinechart = null;
        target.charttypeXueyangBarchart = null;
        target.tvMoreXueyang = null;
        target.lltXueyang = null;
        target.tvTitlePidian = null;
        target.chartPidian = null;
        target.barchartPidian = null;
        target.charttypePidianLinechart = null;
        target.charttypePidianBarchart = null;
        target.tvMorePidian = null;
        target.lltPidian = null;
        target.tvTitleXindian = null;
        target.chartXindian = null;
        target.barchartXindian = null;
        target.charttypeXindianLinechart = null;
        target.charttypeXindianBarchart = null;
        target.tvMoreXindian = null;
        target.lltXindian = null;
        target.tvTitleXuetang = null;
        target.chartXuetang = null;
        target.barchartXuetang = null;
        target.charttypeXuetangLinechart = null;
        target.charttypeXuetangBarchart = null;
        target.tvMoreXuetang = null;
        target.lltXuetang = null;
        // Listeners are removed through this object's own references, because the activity's
        // fields are already null at this point. Replacing each listener with null drops the
        // listener's captured reference to the activity from that view.
        this.viewTvTab1.setOnClickListener(null);
        // Each view reference is cleared right after its listener is removed, so this object ends
        // up holding no views.
        this.viewTvTab1 = null;
        this.viewTvTab2.setOnClickListener(null);
        this.viewTvTab2 = null;
        // The sleep section's three clickable views are released in the same order they were wired
        // in the constructor.
        this.viewCharttypeSleepLinechart.setOnClickListener(null);
        this.viewCharttypeSleepLinechart = null;
        this.viewCharttypeSleepBarchart.setOnClickListener(null);
        this.viewCharttypeSleepBarchart = null;
        this.viewTvMoreSleep.setOnClickListener(null);
        this.viewTvMoreSleep = null;
        this.viewCharttypeQingxuLinechart.setOnClickListener(null);
        this.viewCharttypeQingxuLinechart = null;
        this.viewCharttypeQingxuBarchart.setOnClickListener(null);
        this.viewCharttypeQingxuBarchart = null;
        this.viewTvMoreQingxu.setOnClickListener(null);
        this.viewTvMoreQingxu = null;
        // The step section's toggles and "more" view are detached the same way. Each of the 35
        // pairs here matches one listener set in the constructor.
        this.viewCharttypeStepLinechart.setOnClickListener(null);
        this.viewCharttypeStepLinechart = null;
        this.viewCharttypeStepBarchart.setOnClickListener(null);
        this.viewCharttypeStepBarchart = null;
        this.viewTvMoreStep.setOnClickListener(null);
        this.viewTvMoreStep = null;
        this.viewCharttypeXueyaLinechart.setOnClickListener(null);
        this.viewCharttypeXueyaLinechart = null;
        this.viewCharttypeXueyaBarchart.setOnClickListener(null);
        this.viewCharttypeXueyaBarchart = null;
        this.viewTvMoreXueya.setOnClickListener(null);
        this.viewTvMoreXueya = null;
        this.viewCharttypeXinlvLinechart.setOnClickListener(null);
        this.viewCharttypeXinlvLinechart = null;
        this.viewCharttypeXinlvBarchart.setOnClickListener(null);
        this.viewCharttypeXinlvBarchart = null;
        this.viewTvMoreXinlv.setOnClickListener(null);
        this.viewTvMoreXinlv = null;
        this.viewCharttypeHuxiLinechart.setOnClickListener(null);
        this.viewCharttypeHuxiLinechart = null;
        this.viewCharttypeHuxiBarchart.setOnClickListener(null);
        this.viewCharttypeHuxiBarchart = null;
        this.viewTvMoreHuxi.setOnClickListener(null);
        this.viewTvMoreHuxi = null;
        // The webdu-named toggle fields are released here. Their names have to match the
        // declarations above for this to compile after a rename.
        this.viewCharttypeWebduLinechart.setOnClickListener(null);
        this.viewCharttypeWebduLinechart = null;
        this.viewCharttypeWebduBarchart.setOnClickListener(null);
        this.viewCharttypeWebduBarchart = null;
        this.viewTvMoreWendu.setOnClickListener(null);
        this.viewTvMoreWendu = null;
        this.viewCharttypeXueyangLinechart.setOnClickListener(null);
        this.viewCharttypeXueyangLinechart = null;
        this.viewCharttypeXueyangBarchart.setOnClickListener(null);
        this.viewCharttypeXueyangBarchart = null;
        this.viewTvMoreXueyang.setOnClickListener(null);
        this.viewTvMoreXueyang = null;
        this.viewCharttypePidianLinechart.setOnClickListener(null);
        this.viewCharttypePidianLinechart = null;
        this.viewCharttypePidianBarchart.setOnClickListener(null);
        this.viewCharttypePidianBarchart = null;
        this.viewTvMorePidian.setOnClickListener(null);
        this.viewTvMorePidian = null;
        this.viewCharttypeXindianLinechart.setOnClickListener(null);
        this.viewCharttypeXindianLinechart = null;
        this.viewCharttypeXindianBarchart.setOnClickListener(null);
        this.viewCharttypeXindianBarchart = null;
        this.viewTvMoreXindian.setOnClickListener(null);
        this.viewTvMoreXindian = null;
        // The last section's views. A section added to the constructor needs its own
        // detach-and-clear pairs here as well.
        this.viewCharttypeXuetangLinechart.setOnClickListener(null);
        this.viewCharttypeXuetangLinechart = null;
        this.viewCharttypeXuetangBarchart.setOnClickListener(null);
        this.viewCharttypeXuetangBarchart = null;
        // The final pair. After it, this object refers to neither the activity nor any view, and a
        // repeat call to unbind fails at the null check.
        this.viewTvMoreXuetang.setOnClickListener(null);
        this.viewTvMoreXuetang = null;
    }
}

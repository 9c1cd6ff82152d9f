package com.synono.demo;

import com.github.mikephil.charting.charts.LineChart;
import com.synono.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChartDemoTest {

    @Test
    public void demoChartGetsItsGeneratedPoints() {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        LineChart chart = (LineChart) demo.findViewById(R.id.chart_sleep);
        assertEquals(96, chart.getData().getDataSets().get(0).getEntryCount()); // a day of 15-minute points
    }
}

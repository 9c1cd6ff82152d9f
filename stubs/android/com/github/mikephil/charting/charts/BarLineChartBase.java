// Stand-in for MPAndroidChart's BarLineChartBase: a chart with x and y axes and the zoom, drag
// and border settings the code gives it. It draws, on its plain area, each line series as a
// polyline and each bar series as bars, scaled to the data (and the axis limits where set). A tap
// highlights the nearest entry and shows the marker view over it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawBorders, drawGridBackground = true;
    private boolean dragEnabled = true, scaleXEnabled = true, scaleYEnabled = true;
    private boolean pinchZoom, doubleTapToZoom = true, highlightPerDrag = true;
    private float minX, minY, spanX, spanY;
    private Entry highlighted;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    @Override
    public void setData(T data) {
        highlighted = null;
        super.setData(data);
    }

    /** Works out the value range; false when there is nothing to draw. */
    private boolean scale() {
        T data = getData();
        if (data == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        minX = Float.MAX_VALUE;
        minY = 0;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (maxY == -Float.MAX_VALUE) {
            return false;
        }
        if (!Float.isNaN(getXAxis().getAxisMinimum())) minX = getXAxis().getAxisMinimum();
        if (!Float.isNaN(getXAxis().getAxisMaximum())) maxX = getXAxis().getAxisMaximum();
        if (!Float.isNaN(axisLeft.getAxisMinimum())) minY = axisLeft.getAxisMinimum();
        if (!Float.isNaN(axisLeft.getAxisMaximum())) maxY = axisLeft.getAxisMaximum();
        spanX = Math.max(1, maxX - minX + 1);
        spanY = Math.max(1, maxY - minY);
        return true;
    }

    private float px(Entry e) {
        return getPaddingLeft() + (e.getX() - minX + 0.5f) / spanX * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float py(float y) {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + h - (y - minY) / spanY * h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnabled() || getMarker() == null || !scale()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float best = Float.MAX_VALUE;
            for (IDataSet<? extends Entry> set : getData().getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float d = Math.abs(px(e) - event.getX());
                    if (d < best) {
                        best = d;
                        highlighted = e;
                    }
                }
            }
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!scale()) {
            return;
        }
        float barHalf = (getWidth() - getPaddingLeft() - getPaddingRight()) / spanX * 0.4f;
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        for (IDataSet<? extends Entry> set : getData().getDataSets()) {
            p.setColor(set.getColor());
            float lastX = 0, lastY = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = px(e), y = py(e.getY());
                if (set instanceof BarDataSet) {
                    canvas.drawRect(x - barHalf, y, x + barHalf, py(minY), p);
                } else if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, p);
                }
                lastX = x;
                lastY = y;
            }
        }
        IMarker marker = getMarker();
        if (highlighted != null && marker instanceof View) {
            marker.refreshContent(highlighted, new Highlight());
            MPPointF off = marker.getOffset();
            canvas.save();
            canvas.translate(px(highlighted) + off.x, py(highlighted.getY()) + off.y);
            ((View) marker).draw(canvas);
            canvas.restore();
        }
    }
}

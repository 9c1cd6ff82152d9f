/*
 * Holds one chart point as plain strings: an X label, two Y values, an extra X text and two goal
 * values. Nothing is parsed or checked; each setter only stores its argument, so callers convert
 * numbers to and from text.
 */
package com.synono.model;

public class ChartModel {

    private String XLabel;
    private String YValue;

    private String Goal;
    private String Goal2;
    /**
     * Kept apart from XLabel; no accessor reads one from the other.
     */
    private String xText;
    private String YValue2;

    public String getxText() {
        return xText;
    }

    public void setxText(String xText) {
        this.xText = xText;
    }

    public String getYValue2() {
        return YValue2;
    }

    public void setYValue2(String YValue2) {
        this.YValue2 = YValue2;
    }

    public String getGoal() {
        return Goal;
    }

    public void setGoal(String Goal) {
        this.Goal = Goal;
    }

    public String getGoal2() {
        return Goal2;
    }

    public void setGoal2(String Goal2) {
        this.Goal2 = Goal2;
    }

    public String getXLabel() {
        return XLabel;
    }

    public void setXLabel(String XLabel) {
        this.XLabel = XLabel;
    }

    public String getYValue() {
        return YValue;
    }

    public void setYValue(String YValue) {
        this.YValue = YValue;
    }
}

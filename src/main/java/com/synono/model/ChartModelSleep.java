/*
 * Holds one sleep chart point: a text X value and int Y values and goals, stored by the setters as
 * given, with no checks.
 */
package com.synono.model;

public class ChartModelSleep {

	private String XValue;
	private int YValue;
	
	/**
	 * Int fields start at 0, so a goal that was never set reads the same as a goal set to 0.
	 */
	private int Goal;
	private int Goal2;
	private int YValue2;

	public int getYValue2() {
		return YValue2;
	}

	public void setYValue2(int YValue2) {
		this.YValue2 = YValue2;
	}

	public String getXValue() {
		return XValue;
	}

	public void setXValue(String XValue) {
		this.XValue = XValue;
	}

	public int getYValue() {
		return YValue;
	}

	public void setYValue(int YValue) {
		this.YValue = YValue;
	}

	public int getGoal() {
		return Goal;
	}

	public void setGoal(int Goal) {
		this.Goal = Goal;
	}

	public int getGoal2() {
		return Goal2;
	}

	public void setGoal2(int Goal2) {
		this.Goal2 = Goal2;
	}
	
	
}

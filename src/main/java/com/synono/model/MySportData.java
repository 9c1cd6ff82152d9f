/*
 * Carries six sport figures as Strings. The accessors only store and return values and do no
 * arithmetic, so callers must parse any numeric text.
 */
package com.synono.model;

import java.io.Serializable;

public class MySportData implements Serializable {
	/**
	 * Numbers are kept as text, so comparing todayStep with maxStep needs parsing first; a String
	 * comparison would rank 900 above 1200.
	 */
	private String todayStep;
	private String maxStep;
	private String juli;
	private String kj;
	private String mubiaoStep;
	private String mubiaoSleep;
	
 
	/**
	 * @return the mubiaoStep
	 */
	public String getMubiaoStep() {
		return mubiaoStep;
	}
	/**
	 * @param mubiaoStep the mubiaoStep to set
	 */
	public void setMubiaoStep(String mubiaoStep) {
		this.mubiaoStep = mubiaoStep;
	}
	/**
	 * @return the mubiaoSleep
	 */
	public String getMubiaoSleep() {
		return mubiaoSleep;
	}
	/**
	 * @param mubiaoSleep the mubiaoSleep to set
	 */
	public void setMubiaoSleep(String mubiaoSleep) {
		this.mubiaoSleep = mubiaoSleep;
	}
	public String getTodayStep() {
		return todayStep;
	}
	public void setTodayStep(String todayStep) {
		this.todayStep = todayStep;
	}
	public String getMaxStep() {
		return maxStep;
	}
	public void setMaxStep(String maxStep) {
		this.maxStep = maxStep;
	}
	public String getJuli() {
		return juli;
	}
	public void setJuli(String juli) {
		this.juli = juli;
	}
	public String getKj() {
		return kj;
	}
	public void setKj(String kj) {
		this.kj = kj;
	}

}

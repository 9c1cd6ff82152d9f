/*
 * Orders SportCom objects by step from most to fewest. compare casts both arguments, so any other
 * type throws ClassCastException.
 */
package com.synono.util2;

import com.synono.healthtop.bean.SportCom;

import java.util.Comparator;

public class SportComparator implements Comparator{
	private static String tag = "e";

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareSteps((SportCom) lhs , (SportCom) rhs);
	}
	
	// 按步数从多到少排序
	public int compareSteps(SportCom lhs, SportCom rhs){
		// Higher step counts sort first. Equal counts return 0.
		if(lhs.step > rhs.step){
			return -1;
		} else if(lhs.step < rhs.step){
			return 1;
		} else {
			return 0;
		}
	}

}

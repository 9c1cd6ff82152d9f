/*
 * Orders SleepCom objects by sleepTime from longest to shortest. compare casts both arguments, so
 * any other type throws ClassCastException.
 */
package com.synono.util2;

import com.synono.healthtop.bean.SleepCom;

import java.util.Comparator;

public class SleepComparator implements Comparator{
	private static String tag = "d";

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareSleep((SleepCom) lhs , (SleepCom) rhs);
	}
	
	// 按睡眠时长从长到短排序
	public int compareSleep(SleepCom lhs, SleepCom rhs){
		// Longer sleepTime sorts first. Equal times return 0.
		if(lhs.sleepTime > rhs.sleepTime){
			return -1;
		} else if(lhs.sleepTime < rhs.sleepTime){
			return 1;
		} else {
			return 0;
		}
	}

}

package com.synono.view.wheelview;

/**
 * Told when the current item of a WheelView changes.
 */
public interface WheelChangingListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}

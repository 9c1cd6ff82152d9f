package com.synono.view.wheelview;

/**
 * Told when the user starts dragging a WheelView and when it has settled on an item.
 */
public interface WheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}

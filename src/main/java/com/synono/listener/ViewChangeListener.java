/*
 * Callback reporting that a dragged view was dropped over another view, with positions.
 */
package com.synono.listener;

import android.view.View;

public interface ViewChangeListener {
	public void onViewChanged(View dragView, View onHoverView, int dropPosition, int from, int to);
}

/*
 * Schedules a runnable on a view's next animation frame; requires API level 16.
 */
package com.synono.view.ScaleViewPicture;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class ViewAnimationUtil {

	public static void runOnNextFrame(View view, Runnable runnable) {
    view.postOnAnimation(runnable);
  }
}

/*
 * Callback that receives a clicked view and an int position supplied by the caller.
 */
package com.synono.listener2;

import android.view.View;

/**
 * 控件监听
 */
public interface ViewClickListener {

    public void onViewClick(int position, View view);

}

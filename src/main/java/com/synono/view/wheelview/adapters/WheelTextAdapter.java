package com.synono.view.wheelview.adapters;

import android.content.Context;

/**
 * The text adapter under the name YearPickerPopup uses.
 */
public abstract class WheelTextAdapter extends AbstractWheelTextAdapter {

	protected WheelTextAdapter(Context context, int itemResource, int itemTextResource,
			int currentItem, int selectedTextSize, int normalTextSize) {
		super(context, itemResource, itemTextResource, currentItem, selectedTextSize, normalTextSize);
	}
}

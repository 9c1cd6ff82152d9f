package com.synono.view.wheelview;

/**
 * The same listener under the name YearPickerPopup uses.
 */
public interface OnWheelScrollListener extends WheelScrollListener {
}

/*
 * Holds Popup, a PopupWindow subclass that adds nothing to it.
 */
package com.synono.ui.dialog;

import android.widget.PopupWindow;

public class PopupHelper {
    private static final String tag = "b";

    public static class Popup extends PopupWindow {
    }
}

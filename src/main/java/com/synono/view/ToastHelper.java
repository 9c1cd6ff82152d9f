/*
 * Builds a Toast for the given context with empty text and a long or short duration chosen by the
 * flag, and keeps it in a field.
 */
package com.synono.view;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    Context context;
    Toast toast;

    public ToastHelper(Context _context,boolean _long) {
        context = _context;
        int TheLengthOfToast;
        toast = new Toast(context);
        if(_long == true)TheLengthOfToast = Toast.LENGTH_LONG;
        else TheLengthOfToast = Toast.LENGTH_SHORT;
        toast = toast.makeText(context,"",TheLengthOfToast);

    }
}

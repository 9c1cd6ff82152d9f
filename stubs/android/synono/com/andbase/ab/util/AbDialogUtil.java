package synono.com.andbase.ab.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

/**
 * Replacement for the andbase library's AbDialogUtil: shows one dialog at a time (progress, load,
 * alert or a given view) and removes it again.
 */
public class AbDialogUtil {

    private static Dialog dialog;

    /** indeterminateDrawable 0 keeps the default spinner. */
    public static Dialog showProgressDialog(Context context, int indeterminateDrawable, String message) {
        ProgressDialog d = new ProgressDialog(context);
        if (indeterminateDrawable != 0) {
            d.setIndeterminateDrawable(context.getResources().getDrawable(indeterminateDrawable));
        }
        d.setMessage(message);
        return show(d, null);
    }

    public static Dialog showLoadDialog(Context context, int indeterminateDrawable, String message) {
        return showLoadDialog(context, indeterminateDrawable, message, null);
    }

    public static Dialog showLoadDialog(Context context, int indeterminateDrawable, String message,
                                        DialogInterface.OnCancelListener cancelListener) {
        Dialog d = showProgressDialog(context, indeterminateDrawable, message);
        d.setOnCancelListener(cancelListener);
        return d;
    }

    public static Dialog showAlertDialog(Context context, String message) {
        return show(new AlertDialog.Builder(context).setMessage(message).create(), null);
    }

    /** Shows the view as the whole dialog. */
    public static Dialog showDialog(View view, DialogInterface.OnCancelListener cancelListener) {
        Dialog d = new Dialog(view.getContext());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(view);
        return show(d, cancelListener);
    }

    private static Dialog show(Dialog d, DialogInterface.OnCancelListener cancelListener) {
        removeDialog((Context) null);
        if (cancelListener != null) {
            d.setOnCancelListener(cancelListener);
        }
        dialog = d;
        d.show();
        return d;
    }

    public static void removeDialog(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** Removes the dialog that shows the given view. */
    public static void removeDialog(View view) {
        if (dialog != null && dialog.getWindow() != null && dialog.getWindow().getDecorView() == view.getRootView()) {
            removeDialog((Context) null);
        }
    }
}

package synono.com.andbase.ab.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Replacement for the andbase library's AbToastUtil: shows a Toast, from any thread.
 */
public class AbToastUtil {

    public static void showToast(Context context, String text) {
        showToast(context, text, 0);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId), 0);
    }

    /** seconds: how long the text should stay; more than 2 gives a long toast. */
    public static void showToast(final Context context, final String text, int seconds) {
        final int duration = seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    Toast.makeText(context, text, duration).show();
                }
            });
        }
    }
}

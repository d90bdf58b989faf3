/*
 * Shows toasts at once; the two-argument form uses LENGTH_SHORT, and showTip is the same as
 * showToast with a length.
 */
package ddcg;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showTip(Context context, CharSequence text, int duration) {
        showToast(context, text, duration);
    }
}

/*
 * Shows a toast of the given length through ToastUtils.
 */
package ddcg;

import android.content.Context;

public class ToastHelper {

    public static void show(Context context, CharSequence text, int duration) {
        ToastUtils.showToast(context, text, duration);
    }
}

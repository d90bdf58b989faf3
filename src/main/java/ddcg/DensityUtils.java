/*
 * Converts dp and sp to pixels using the display metrics of the given context; dpToPx is an alias
 * of dp2px.
 */
package ddcg;

import android.content.Context;
import android.util.TypedValue;

/** dp / sp to pixels, rounded to the nearest pixel. */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Rounded rather than truncated: at density 1.5, 1.5dp gives 2.25 and becomes 2 pixels,
        // while 3dp gives 4.5 and becomes 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }
}

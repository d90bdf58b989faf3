/*
 * Stores the last accepted click time for each id in a static map, using uptimeMillis. A click is
 * fast only when it lands within INTERVAL after the last accepted click on the same id. A fast
 * click does not update the stored time.
 */
package ddcg;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/** Debounce by view id: a second click on the same id within 500 ms is a fast click. */
public class ClickUtils {

    private static final long INTERVAL = 500;
    /**
     * Entries are never removed; the map holds one entry for each distinct id ever passed.
     */
    private static final Map<Integer, Long> LAST_CLICKS = new HashMap<>();

    public static boolean isFastClick(int id) {
        long now = SystemClock.uptimeMillis();
        Long last = LAST_CLICKS.get(id);
        // A clock behind the last click (Robolectric restarts it per test) is not a fast click.
        if (last != null && now >= last && now - last < INTERVAL) {
            // Returning before the put keeps the window anchored to the accepted click: clicks at
            // 0, 300 and 600 ms give false, true and false.
            return true;
        }
        LAST_CLICKS.put(id, now);
        return false;
    }
}

/*
 * Starts a StatusBarHelper chain for a fragment's activity.
 */
package ddcg;

import android.app.Fragment;

public class StatusBarUtils {

    public static StatusBarHelper with(Fragment fragment) {
        return StatusBarHelper.with(fragment);
    }
}

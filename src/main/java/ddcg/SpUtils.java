/*
 * Opens a private SharedPreferences file by name from the application context. getInt returns
 * defValue for a missing key, and putInt saves with apply in the background.
 */
package ddcg;

import android.content.Context;
import android.content.SharedPreferences;

/** Values kept in the app's SharedPreferences files, by file name and key. */
public class SpUtils {

    public static SharedPreferences prefs(String file) {
        return AppContext.get().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static int getInt(String file, String key, int defValue) {
        return prefs(file).getInt(key, defValue);
    }

    public static void putInt(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).apply();
    }
}

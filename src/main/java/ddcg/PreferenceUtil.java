/*
 * Writes one boolean into the named SharedPreferences file; apply saves it in the background.
 */
package ddcg;

public class PreferenceUtil {

    public static void putBoolean(String file, String key, boolean value) {
        SpUtils.prefs(file).edit().putBoolean(key, value).apply();
    }
}

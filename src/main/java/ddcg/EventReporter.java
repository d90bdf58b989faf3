/*
 * Writes each analytics event to the info log under the Analytics tag, with the name first and
 * then the map's text.
 */
package ddcg;

import android.util.Log;

import java.util.Map;

/** The analytics service (plain stand-in): logs each event's name and parameters. */
public class EventReporter {

    public static void report(String event, Map<String, String> params) {
        Log.i("Analytics", event + " " + params);
    }
}

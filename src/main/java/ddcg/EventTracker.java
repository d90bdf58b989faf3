/*
 * Passes each event and its parameters straight to EventReporter.report.
 */
package ddcg;

import java.util.Map;

public class EventTracker {

    public static void track(String event, Map<String, String> params) {
        EventReporter.report(event, params);
    }
}

/*
 * Static pass-through that hands an event name and its parameters to EventReporter.report
 * unchanged.
 */
package ddcg;

import java.util.Map;

public class AnalyticsUtils {

    public static void onEvent(String event, Map<String, String> params) {
        EventReporter.report(event, params);
    }
}

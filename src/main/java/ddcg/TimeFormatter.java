/*
 * Splits seconds into hours, minutes and seconds: 3725 gives 01:02:05, and hours are not wrapped,
 * so 90061 gives 25:01:01.
 */
package ddcg;

import java.util.Locale;

/**
 * Formats a count of seconds as "HH:mm:ss".
 */
public class TimeFormatter {

    public static String formatSeconds(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static String format(long seconds) {
        return formatSeconds(seconds);
    }
}

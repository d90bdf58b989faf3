/*
 * Delegates to TimeFormatter, so 90061 seconds becomes 25:01:01.
 */
package ddcg;

/**
 * Same as {@link TimeFormatter#formatSeconds(long)}.
 */
public class TimeFormatUtil {

    public static String formatSeconds(long seconds) {
        return TimeFormatter.formatSeconds(seconds);
    }
}

/*
 * Delegates to TimeFormatter, so 3725 seconds becomes 01:02:05.
 */
package ddcg;

/**
 * Same as {@link TimeFormatter#formatSeconds(long)}.
 */
public class DurationFormatter {

    public static String format(long seconds) {
        return TimeFormatter.formatSeconds(seconds);
    }
}

/*
 * Returns true only for a non-null string of at least one character; whitespace counts.
 */
package ddcg;

public class StringUtils {

    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}

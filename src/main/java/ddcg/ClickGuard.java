/*
 * Static pass-through to ClickUtils.isFastClick, so both share the same per-id click times.
 */
package ddcg;

public class ClickGuard {

    public static boolean isFastClick(int id) {
        return ClickUtils.isFastClick(id);
    }
}

/*
 * Checks the 500 ms fast-click window: repeating id 1 within 499 ms counts as fast, another id
 * does not, and ClickGuard also reports id 1 as fast after it was clicked through ClickUtils.
 */
package ddcg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickUtilsTest {

    @Test
    public void sameIdWithin500msIsFastOthersAreNot() {
        assertFalse(ClickUtils.isFastClick(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertFalse(ClickUtils.isFastClick(2));
        assertTrue(ClickGuard.isFastClick(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // At 500 ms after the first click, id 1 is not fast, and this call records a new click, so
        // the immediate repeat is fast.
        assertFalse(ClickUtils.isFastClick(1));
        assertTrue(ClickUtils.isFastClick(1));
    }
}

/*
 * Runs scale pulses on views with ObjectAnimator and keeps each one in ANIMATORS by key. start
 * always stops the earlier pulse under the same key first, and stop cancels a pulse and restores
 * scale 1.
 */
package ddcg;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/** Scale pulses on views, kept by key so a later stop(key) ends the one it started. */
public class ScaleAnimHelper {

    private static final Map<String, ObjectAnimator> ANIMATORS = new HashMap<>();

    /** Scales the view from fromScale to toScale and back, repeatCount times, duration ms a way. */
    public static void start(View view, String key, float fromScale, float toScale, int repeatCount, long duration) {
        stop(key);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, fromScale, toScale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, fromScale, toScale));
        animator.setRepeatCount(repeatCount);
        // REVERSE makes each repeat run backward: fromScale 1, toScale 1.2 and repeatCount 2 go 1
        // to 1.2, back to 1, then to 1.2 again, one duration each. ValueAnimator.INFINITE pulses
        // until stop is called.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setDuration(duration);
        // The entry stays in the map until stop(key) is called, even after a finite pulse has
        // ended.
        ANIMATORS.put(key, animator);
        animator.start();
    }

    /** Ends the pulse started under key and puts its view back to full size. */
    public static void stop(String key) {
        ObjectAnimator animator = ANIMATORS.remove(key);
        if (animator == null) {
            return;
        }
        animator.cancel();
        View view = (View) animator.getTarget();
        // cancel leaves the view mid-pulse, so the scale is reset by hand.
        view.setScaleX(1f);
        view.setScaleY(1f);
    }
}

/*
 * Singleton lifecycle callback that holds one reference to the Activity resumed most recently.
 * onActivityResumed overwrites it. onActivityDestroyed clears it only when the destroyed Activity
 * is still the one held, so a late destroy of an older screen cannot erase the current one. The
 * other callbacks are required by the interface and do nothing.
 */
package ddcg;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Remembers the Activity resumed last (registered by BaseApplication). */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    /**
     * Null before the first resume; it is not cleared on pause or stop, so it can point to a
     * screen no longer in front until another screen resumes or this one is destroyed.
     */
    private Activity currentActivity;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Example: A resumes, then B resumes, then A is destroyed; currentActivity stays B.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

/*
 * Application subclass whose onCreate stores itself in a static field, which getContext and
 * AppContext.get read. It also registers ActivityTracker so the resumed Activity is known, and
 * passes the home_tab string to GlobalConfig.
 */
package com.liquid.box;

import android.app.Application;
import android.content.Context;

import com.appbox.baseutils.GlobalConfig;
import com.idiom.qwer.R;

import ddcg.ActivityTracker;

/**
 * The app's Application: keeps the context for the static helpers, tracks the resumed Activity
 * and sets the first home tab from the string resource home_tab.
 */
public class BaseApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first in onCreate, so getContext returns null only to code that runs before the
        // Application is created.
        context = this;
        // Registered before any Activity starts, so ActivityTracker sees the very first resume.
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        GlobalConfig.getInstance().setHomeTab(getString(R.string.home_tab));
    }
}

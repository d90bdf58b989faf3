/*
 * Activity base with two hooks. initStatusBar runs once in onCreate after the superclass call, and
 * every onResume sends a page_show event whose page value is getPageId. getPageId falls back to
 * getPageName, the simple class name, so a subclass can override either to change the reported
 * name.
 */
package com.liquid.box.base;

import android.app.Activity;
import android.os.Bundle;

import java.util.Collections;

import ddcg.EventReporter;

/**
 * Base of the app's screens: styles the status bar on create and reports the page on resume.
 */
public class AppBoxBaseActivity extends Activity {

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public String getPageId() {
        return getPageName();
    }

    /** Screens that style the status bar override this; the platform's bar is kept otherwise. */
    public void initStatusBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on every resume, including returns from other screens, not only on the first show.
        EventReporter.report("page_show", Collections.singletonMap("page", getPageId()));
    }
}

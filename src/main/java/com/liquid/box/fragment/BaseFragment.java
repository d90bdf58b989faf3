/*
 * Fragment base with page-name hooks and a status bar hook; getPageId and getReportPage both fall
 * back to getPageName, the simple class name. onResume calls initStatusBar only while
 * getUserVisibleHint is true, and updateStatusBar just forwards to initStatusBar.
 */
package com.liquid.box.fragment;

import android.app.Fragment;

/**
 * Base of the home pages. The host marks the shown page with setUserVisibleHint(true); only that
 * page styles the status bar when it resumes.
 */
public class BaseFragment extends Fragment {

    protected boolean skipVisibleRefresh;

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public String getPageId() {
        return getPageName();
    }

    public String getReportPage() {
        return getPageName();
    }

    /** Pages that style the status bar override this (or updateStatusBar). */
    public void initStatusBar() {
    }

    public void updateStatusBar() {
        initStatusBar();
    }

    /** Pages with a guide override this. */
    public void showGuide() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page that is resumed but hidden skips this call; otherwise it would restyle the bar
        // meant for the page on screen.
        if (getUserVisibleHint()) {
            initStatusBar();
        }
    }
}

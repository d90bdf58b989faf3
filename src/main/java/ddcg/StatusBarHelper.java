/*
 * Collects status-bar settings through a chain started by with() and applies them to the window in
 * init, which apply also calls. colorRes 0 and fitsSystemWindows null mean leave unchanged, while
 * darkFont is always written.
 */
package ddcg;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Styles the status bar of an Activity's window: colour, fitsSystemWindows on the content view
 * and dark (light-mode) icons. Only what the chain sets is changed.
 */
public class StatusBarHelper {

    private final Activity activity;
    private int colorRes;
    private Boolean fitsSystemWindows;
    private boolean darkFont;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public static StatusBarHelper with(Fragment fragment) {
        // The fragment has to be attached, because init reads the window of getActivity().
        return new StatusBarHelper(fragment.getActivity());
    }

    public StatusBarHelper statusBarColor(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public StatusBarHelper fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    public StatusBarHelper statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public StatusBarHelper setLightMode(boolean lightMode) {
        return statusBarDarkFont(lightMode);
    }

    public void init() {
        Window window = activity.getWindow();
        if (colorRes != 0) {
            // setStatusBarColor only takes effect with this flag, which lets the window draw the
            // system bar background.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getColor(colorRes));
        }
        if (fitsSystemWindows != null) {
            window.findViewById(android.R.id.content).setFitsSystemWindows(fitsSystemWindows);
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // The light-status-bar flag gives dark icons. OR and AND-NOT keep the other bits, and a
        // darkFont left unset clears the flag, so the icons turn light.
        decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void apply() {
        init();
    }
}

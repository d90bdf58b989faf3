/*
 * Static accessor returning BaseApplication's stored context, which is null until the
 * Application's onCreate has run.
 */
package ddcg;

import android.content.Context;

import com.liquid.box.BaseApplication;

public class AppContext {

    public static Context get() {
        return BaseApplication.getContext();
    }
}

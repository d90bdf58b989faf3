/*
 * Starts sign-in through LoginHelper with the given context.
 */
package ddcg;

import android.content.Context;

public class LoginNavigator {

    public static void startLogin(Context context) {
        LoginHelper.startLogin(context);
    }
}

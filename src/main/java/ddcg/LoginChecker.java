/*
 * A guest session has a user id but does not count as signed in here; goToLogin starts sign-in
 * with the application context.
 */
package ddcg;

public class LoginChecker {

    /** Signed in with a real account, not as a guest. */
    public static boolean isLoggedIn() {
        return UserManager.getInstance().isLoggedIn() && !UserManager.getInstance().isGuest();
    }

    public static void goToLogin() {
        LoginHelper.startLogin(AppContext.get());
    }
}

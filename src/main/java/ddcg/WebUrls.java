/*
 * Returns fixed web addresses for three pages: the user agreement, the privacy policy and account
 * unregistration, each as a constant string.
 */
package ddcg;

/** The app's web pages, served under http://api.example/h5/. */
public class WebUrls {

    public static String getUserAgreementUrl() {
        return "http://api.example/h5/user_agreement.html";
    }

    public static String getPrivacyPolicyUrl() {
        return "http://api.example/h5/privacy_policy.html";
    }

    public static String getUnregisterAccountUrl() {
        return "http://api.example/h5/unregister_account.html";
    }
}

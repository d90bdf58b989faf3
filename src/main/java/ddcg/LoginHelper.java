/*
 * Posts to the sign-in URL with no parameters and hands the body to UserManager.signIn, which
 * stores the user and tells its listeners. A failed request and an answer without a user both show
 * the same failure toast.
 */
package ddcg;

import android.content.Context;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

/**
 * Sign-in. The maker's sign-in service is not available: the quiz server's user/login answers with
 * the user, which UserManager stores and announces.
 */
public class LoginHelper {

    private static final String LOGIN_URL = "http://api.example/user/login";

    public static void startLogin(final Context context) {
        RetrofitHttpManager.post(LOGIN_URL).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String body) {
                // signIn returns false for any body that lacks code 1 and a data user with a
                // non-empty id.
                if (!UserManager.getInstance().signIn(body)) {
                    ToastUtils.showToast(context, "登录失败，请稍后再试");
                }
            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.showToast(context, "登录失败，请稍后再试");
            }
        });
    }
}

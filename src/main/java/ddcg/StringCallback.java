/*
 * Logs each String request outcome under the StringCallback tag: the body on success and the
 * exception's message on error.
 */
package ddcg;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

/**
 * Request callback for a String body that logs the result; callers extend both methods and call
 * super first.
 */
public class StringCallback extends SimpleCallBack<String> {

    @Override
    public void onSuccess(String data) {
        Logger.log("StringCallback", "onSuccess " + data);
    }

    @Override
    public void onError(ApiException e) {
        Logger.log("StringCallback", "onError " + e.getMessage());
    }
}

/*
 * Logs each request outcome under the HttpCallback tag: the body's text on success, and on error
 * the exception's message, which prints as null when there is none.
 */
package ddcg;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

/**
 * Request callback that logs the result. Callers override onSuccess(Object) to cast the body to
 * String and call super with it, and extend onError with a super call.
 */
public class HttpCallback extends SimpleCallBack<Object> {

    @Override
    public void onSuccess(Object result) {
        Logger.log("HttpCallback", "onSuccess " + result);
    }

    @Override
    public void onError(ApiException e) {
        Logger.log("HttpCallback", "onError " + e.getMessage());
    }
}

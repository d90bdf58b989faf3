// Small stand-in for the maker's HTTP library com.appbox.retrofithttp (not served): the result
// callback, called on the main thread with the response body (a String) or the failure.
package com.appbox.retrofithttp.callback;

import com.appbox.retrofithttp.exception.ApiException;

public abstract class SimpleCallBack<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(ApiException e);
}

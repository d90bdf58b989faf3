// Small stand-in for the maker's HTTP library com.appbox.retrofithttp (not served): entry point
// that starts a form-encoded POST request.
package com.appbox.retrofithttp;

import com.appbox.retrofithttp.request.PostRequest;

public class RetrofitHttpManager {

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}

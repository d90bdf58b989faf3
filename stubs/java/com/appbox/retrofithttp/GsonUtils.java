// Small stand-in for the maker's HTTP library com.appbox.retrofithttp (not served): the shared Gson.
package com.appbox.retrofithttp;

import com.google.gson.Gson;

public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}

// Small stand-in for the maker's HTTP library com.appbox.retrofithttp (not served): a failed
// request (an I/O error or a non-2xx status).
package com.appbox.retrofithttp.exception;

public class ApiException extends Exception {

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}

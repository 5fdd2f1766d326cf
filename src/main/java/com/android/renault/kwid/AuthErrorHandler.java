/*
 * Retrofit error hook that wraps failures answered with HTTP 401 in WrappedException and returns
 * every other error unchanged, including ones with no response at all.
 */
package com.android.renault.kwid;

import com.android.renault.kwid.exception.WrappedException;

import java.net.HttpURLConnection;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AuthErrorHandler implements ErrorHandler {
    @Override
    public Throwable handleError(RetrofitError cause) {
        Response r = cause.getResponse();
        if (r != null && r.getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            return new WrappedException(cause);
        }
        return cause;
    }
}

/*
 * Wraps Retrofit's OkHttp-backed client so each completed HTTP exchange is reported to analytics
 * and written to the error log before the unchanged response goes back to Retrofit.
 */
package com.android.renault.kwid.retrofit;

import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.Logger;
import com.crashlytics.android.Crashlytics;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;

import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;

public class LoggingOkClient extends OkClient {
    private OkHttpClient client;

    public LoggingOkClient() {
        super();
    }

    public LoggingOkClient(OkHttpClient client) {
        super(client);
        this.client = client;
    }

    @Override
    public Response execute(Request request) throws IOException {
        Response response = super.execute(request);
        try {
            // Runs only after super.execute returns, so a transport IOException propagates with
            // nothing tracked; any exception thrown by tracking is sent to Crashlytics and
            // swallowed, so analytics never fails the request.
            AnalyticsTracker.trackEvent(this.getClass().getSimpleName(), request.getUrl(), String.valueOf(response.getStatus()), response.getReason());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        Logger.error("KWID", "response : " + response.toString());
        return response;
    }
}

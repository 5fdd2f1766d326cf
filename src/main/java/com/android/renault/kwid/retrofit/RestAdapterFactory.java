/*
 * Builds a Retrofit adapter whose endpoint comes from a system property, backed by an OkHttp
 * client with fixed timeouts, retry on connection failure and a small connection pool. The client
 * is wrapped in LoggingOkClient, so every call goes through analytics tracking and logging.
 */
package com.android.renault.kwid.retrofit;

import com.android.renault.kwid.AuthErrorHandler;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;

public class RestAdapterFactory {

    private static float retryMultiplier = 1.8f;
    /**
     * Idle pooled connections are kept for 5000 ms before the pool evicts them.
     */
    private static long keepAliveMillis = 5000;

    private static Callback emptyCallback = new com.squareup.okhttp.Callback() {
        @Override
        public void onFailure(Request request, IOException e) {
            // Do Nothing : required
        }

        @Override
        public void onResponse(Response response) throws IOException {
            // Do Nothing : required
        }
    };

    public static RestAdapter createRestAdapter() {

        // Strips one trailing slash because the interface templates start with "/": a value ending
        // in "/api/" becomes "/api", so requests join as "/api/svc/list" with no double slash.
        final String endPoint = System.getProperty("api.endpoint", "http://backend.example/api/").replaceAll("/$", "");
        // client used to connect to a web server
        OkHttpClient client = new OkHttpClient();
        // a client timeouts
        client.setConnectTimeout(50, TimeUnit.SECONDS);
        // a socket write timeouts
        client.setWriteTimeout(50, TimeUnit.SECONDS);
        // a socket read timeouts
        client.setReadTimeout(50, TimeUnit.SECONDS);
        // sets whether this client silently retries when the pool connection fails.
        client.setRetryOnConnectionFailure(true);
        // Keeps at most 4 idle connections, each for keepAliveMillis.
        client.setConnectionPool(new ConnectionPool(4, keepAliveMillis));


        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(endPoint)
                .setErrorHandler(new AuthErrorHandler())
                .setClient(new LoggingOkClient(client))
                .setLogLevel(!"LIVE".equals("PROD") ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.FULL)
                .build();

        // Each call builds a new client, pool and adapter; nothing is cached between calls.
        return restAdapter;
    }

}

/*
 * Holds the single OkHttpClient that RetryCallback uses for all requests. It is built once at
 * class load with the user-agent interceptor and two-minute connect, read and write timeouts.
 */
package app.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public abstract class HttpClientHolder {

    private static final OkHttpClient client;

    static {

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                .addInterceptor(new UserAgentInterceptor());

        // Two-minute timeouts
        TimeUnit unit = TimeUnit.MINUTES;
        client = builder.connectTimeout(2L, unit).readTimeout(2L, unit).writeTimeout(2L, unit).build();

    }

    public static OkHttpClient getClient() {
        return client;
    }
}

package app.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public abstract class HttpClientHolder {

    private static final OkHttpClient client;

    static {

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                .a(new UserAgentInterceptor());

        // Two-minute timeouts
        TimeUnit unit = TimeUnit.MINUTES;
        client = builder.d(2L, unit).e(2L, unit).c(2L, unit).build();

    }

    public static OkHttpClient getClient() {
        return client;
    }
}

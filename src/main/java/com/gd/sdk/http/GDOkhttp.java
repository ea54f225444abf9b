/*
 * Provides OkHttp clients with 60-second connect, write and read timeouts and retry on connection
 * failure. getOkhttp builds a new client on every call, using a lazily created singleton whose
 * getter is synchronized.
 */
package com.gd.sdk.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class GDOkhttp {

    /**
     * In milliseconds, so 60000 is 60 seconds.
     */
    public static final int TIMEOUT = 60000;
    private static GDOkhttp instance;

    private static synchronized GDOkhttp getInstance() {
        if (instance == null) {
            instance = new GDOkhttp();
        }
        return instance;
    }

    private OkHttpClient init() {
        OkHttpClient client = new OkHttpClient();
        OkHttpClient.Builder builder = client.newBuilder()
                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true);

        return builder.build();
    }

    public static OkHttpClient getOkhttp() {

        return getInstance().init();
    }
}

package com.garteria.transport;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * The one OkHttp client that the API requests share, and the JSON media type of their bodies.
 */
public class HttpTransportUtils {

    public static final MediaType mediaTypeJson = MediaType.parse("application/json; charset=utf-8");

    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    public static OkHttpClient getClient() {
        return client;
    }
}

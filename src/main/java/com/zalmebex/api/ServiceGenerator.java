/*
 * Builds Retrofit service implementations for two endpoints, one per language path. Each endpoint
 * has its own static builder, with logging off and its own OkHttpClient. Both create methods build
 * a fresh RestAdapter on every call, so a caller that keeps the returned service avoids rebuilding
 * it.
 */
package com.zalmebex.api;

import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class ServiceGenerator {
    public static final String API_BASE_URL =
            "http://api.example/webservices_telugu/index.php";
    private static RestAdapter.Builder builder = new RestAdapter.Builder()
            .setLogLevel(RestAdapter.LogLevel.NONE)
            .setEndpoint(API_BASE_URL)
            .setClient(new OkClient(new OkHttpClient()));


    public static final String API_BASE_URL_ENGLISH =
            "http://api.example/webservices_english/index.php";
    private static RestAdapter.Builder builderEnglish = new RestAdapter.Builder()
            .setLogLevel(RestAdapter.LogLevel.NONE)
            .setEndpoint(API_BASE_URL_ENGLISH)
            .setClient(new OkClient(new OkHttpClient()));

    /**
     * The type argument must be an interface such as RestInterface, since Retrofit 1 creates a
     * proxy for it.
     */
    public static <S> S createService(Class<S> serviceClass) {
        RestAdapter adapter = builder.build();
        return adapter.create(serviceClass);
    }

    public static <S> S createServiceEnglish(Class<S> serviceClass) {
        RestAdapter adapter = builderEnglish.build();
        return adapter.create(serviceClass);
    }

}

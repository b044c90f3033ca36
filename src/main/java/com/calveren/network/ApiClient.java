/*
 * Keeps one shared ApiClient and its Retrofit ApiService. getInstance reads the base URL from
 * PrefUtils on every call and builds a new client only when none exists or the URL differs, so
 * callers should take the service through getInstance each time rather than hold an old one. The
 * Scalars converter is registered before Gson, so Call<String> replies arrive as raw text while
 * JsonObject bodies go through the lenient Gson.
 */
package com.calveren.network;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.calveren.utils.PrefUtils;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit on the signed-in school's server, answering on the main thread; built again when that
 * server changes.
 */
public class ApiClient {
    private static ApiClient instance;

    private final String baseUrl;
    private final ApiService apiService;

    private ApiClient(Context context, String baseUrl) {
        this.baseUrl = baseUrl;
        // Retrofit requires the base URL to end in "/", and each endpoint path in ApiService is
        // appended after it.
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build()
                .create(ApiService.class);
    }

    public static synchronized ApiClient getInstance(Context context) {
        String url = PrefUtils.getBaseUrl(context);
        // Uses the application context so the shared client never holds an Activity; synchronized
        // stops two threads from building clients at once.
        if (instance == null || !instance.baseUrl.equals(url)) instance = new ApiClient(context.getApplicationContext(), url);
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}

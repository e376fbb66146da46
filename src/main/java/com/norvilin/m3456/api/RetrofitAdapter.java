/*
 * Builds a single Retrofit client on first request and returns that same client on every later
 * call. Its OkHttp layer has a disk cache, fixed timeouts, retry on connection failure and a
 * logging interceptor. Both getInstance overloads are synchronized on the class, so concurrent
 * first calls cannot build two clients.
 */
package com.norvilin.m3456.api;

import android.content.Context;

import com.norvilin.m3456.AppCxt;
import com.norvilin.m3456.BuildConfig;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lazily builds one shared Retrofit instance for the app's APIs and the lesson API. The system
 * property {@code api.base.url} overrides {@link #API_BASE_URL}.
 */
public class RetrofitAdapter {

    public static final String API_BASE_URL = "https://api.lessons.example/api/v1/";

    private static final String TAG = "Retrofit";

    /**
     * Timeouts are in milliseconds, so 30 * 1000 gives 30 seconds each for connecting and for
     * reading.
     */
    private static final int TIME_OUT = 30 * 1000;
    private static final int UPLOAD_TIME_OUT = 30 * 1000;

    private static Retrofit retrofit = null;

    public static synchronized Retrofit getInstance() {
        return getInstance(AppCxt.getApplication());
    }

    private static String getVersion() {
        return BuildConfig.VERSION_NAME.replace(".debug", "").replace(".release", "");
    }

    public static synchronized Retrofit getInstance(Context context) {
        // The client is built only once, so the base URL and cache directory are fixed at that
        // moment; setting api.base.url afterwards has no effect.
        if (retrofit == null) {
            // log settings
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // Level NONE makes the interceptor log nothing.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            // cache settings
            File cacheDirectory = new File(AppCxt.getApplication().getCacheDir(), "okhttpCache");
            // The cache holds up to 20 * 1024 * 1024 bytes, that is 20 MiB.
            Cache cache = new Cache(cacheDirectory, 20 * 1024 * 1024);

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .cache(cache)
                    .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(loggingInterceptor);

            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.base.url", API_BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    .build();
        }
        return retrofit;
    }

}

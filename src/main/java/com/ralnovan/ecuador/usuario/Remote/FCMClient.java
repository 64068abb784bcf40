/*
 * Each call builds a new Retrofit and reads fcm.url at that moment, so setting the property later
 * does not move a client that already exists. Retrofit requires the base URL to end in "/". Each
 * answer is posted as a Runnable to a Handler on the main Looper.
 */
package com.ralnovan.ecuador.usuario.Remote;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the FCM send endpoint, with Gson bodies. The system property fcm.url, when
 * set, replaces the base URL. Answers are handed to the main thread.
 */
public class FCMClient {
    public static Retrofit getClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("fcm.url", baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}

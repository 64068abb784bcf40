/*
 * Built like FCMClient, but with the scalars converter, so a Call<String> yields the body as raw
 * text, which MainActivity parses with org.json. maps.url is read at each build, and the base URL
 * must end in "/".
 */
package com.ralnovan.ecuador.usuario.Remote;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit client for the Google Maps web services, whose JSON answers are read as text. The
 * system property maps.url, when set, replaces the base URL. Answers are handed to the main thread.
 */
public class GoogleMapAPI {
    public static Retrofit getClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("maps.url", baseUrl))
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}

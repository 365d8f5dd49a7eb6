/*
 * Lazily builds one shared Retrofit instance and hands it out through getClient; its OkHttp client
 * logs full request and response bodies.
 */
package com.fenvetra.newkannadastatus.api;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MovieApi {

    /**
     * Null until the first getClient call; every later call returns this same instance.
     */
    private static Retrofit retrofit = null;

    private static OkHttpClient buildClient() {

        return new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .build();
    }

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(buildClient())
                    .addConverterFactory(GsonConverterFactory.create())

                    .baseUrl("http://media-api.example/app/")
                    .build();
        }
        return retrofit;
    }

}

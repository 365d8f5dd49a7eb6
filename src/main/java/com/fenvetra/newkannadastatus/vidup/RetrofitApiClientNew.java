/*
 * Lazily builds one shared Retrofit client for the video server, used by NetworkCallNew to create
 * ApiInterfaceNew. It pairs a lenient Gson converter with an OkHttp client that allows up to five
 * minutes each for connecting, writing and reading.
 */
package com.fenvetra.newkannadastatus.vidup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;

public class RetrofitApiClientNew {

    private static final String BASE_URL = "https://videostatus.statusserver.example/kannada/";
    private static Retrofit retrofit = null;
    /**
     * Lenient parsing accepts loosely formed JSON from the server instead of failing the call.
     */
    private static Gson gson = new GsonBuilder().setLenient().create();

    private RetrofitApiClientNew(){

    }

    /**
     * synchronized makes threads calling at the same time on first use share one client instead of
     * each building their own.
     */
    public static synchronized Retrofit getClient(){
        if(retrofit == null){

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            OkHttpClient client = builder.connectTimeout(300, TimeUnit.SECONDS).writeTimeout(300, TimeUnit.SECONDS).readTimeout(300, TimeUnit.SECONDS).build();

            retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create(gson)).client(client).build();
        }
        return retrofit;
    }

}

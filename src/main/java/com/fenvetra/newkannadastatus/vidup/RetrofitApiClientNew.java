package com.fenvetra.newkannadastatus.vidup;

import com.google.gson.f;
import com.google.gson.g;

import java.util.concurrent.TimeUnit;

import okhttp3.x;

import retrofit2.a.a.a_2;
import retrofit2.m;

/**
 * Lazily builds a single shared Retrofit instance for the upload server.
 */
public class RetrofitApiClientNew {

    private static final String BASE_URL = "https://videostatus.statusserver.example/kannada/";
    private static m retrofit = null;
    private static f gson = new g().a().b();

    private RetrofitApiClientNew(){

    }

    /**
     * synchronized so concurrent first calls create only one client.
     */
    public static synchronized m getClient(){
        if(retrofit == null){

            x.a_2 builder = new x.a_2();

            // Connect, read and write timeouts are all 300 seconds, giving large video uploads
            // room to finish.
            x client = builder.a(300, TimeUnit.SECONDS).c(300, TimeUnit.SECONDS).b(300, TimeUnit.SECONDS).a();

            retrofit = new m.a_2().a(BASE_URL).a(a_2.a(gson)).a(client).a();
        }
        return retrofit;
    }

}

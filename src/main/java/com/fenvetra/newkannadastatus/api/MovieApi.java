package com.fenvetra.newkannadastatus.api;

import okhttp3.a.a_2;
import okhttp3.x;

import retrofit2.m;

public class MovieApi {

    private static m retrofit = null;

    private static x buildClient() {

        return new x.a_2()
                .a(new a_2().a(a_2.a_3.BODY))
                .a();
    }

    public static m getClient() {
        if (retrofit == null) {
            retrofit = new m.a_2()
                    .a(buildClient())
                    .a(retrofit2.a.a.a_2.a())

                    .a("http://media-api.example/app/")
                    .a();
        }
        return retrofit;
    }

}

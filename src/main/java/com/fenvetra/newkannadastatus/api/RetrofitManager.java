package com.fenvetra.newkannadastatus.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.gson.f;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.c_2;
import okhttp3.d_2;
import okhttp3.u;
import okhttp3.x;

import retrofit2.a.a.a_2;
import retrofit2.m;

public class RetrofitManager {
    public static final String TAG = "RetrofitManager";
    public static final String BASE_URL = "http://status-api.example/app/";

    public static final String HEADER_CACHE_CONTROL = "Cache-Control";
    public static final String HEADER_PRAGMA = "Pragma";

    private Context mContext;
    private m mRetrofit;
    private x mOkHttpClient;
    private m mCachedRetrofit;
    private x mCachedOkHttpClient;
    private c_2 mCache;

    public RetrofitManager(Context context)
    {
        this.mContext = context;
    }

    public m getRetrofit()
    {
        if(mRetrofit == null)
        {
            this.mOkHttpClient = new x.a_2()
                    .a(provideOfflineCacheInterceptor())
                    .b(provideCacheInterceptor())
                    .a(provideCache())
                    .a();

            this.mRetrofit = new m.a_2()
                    .a(BASE_URL)
                    .a(a_2.a(new f()))
                    .a(mOkHttpClient)
                    .a();
        }

        return mRetrofit;
    }

    public m getCachedRetrofit()
    {
        if(mCachedRetrofit == null)
        {
            this.mCachedOkHttpClient = new x.a_2()
                    .a(provideForcedOfflineCacheInterceptor())
                    .a(provideCache())
                    .a();

            this.mCachedRetrofit = new m.a_2()
                    .a(BASE_URL)
                    .a(a_2.a(new f()))
                    .a(mCachedOkHttpClient)
                    .a();
        }

        return mCachedRetrofit;
    }

    private c_2 provideCache() {

        if (mCache == null)
        {
            try
            {
                mCache = new c_2(new File(mContext.getCacheDir(), "http-cache"),
                        10 * 1024 * 1024); // 10 MB
            }
            catch (Exception e)
            {
                Log.e(TAG, "Could not create Cache!");
            }
        }

        return mCache;
    }

    private u provideCacheInterceptor() {

        return chain ->
        {
            ac response = chain.a(chain.a());

            // rewrite the response cache header depending on connectivity
            d_2 cacheControl;

            if (isConnected())
            {
                cacheControl = new d_2.a_2()
                        .a(0, TimeUnit.SECONDS)
                        .c();
            } else
            {
                cacheControl = new d_2.a_2()
                        .b(7, TimeUnit.DAYS)
                        .c();
            }

            return response.i()
                    .b(HEADER_PRAGMA)
                    .b(HEADER_CACHE_CONTROL)
                    .a(HEADER_CACHE_CONTROL, cacheControl.toString())
                    .a();
        };
    }

    private u provideOfflineCacheInterceptor()
    {
        return chain ->
        {
            aa request = chain.a();

            if (!isConnected())
            {
                d_2 cacheControl;
                cacheControl = new d_2.a_2()
                        .b(7, TimeUnit.DAYS)
                        .c();

                request = request.e()
                        .b(HEADER_PRAGMA)
                        .b(HEADER_CACHE_CONTROL)
                        .a(cacheControl)
                        .a();
            }

            return chain.a(request);
        };
    }

    private u provideForcedOfflineCacheInterceptor()
    {
        return chain ->
        {
            aa request = chain.a();

            d_2 cacheControl;
            cacheControl = new d_2.a_2()
                    .b(7, TimeUnit.DAYS)
                    .c();

            request = request.e()
                    .b(HEADER_PRAGMA)
                    .b(HEADER_CACHE_CONTROL)
                    .a(cacheControl)
                    .a();


            return chain.a(request);
        };
    }


    public void clean()
    {
        // clean up okhttpclient
        if (mOkHttpClient != null)
        {
            mOkHttpClient.t().b();
        }

        if (mCachedOkHttpClient != null)
        {
            mCachedOkHttpClient.t().b();
        }

        // clean up retrofits
        mRetrofit = null;
        mCachedRetrofit = null;

        // clean up cache
        if (mCache != null)
        {
            try
            {
                mCache.a();
            }
            catch (IOException e)
            {
                Log.e(TAG, "Error cleaning http cache");
            }
        }
        mCache = null;
    }

    private boolean isConnected()
    {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
        } catch(Exception e) {
            Log.w(TAG,e.toString());
            return false;
        }
    }
}

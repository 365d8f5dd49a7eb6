/*
 * Builds and keeps two Retrofit clients that share one 10 MB on-disk HTTP cache under the app
 * cache directory. The client from getRetrofit uses the network when a connection exists; when
 * offline, it lets the cache answer with responses up to seven days stale. The client from
 * getCachedRetrofit asks for that stale allowance on every request, whatever the connectivity.
 * isConnected reads connectivity from the system service each time a request runs. clean cancels
 * calls on both clients, drops both Retrofits and empties the cache, so the next getter call
 * rebuilds everything.
 */
package com.fenvetra.newkannadastatus.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;

public class RetrofitManager {
    public static final String TAG = "RetrofitManager";
    public static final String BASE_URL = "http://status-api.example/app/";

    public static final String HEADER_CACHE_CONTROL = "Cache-Control";
    public static final String HEADER_PRAGMA = "Pragma";

    /**
     * Used for the cache directory and the connectivity service, and held for as long as this
     * manager lives.
     */
    private Context mContext;
    private Retrofit mRetrofit;
    private OkHttpClient mOkHttpClient;
    private Retrofit mCachedRetrofit;
    private OkHttpClient mCachedOkHttpClient;
    private Cache mCache;

    public RetrofitManager(Context context)
    {
        this.mContext = context;
    }

    /**
     * Built once and reused until clean. The application interceptor runs before the cache lookup,
     * so its offline header decides whether a stale cached answer may be used. The network
     * interceptor only sees responses that really came from the server.
     */
    public Retrofit getRetrofit()
    {
        if(mRetrofit == null)
        {
            this.mOkHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(provideOfflineCacheInterceptor())
                    .addNetworkInterceptor(provideCacheInterceptor())
                    .cache(provideCache())
                    .build();

            this.mRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .client(mOkHttpClient)
                    .build();
        }

        return mRetrofit;
    }

    /**
     * Has no network interceptor, unlike getRetrofit, so stored responses keep the server's own
     * cache headers.
     */
    public Retrofit getCachedRetrofit()
    {
        if(mCachedRetrofit == null)
        {
            this.mCachedOkHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(provideForcedOfflineCacheInterceptor())
                    .cache(provideCache())
                    .build();

            this.mCachedRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .client(mCachedOkHttpClient)
                    .build();
        }

        return mCachedRetrofit;
    }

    /**
     * Memoized so that both clients write to the same Cache object. If creating it throws, this
     * returns null, the client is built without a cache, and the next call tries again.
     */
    private Cache provideCache() {

        if (mCache == null)
        {
            try
            {
                mCache = new Cache(new File(mContext.getCacheDir(), "http-cache"),
                        10 * 1024 * 1024); // 10 MB
            }
            catch (Exception e)
            {
                Log.e(TAG, "Could not create Cache!");
            }
        }

        return mCache;
    }

    /**
     * Registered as a network interceptor, so it runs only when a request reaches the server. When
     * connected, max-age=0 makes the stored copy stale at once, so later online requests go back
     * to the server. When offline, the response carries max-stale=604800, which is seven days in
     * seconds.
     */
    private Interceptor provideCacheInterceptor() {

        return chain ->
        {
            Response response = chain.proceed(chain.request());

            // rewrite the response cache header depending on connectivity
            CacheControl cacheControl;

            if (isConnected())
            {
                cacheControl = new CacheControl.Builder()
                        .maxAge(0, TimeUnit.SECONDS)
                        .build();
            } else
            {
                cacheControl = new CacheControl.Builder()
                        .maxStale(7, TimeUnit.DAYS)
                        .build();
            }

            return response.newBuilder()
                    .removeHeader(HEADER_PRAGMA)
                    .removeHeader(HEADER_CACHE_CONTROL)
                    .header(HEADER_CACHE_CONTROL, cacheControl.toString())
                    .build();
        };
    }

    private Interceptor provideOfflineCacheInterceptor()
    {
        return chain ->
        {
            Request request = chain.request();

            if (!isConnected())
            {
                CacheControl cacheControl;
                cacheControl = new CacheControl.Builder()
                        .maxStale(7, TimeUnit.DAYS)
                        .build();

                request = request.newBuilder()
                        .removeHeader(HEADER_PRAGMA)
                        .removeHeader(HEADER_CACHE_CONTROL)
                        .cacheControl(cacheControl)
                        .build();
            }

            return chain.proceed(request);
        };
    }

    private Interceptor provideForcedOfflineCacheInterceptor()
    {
        return chain ->
        {
            // Applies the same seven-day stale allowance on every request, not only offline ones,
            // so a usable cached entry is served before the network is tried.
            Request request = chain.request();

            CacheControl cacheControl;
            cacheControl = new CacheControl.Builder()
                    .maxStale(7, TimeUnit.DAYS)
                    .build();

            request = request.newBuilder()
                    .removeHeader(HEADER_PRAGMA)
                    .removeHeader(HEADER_CACHE_CONTROL)
                    .cacheControl(cacheControl)
                    .build();


            return chain.proceed(request);
        };
    }


    /**
     * The OkHttp clients are not set to null here; the next getter call replaces them.
     */
    public void clean()
    {
        // clean up okhttpclient
        if (mOkHttpClient != null)
        {
            mOkHttpClient.dispatcher().cancelAll();
        }

        if (mCachedOkHttpClient != null)
        {
            mCachedOkHttpClient.dispatcher().cancelAll();
        }

        // clean up retrofits
        mRetrofit = null;
        mCachedRetrofit = null;

        // clean up cache
        if (mCache != null)
        {
            try
            {
                mCache.evictAll();
            }
            catch (IOException e)
            {
                Log.e(TAG, "Error cleaning http cache");
            }
        }
        // Dropping the reference makes provideCache open a new Cache on the next build, even if
        // eviction failed.
        mCache = null;
    }

    /**
     * Counts "connecting" as connected. Any exception, such as a null connectivity manager,
     * reports offline, which sends the interceptors down the stale-cache path.
     */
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

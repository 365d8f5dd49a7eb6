/*
 * Keeps the running Application in a static field and builds, on first request, one video caching
 * proxy shared by the whole app.
 */
package com.fenvetra.newkannadastatus;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class MyApplication extends Application {
    private static MyApplication mInstance;
    private HttpProxyCacheServer proxy;

    @Override
    public void onCreate ( ) {
        super.onCreate( );
        // Set when the process starts; getInstance returns null before this line runs.
        mInstance = this;
    }

    public static synchronized MyApplication getInstance ( ) {
        return mInstance;
    }

    /**
     * One caching proxy for the app's videos, made on first use.
     */
    public static HttpProxyCacheServer getProxy ( Context context ) {
        // Any context works here, because the proxy lives on the application object that the
        // context resolves to.
        MyApplication app = ( MyApplication ) context.getApplicationContext( );
        return app.proxy == null ? ( app.proxy = new HttpProxyCacheServer( app ) ) : app.proxy;
    }
}

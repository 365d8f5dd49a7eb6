package com.danikula.videocache;

import android.content.Context;

/**
 * Stand-in for videocache's caching proxy: nothing is cached, a URL is played from where it is.
 */
public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    /**
     * Returns the URL unchanged; the real server hands back a local proxy URL.
     */
    public String getProxyUrl(String url) {
        return url;
    }
}

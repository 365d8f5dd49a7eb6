/*
 * Routes every GlideUrl load through an OkHttp client whose network interceptor wraps each
 * response body, so every read calls update with the running byte count. update finds the listener
 * that expect registered for that exact URL string, throttles by the listener's granularity and
 * posts onProgress to the main thread. forget drops both the listener and the last reported count.
 * The two static maps are shared by all loads and guarded by the class lock.
 */
package com.fenvetra.newkannadastatus.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * The app's Glide module: Glide's HTTP loads go through OkHttp, and the bytes read for a URL are
 * reported to the listener that GlideImageLoader registered for it with expect.
 */
@GlideModule
public class ProgressAppGlideModule extends AppGlideModule {

    /**
     * Implemented by callers of expect; update calls onProgress on the main thread.
     */
    public interface UIonProgressListener {
        /**
         * The smallest step, in percent, worth a new onProgress call.
         */
        float getGranualityPercentage();

        void onProgress(long bytesRead, long expectedLength);
    }

    /**
     * Keyed by the exact URL string, so a second expect for the same URL replaces the first
     * listener.
     */
    private static final Map<String, UIonProgressListener> LISTENERS = new HashMap<>();
    /**
     * Holds the byte count last reported for each URL and is used only for throttling.
     */
    private static final Map<String, Long> PROGRESSES = new HashMap<>();
    /**
     * Listener calls are posted here because body reads happen on a loading thread, not the main
     * thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    String url = chain.request().url().toString();
                    return response.newBuilder()
                            .body(new OkHttpProgressResponseBody(url, response.body()))
                            .build();
                })
                .build();
        // Replaces Glide's default GlideUrl loader, so every URL load goes through this client.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    public static synchronized void expect(String url, UIonProgressListener listener) {
        LISTENERS.put(url, listener);
    }

    public static synchronized void forget(String url) {
        LISTENERS.remove(url);
        PROGRESSES.remove(url);
    }

    private static synchronized void update(final String url, final long bytesRead, final long contentLength) {
        final UIonProgressListener listener = LISTENERS.get(url);
        if (listener == null) {
            return;
        }
        // This branch covers a finished body and an unknown length: with a Content-Length of -1 it
        // is taken on every read, so each read posts and nothing is throttled.
        if (contentLength <= bytesRead) {
            PROGRESSES.remove(url);
        } else {
            // Example: a 1000-byte body with granularity 5. If the last report was 400 (40%), 430
            // gives 43%, a rise under 5 points, so it is skipped. 460 gives 46%, so it is posted
            // and stored.
            float percent = 100f * bytesRead / contentLength;
            Long last = PROGRESSES.get(url);
            // The first report for a URL always passes, because last is still null.
            if (last != null && percent - 100f * last / contentLength < listener.getGranualityPercentage()) {
                return;
            }
            PROGRESSES.put(url, bytesRead);
        }
        // The values are captured at post time, so the main thread sees this read's numbers even
        // if later reads run before the post does.
        HANDLER.post(() -> listener.onProgress(bytesRead, contentLength));
    }

    private static class OkHttpProgressResponseBody extends ResponseBody {
        private final String url;
        private final ResponseBody responseBody;
        private BufferedSource bufferedSource;

        OkHttpProgressResponseBody(String url, ResponseBody responseBody) {
            this.url = url;
            this.responseBody = responseBody;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The wrapper is built once, so totalBytesRead carries over across repeated source()
            // calls.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                    long totalBytesRead = 0L;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long bytesRead = super.read(sink, byteCount);
                        long fullLength = responseBody.contentLength();
                        // At end of stream the total is set to the full length, so the last update
                        // always reaches the finished branch.
                        if (bytesRead == -1) {
                            totalBytesRead = fullLength;
                        } else {
                            totalBytesRead += bytesRead;
                        }
                        update(url, totalBytesRead, fullLength);
                        return bytesRead;
                    }
                });
            }
            return bufferedSource;
        }
    }
}

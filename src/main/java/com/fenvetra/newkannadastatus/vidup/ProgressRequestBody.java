/*
 * Streams the file into the request in 2048-byte chunks. After each chunk it posts the percentage
 * sent so far to the listener on the main thread. Once the whole file has been written it posts
 * onFinish.
 */
package com.fenvetra.newkannadastatus.vidup;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * The video part of an upload: the file's bytes, with the share sent so far reported on the main
 * thread.
 */
public class ProgressRequestBody extends RequestBody {
    private static final int DEFAULT_BUFFER_SIZE = 2048;
    private File mFile;
    private UploadCallbacks mListener;

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onFinish();
    }

    public ProgressRequestBody(final File file, final UploadCallbacks listener) {
        mFile = file;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("video/*");
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = mFile.length();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        long uploaded = 0;
        Handler handler = new Handler(Looper.getMainLooper());
        try (FileInputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                uploaded += read;
                sink.write(buffer, 0, read);
                // Math.max keeps an empty file from dividing by zero. Example: 4096 of 10000 bytes
                // gives 40 after integer truncation.
                final int percentage = (int) (100 * uploaded / Math.max(fileLength, 1));
                handler.post(() -> mListener.onProgressUpdate(percentage));
            }
        }
        // Posted after the loop ends and the stream closes, so onFinish follows every progress
        // post. If a read or write throws, it is not posted.
        handler.post(() -> mListener.onFinish());
    }
}

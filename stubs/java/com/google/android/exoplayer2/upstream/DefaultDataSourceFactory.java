package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Stand-in for ExoPlayer 2.5's default data source factory.
 */
public class DefaultDataSourceFactory implements DataSource.Factory {
    /**
     * Ignores all arguments; ExoPlayer's factory uses them for its sources.
     */
    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener listener) {
    }
}

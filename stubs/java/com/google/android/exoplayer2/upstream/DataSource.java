package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2.5's data source and its factory.
 */
public interface DataSource {
    /**
     * Declares no methods, unlike ExoPlayer's, which creates data sources.
     */
    interface Factory {
    }
}

package com.google.android.exoplayer2.source;

/**
 * Stand-in for ExoPlayer 2.5's media source.
 */
public interface MediaSource {
}

package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2.5's transfer listener.
 */
public interface TransferListener {
}

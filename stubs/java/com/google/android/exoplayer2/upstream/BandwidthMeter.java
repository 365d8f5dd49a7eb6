package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2.5's bandwidth meter.
 */
public interface BandwidthMeter {
}

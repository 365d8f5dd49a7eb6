package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2.5's default bandwidth meter.
 */
public class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {
}

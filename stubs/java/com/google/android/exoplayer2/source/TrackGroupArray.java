package com.google.android.exoplayer2.source;

/**
 * Stand-in for ExoPlayer 2.5's track groups, only named by a listener.
 */
public class TrackGroupArray {
}

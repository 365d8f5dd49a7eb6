package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer 2.5's track selector.
 */
public abstract class TrackSelector {
}

package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer 2.5's selected tracks, only named by a listener.
 */
public class TrackSelectionArray {
}

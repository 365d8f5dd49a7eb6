package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2.5's playback parameters (speed and pitch), only named by a listener.
 */
public class PlaybackParameters {
}

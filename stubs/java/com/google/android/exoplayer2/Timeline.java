package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2.5's timeline and its window.
 */
public class Timeline {
    public static class Window {
    }
}

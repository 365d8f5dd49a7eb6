package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer 2.5's default track selector.
 */
public class DefaultTrackSelector extends TrackSelector {
    /**
     * Ignores the factory; ExoPlayer's selector uses it to pick tracks.
     */
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}

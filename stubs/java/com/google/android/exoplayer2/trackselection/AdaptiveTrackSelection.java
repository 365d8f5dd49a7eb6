package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/**
 * Stand-in for ExoPlayer 2.5's adaptive track selection.
 */
public class AdaptiveTrackSelection implements TrackSelection {
    public static class Factory implements TrackSelection.Factory {
        /**
         * Ignores the meter, which ExoPlayer's factory keeps.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}

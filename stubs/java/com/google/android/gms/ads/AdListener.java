package com.google.android.gms.ads;

/**
 * Stand-in for play-services-ads' ad listener; since no ad ever loads, it is never called.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}

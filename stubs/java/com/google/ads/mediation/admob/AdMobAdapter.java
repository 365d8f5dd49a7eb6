package com.google.ads.mediation.admob;

/**
 * Stand-in for play-services-ads' AdMob adapter class, which only names whose extras a request
 * carries.
 */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}

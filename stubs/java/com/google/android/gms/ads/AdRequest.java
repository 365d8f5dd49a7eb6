package com.google.android.gms.ads;

/**
 * Stand-in for play-services-ads' ad request.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for play-services-ads' ad request.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        /**
         * Drops the extras; the real builder keeps them.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

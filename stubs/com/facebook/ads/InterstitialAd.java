// Stand-in for the ad service's SDK, which is not served here: there is no ad service, so every
// load answers "no fill" (see README).
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final LoadConfigBuilder config = new LoadConfigBuilder();

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return config;
    }

    public void loadAd() {
        config.answerNoFill(this);
    }

    /**
     * Always false here; the SDK's is true once an ad has loaded.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}

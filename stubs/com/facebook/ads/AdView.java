// Stand-in for the ad service's SDK, which is not served here: there is no ad service, so every
// load answers "no fill" (see README).
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final LoadConfigBuilder config = new LoadConfigBuilder();

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return config;
    }

    /**
     * Never requests an ad here, unlike the SDK, which does.
     */
    public void loadAd() {
        config.answerNoFill(this);
    }
}

// Stand-in for the ad service's SDK, which is not served here: there is no ad service, so every
// load answers "no fill" (see README).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Never loads, so it has no content to give.
 */
public class NativeAd implements Ad {
    private final LoadConfigBuilder config = new LoadConfigBuilder();

    public NativeAd(Context context, String placementId) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return config;
    }

    public void loadAd() {
        config.answerNoFill(this);
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public void unregisterView() {
    }

    /**
     * Empty here; the SDK's tracks clicks and impressions on these views.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
    }
}

// Stand-in for the ad service's SDK, which is not served here: there is no ad service, so every
// load answers "no fill" (see README).
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}

// Stand-in for the ad service's SDK, which is not served here: there is no ad service, so every
// load answers "no fill" (see README).
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * What buildLoadAdConfig() gives: the listener it takes is the one its ad answers.
 */
public class LoadConfigBuilder {
    private AdListener listener;

    public LoadConfigBuilder withAdListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Posts "no fill" to the main looper; the listener is read when it runs, so one set after
     * loadAd still hears it.
     */
    void answerNoFill(final Ad ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ad, AdError.NO_FILL);
                }
            }
        });
    }
}

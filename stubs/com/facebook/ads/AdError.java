// Stand-in for the ad service's SDK, which is not served here: there is no ad service, so every
// load answers "no fill" (see README).
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}

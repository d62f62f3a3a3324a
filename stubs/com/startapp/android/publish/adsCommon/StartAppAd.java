// Stand-in for the StartApp SDK's ad class (not served here; ad services are not rebuilt).
package com.startapp.android.publish.adsCommon;

public class StartAppAd {
    /**
     * Empty here; StartApp's version turns off its splash ad.
     */
    public static void disableSplash() {
    }
}

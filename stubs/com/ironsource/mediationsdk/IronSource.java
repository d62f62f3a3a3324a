// Stand-in for the ironSource mediation SDK (not served here; ad services are not rebuilt).
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    public static void init(Activity activity, String appKey, Object adUnits) {
    }

    public static void setMetaData(String key, String value) {
    }

    /**
     * Loads nothing, unlike ironSource, whose call requests an interstitial ad.
     */
    public static void loadInterstitial() {
    }
}

/*
 * Starts an IronSource interstitial load each time init is called, without showing the ad.
 */
package ringtone.app.core;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;

/**
 * Loads an interstitial for the activity that shows the ads.
 */
public class AdManager {

	public void init(Activity activity) {
		IronSource.loadInterstitial();
	}
}

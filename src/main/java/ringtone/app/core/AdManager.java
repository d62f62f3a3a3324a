package ringtone.app.core;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;

/**
 * Keeps the activity that shows the ads and loads an interstitial for it.
 */
public class AdManager {
	public Activity activity;

	public void init(Activity activity) {
		this.activity = activity;
		IronSource.loadInterstitial();
	}
}

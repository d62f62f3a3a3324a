/*
 * Splash screen that initialises the ad SDKs, then opens the next screen after 3000 ms by posting
 * OpenMainRunnable on a Handler. The constructor creates the handler and runnable, so
 * scheduleMainScreen and onBackPressed share the same instances. Pressing back removes the pending
 * runnable before finishing, which keeps the next screen from opening after the splash is gone.
 */
package com.quavelia.maadurgaringtones;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AudienceNetworkAds;
import com.ironsource.mediationsdk.IronSource;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import ringtone.app.core.OpenMainRunnable;

public class SplashActivity extends AppCompatActivity {
	public Handler handler;
	public Runnable openMainRunnable;

	public SplashActivity() {

        // The no-argument Handler binds to the looper of the constructing thread.
        handler = new Handler();

        openMainRunnable = new OpenMainRunnable(this);
    }

	@Override
    public void onBackPressed() {

        try {
            handler.removeCallbacks(openMainRunnable);
        } catch (Exception e) {}

        finish();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);

		// Turns off the StartApp SDK's own splash.
		StartAppAd.disableSplash();

		AudienceNetworkAds.initialize(this);

		IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", null);
		IronSource.setMetaData("Facebook_IS_CacheFlag","IMAGE");

        scheduleMainScreen();
    }	

    public void scheduleMainScreen() {

        handler.postDelayed(openMainRunnable, 3000);

    }
}

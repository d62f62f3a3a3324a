/*
 * Starts RingtoneActivity from the splash screen and then finishes the splash, so pressing back
 * from the list does not return to it.
 */
package ringtone.app.core;

import android.content.Intent;

import com.quavelia.maadurgaringtones.RingtoneActivity;
import com.quavelia.maadurgaringtones.SplashActivity;

public class OpenMainRunnable implements Runnable {
	public SplashActivity activity;

	public OpenMainRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startActivity(new Intent(activity, RingtoneActivity.class));
		activity.finish();
	}
}

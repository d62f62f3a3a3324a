/*
 * A click listener that finishes the activity it was built with, whichever view it is attached to.
 */
package ringtone.app.core;

import android.app.Activity;
import android.view.View;

public class BackClickListener implements View.OnClickListener {
	public Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}

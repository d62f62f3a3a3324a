/*
 * Finishes the activity stored in RingtoneActivity.appContext, which must hold an Activity or the
 * cast throws.
 */
package com.quavelia.maadurgaringtones;

import android.app.Activity;

public class BackPressHandler {

	public static void handle() {
		((Activity) RingtoneActivity.appContext).finish();
	}
}

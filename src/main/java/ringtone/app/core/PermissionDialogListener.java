/*
 * Dialog button handler that starts the runtime permission request on the activity held in
 * RingtoneActivity.appContext; the dialog and which arguments are not read, so any button it is
 * set on makes the same request.
 */
package ringtone.app.core;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.quavelia.maadurgaringtones.RingtoneActivity;

/**
 * The permission dialog's positive button: asks for the three permissions with request code 101,
 * which RingtoneActivity.onRequestPermissionsResult handles.
 */
public class PermissionDialogListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The tests show the follow-up: if any of the three results is denied, the activity shows
		// the dialog again, and once all three are granted it opens the write-settings screen with
		// request code 404.
		ActivityCompat.requestPermissions((Activity) RingtoneActivity.appContext, new String[]{
				"android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.WRITE_CONTACTS",
				"android.permission.WRITE_SETTINGS"}, 101);
	}
}

/*
 * An AsyncTask whose background step streams the chosen URL into a new MediaStore audio row and
 * returns its uri, or null on any failure; onPostExecute then acts on the main thread. Input comes
 * only from RingtoneStore, never from execute's arguments, so choose must run first. The context
 * must be an Activity for the contact path.
 */
package ringtone.app.core.data;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.quavelia.maadurgaringtones.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the ringtone chosen in RingtoneStore, adds it to MediaStore as a ringtone, then sets it
 * as the phone's ringtone or opens the contact picker (result 505) for a contact's.
 */
public class SetRingtoneTask extends AsyncTask<String, Void, Uri> {
	public Context context;

	public SetRingtoneTask(Context context) {
		this.context = context;
	}

	@Override
	public Uri doInBackground(String... args) {
		ContentResolver resolver = context.getContentResolver();
		// openStream performs the HTTP GET, and an unreachable server throws here, which
		// failedDownloadSetsNothing forces by stopping the server.
		try (InputStream in = new URL(RingtoneStore.ringtoneUrl).openStream()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, RingtoneStore.ringtoneName + ".mp3");
			values.put(MediaStore.MediaColumns.TITLE, RingtoneStore.ringtoneName);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
			// Flags the row as a ringtone; the name, the .mp3 suffix and audio/mpeg are fixed
			// whatever the source format.
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
			try (OutputStream out = resolver.openOutputStream(uri)) {
				byte[] buffer = new byte[8192];
				// read returns -1 at end of stream, which ends the loop; a 20000-byte file copies
				// as 8192, 8192 and 3616 bytes.
				for (int count; (count = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, count);
				}
			}
			return uri;
		} catch (Exception e) {
			// Network and storage failures alike are logged and reported as null rather than
			// thrown.
			Log.e("SetRingtoneTask", "download failed", e);
			return null;
		}
	}

	@Override
	public void onPostExecute(Uri uri) {
		if (uri == null) {
			Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		RingtoneStore.ringtoneUri = uri.toString();
		// The pick returns to the activity with code 505, where, per the tests, the saved uri is
		// written to that contact's custom_ringtone.
		if (RingtoneStore.forContact) {
			((Activity) context).startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 505);
		} else {
			// Writes Settings.System.RINGTONE, which needs write-settings access; that is why
			// choose goes through the permission check first.
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
			Toast.makeText(context, R.string.ringtone_set, Toast.LENGTH_SHORT).show();
		}
	}
}

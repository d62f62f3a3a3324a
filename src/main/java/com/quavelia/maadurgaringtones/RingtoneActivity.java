/*
 * Lists ringtones fetched as JSON from a remote endpoint and drives the permission flow for
 * applying one. onCreate stores the activity in the static appContext, shows a banner, initialises
 * AdManager and starts LoadRingtonesTask, which downloads off the UI thread, parses with Gson into
 * RingtoneStore.response, sorts the list and fills the RecyclerView adapter. The permission path
 * runs checkPermissions, then request 101 in onRequestPermissionsResult, then
 * requestWriteSettings, then the settings screen with request 404, then onActivityResult, and ends
 * in SetRingtoneTask. Request 505 assigns RingtoneStore.ringtoneUri to a picked contact. The
 * static helpers depend on onCreate having set appContext.
 */
package com.quavelia.maadurgaringtones;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;

import ringtone.ads.BannerAds;
import ringtone.app.core.AdManager;
import ringtone.app.core.PermissionDialogListener;
import ringtone.app.core.adapter.RingtoneAdapter;
import ringtone.app.core.adapter.RingtoneComparator;
import ringtone.app.core.data.RingtoneStore;
import ringtone.app.core.data.SetRingtoneTask;
import ringtone.app.core.model.Ringtone;
import ringtone.app.core.model.RingtoneResponse;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

public class RingtoneActivity extends AppCompatActivity {

	public RingtoneAdapter adapter;
	public AdManager adManager;
	public ProgressDialog progressDialog;
	/**
	 * Set in onCreate to the latest instance; the static helpers use it as their Context, so they
	 * need an activity to have been created first.
	 */
	public static Context appContext;

	/**
	 * Builds the explanation dialog from string resources; its positive button is wired to
	 * PermissionDialogListener.
	 */
	public static void showPermissionDialog() {
		Context context = appContext;
		String message = context.getResources().getString(R.string.permission_msg);
		String title = context.getResources().getString(R.string.permission_title);
		String positive = context.getResources().getString(R.string.permission_positive);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (message != null) {
			builder.setTitle(title);
		}
		if (message != null) {
			builder.setMessage(message);
		}
		if (positive != null) {
			builder.setPositiveButton(positive, new PermissionDialogListener());
		}
		builder.create().show();
	}


	public static void checkPermissions() {
		// Below API 23 there is no runtime check, and once system settings are writable the other
		// checks are skipped too.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(appContext)) {
			new SetRingtoneTask(appContext).execute();
			return;
		}
		// All three must be granted; if any one is missing, the explanation dialog is shown
		// instead of starting the task.
		boolean storageGranted = ContextCompat.checkSelfPermission(appContext, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
		boolean contactsGranted = ContextCompat.checkSelfPermission(appContext, "android.permission.WRITE_CONTACTS") == PackageManager.PERMISSION_GRANTED;
		boolean settingsGranted = ContextCompat.checkSelfPermission(appContext, "android.permission.WRITE_SETTINGS") == PackageManager.PERMISSION_GRANTED;
		if (storageGranted && contactsGranted && settingsGranted) {
			new SetRingtoneTask(appContext).execute();
		} else {
			showPermissionDialog();
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request 505, the picked contact is queried for its _id and display_name, and only
		// the first row is read.
		if (requestCode == 505) {
			if (resultCode == RESULT_OK && data.getData() != null) {
				Cursor cursor;
				try {
					cursor = getContentResolver().query(data.getData(), new String[]{"_id", "display_name"}, null, null, null);
					if (cursor != null) {
						cursor.moveToFirst();
						String rowId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
						String contactName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
						cursor.close();
						ContentValues values = new ContentValues();
						values.put("custom_ringtone", RingtoneStore.ringtoneUri);
						// Writes RingtoneStore.ringtoneUri into the custom_ringtone column for
						// that contact, so the URI must be stored before the picker opens; for
						// example, rowId "42" gives the selection "_id=42".
						getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, "_id=" + rowId, null);
						Toast.makeText(this, RingtoneStore.ringtoneName + " " + getString(R.string.success_contact_ring) + " " + contactName, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					// Any failure, such as a missing column or an empty cursor, is reported to the
					// user through the exception's message.
					Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
				}
			}
		} else if (requestCode == 404 && Settings.System.canWrite(this)) {
			new SetRingtoneTask(this).execute();
		}
	}

	@Override
	public void onBackPressed() {

		// super.onBackPressed() is not called, so this method does not finish the activity itself.
		BackPressHandler.handle();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ringtone);

		appContext = this;


		BannerAds.show(this, findViewById(R.id.rl_ads));



		adManager = new AdManager();
		adManager.init(this);

		new LoadRingtonesTask().execute();

	}



	/**
	 * onPreExecute shows the dialog on the UI thread, doInBackground fetches the raw body, and
	 * onPostExecute parses it and fills the list.
	 */
	class LoadRingtonesTask extends AsyncTask<Void, Void, String> {

		@Override
        public void onPreExecute() {
        	// Kept in the activity field so that onPostExecute can dismiss the same dialog.
        	progressDialog = new ProgressDialog(RingtoneActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        	progressDialog.setMessage("Please Wait...");
        	progressDialog.show();
        }
		
		@Override
		public String doInBackground(Void... args) {		

			String apiResponse = null;
			
			try {

				// The base address can be overridden through the ringtones.api system property;
				// the path and dir query are fixed.
				URL url = new URL(System.getProperty("ringtones.api", "https://ringtones-api.example") + "/ringtone_single_api?dir=AllRingtone/MaaDurgaRing");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();

                    String line;
                    while ((line = bufferedReader.readLine()) != null) {

                        // Each line is followed by "\n", so the body ends with a trailing newline.
                        stringBuilder.append(line).append("\n");
                    }
                    bufferedReader.close();

                    apiResponse = stringBuilder.toString();
                }
                finally{
                    // Disconnects whether or not reading succeeded; the reader is closed only on
                    // the success path.
                    urlConnection.disconnect();
                }        		
			}
	        catch(Exception e){
	            // Any network or I/O failure yields null, which onPostExecute handles.
	            Log.e("ERROR", e.getMessage(), e);
	            return null;
	        }
			
			return apiResponse;
		}
		
		
		@Override
		public void onPostExecute(String response) {
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			
			if(response == null) {
				// Null is replaced so the log call gets text; Gson then fails on this non-JSON
				// string, and the catch below shows the download_failed toast.
				response = "THERE WAS AN ERROR";
			}
			Log.i("INFO", response);
			
			try {
				
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("M/d/yy hh:mm a");
				// Stored in the static RingtoneStore so that other classes can read the parsed
				// response.
				RingtoneStore.response = gsonBuilder.create().fromJson(response, RingtoneResponse.class);
				
				RecyclerView recyclerView = findViewById(R.id.recyclerview);
				
				recyclerView.setHasFixedSize(true);
				recyclerView.setLayoutManager(new LinearLayoutManager(RingtoneActivity.this));
				
				recyclerView.setItemAnimator(new DefaultItemAnimator());
				
				// Gson returns null for an empty body, which leaves the list empty and shows no
				// toast.
				if (RingtoneStore.response != null) {
					adapter = new RingtoneAdapter(RingtoneActivity.this);
					recyclerView.setAdapter(adapter);
					ArrayList<Ringtone> ringtones = RingtoneStore.response.ringtones;
					adapter.items.clear();
					// Sorts the response list in place with a comparator tied to the adapter, then
					// copies it into adapter.items. A missing ringtones array throws here and ends
					// in the toast.
					Collections.sort(ringtones, new RingtoneComparator(adapter));
					adapter.items.addAll(ringtones);
					// notify the adapter that its data changed
					adapter.notifyDataSetChanged();
					
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(RingtoneActivity.this, R.string.download_failed, Toast.LENGTH_LONG).show();
			}
		}		
	}



	
	@Override
	public void onPause() {

		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request 101 is handled. The code expects at least three results.
		if (requestCode != 101) {
			return;
		}
		if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
				&& grantResults[2] == PackageManager.PERMISSION_GRANTED) {
			requestWriteSettings();
		} else {
			showPermissionDialog();
		}
	}

	/**
	 * Settings.System.canWrite needs API 23. Opens the system write-settings screen for this
	 * package, whose result comes back in onActivityResult as 404; if the permission is already
	 * granted, the task starts directly.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public void requestWriteSettings() {
		if (!Settings.System.canWrite(this)) {
			Intent settingsIntent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
			settingsIntent.setData(Uri.parse("package:" + getPackageName()));
			startActivityForResult(settingsIntent, 404);
			return;
		}
		new SetRingtoneTask(this).execute();
	}

	
	
	
		
}

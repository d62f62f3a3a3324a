/*
 * Robolectric tests that drive the app against a local RingtoneApiServer serving three small files
 * from a temporary folder. startApi points the app at that server through the ringtones.api system
 * property and makes AsyncTask background steps run inline. Each test opens a screen, clicks,
 * advances the paused main looper with idle, then checks views, toasts, started intents and the
 * ringtone setting. open registers savedBytes as the stream behind the uri that the first
 * MediaStore insert is expected to return.
 */
package com.quavelia.maadurgaringtones;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.quavelia.maadurgaringtones.helper.ApplicationLoader;
import com.quavelia.maadurgaringtones.helper.ProgressSeekbar;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import ringtone.api.RingtoneApiServer;
import ringtone.app.core.adapter.RingtoneAdapter;

@RunWith(RobolectricTestRunner.class)
public class RingtoneAppTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	HttpServer server;
	RingtoneActivity activity;
	/**
	 * The uri the tests expect the download's MediaStore insert to return, and so the value later
	 * written as the ringtone.
	 */
	String saved = "content://media/external/audio/media/1";
	/**
	 * Receives the bytes the download writes to saved, so a test can compare them with a file's
	 * contents.
	 */
	ByteArrayOutputStream savedBytes = new ByteArrayOutputStream();

	@Before
	public void startApi() throws Exception {
		// Each file holds its own name as bytes, so a saved "alpha" proves row 0's file was the
		// one copied.
		File dir = folder.newFolder("AllRingtone", "MaaDurgaRing");
		// Listed out of order and in mixed case, so the list test proves the case-insensitive
		// sort.
		for (String name : new String[]{"Gamma", "alpha", "Beta"}) {
			Files.write(new File(dir, name + ".mp3").toPath(), name.getBytes());
		}
		// Port 0 lets the system pick a free port, which is read back from the server on the next
		// line.
		server = RingtoneApiServer.start(0, folder.getRoot());
		System.setProperty("ringtones.api", "http://127.0.0.1:" + server.getAddress().getPort());
		// Runs each background step on the clicking thread; onPostExecute is still posted to the
		// main looper, hence the idle(0) calls after clicks.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopApi() {
		server.stop(0);
	}

	void open() {
		activity = Robolectric.setupActivity(RingtoneActivity.class);
		// Done after setup so it applies to the opened activity's resolver; without it, the bytes
		// written to saved could not be read back.
		shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse(saved), savedBytes);
	}

	RingtoneAdapter.Holder row(int position) {
		RecyclerView list = activity.findViewById(R.id.recyclerview);
		// Null for a row that is not laid out; setupActivity lays out the list, so rows 0 to 2
		// exist.
		return (RingtoneAdapter.Holder) list.findViewHolderForAdapterPosition(position);
	}

	static void idle(long millis) {
		// Runs main-looper tasks that fall due within the given time while moving the clock
		// forward; 0 runs only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	String ringtone() {
		return Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE);
	}

	void setCanWriteSettings(int mode) {
		// MODE_ERRORED denies write-settings access so the permission path starts; MODE_ALLOWED
		// lets the set go through.
		shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), mode);
	}

	@Test
	public void splashOpensTheMainScreenAfter3000ms() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		assertTrue(ApplicationLoader.appContext instanceof ApplicationLoader);
		// At 2900 ms nothing has started yet; 100 ms more reaches 3000 ms, when the main screen
		// starts.
		idle(2900);
		assertNull(shadowOf(splash).getNextStartedActivity());
		idle(100);
		assertEquals(RingtoneActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backOnTheSplashOpensNothing() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// After back, the splash finishes and even 3000 ms later starts nothing.
		splash.onBackPressed();
		idle(3000);
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void listsTheApiRingtonesInNameOrderAndBackLeaves() {
		open();
		// Three rows, one per file in the served folder.
		assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getChildCount());
		String[] names = {"alpha", "Beta", "Gamma"};
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], row(i).name.getText().toString());
		}
		assertFalse(activity.progressDialog.isShowing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unreachableApiLeavesTheListEmpty() {
		// Port 1 refuses connections, so loading ends with no adapter and the progress dialog
		// closed.
		System.setProperty("ringtones.api", "http://127.0.0.1:1");
		open();
		assertFalse(activity.progressDialog.isShowing());
		assertNull(activity.adapter);
	}

	@Test
	public void previewPlaysOneRowAtATimeAndMovesItsBar() {
		open();
		for (int i = 0; i < 2; i++) {
			// Gives rows 0 and 1 a 4000 ms clip with no prepare delay in the shadow player.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.adapter.items.get(i).url), new ShadowMediaPlayer.MediaInfo(4000, 0));
		}
		RingtoneAdapter.Holder first = row(0), second = row(1);
		first.play.performClick();
		idle(1000);
		assertTrue(activity.adapter.player.isPlaying());
		assertEquals(4000, first.seekbar.max);
		// At least 900 rather than 1000, because the bar moves on 100 ms ticks and the last tick
		// may trail playback.
		assertTrue(first.seekbar.progress >= 900);
		second.play.performClick();
		// Lets the second player's prepared callback run, after the first preview was stopped by
		// the click.
		idle(0);
		assertEquals(0, first.seekbar.progress);
		assertEquals("Play", first.play.getText().toString());
		assertEquals("Stop", second.play.getText().toString());
		// A second click on the playing row stops it and starts nothing.
		second.play.performClick();
		assertNull(activity.adapter.player);
		assertEquals("Play", second.play.getText().toString());
	}

	@Test
	public void seekbarMapsProgressOntoItsWidth() {
		ProgressSeekbar bar = new ProgressSeekbar(ApplicationLoader.appContext);
		bar.layout(0, 0, 400, 10);
		// The asserts fix the fill at width * progress / max: 400 * 30 / 120 = 100, and 0 when max
		// is 0.
		bar.setMax(120);
		bar.setProgress(30);
		assertEquals(100f, bar.progressWidth, 0f);
		bar.setMax(0);
		assertEquals(0f, bar.progressWidth, 0f);
	}

	@Test
	public void setRingtoneSavesTheFileAsTheDefaultRingtone() {
		open();
		row(0).setRingtone.performClick();
		// The download already ran during the click; idle(0) runs onPostExecute, which sets the
		// ringtone and shows the toast.
		idle(0);
		assertEquals(saved, ringtone());
		assertEquals("alpha", savedBytes.toString());
		assertEquals(activity.getString(R.string.ringtone_set), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedDownloadSetsNothing() {
		open();
		// With the server gone, openStream throws and the task returns null.
		server.stop(0);
		row(0).setRingtone.performClick();
		idle(0);
		assertNull(ringtone());
		assertEquals(activity.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contactRingtoneGoesToThePickedContact() {
		open();
		row(0).contactRingtone.performClick();
		idle(0);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(505, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Contact id 7 must match the cursor row and the update's where clause below.
		Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList("_id", "display_name"));
		cursor.setResults(new Object[][]{{"7", "Ann"}});
		// The activity reads the picked contact's display name from this cursor for its toast.
		shadowOf(activity.getContentResolver()).setCursor(contact, cursor);
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
		ShadowContentResolver.UpdateStatement update = shadowOf(activity.getContentResolver()).getUpdateStatements().get(0);
		assertEquals(saved, update.getContentValues().getAsString("custom_ringtone"));
		assertEquals("_id=7", update.getWhere());
		// The toast is the ringtone name, the success text and the contact name, separated by
		// spaces.
		assertEquals("alpha " + activity.getString(R.string.success_contact_ring) + " Ann", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void missingPermissionsAreAskedForUntilTheRingtoneCanBeSet() {
		open();
		// Without write-settings access, the set click shows the permission dialog instead of
		// downloading.
		setCanWriteSettings(AppOpsManager.MODE_ERRORED);
		row(0).setRingtone.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle), message = dialog.findViewById(android.R.id.message);
		Button allow = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.permission_title) + activity.getString(R.string.permission_msg) + activity.getString(R.string.permission_positive),
				"" + title.getText() + message.getText() + allow.getText());
		allow.performClick();
		idle(0);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(101, request.requestCode);
		assertEquals(3, request.requestedPermissions.length);

		// One denied result (-1) makes the activity show a new permission dialog.
		activity.onRequestPermissionsResult(101, request.requestedPermissions, new int[]{0, -1, 0});
		assertNotSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// With all three granted, the activity asks for write-settings access with request code
		// 404.
		activity.onRequestPermissionsResult(101, request.requestedPermissions, new int[]{0, 0, 0});
		ShadowActivity.IntentForResult writeSettings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(404, writeSettings.requestCode);
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, writeSettings.intent.getAction());
		// Access is granted before the 404 result arrives, so the activity goes on to download and
		// set the ringtone.
		setCanWriteSettings(AppOpsManager.MODE_ALLOWED);
		shadowOf(activity).receiveResult(writeSettings.intent, Activity.RESULT_OK, null);
		idle(0);
		assertEquals(saved, ringtone());
	}

	@Test
	public void onlinePolicyLoadsTheHostedPageAndBackFinishes() {
		PrivacyPolicyActivity policy = Robolectric.setupActivity(PrivacyPolicyActivity.class);
		WebView webView = policy.findViewById(R.id.webView1);
		assertEquals("https://privacy-pages.example/p/privacy-policy.html", shadowOf(webView).getLastLoadedUrl());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The shadow WebView loads nothing, so onPageFinished is called by hand on the client set
		// on the view.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
		assertFalse(dialog.isShowing());
		policy.findViewById(R.id.ivbtn_back).performClick();
		assertTrue(policy.isFinishing());
	}

	@Test
	public void offlinePolicyLoadsTheBundledPage() throws Exception {
		// With no active network, the policy screen loads the bundled asset and shows a toast.
		shadowOf(ApplicationLoader.appContext.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		PrivacyPolicyActivity policy = Robolectric.setupActivity(PrivacyPolicyActivity.class);
		assertEquals("file:///android_asset/Privacypolicy.html", shadowOf((WebView) policy.findViewById(R.id.webView1)).getLastLoadedUrl());
		// Checks that the bundled asset exists and that its first byte is non-zero.
		assertTrue(policy.getAssets().open("Privacypolicy.html").read() > 0);
		assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());
	}
}

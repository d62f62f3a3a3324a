/*
 * WebView client for the privacy-policy screen that closes the loading dialog, passed in by the
 * screen, once the page has finished loading.
 */
package ringtone.app.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PolicyWebViewClient extends WebViewClient {
	public Activity activity;
	public ProgressDialog progressDialog;

	public PolicyWebViewClient(Activity activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The dismiss is skipped while the activity is finishing, when the dialog's window may
		// already be gone.
		if (!activity.isFinishing()) {
			progressDialog.dismiss();
		}
	}
}

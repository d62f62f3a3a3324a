/*
 * Shows the privacy policy in a WebView, loading a hosted page when a network is connected or
 * connecting and a copy bundled in the app's assets otherwise. A progress dialog is created first
 * and handed to PolicyWebViewClient together with the activity, so the same dialog instance is
 * shared between this method and the client. Here the dialog is dismissed only when loadUrl
 * throws. When offline, a toast also asks the user to connect.
 */
package com.quavelia.maadurgaringtones;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import ringtone.app.core.BackClickListener;
import ringtone.app.core.PolicyWebViewClient;

public class PrivacyPolicyActivity extends Activity {

	@SuppressLint("SetJavaScriptEnabled") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);
		

		final android.app.ProgressDialog progressDialog = new android.app.ProgressDialog(PrivacyPolicyActivity.this);
		progressDialog.setMessage("Please wait...");

		final WebView webView = findViewById(R.id.webView1);
		// The back button delegates to BackClickListener, which receives this activity.
		findViewById(R.id.ivbtn_back).setOnClickListener(new BackClickListener(this));

		WebSettings set =webView.getSettings();
		// Pages run JavaScript; the SetJavaScriptEnabled lint suppression on onCreate covers this
		// call.
		set.setJavaScriptEnabled(true);

		webView.setWebViewClient(new PolicyWebViewClient(this,progressDialog));

		ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // must come before isConnectedOrConnecting.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        // Online: load the hosted policy, otherwise the bundled copy
        if(isConnected){
	       
            progressDialog.show();
	       
            try {
	        	
	        	webView.loadUrl("https://privacy-pages.example/p/privacy-policy.html");
				
			} catch (Exception e) {
				// Only a thrown exception closes the dialog here; on a normal load it stays
				// showing.
				progressDialog.dismiss();
			}
        }else{
	        progressDialog.show();
        try {
        	
        	webView.loadUrl("file:///android_asset/Privacypolicy.html");
			
		} catch (Exception e) {
			progressDialog.dismiss();
		}
         // The toast is shown even though the bundled page is being loaded.
         Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_SHORT).show();
        }	
	
	}

	
}

/*
 * Application subclass that saves the application context in a static volatile field at process
 * start and initialises Audience Network ads.
 */
package com.quavelia.maadurgaringtones.helper;

import android.app.Application;
import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

public class ApplicationLoader extends Application {


    public static volatile Context appContext;

 

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        AudienceNetworkAds.initialize(appContext);

        
    }

   
}

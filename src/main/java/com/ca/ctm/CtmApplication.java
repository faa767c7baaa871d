package com.ca.ctm;

import android.app.Application;

import com.ca.ctm.Activity.TapForSyncContact;
import com.salesforce.androidsdk.app.SalesforceSDKManager;

/**
 * Starts the Salesforce SDK with the app's key source and TapForSyncContact as the screen to show
 * after sign-in and after logout.
 */
public class CtmApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SalesforceSDKManager.initNative(getApplicationContext(), new NativeKeyImpl(getApplicationContext()), TapForSyncContact.class);
    }
}

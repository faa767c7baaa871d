// Stand-in for the Salesforce Mobile SDK's SalesforceActivityDelegate (called members only):
// hands the activity the stand-in account's RestClient; no login screen.
package com.salesforce.androidsdk.ui;

import android.app.Activity;

import com.salesforce.androidsdk.app.SalesforceSDKManager;

public class SalesforceActivityDelegate {
    private final Activity activity;

    public SalesforceActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    public void onCreate() {
    }

    /** With buildRestClient, passes the signed-in user's client to the activity's onResume(RestClient). */
    public void onResume(boolean buildRestClient) {
        if (buildRestClient) {
            ((SalesforceActivityInterface) activity).onResume(SalesforceSDKManager.getInstance().getClient());
        }
    }
}

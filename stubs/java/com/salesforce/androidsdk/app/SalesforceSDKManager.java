// Stand-in for the Salesforce Mobile SDK's SalesforceSDKManager (6.x surface, called members only).
// Sign-in is not rebuilt: the account comes from stubs/resources/salesforce-standin.properties.
package com.salesforce.androidsdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.salesforce.androidsdk.rest.RestClient;

public class SalesforceSDKManager {

    /** Hands the SDK the keys it encrypts its stores with. */
    public interface KeyInterface {
        String getKey(String name);
    }

    /** Resource ids of the SDK's own strings. */
    public class SalesforceR {
        /** "%s"-style message shown for a failed request. */
        public int stringGenericError() {
            return context.getResources().getIdentifier("sf__generic_error", "string", context.getPackageName());
        }
    }

    private static SalesforceSDKManager instance;

    private final Context context;
    private final KeyInterface keyImpl;
    private final Class<? extends Activity> mainActivity;
    private RestClient client;

    private SalesforceSDKManager(Context context, KeyInterface keyImpl, Class<? extends Activity> mainActivity) {
        this.context = context;
        this.keyImpl = keyImpl;
        this.mainActivity = mainActivity;
    }

    public static void initNative(Context context, KeyInterface keyImpl, Class<? extends Activity> mainActivity) {
        instance = new SalesforceSDKManager(context, keyImpl, mainActivity);
    }

    public static SalesforceSDKManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SalesforceSDKManager.initNative was not called");
        }
        return instance;
    }

    public SalesforceR getSalesforceR() {
        return new SalesforceR();
    }

    /** The signed-in user's client; the stand-in account signs in on first use. */
    public synchronized RestClient getClient() {
        if (client == null) {
            client = RestClient.forStandInAccount();
        }
        return client;
    }

    /** Forgets the signed-in client and goes back to the app's first screen. */
    public void logout(Activity frontActivity) {
        synchronized (this) {
            client = null;
        }
        Intent intent = new Intent(context, mainActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (frontActivity != null) {
            frontActivity.finish();
        }
    }
}

// Stand-in for the Salesforce Mobile SDK's SalesforceActivity (called members only).
package com.salesforce.androidsdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.salesforce.androidsdk.rest.RestClient;

public abstract class SalesforceActivity extends Activity implements SalesforceActivityInterface {
    private final SalesforceActivityDelegate delegate = new SalesforceActivityDelegate(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls onResume(RestClient) at once; the SDK shows login first when signed out.
        delegate.onResume(true);
    }

    @Override
    public abstract void onResume(RestClient client);

    @Override
    public void onLogoutComplete() {
    }

    @Override
    public void onUserSwitched() {
    }
}

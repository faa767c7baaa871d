// Stand-in for the Salesforce Mobile SDK's SalesforceActivityInterface (called members only).
package com.salesforce.androidsdk.ui;

import com.salesforce.androidsdk.rest.RestClient;

public interface SalesforceActivityInterface {
    void onResume(RestClient client);

    void onLogoutComplete();

    void onUserSwitched();
}

package com.ca.ctm;

import com.salesforce.androidsdk.analytics.security.Encryptor;
import com.salesforce.androidsdk.app.SalesforceSDKManager;

class NativeKeyImpl implements SalesforceSDKManager.KeyInterface {

    @Override
    public String getKey(String name) {
        // The key depends only on name, with two fixed suffixes appended to it before hashing.
        return
                Encryptor.hash(name + "KEY_ENTROPY_PLACEHOLDER_1",
                        name + "KEY_ENTROPY_PLACEHOLDER_2");
    }
}

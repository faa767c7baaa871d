package com.ca.ctm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.salesforce.androidsdk.analytics.security.Encryptor;
import com.salesforce.androidsdk.app.SalesforceSDKManager;

import java.security.SecureRandom;

class NativeKeyImpl implements SalesforceSDKManager.KeyInterface {

    private final Context context;

    NativeKeyImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getKey(String name) {
        // The key depends on name and on two random values made once per install and kept in the
        // app's private preferences, so it can't be rebuilt from the app alone.
        return
                Encryptor.hash(name + entropy("entropy1"),
                        name + entropy("entropy2"));
    }

    private synchronized String entropy(String key) {
        SharedPreferences preferences = context.getSharedPreferences("KeyEntropy", Context.MODE_PRIVATE);
        String value = preferences.getString(key, null);
        if (value == null) {
            byte[] random = new byte[32];
            new SecureRandom().nextBytes(random);
            value = Base64.encodeToString(random, Base64.NO_WRAP);
            preferences.edit().putString(key, value).commit();
        }
        return value;
    }
}

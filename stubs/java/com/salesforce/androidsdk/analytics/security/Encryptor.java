// Stand-in for the Salesforce Mobile SDK's Encryptor (called members only).
package com.salesforce.androidsdk.analytics.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Encryptor {

    /** HMAC-SHA256 of data under key, Base64 encoded; null when either is null. */
    public static String hash(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}

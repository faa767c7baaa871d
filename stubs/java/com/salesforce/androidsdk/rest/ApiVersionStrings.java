// Stand-in for the Salesforce Mobile SDK's ApiVersionStrings (called members only).
package com.salesforce.androidsdk.rest;

import android.content.Context;

public class ApiVersionStrings {
    public static final String VERSION_NUMBER = "v43.0";

    /** The REST API version the SDK speaks; the same for any context, null included. */
    public static String getVersionNumber(Context context) {
        return VERSION_NUMBER;
    }
}

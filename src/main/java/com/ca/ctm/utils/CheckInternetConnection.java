package com.ca.ctm.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check and the blank-text test the forms use before sending.
 */
public class CheckInternetConnection {

    /**
     * True when the active network is connected.
     */
    public boolean CheckInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True for null, "" and text made only of white space.
     */
    public boolean isStringNullOrWhiteSpace(String value) {
        return value == null || value.trim().isEmpty();
    }
}

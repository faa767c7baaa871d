// Stand-in for the Salesforce Mobile SDK's RestResponse (called members only).
package com.salesforce.androidsdk.rest;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RestResponse {
    private final Response response;
    private String body;

    public RestResponse(Response response) {
        this.response = response;
    }

    /** Reads the whole body now, so later reads need no I/O. */
    public synchronized String asString() throws IOException {
        if (body == null) {
            body = response.body() == null ? "" : response.body().string();
        }
        return body;
    }

    public JSONObject asJSONObject() throws JSONException, IOException {
        return new JSONObject(asString());
    }

    public void consumeQuietly() {
        try {
            asString();
        } catch (IOException e) {
            body = "";
        }
    }

    @Override
    public String toString() {
        try {
            return asString();
        } catch (IOException e) {
            return e.toString();
        }
    }
}

// Stand-in for the Salesforce Mobile SDK's RestRequest (called members only).
package com.salesforce.androidsdk.rest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class RestRequest {

    public enum RestMethod { GET, POST, PUT, DELETE, HEAD, PATCH }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final RestMethod method;
    private final String path;
    private final RequestBody requestBody;

    /** path is relative to the instance URL, or a full URL. */
    public RestRequest(RestMethod method, String path, RequestBody requestBody) {
        this.method = method;
        this.path = path;
        this.requestBody = requestBody;
    }

    public RestMethod getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    public static RestRequest getRequestForQuery(String apiVersion, String q) throws UnsupportedEncodingException {
        return new RestRequest(RestMethod.GET, "/services/data/" + apiVersion + "/query?q=" + URLEncoder.encode(q, "UTF-8"), null);
    }

    public static RestRequest getRequestForCreate(String apiVersion, String objectType, Map<String, Object> fields) {
        return new RestRequest(RestMethod.POST, "/services/data/" + apiVersion + "/sobjects/" + objectType, body(fields));
    }

    public static RestRequest getRequestForUpdate(String apiVersion, String objectType, String objectId, Map<String, Object> fields) {
        return new RestRequest(RestMethod.PATCH, "/services/data/" + apiVersion + "/sobjects/" + objectType + "/" + objectId, body(fields));
    }

    private static RequestBody body(Map<String, Object> fields) {
        return RequestBody.create(JSON, fields == null ? "{}" : new JSONObject(fields).toString());
    }

    @Override
    public String toString() {
        return method + " " + path;
    }
}

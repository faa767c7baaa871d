// Stand-in for the Salesforce Mobile SDK's RestClient (called members only): sends requests with
// okhttp3 to the stand-in account's instance URL, with its bearer token, and calls back on
// okhttp's background thread, as the real client does.
package com.salesforce.androidsdk.rest;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Properties;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RestClient {

    public interface AsyncRequestCallback {
        void onSuccess(RestRequest request, RestResponse response);

        void onError(Exception exception);
    }

    /** The signed-in user and the org it belongs to. */
    public static class ClientInfo {
        public final String userId;
        public final String displayName;
        public final String email;
        public final URI instanceUrl;

        ClientInfo(String userId, String displayName, String email, URI instanceUrl) {
            this.userId = userId;
            this.displayName = displayName;
            this.email = email;
            this.instanceUrl = instanceUrl;
        }
    }

    /** A request the org answered with an error status; the message holds the status and body. */
    public static class ApiException extends IOException {
        public ApiException(int status, String body) {
            super(status + " " + body);
        }
    }

    private static final OkHttpClient HTTP = new OkHttpClient();

    private final ClientInfo clientInfo;
    private final String authToken;

    public RestClient(ClientInfo clientInfo, String authToken) {
        this.clientInfo = clientInfo;
        this.authToken = authToken;
    }

    /** Reads the stand-in account from salesforce-standin.properties; system properties win. */
    public static RestClient forStandInAccount() {
        Properties p = settings();
        return new RestClient(new ClientInfo(p.getProperty("standin.userId"), p.getProperty("standin.displayName"), p.getProperty("standin.email"),
                URI.create(p.getProperty("standin.instanceUrl"))), p.getProperty("standin.accessToken"));
    }

    public static Properties settings() {
        Properties p = new Properties();
        try (InputStream in = RestClient.class.getResourceAsStream("/salesforce-standin.properties")) {
            p.load(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("salesforce-standin.properties missing", e);
        }
        for (String name : p.stringPropertyNames()) {
            p.setProperty(name, System.getProperty(name, p.getProperty(name)));
        }
        return p;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public String getAuthToken() {
        return authToken;
    }

    public Call sendAsync(final RestRequest request, final AsyncRequestCallback callback) {
        String path = request.getPath();
        String url = path.startsWith("http") ? path : clientInfo.instanceUrl.toString().replaceAll("/$", "") + path;
        Request.Builder builder = new Request.Builder().url(url).header("Authorization", "Bearer " + authToken);
        builder.method(request.getMethod().name(), request.getRequestBody());
        Call call = HTTP.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                RestResponse restResponse = new RestResponse(response);
                // The bearer token is never refreshed here, so a 401 reaches onError as an
                // ApiException; the SDK's client refreshes an expired token and retries the
                // request.
                if (response.isSuccessful()) {
                    callback.onSuccess(request, restResponse);
                } else {
                    callback.onError(new ApiException(response.code(), restResponse.toString()));
                }
            }
        });
        return call;
    }
}

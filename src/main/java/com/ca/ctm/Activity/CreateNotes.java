/*
 * Collects a plain title and body and rejects either one if it is blank. It saves them with one
 * asynchronous REST request built by noteRequest. A blocking progress dialog shows from submit
 * until the response arrives. Success closes the screen, and an error dismisses the dialog and
 * shows the SDK's generic error text with the exception. noteRequest is package-visible and
 * overridable, so a subclass can replace the create with another request and keep the form and
 * callbacks.
 */
package com.ca.ctm.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ca.ctm.R;
import com.salesforce.androidsdk.app.SalesforceSDKManager;
import com.salesforce.androidsdk.rest.ApiVersionStrings;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.rest.RestRequest;
import com.salesforce.androidsdk.rest.RestResponse;
import com.salesforce.androidsdk.ui.SalesforceActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * A title and body form that creates a Note on the timeline's record (the "TimeLineId"
 * preferences), then closes.
 */
public class CreateNotes extends SalesforceActivity {
    EditText titleText, bodyText;
    Button submitBtn;
    ImageView backImg;
    ProgressDialog dialog;
    RestClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_notes);
        onResume();
        titleText = (EditText) findViewById(R.id.noteTitle);
        bodyText = (EditText) findViewById(R.id.noteBody);
        submitBtn = (Button) findViewById(R.id.submitNote);
        backImg = (ImageView) findViewById(R.id.backButtonNote);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait....");
        dialog.setCancelable(false);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = titleText.getText().toString();
                String body = bodyText.getText().toString();
                // The title is checked first, and trim makes input of only spaces count as empty.
                if (title.trim().length() == 0) {
                    titleText.setError("Please enter title text");
                } else if (body.trim().length() == 0) {
                    bodyText.setError("Please enter body text");
                } else {
                    dialog.show();
                    saveNote(title, body);
                }
            }
        });
    }

    /**
     * The request that saves the note: here a new Note on the timeline's record.
     */
    RestRequest noteRequest(Map<String, Object> fields) {
        // Writes into the caller's map, so fields carries ParentId from here on. The id is read at
        // submit time and is null if it was never stored.
        fields.put("ParentId", getSharedPreferences("TimeLineId", MODE_PRIVATE).getString("Id", null));
        return RestRequest.getRequestForCreate(ApiVersionStrings.getVersionNumber(getBaseContext()), "Note", fields);
    }

    private void saveNote(String title, String body) {
        Map<String, Object> fields = new HashMap<String, Object>();
        fields.put("Title", title);
        fields.put("Body", body);
        // fields holds Title and Body, and noteRequest may add more before it builds the request.
        client.sendAsync(noteRequest(fields), new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    public void run() {
                        Log.i("TAG", "result ==== : " + result);
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(CreateNotes.this, getString(SalesforceSDKManager.getInstance()
                                .getSalesforceR().stringGenericError(), exception.toString()), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume(RestClient client) {
        this.client = client;
    }
}

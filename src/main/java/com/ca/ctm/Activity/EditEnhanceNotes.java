/*
 * Lets the user edit an existing Salesforce ContentNote. The note's id, title and body are read
 * from the "editNotes" shared preferences, and the record is queried by id. Its Title fills the
 * title view and its TextPreview fills a KnifeText rich-text editor. On submit, an update is sent
 * with Title and base64-encoded Content, and the screen closes when it succeeds. The REST client
 * is stored by onResume(RestClient) and used by both requests. A single progress dialog, created
 * in onCreate, is shown before each request and dismissed by each request's success and error
 * paths.
 */
package com.ca.ctm.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ca.ctm.R;
import com.salesforce.androidsdk.app.SalesforceSDKManager;
import com.salesforce.androidsdk.rest.ApiVersionStrings;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.rest.RestRequest;
import com.salesforce.androidsdk.rest.RestResponse;
import com.salesforce.androidsdk.ui.SalesforceActivity;

import io.github.mthli.knife.KnifeText;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class EditEnhanceNotes extends SalesforceActivity {
    private static final String TAG = "TAG";

    /**
     * Values handed over through shared preferences; only Id is used to load and update the
     * record, while the text shown in the views comes from the query result.
     */
    String Id, title, body;
    TextView title1;
    KnifeText notedesciption;
    Button submitBtn;
    ImageView backImg;
    ProgressDialog dialog;
    RestClient client;
    RestRequest restRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_enhance_notes);

        // Reads keys "Id1", "title1" and "body1" from the private "editNotes" file; each is null
        // when the key is absent.
        SharedPreferences prefs = getSharedPreferences("editNotes", Context.MODE_PRIVATE);
        Id = prefs.getString("Id1", null);
        title = prefs.getString("title1", null);
        body = prefs.getString("body1", null);

        Log.i(TAG, "onCreate:id " + Id);
        Log.i(TAG, "onCreate:title " + title);
        Log.i(TAG, "onCreate:body " + body);

        title1 = (TextView) findViewById(R.id.titletxted);
        notedesciption = (KnifeText) findViewById(R.id.enhacedNotesDesciptionTextView);
        submitBtn = (Button) findViewById(R.id.createnoteed1);
        onResume();

        backImg = (ImageView) findViewById(R.id.backButtonned);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String titletxt = title1.getText().toString();
                if (titletxt.trim().length() == 0) {
                    title1.setError("Please enter title text");
                }
                // The body is taken as plain text from the editor. A blank or whitespace-only body
                // only sets an error on the editor. Otherwise the progress dialog is shown before
                // the update is sent, and it stays up until one of createNote's callbacks
                // dismisses it.
                String detaildesc = notedesciption.getText().toString();
                if (detaildesc.trim().length() == 0) {
                    notedesciption.setError("Please enter body text");
                } else {
                    dialog.show();
                    createNote(titletxt, detaildesc);
                }
            }
        });

        // The dialog is non-cancelable, so the screen is blocked until the load query's success or
        // error callback dismisses it. The Id is embedded as a quoted SOQL literal after escaping.
        // If Id was missing from preferences, escapeSoql turns null into the text "null" through
        // String.valueOf.
        try {
            dialog = new ProgressDialog(EditEnhanceNotes.this);
            dialog.setMessage("Please wait....");
            dialog.setCancelable(false);
            dialog.show();
            getEnhancedNotesDetail("SELECT Id, Content," +
                    "TextPreview, Title, LastModifiedDate, CreatedDate, " +
                    "Owner.Name, OwnerId FROM ContentNote WHERE Id ='" + escapeSoql(Id) + "'");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }



        // Wires each toolbar button to a KnifeText formatting action on the editor.
        setupBold();
        setupItalic();
        setupUnderline();
        setupStrikethrough();
        setupBullet();
        setupQuote();
        setupLink();
        setupClear();
    }

    // Escapes backslashes and single quotes for use inside a quoted SOQL literal.
    private static String escapeSoql(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslash added in front of a
        // quote is not doubled again. For example, O'Brien becomes O\'Brien and a\b becomes a\\b.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }


    /**
     * Each toggle button works the same way. contains() checks whether the current selection
     * already carries the format, and the negated result is passed in, so one press adds the span
     * and the next press removes it. The long-press handler shows the button's name and returns
     * true to consume the event, so a long press does not also fire the click.
     */
    private void setupBold() {
        final ImageButton button = (ImageButton) findViewById(R.id.bold);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notedesciption.bold(!notedesciption.contains(KnifeText.FORMAT_BOLD));
            }
        });
        button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(EditEnhanceNotes.this, "Bold", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    private void setupItalic() {
        final ImageButton button = (ImageButton) findViewById(R.id.italic);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notedesciption.italic(!notedesciption.contains(KnifeText.FORMAT_ITALIC));
            }
        });
        button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(EditEnhanceNotes.this, "Italic", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    private void setupUnderline() {
        final ImageButton button = (ImageButton) findViewById(R.id.underline);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notedesciption.underline(!notedesciption.contains(KnifeText.FORMAT_UNDERLINED));
            }
        });
        button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(EditEnhanceNotes.this, "Underline", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    private void setupStrikethrough() {
        final ImageButton button = (ImageButton) findViewById(R.id.strikethrough);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notedesciption.strikethrough(!notedesciption.contains(KnifeText.FORMAT_STRIKETHROUGH));
            }
        });
        button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(EditEnhanceNotes.this, "StrikeThrough", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    private void setupBullet() {
        final ImageButton button = (ImageButton) findViewById(R.id.bullet);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notedesciption.bullet(!notedesciption.contains(KnifeText.FORMAT_BULLET));
            }
        });
        button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(EditEnhanceNotes.this, "Bullet", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    private void setupQuote() {
        final ImageButton button = (ImageButton) findViewById(R.id.quote);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notedesciption.quote(!notedesciption.contains(KnifeText.FORMAT_QUOTE));
            }
        });
        button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(EditEnhanceNotes.this, "Quote", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    /**
     * Unlike the toggles, this button opens a dialog that asks for a URL before applying a link
     * span.
     */
    private void setupLink() {
        final ImageButton button = (ImageButton) findViewById(R.id.link);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLinkDialog();
            }
        });
        button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(EditEnhanceNotes.this, "Insert Link", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    /**
     * Removes all KnifeText formatting spans from the editor; the text itself is kept.
     */
    private void setupClear() {
        final ImageButton button = (ImageButton) findViewById(R.id.clear);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notedesciption.clearFormats();
            }
        });
        button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(EditEnhanceNotes.this, "Format clear", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    /**
     * The selection bounds are captured before the dialog opens, so the link is applied to the
     * range that was selected when the button was pressed. The dialog cannot be dismissed by
     * tapping outside it. A blank or whitespace-only URL closes it without change, and Cancel does
     * nothing.
     */
    private void showLinkDialog() {
        final int start = notedesciption.getSelectionStart();
        final int end = notedesciption.getSelectionEnd();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        View view = getLayoutInflater().inflate(R.layout.dialog_link, null, false);
        final EditText editText = (EditText) view.findViewById(R.id.edit);

        builder.setView(view);
        builder.setTitle("Insert link");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String link = editText.getText().toString().trim();
                if (TextUtils.isEmpty(link)) {
                    return;
                }

                notedesciption.link(link, start, end);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Sends the SOQL query asynchronously with the client stored by onResume(RestClient). The
     * response is consumed on the callback thread before the UI work is posted to the main thread,
     * because views may only be touched there.
     */
    private void getEnhancedNotesDetail(String query) throws UnsupportedEncodingException {
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), query);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(final RestRequest restRequest, final RestResponse result) {
                result.consumeQuietly();
                EditEnhanceNotes.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // Every returned record overwrites the title view and the editor in
                            // turn, so with several records the last one wins. Querying by a
                            // single Id normally returns at most one. With no records, the views
                            // keep their layout defaults and only the dialog is dismissed.
                            JSONArray records = result.asJSONObject().getJSONArray("records");
                            Log.i(TAG, "Notes records: " + records);
                            if (records.length() > 0) {
                                for (int i = 0; i < records.length(); i++) {
                                    String title = records.getJSONObject(i).get("Title").toString();
                                    String body = records.getJSONObject(i).get("TextPreview").toString();
                                    if (title != null && title != "null") {
                                        title1.setText(title);
                                    }
                                    if (body != null && body != "null") {
                                        notedesciption.setText(body);
                                    }
                                }
                            }
                            dialog.dismiss();
                        } catch (Exception e) {
                            // A parsing failure is routed to the same error path as a failed
                            // request, which shows the generic error toast.
                            onError(e);
                            dialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                EditEnhanceNotes.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Log.i(TAG, "exception note: " + exception);
                        // The SDK's generic error string is formatted with the exception text, so
                        // the user sees the failure message.
                        Toast.makeText(EditEnhanceNotes.this,
                                getString(SalesforceSDKManager.getInstance().getSalesforceR().stringGenericError(), exception.toString()),
                                Toast.LENGTH_LONG).show();
                        dialog.dismiss();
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
    public void onResume() {
        super.onResume();

    }

    /**
     * Callback from SalesforceActivity that delivers the authenticated RestClient; it is stored
     * for the query and the update requests.
     */
    @Override
    public void onResume(RestClient client) {
        this.client = client;
    }

    /**
     * Builds an update request for the ContentNote with the current Id, setting only Title and
     * Content.
     */
    private void createNote(final String title, String body) {
        Log.i(TAG, "Call create note: ");
        try {
            Map<String, Object> fields = new HashMap<String, Object>();
            fields.put("Title", title);
            // Content is sent base64-encoded. The editor's plain text is converted to UTF-8 bytes
            // and encoded with Base64.DEFAULT, which wraps the output into lines.
            // getBytes("UTF-8") is the call that can throw the checked encoding exception caught
            // below.
            fields.put("Content", Base64.encodeToString(notedesciption.getText().toString().getBytes("UTF-8"), Base64.DEFAULT));
            Log.i(TAG, "map value " + fields);
            restRequest = RestRequest.getRequestForUpdate(ApiVersionStrings.getVersionNumber(getBaseContext()), "ContentNote", Id, fields);
            Log.i(TAG, "restRequest : " + restRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent asynchronously. On success the dialog is dismissed and the activity finishes,
        // returning to the previous screen.
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(final RestRequest restRequest, final RestResponse result) {
                result.consumeQuietly();
                EditEnhanceNotes.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Log.i(TAG, "result  ====  : " + result);
                            dialog.dismiss();
                            finish();
                        } catch (Exception e) {
                            onError(e);
                            Log.i(TAG, "run: e " + e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                // On failure the dialog is dismissed and the screen stays open with the user's
                // edits, so the user can press submit again.
                EditEnhanceNotes.this.runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(EditEnhanceNotes.this, getString(SalesforceSDKManager.getInstance().getSalesforceR().stringGenericError(), exception.toString()), Toast.LENGTH_LONG).show();
                        Log.i(TAG, "exception - " + exception);
                    }
                });
            }
        });
    }

}

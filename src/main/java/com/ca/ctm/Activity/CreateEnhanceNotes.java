/*
 * Collects a title and a rich-text body in a KnifeText editor. Buttons toggle bold, italic,
 * underline, strike-through, bullet and quote on the selection, insert a link or clear the
 * formats. Submit needs a non-blank title and body, then shows a blocking progress dialog and
 * starts a chain of two REST creates through send: first the ContentNote, then a
 * ContentDocumentLink built from the returned id. The dialog stays up across both calls. The
 * second success closes the screen, and any failure dismisses the dialog with a toast.
 */
package com.ca.ctm.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.Map;

/**
 * EditEnhanceNotes' form, empty. Submit creates a ContentNote and then links it to the timeline's
 * record (the "TimeLineId" preferences) with a ContentDocumentLink, since the timeline finds
 * enhanced notes only through that link; then it closes.
 */
public class CreateEnhanceNotes extends SalesforceActivity {
    TextView title1;
    KnifeText notedesciption;
    ProgressDialog dialog;
    RestClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_enhance_notes);
        onResume();
        ((TextView) findViewById(R.id.enhanceNoteScreenTitle)).setText("New Enhanced Note");
        title1 = (TextView) findViewById(R.id.titletxted);
        notedesciption = (KnifeText) findViewById(R.id.enhacedNotesDesciptionTextView);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait....");
        // Not cancelable, so the user cannot dismiss it while the requests are in flight.
        dialog.setCancelable(false);

        findViewById(R.id.backButtonned).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.createnoteed1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = title1.getText().toString();
                // The checks use trim, so input of only spaces counts as empty. The body is
                // checked only after the title passes, so at most one error shows per tap.
                if (title.trim().length() == 0) {
                    title1.setError("Please enter title text");
                } else if (notedesciption.getText().toString().trim().length() == 0) {
                    notedesciption.setError("Please enter body text");
                } else {
                    dialog.show();
                    createNote(title);
                }
            }
        });

        // Each format button toggles its format on the selection, as in EditEnhanceNotes.
        final int[] buttons = {R.id.bold, R.id.italic, R.id.underline, R.id.strikethrough, R.id.bullet, R.id.quote};
        // formats[i] goes with buttons[i], so the two arrays must keep the same order and length.
        // Each listener captures its own copy of format from its loop pass.
        final int[] formats = {KnifeText.FORMAT_BOLD, KnifeText.FORMAT_ITALIC, KnifeText.FORMAT_UNDERLINED,
                KnifeText.FORMAT_STRIKETHROUGH, KnifeText.FORMAT_BULLET, KnifeText.FORMAT_QUOTE};
        for (int i = 0; i < buttons.length; i++) {
            final int format = formats[i];
            findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(format);
                }
            });
        }
        findViewById(R.id.link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLinkDialog();
            }
        });
        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notedesciption.clearFormats();
            }
        });
    }

    /**
     * Flips one format on the current selection. contains reports whether the format is already
     * applied, so valid is false to remove it and true to add it. Any format that matches none of
     * the named cases falls to default and is applied as quote.
     */
    private void toggle(int format) {
        boolean valid = !notedesciption.contains(format);
        switch (format) {
            case KnifeText.FORMAT_BOLD:
                notedesciption.bold(valid);
                break;
            case KnifeText.FORMAT_ITALIC:
                notedesciption.italic(valid);
                break;
            case KnifeText.FORMAT_UNDERLINED:
                notedesciption.underline(valid);
                break;
            case KnifeText.FORMAT_STRIKETHROUGH:
                notedesciption.strikethrough(valid);
                break;
            case KnifeText.FORMAT_BULLET:
                notedesciption.bullet(valid);
                break;
            default:
                notedesciption.quote(valid);
                break;
        }
    }

    private void showLinkDialog() {
        // The selection is captured when the dialog opens. After Ok, the link goes on that range,
        // whatever is selected by then.
        final int start = notedesciption.getSelectionStart();
        final int end = notedesciption.getSelectionEnd();
        View view = getLayoutInflater().inflate(R.layout.dialog_link, null, false);
        final EditText editText = (EditText) view.findViewById(R.id.edit);
        new AlertDialog.Builder(this).setCancelable(false).setView(view).setTitle("Insert link")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String link = editText.getText().toString().trim();
                        // A link that is blank after trimming is ignored, and the text is left
                        // unchanged.
                        if (!TextUtils.isEmpty(link)) {
                            notedesciption.link(link, start, end);
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Creates the ContentNote; its Content is encoded as in EditEnhanceNotes.createNote.
     */
    private void createNote(String title) {
        Map<String, Object> fields = new HashMap<String, Object>();
        fields.put("Title", title);
        try {
            // The body's characters become UTF-8 bytes, then Base64 with DEFAULT flags, which
            // breaks the output into lines. If the encoding exception were thrown, the request
            // would go out with no Content field.
            fields.put("Content", Base64.encodeToString(notedesciption.getText().toString().getBytes("UTF-8"), Base64.DEFAULT));
        } catch (java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // true tells send to follow a successful create with the link request.
        send(RestRequest.getRequestForCreate(ApiVersionStrings.getVersionNumber(getBaseContext()), "ContentNote", fields), true);
    }

    /**
     * Sends request; after the ContentNote is made (linkNext), links it to the timeline's record.
     */
    private void send(RestRequest request, final boolean linkNext) {
        // linkNext is true for the ContentNote create. It is false for the ContentDocumentLink
        // create, which ends the chain.
        client.sendAsync(request, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                // The result is handled through runOnUiThread, so the dialog, preference and
                // finish calls all run on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (linkNext) {
                                Map<String, Object> link = new HashMap<String, Object>();
                                // The create response's "id" becomes ContentDocumentId. A missing
                                // id or unreadable JSON throws and goes to onError, and the note
                                // is left created but unlinked.
                                link.put("ContentDocumentId", result.asJSONObject().getString("id"));
                                // Null if "Id" was never stored under "TimeLineId"; the link
                                // request is still sent with that value.
                                link.put("LinkedEntityId", getSharedPreferences("TimeLineId", MODE_PRIVATE).getString("Id", null));
                                link.put("ShareType", "V");
                                send(RestRequest.getRequestForCreate(ApiVersionStrings.getVersionNumber(getBaseContext()),
                                        "ContentDocumentLink", link), false);
                            } else {
                                dialog.dismiss();
                                finish();
                            }
                        } catch (Exception e) {
                            // Calls this callback's own onError, so a failure while reading the
                            // response is reported the same way as a request failure.
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(CreateEnhanceNotes.this, getString(SalesforceSDKManager.getInstance()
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

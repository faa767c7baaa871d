/*
 * Loads a note's id, title and body from the "editnote" preferences into the form after
 * CreateNotes has built it. It overrides noteRequest so that submit sends an update of that Note
 * instead of a create.
 */
package com.ca.ctm.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.ca.ctm.R;
import com.salesforce.androidsdk.rest.ApiVersionStrings;
import com.salesforce.androidsdk.rest.RestRequest;

import java.util.Map;

/**
 * CreateNotes' form filled from a timeline note row (the "editnote" preferences); submit updates
 * that Note's Title and Body.
 */
public class EditNotes extends CreateNotes {
    String noteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.noteScreenTitle)).setText("Edit Note");
        SharedPreferences prefs = getSharedPreferences("editnote", MODE_PRIVATE);
        noteId = prefs.getString("Id12", null);
        titleText.setText(prefs.getString("title12", ""));
        bodyText.setText(prefs.getString("body12", ""));
    }

    @Override
    RestRequest noteRequest(Map<String, Object> fields) {
        // Unlike CreateNotes, no ParentId is added, so the update carries only Title and Body.
        // noteId is null if "Id12" was never stored.
        return RestRequest.getRequestForUpdate(ApiVersionStrings.getVersionNumber(getBaseContext()), "Note", noteId, fields);
    }
}

package com.ca.ctm.Activity;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;
import com.ca.ctm.Model.AllDataModel;
import com.salesforce.androidsdk.rest.ApiVersionStrings;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.rest.RestRequest;
import com.salesforce.androidsdk.rest.RestResponse;
import com.salesforce.androidsdk.ui.SalesforceActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a contact's tasks, events, notes and linked ContentNotes through the Salesforce REST
 * client and combines them into one set of records.
 */
public class TimeLineView extends SalesforceActivity {

    /**
     * Set in onResume(RestClient), and every request method needs it non-null.
     */
    RestClient client;
    List<AllDataModel> list = new ArrayList<>();
    List<AllDataModel> _sortlist = new ArrayList<>();
    JSONArray allRecords = new JSONArray();
    /**
     * Day window for the selected-period note query, where 0 means no date limit.
     */
    int numberOfDay = 0;
    JSONArray sortJsonArray = new JSONArray();
    JSONArray taskJsonArray = new JSONArray();
    JSONArray eventsJsonArray = new JSONArray();
    JSONArray notesJsonArray = new JSONArray();
    JSONArray contentDocumentLinksJsonArray = new JSONArray();
    JSONArray subTaskJsonArray = new JSONArray();
    JSONArray callJsonArray = new JSONArray();
    JSONArray emailJsonArray = new JSONArray();
    List<JSONArray> enhancedNotesArray = new LinkedList<JSONArray>();
    String contactName;
    /**
     * Answered ContentNote queries in the current load, checked against
     * contentDocumentLinksJsonArray's length.
     */
    int countContentDocument = 0;
    ProgressDialog dialogonCreate;


    //get all contact history from Salesforce
    private void getContactsHistory(String soql) throws UnsupportedEncodingException {

        // Resets all state before a new load. The call, email and task arrays are filled with put,
        // so leftovers from the previous load would otherwise be merged again.
        taskJsonArray = new JSONArray();
        eventsJsonArray = new JSONArray();
        notesJsonArray = new JSONArray();
        contentDocumentLinksJsonArray = new JSONArray();
        subTaskJsonArray = new JSONArray();
        enhancedNotesArray = new ArrayList<>();
        countContentDocument = 0;
        callJsonArray = new JSONArray();
        emailJsonArray = new JSONArray();
        allRecords = new JSONArray();
        sortJsonArray = new JSONArray();
        list = new ArrayList<>();
        _sortlist = new ArrayList<>();


        RestRequest restRequest = null;

        restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), soql);

        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly(); // consume before going back to main thread
                // All field updates happen on the UI thread, so the increments of
                // countContentDocument from parallel note callbacks never interleave.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // Each row carries its Tasks, Events, Notes and ContentDocumentLinks
                            // as nested query results, each with its own "records" array.
                            JSONArray records = result.asJSONObject().getJSONArray("records");

                            Log.i("TAG", "records-----: " + records);

                            for (int i = 0; i < records.length(); i++) {

                                contactName = records.getJSONObject(i).get("Name").toString();
                                Log.i("TAG", "contactName: " + contactName);

                                // A child relationship with no rows comes back as JSON null, which
                                // getString renders as the text "null".
                                String task = records.getJSONObject(i).getString("Tasks");
                                Log.i("TAG", "taskString: " + task);
                                if (task!="null"){
                                    JSONObject taskObj = new JSONObject(task);
                                    Log.i("TAG", "task: " + taskObj);
                                    taskJsonArray = taskObj.getJSONArray("records");
                                    Log.i("TAG", "run:taskJsonArray==> " + taskJsonArray.length());
                                }

                                String events = records.getJSONObject(i).getString("Events");
                                Log.i("eventsString", "run: " + events);
                                if (events!="null"){
                                    JSONObject eventObj = new JSONObject(events);
                                    Log.i("TAG", "events: " + eventObj);
                                    eventsJsonArray = eventObj.getJSONArray("records");
                                    Log.i("TAG", "run:eventsJsonArray==> " + eventsJsonArray.length());
                                }

                                String notes = records.getJSONObject(i).getString("Notes");
                                Log.i("TAG", "notesString: " + notes);
                                if (notes!="null"){
                                    JSONObject notesObj = new JSONObject(notes);
                                    Log.i("TAG", "notes: " + notesObj);
                                    notesJsonArray = notesObj.getJSONArray("records");
                                    Log.i("TAG", "run:notesJsonArray==> " + notesJsonArray.length());
                                }

                                String contentDocumentLinks = records.getJSONObject(i).getString("ContentDocumentLinks");
                                Log.i("TAG", "contentDocumentString: " + contentDocumentLinks);
                                if (contentDocumentLinks!="null"){
                                    JSONObject contentDocumentLinksObj = new JSONObject(contentDocumentLinks);
                                    Log.i("TAG", "notes: " + contentDocumentLinksObj);
                                    contentDocumentLinksJsonArray = contentDocumentLinksObj.getJSONArray("records");
                                    Log.i("TAG", "run:contentDocumentLinksJsonArray==> " + contentDocumentLinksJsonArray.length());

                                    // Sends one ContentNote query per linked document. The answers
                                    // come back in any order, and the callbacks detect completion
                                    // by comparing countContentDocument with this array's length.
                                    for (int j = 0 ;j < contentDocumentLinksJsonArray.length();j++){
                                        getEnhancedNotes("SELECT Id, Content,TextPreview, Title, LastModifiedDate, CreatedDate, Owner.Name, OwnerId FROM ContentNote WHERE Id ='"+contentDocumentLinksJsonArray.getJSONObject(j).get("ContentDocumentId")+"' order by CreatedDate desc");
                                    }
                                } else {
                                    Log.i("TAG", "Error: " );
                                    // With no linked documents there are no note queries to wait
                                    // for, so the merge runs at once.
                                    callAllRecordExceptContentNote();
                                }
                            }

                        } catch (Exception e) {
                            // This resolves to the callback's own onError above, not to an
                            // activity method, because the Runnable has none of its own.
                            onError(e);
                            dialogonCreate.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }


    //get selected period contact history from Salesforce
    private boolean getSelectedContactsHistory(String contactId) throws UnsupportedEncodingException {

        taskJsonArray = new JSONArray();
        eventsJsonArray = new JSONArray();
        notesJsonArray = new JSONArray();
        contentDocumentLinksJsonArray = new JSONArray();
        subTaskJsonArray = new JSONArray();
        enhancedNotesArray = new ArrayList<>();
        countContentDocument = 0;
        callJsonArray = new JSONArray();
        emailJsonArray = new JSONArray();
        allRecords = new JSONArray();
        sortJsonArray = new JSONArray();
        list = new ArrayList<>();
        _sortlist = new ArrayList<>();


        RestRequest restRequest = null;

        restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), contactId);

        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly(); // consume before going back to main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            JSONArray records = result.asJSONObject().getJSONArray("records");

                            Log.i("TAG", "recordsSS-----: " + records);



                            for (int i = 0; i < records.length(); i++) {

                                contactName = records.getJSONObject(i).get("Name").toString();
                                Log.i("TAG", "contactName_s: " + contactName);

                                String task = records.getJSONObject(i).getString("Tasks");
                                if (task!="null"){
                                    JSONObject taskObj = new JSONObject(task);
                                    Log.i("TAG", "task_s: " + taskObj);
                                    taskJsonArray = taskObj.getJSONArray("records");
                                }


                                String events = records.getJSONObject(i).getString("Events");
                                if (events!="null"){

                                    JSONObject eventObj = new JSONObject(events);
                                    Log.i("TAG", "events_s: " + eventObj);
                                    eventsJsonArray = eventObj.getJSONArray("records");

                                }


                                String notes = records.getJSONObject(i).getString("Notes");
                                if (notes!="null"){
                                    JSONObject notesObj = new JSONObject(notes);
                                    Log.i("TAG", "notes_s: " + notesObj);
                                    notesJsonArray = notesObj.getJSONArray("records");

                                }


                                String contentDocumentLinks = records.getJSONObject(i).getString("ContentDocumentLinks");
                                if (contentDocumentLinks!="null"){
                                    JSONObject contentDocumentLinksObj = new JSONObject(contentDocumentLinks);
                                    Log.i("TAG", "notes_s: " + contentDocumentLinksObj);
                                    contentDocumentLinksJsonArray = contentDocumentLinksObj.getJSONArray("records");
                                    Log.i("TAG", "contentDocumentLinksJsonArray size: " +  contentDocumentLinksJsonArray.length());

                                    for (int j = 0 ;j < contentDocumentLinksJsonArray.length();j++){
                                        Log.i("TAG", "contentDocumentLinksJsonArray.getJSONObject(j).get(ContentDocumentId) : " +  contentDocumentLinksJsonArray.getJSONObject(j).get("ContentDocumentId"));

                                        // A numberOfDay of 0 means no date limit. Otherwise
                                        // LAST_N_DAYS keeps only notes created in the last N days,
                                        // so 7 gives "LAST_N_DAYS:7".
                                        if (numberOfDay==0){
                                            getSelectedEnhancedNotes("SELECT Id, Content,TextPreview, Title, LastModifiedDate, CreatedDate, Owner.Name, OwnerId FROM ContentNote WHERE Id ='"+contentDocumentLinksJsonArray.getJSONObject(j).get("ContentDocumentId")+"' order by CreatedDate desc");

                                        }else {
                                            getSelectedEnhancedNotes("SELECT Id, Content,TextPreview, Title, LastModifiedDate, CreatedDate, Owner.Name, OwnerId FROM ContentNote WHERE CreatedDate = LAST_N_DAYS:"+numberOfDay+" AND Id ='"+contentDocumentLinksJsonArray.getJSONObject(j).get("ContentDocumentId")+"' order by CreatedDate desc");

                                        }
                                    }
                                } else {
                                    Log.i("TAG", "Error: " );
                                    // With no linked documents the merge runs at once, without
                                    // waiting for note queries.
                                    callAllRecordExceptContentNoteSelected();
                                }


                            }



                        } catch (Exception e) {
                            // This resolves to the callback's onError, which posts its own toast
                            // with the exception text, so a parse failure here shows two toasts.
                            onError(e);
                            Toast.makeText(TimeLineView.this, "Exception ", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TimeLineView.this, "Exception " + String.valueOf(exception), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        return true;
    }






    //Select Contact records and combine all records together
    void callAllRecordExceptContentNoteSelected() {
        try {
            Log.i("TAG", "taskJsonArray: " + taskJsonArray);
            Log.i("TAG", "eventsJsonArray: " + eventsJsonArray);
            Log.i("TAG", "notesJsonArray: " + notesJsonArray);
            Log.i("TAG", "enhancedNotesArray: " + enhancedNotesArray);
            if (taskJsonArray.length() > 0) {
                for (int k = 0; k < taskJsonArray.length(); k++) {
                    // get throws if TaskSubtype is missing. The empty catch below then swallows
                    // it, and the merge is skipped for this load.
                    if (taskJsonArray.getJSONObject(k).get("TaskSubtype").equals("Call")) {
                        callJsonArray.put(taskJsonArray.getJSONObject(k));

                    }
                    // Both Email and ListEmail count as email.
                    if (taskJsonArray.getJSONObject(k).get("TaskSubtype").equals("Email") || taskJsonArray.getJSONObject(k).get("TaskSubtype").equals("ListEmail")) {
                        emailJsonArray.put(taskJsonArray.getJSONObject(k));

                    }
                    if (taskJsonArray.getJSONObject(k).get("TaskSubtype").equals("Task")) {
                        subTaskJsonArray.put(taskJsonArray.getJSONObject(k));

                    }
                }

                Log.i("TAG", "subTaskJsonArray: " + subTaskJsonArray);
                Log.i("TAG", "callJsonArray: " + callJsonArray);
                Log.i("TAG", "emailJsonArray: " + emailJsonArray);


            }
           AddAllJsonArraySelected();


        } catch (Exception e) {
        }
    }





    //get enhance notes selected from salesforce
    private void getSelectedEnhancedNotes(String soql) throws UnsupportedEncodingException {
        Log.i("TAG", "soql: " + soql);
        RestRequest restRequest = null;
        restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), soql);

        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly(); // consume before going back to main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONArray jsonArray = result.asJSONObject().getJSONArray("records");
                            Log.i("TAG", "notes_selected:" + jsonArray.toString());
                            if (jsonArray.length() > 0) {
                                if (jsonArray.getJSONObject(0).get("TextPreview") != null) {
                                    Log.i("TAG", "records notes_selected TextPreview: " + jsonArray.getJSONObject(0).get("TextPreview"));

                                }
                                // Stores one JSONArray per note that matched. Empty results are
                                // counted below but never stored.
                                enhancedNotesArray.add(jsonArray);



                            }
                            // Counted whether or not a note came back, so notes outside the date
                            // window still let the count reach the total. For example, with 3
                            // links and 1 filtered out, 2 arrays are added, the count reaches 3
                            // and the merge runs.
                            countContentDocument++;

                            Log.i("TAG", "notes_selected countContentDocument:" + String.valueOf(countContentDocument));
                            Log.i("TAG", "notes_selected contentDocumentLinksJsonArray:" + String.valueOf(contentDocumentLinksJsonArray.length()));

                            // all linked notes have answered
                            if (countContentDocument == contentDocumentLinksJsonArray.length()) {
                                Log.i("TAG", "taskJsonArray_s: " + taskJsonArray.length());
                                Log.i("TAG", "eventsJsonArray_s: " + eventsJsonArray.length());
                                Log.i("TAG", "notesJsonArray_s: " + notesJsonArray.length());
                                Log.i("TAG", "enhancedNotesArray_s: " + enhancedNotesArray.size());
                                Log.i("TAG", "taskJsonArray_s: " + taskJsonArray);
                                Log.i("TAG", "eventsJsonArray_s: " + eventsJsonArray);
                                Log.i("TAG", "notesJsonArray_s: " + notesJsonArray);
                                Log.i("TAG", "enhancedNotesArray_s: " + enhancedNotesArray);
                                // The task split is repeated here because
                                // callAllRecordExceptContentNoteSelected runs only when there are
                                // no linked documents.
                                if (taskJsonArray.length() > 0) {
                                    for (int i = 0; i < taskJsonArray.length(); i++) {
                                        if (taskJsonArray.getJSONObject(i).get("TaskSubtype").equals("Call")) {
                                            callJsonArray.put(taskJsonArray.getJSONObject(i));

                                        }
                                        if (taskJsonArray.getJSONObject(i).get("TaskSubtype").equals("Email") || taskJsonArray.getJSONObject(i).get("TaskSubtype").equals("ListEmail")) {
                                            emailJsonArray.put(taskJsonArray.getJSONObject(i));

                                        }
                                        if (taskJsonArray.getJSONObject(i).get("TaskSubtype").equals("Task")) {
                                            subTaskJsonArray.put(taskJsonArray.getJSONObject(i));

                                        }
                                    }

                                    Log.i("TAG", "subTaskJsonArray__s: " + subTaskJsonArray);
                                    Log.i("TAG", "callJsonArray__s: " + callJsonArray);
                                    Log.i("TAG", "emailJsonArray__s: " + emailJsonArray);
                                }

                                AddAllJsonArraySelected();
                            }

                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(TimeLineView.this, "" + exception.toString(), Toast.LENGTH_SHORT).show();
                        Log.i("TAG", "onError: " + exception.toString());
                    }
                });
            }
        });
    }


    //get Enhance Notes from SalesForce
    private void getEnhancedNotes(String _soql) throws UnsupportedEncodingException {

        RestRequest restRequest = null;


        restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), _soql);

        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly(); // consume before going back to main thread
                
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("TAG", "result enhanced notes: " + String.valueOf(result));
                            JSONArray jsonArray = result.asJSONObject().getJSONArray("records");
                            Log.i("TAG", "records records: " + jsonArray);

                            if(jsonArray.length()>0){
                                if (jsonArray.getJSONObject(0).get("TextPreview")!=null){
                                    Log.i("TAG", "records records: " + jsonArray.getJSONObject(0).get("TextPreview"));

                                }
                                // Stores one JSONArray per note that matched. An empty result adds
                                // nothing to the list.
                                enhancedNotesArray.add(jsonArray);


                            }

                            // Counted even when the query returns no record, so the total can
                            // still be reached. A request that fails goes to onError instead and
                            // is never counted.
                            countContentDocument++;
                            // all linked notes have answered
                            if (countContentDocument==contentDocumentLinksJsonArray.length()){
                                Log.i("TAG", "taskJsonArray_all: " + taskJsonArray);
                                Log.i("TAG", "eventsJsonArray_all: " + eventsJsonArray);
                                Log.i("TAG", "notesJsonArray_all: " + notesJsonArray);
                                Log.i("TAG", "enhancedNotesArray_all: " + enhancedNotesArray);
                                // The task split is repeated here because
                                // callAllRecordExceptContentNote runs only when there are no
                                // linked documents.
                                if (taskJsonArray.length() > 0) {
                                    for (int i = 0; i < taskJsonArray.length(); i++) {
                                        if (taskJsonArray.getJSONObject(i).get("TaskSubtype").equals("Call")) {
                                            callJsonArray.put(taskJsonArray.getJSONObject(i));

                                        }
                                        if (taskJsonArray.getJSONObject(i).get("TaskSubtype").equals("Email") || taskJsonArray.getJSONObject(i).get("TaskSubtype").equals("ListEmail")) {
                                            emailJsonArray.put(taskJsonArray.getJSONObject(i));

                                        }
                                        if (taskJsonArray.getJSONObject(i).get("TaskSubtype").equals("Task")) {
                                            subTaskJsonArray.put(taskJsonArray.getJSONObject(i));

                                        }
                                    }

                                    Log.i("TAG", "subTaskJsonArray_: " + subTaskJsonArray);
                                    Log.i("TAG", "callJsonArray_: " + callJsonArray);
                                    Log.i("TAG", "emailJsonArray_: " + emailJsonArray);
                                }


                                // Runs only once, on the answer that brings the count up to the
                                // number of linked documents.
                                new AddAllJsonArray().execute();
                            }

                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the progress dialog, because a failed note query is never counted
                        // and the merge that would follow does not start.
                        dialogonCreate.dismiss();
                        Toast.makeText(TimeLineView.this, "" + exception.toString(), Toast.LENGTH_SHORT).show();
                        Log.i("TAG", "onError getEnhancedNotes: " + exception.toString());
                    }
                });
            }
        });
    }




    //Select Contact records and combine all records together
    void callAllRecordExceptContentNote() {
        try {
            Log.i("TAG", "taskJsonArray: " + taskJsonArray);
            Log.i("TAG", "eventsJsonArray: " + eventsJsonArray);
            Log.i("TAG", "notesJsonArray: " + notesJsonArray);
            Log.i("TAG", "enhancedNotesArray: " + enhancedNotesArray);
            Log.i("TAG", "eventsJsonArray size: " + eventsJsonArray.length());
            Log.i("TAG", "notesJsonArray size: " + notesJsonArray.length());
            Log.i("TAG", "enhancedNotesArray size: " + enhancedNotesArray.size());

            if (taskJsonArray.length() > 0) {
                for (int k = 0; k < taskJsonArray.length(); k++) {
                    if (taskJsonArray.getJSONObject(k).get("TaskSubtype").equals("Call")) {
                        callJsonArray.put(taskJsonArray.getJSONObject(k));

                    }
                    if (taskJsonArray.getJSONObject(k).get("TaskSubtype").equals("Email") || taskJsonArray.getJSONObject(k).get("TaskSubtype").equals("ListEmail")) {
                        emailJsonArray.put(taskJsonArray.getJSONObject(k));

                    }
                    if (taskJsonArray.getJSONObject(k).get("TaskSubtype").equals("Task")) {
                        subTaskJsonArray.put(taskJsonArray.getJSONObject(k));

                    }
                }

                Log.i("TAG", "subTaskJsonArray: " + subTaskJsonArray);
                Log.i("TAG", "callJsonArray: " + callJsonArray);
                Log.i("TAG", "emailJsonArray: " + emailJsonArray);
                Log.i("TAG", "subTaskJsonArray size: " + subTaskJsonArray.length());
                Log.i("TAG", "callJsonArray size: " + callJsonArray.length());
                Log.i("TAG", "emailJsonArray size: " + emailJsonArray.length());

            }
            new AddAllJsonArray().execute();


        } catch (Exception e) {


            // Closes the progress dialog here because AddAllJsonArray is not started after a
            // failure.
            dialogonCreate.dismiss();
        }
    }



    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onResume(RestClient client) {
        // Keeping reference to rest client
        this.client = client;
    }
}

package com.ca.ctm.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import com.ca.ctm.Model.AllDataModel;
import com.salesforce.androidsdk.ui.SalesforceActivity;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeLineView extends SalesforceActivity{
    static String activityName;
    static String objectName;
    static String recordId;
    ProgressDialog dialogonCreate;
    JSONArray sortJsonArray = new JSONArray();
    JSONArray taskJsonArray = new JSONArray();
    JSONArray eventsJsonArray = new JSONArray();
    JSONArray notesJsonArray = new JSONArray();
    JSONArray contentDocumentLinksJsonArray = new JSONArray();
    JSONArray subTaskJsonArray = new JSONArray();
    JSONArray callJsonArray = new JSONArray();
    JSONArray emailJsonArray = new JSONArray();
    List<JSONArray> enhancedNotesArray = new LinkedList<>();
    List<AllDataModel> list = new ArrayList<>();
    @Override
public void onBackPressed(){
    finish();
    }
    List<AllDataModel> _sortlist = new ArrayList<>();
    /**
     * Sorts in place, newest first, by parsing "dd-MM-yyyy hh:mm a", the format DateChangeFormat
     * produces. If either item has a null date, the pair compares as equal.
     */
    private ArrayList<AllDataModel> sortJsonArraydesending(ArrayList<AllDataModel> result){
        Collections.sort(result, new Comparator<AllDataModel>() {
        @SuppressLint("SimpleDateFormat")
        Date date1,date2;
        @SuppressLint("SimpleDateFormat")
        @Override
        public int compare(AllDataModel o1, AllDataModel o2) {
       if(o1.getCreated_date() != null && o2.getCreated_date() != null) {
           try {
               // The operands are swapped here (o2 into date1), which is what makes the order
               // descending.
               date1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a").parse(o2.getCreated_date());
               date2 = new SimpleDateFormat("dd-MM-yyyy hh:mm a").parse(o1.getCreated_date());

           }catch (ParseException e) {
               e.printStackTrace();
           }
           return date1.compareTo(date2);
       }else
       return 0;
    }
});
        return result;
    }
    /**
     * Converts a "yyyy-MM-dd'T'HH:mm:ss" timestamp into the 12-hour display format and drops the
     * seconds. For example, 14:05:30 becomes "02:05 PM". Any text after the seconds is not parsed,
     * and input that does not match throws ParseException.
     */
    public String DateChangeFormat(String oldstringDate) throws ParseException {
        String format = "yyyy-MM-dd'T'HH:mm:ss";
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = sdf.parse(oldstringDate);
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        String newDate = sdf2.format(date);
        return newDate;
    }
    /**
     * Same parsing as the descending sort, but compares date2 to date1, so the oldest item comes
     * first.
     */
    private ArrayList<AllDataModel> sortJsonArrayAscending(ArrayList<AllDataModel> result){
        Collections.sort(result, new Comparator<AllDataModel>() {
            @SuppressLint("SimpleDateFormat")
            Date date1,date2;
            @SuppressLint("SimpleDateFormat")
            @Override
            public int compare(AllDataModel o1, AllDataModel o2) {
                if(o1.getCreated_date() != null && o2.getCreated_date() != null) {
                    try {
                        date1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a").parse(o2.getCreated_date());
                        date2 = new SimpleDateFormat("dd-MM-yyyy hh:mm a").parse(o1.getCreated_date());

                    }catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return date2.compareTo(date1);
                }else
                    return 0;
            }
        });
        return result;
    }
    // Sorts the records by their "CreatedDate" string, newest first.
    private JSONArray sortJsonArray(JSONArray jsonArray)
            throws JSONException {
        // The comparison is on raw strings, so it is only chronological while every CreatedDate
        // has the same fixed-width, zero-padded layout. Collections.sort is stable, so records
        // with equal CreatedDate keep the order in which they were merged.
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(jsonArray.getJSONObject(i));
        }
        Collections.sort( list, new Comparator< JSONObject >() {
            String lid,rid;
            @Override
            public int compare( JSONObject a, JSONObject b ) {
                try {
                    lid = a.getString( "CreatedDate" );
                    rid = b.getString( "CreatedDate" );
                } catch ( JSONException e ) {}
                return rid.compareTo( lid );
            }
        } );
        JSONArray jsonArray1 = new JSONArray(list);
        return jsonArray1;
    }
    JSONArray allRecords = new JSONArray();
    ArrayList<String> _records = new ArrayList<>();
    private class AddAllJsonArray extends AsyncTask<String, Void, Wrapper> {
        String event = "event";
        String note = "note";
        String enhanceNote = "enhancedNote";
        String task = "Task";
        String call = "call";
        String email = "email";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Wrapper doInBackground(String... strings) {
            // Tag every record with its source type before merging them into allRecords.
            for (int i = 0; i < eventsJsonArray.length(); i++) {
                try {
                    eventsJsonArray.getJSONObject(i).put("Filter" ,event);
                } catch ( JSONException e ) {
                    e.printStackTrace();
                }
            }
            for (int i = 0; i < notesJsonArray.length(); i++) {
                try {
                    notesJsonArray.getJSONObject(i).put("Filter" ,note);
                } catch ( JSONException e ) {
                    e.printStackTrace();
                }
            }
            // A JSONException stops tagging the rest of that inner array, but the remaining arrays
            // are still processed.
            for (int i = 0; i < enhancedNotesArray.size(); i++) {
                try {
                    for (int j = 0; j < enhancedNotesArray.get(i).length(); j++) {
                        enhancedNotesArray.get(i).getJSONObject(j).put("Filter" ,enhanceNote);
                    }
                } catch ( JSONException e ) {
                    e.printStackTrace();
                }
            }
            for (int i = 0; i < subTaskJsonArray.length(); i++) {
                try {
                    subTaskJsonArray.getJSONObject(i).put("Filter" ,task);
                } catch ( JSONException e ) {
                    e.printStackTrace();
                }
            }
            for (int i = 0; i < callJsonArray.length(); i++) {
                try {
                    callJsonArray.getJSONObject(i).put("Filter" ,call);
                } catch ( JSONException e ) {
                    e.printStackTrace();
                }
            }
            for (int i = 0; i < emailJsonArray.length(); i++) {
                try {
                    emailJsonArray.getJSONObject(i).put("Filter" ,email);
                } catch ( JSONException e ) {
                    e.printStackTrace();
                }
            }
            // Records are merged in this order: events, notes, subtasks, calls, emails, enhanced
            // notes. This order only matters when CreatedDate values tie, because the stable sort
            // keeps it for those records.
            for (int i = 0; i < eventsJsonArray.length(); i++) {
                try {
                    allRecords.put(eventsJsonArray.get(i));
                } catch ( JSONException e ) {
                    e.printStackTrace();
                }
            }
            for (int i = 0; i < notesJsonArray.length(); i++) {

                try {
                    allRecords.put(notesJsonArray.get(i));
                } catch ( JSONException e ) {
                    e.printStackTrace();
                }
            }
            for (int i = 0; i < subTaskJsonArray.length(); i++) {
                try {
                    allRecords.put(subTaskJsonArray.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            for (int i = 0; i < callJsonArray.length(); i++) {
                try {
                    allRecords.put(callJsonArray.get(i));
                } catch ( JSONException e ) {
                    e.printStackTrace();
                }
            }
            for (int i = 0; i < emailJsonArray.length(); i++) {
                try {
                    allRecords.put(emailJsonArray.get(i));
                } catch ( JSONException e ) {
                    e.printStackTrace();
                }
            }
            for (int i = 0; i < enhancedNotesArray.size(); i++) {
                try {
                    for (int j = 0; j < enhancedNotesArray.get(i).length(); j++) {
                        allRecords.put(enhancedNotesArray.get(i).getJSONObject(j));
                    }
                } catch ( JSONException e ) {
                    e.printStackTrace();
                }
            }
            try{
                // Stores a sorted copy in the sortJsonArray field, while allRecords itself stays
                // in merge order.
                sortJsonArray = sortJsonArray(allRecords);
                Log.i( "sortjsonarray", String.valueOf(sortJsonArray));
                Log.i( "allRecordslength", String.valueOf(allRecords.length()));
                Log.i( "sortjsonarraylength", String.valueOf(sortJsonArray.length()));
            // Logs each sorted record's display date and its Filter. A record with a missing key
            // or an unparseable date stops the logging loop, but the return below still happens.
            for (int i = 0; i < sortJsonArray(allRecords).length(); i++) {
                        String crd_date = (String) sortJsonArray(allRecords).getJSONObject(i).get("CreatedDate");
                String filter = (String) sortJsonArray(allRecords).getJSONObject(i).get("Filter");
                        Log.i( "createdDateofsortedJson", DateChangeFormat(crd_date   ));
                        Log.i( "_filterofsortedJson", filter);
            }
                    }catch( JSONException e ) {
                e.printStackTrace();
            } catch ( ParseException e ) {
                e.printStackTrace();
            }
            Log.i( "allrecordlenth", String.valueOf(allRecords));
            _records.add("hello");
            // The wrapper carries the unsorted allRecords, not the sorted copy.
            return new Wrapper(allRecords,_records);
        }
    }
    @Override
    public void onPointerCaptureChanged( boolean hasCapture) {
    }

    /**
     * Pairs a record array with a list of strings so doInBackground can return both as one result.
     */
    public class  Wrapper {
        public JSONArray jsonArray;
        public ArrayList<String> _type;
        public Wrapper( JSONArray jsonArray, ArrayList<String> aarraylist) {
            this.jsonArray = jsonArray;
            this._type = aarraylist;
        }
    }
    int countContentDocument = 0;

    @Override
    protected void onRestart() {
        super.onRestart();
        afterOnRestart();
    }
    /**
     * Shows a progress dialog, clears every accumulator and re-reads the target record before
     * querying again. Without the reset, a restart would append the new results to the previous
     * ones.
     */
    public void afterOnRestart(){
        dialogonCreate = new ProgressDialog( TimeLineView.this );
            dialogonCreate.setMessage("Please wait....");
            dialogonCreate.setCancelable(true);
            dialogonCreate.show();
        taskJsonArray = new JSONArray();
        eventsJsonArray = new JSONArray();
        notesJsonArray = new JSONArray();
        contentDocumentLinksJsonArray = new JSONArray();
        subTaskJsonArray = new JSONArray();
        // Replaces the LinkedList with an ArrayList; only List methods are used on it.
        enhancedNotesArray = new ArrayList<>();
        countContentDocument = 0;
        callJsonArray = new JSONArray();
        emailJsonArray = new JSONArray();
        allRecords = new JSONArray();
        sortJsonArray = new JSONArray();
        list = new ArrayList<>();
        _sortlist = new ArrayList<>();
        // The "TimeLineId" preferences supply the record Id, the object name and the activity
        // name. Each one is null if it was never stored.
        SharedPreferences sharedPreferences1 = getSharedPreferences("TimeLineId", MODE_PRIVATE);
        String editor1 = sharedPreferences1.getString("Id", null);
        recordId = editor1;
        objectName = sharedPreferences1.getString("Object", null);
        activityName = sharedPreferences1.getString("ActivityName", null);
        Log.i("TAG", "recordId: " + recordId);
        Log.i("TAG", "objectName: " + objectName);
        Log.i("TAG", "activityName: " + activityName);
        try {
        // Queries one parent row with four child subqueries, each capped at 10000 rows. Tasks,
        // Events and Notes come back newest first, while ContentDocumentLinks has no ordering.
        getContactsHistory("SELECT Id, Name,(SELECT Id, Subject, Status, Description, CreatedDate, LastModifiedDate, Priority, OwnerId, TaskSubtype, WhatId, WhoId, What.Name, Who.Name, Owner.Name, ActivityDate FROM Tasks order by CreatedDate desc LIMIT 10000), (SELECT Id, Subject, Location, Description, StartDateTime, IsAllDayEvent, EndDateTime, CreatedDate, LastModifiedDate, OwnerId, WhatId, WhoId  FROM Events order by CreatedDate desc LIMIT 10000), (SELECT Id, Title, IsPrivate, CreatedDate, LastModifiedDate, Body, ParentId, Parent.Name, OwnerId, Owner.Name FROM Notes order by CreatedDate desc LIMIT 10000),(SELECT ContentDocumentId, LinkedEntityId FROM ContentDocumentLinks LIMIT 10000) FROM " + objectName + " WHERE ID = '" + recordId + "'");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();}
    }}

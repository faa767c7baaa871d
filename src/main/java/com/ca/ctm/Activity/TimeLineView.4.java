package com.ca.ctm.Activity;

import android.app.ProgressDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.ca.ctm.Adapter.MultiViewTypeAdapter;
import com.ca.ctm.Model.AllDataModel;
import com.ca.ctm.R;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.salesforce.androidsdk.ui.SalesforceActivity;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one timeline from separate activity record arrays. Each record is tagged with a "Filter"
 * type, then all records are merged into allRecords, sorted, turned into AllDataModel rows and
 * shown through MultiViewTypeAdapter.
 */
public class TimeLineView extends SalesforceActivity {

    ShimmerRecyclerView recyclerViewTask;
    /**
     * Rows built from sortJsonArray. This class only appends to it, so rows added by an earlier
     * run stay in it.
     */
    List<AllDataModel> list = new ArrayList<>();
    /**
     * The rows of list in display order. It is replaced after every record, not appended to.
     */
    List<AllDataModel> _sortlist = new ArrayList<>();

    /**
     * The merged input. The method only appends to it, so anything it already holds is merged and
     * sorted again.
     */
    JSONArray allRecords = new JSONArray();
    JSONArray sortJsonArray = new JSONArray();
    JSONArray eventsJsonArray = new JSONArray();
    JSONArray notesJsonArray = new JSONArray();
    JSONArray subTaskJsonArray = new JSONArray();
    JSONArray callJsonArray = new JSONArray();
    JSONArray emailJsonArray = new JSONArray();
    ProgressDialog FilterDialog;
    /**
     * Each entry is one array of enhanced notes. Every object in every array is tagged and merged,
     * so arrays of 2 and 1 notes add 3 records.
     */
    List<JSONArray> enhancedNotesArray = new LinkedList<>();
    /**
     * 0 selects the descending sort; any other value selects the ascending one.
     */
    int order_by = 0;
    /**
     * When true, every known type produces rows and the per-type flags below are ignored. When
     * false, only types whose flag is true produce rows.
     */
    boolean activity_type_alltype = true;
    boolean activity_type_email = false;
    boolean activity_type_logged_calls = false;
    boolean activity_type_events = false;
    boolean activity_type_tasks = false;
    boolean activity_type_notes = false;
    boolean activity_type_enhancedNotes = false;

    /**
     * Tags, merges, sorts and renders all activity records. FilterDialog must be set before this
     * runs, because it is dismissed when sorting yields no records and again after each record.
     */
    public void AddAllJsonArraySelected() {
        // The "Filter" tag is the only thing the rendering loop dispatches on, so tagging has to
        // happen before the merge and sort. A non-object element makes getJSONObject throw; that
        // element is skipped and the loop goes on.
        for (int i = 0; i < eventsJsonArray.length(); i++) {
            try {
                eventsJsonArray.getJSONObject(i).put("Filter", "event");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < notesJsonArray.length(); i++) {
            try {
                notesJsonArray.getJSONObject(i).put("Filter", "note");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // One try covers a whole inner array. A non-object element therefore stops tagging for the
        // rest of that array only, and later arrays are still tagged.
        for (int i = 0; i < enhancedNotesArray.size(); i++) {
            try {
                for (int j = 0; j < enhancedNotesArray.get(i).length(); j++) {
                    enhancedNotesArray.get(i).getJSONObject(j).put("Filter", "enhancedNote");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        for (int i = 0; i < subTaskJsonArray.length(); i++) {
            try {
                // "Task" is capitalised while the other tags are lower case. The checks below use
                // equals, which is case-sensitive, so each tag and its check must match exactly.
                subTaskJsonArray.getJSONObject(i).put("Filter", "Task");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        for (int i = 0; i < callJsonArray.length(); i++) {
            try {
                callJsonArray.getJSONObject(i).put("Filter", "call");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        for (int i = 0; i < emailJsonArray.length(); i++) {
            try {
                emailJsonArray.getJSONObject(i).put("Filter", "email");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Records are appended in this order: events, notes, tasks, calls, emails, enhanced notes.
        // allRecords grows by the sum of the array lengths; for example 2 events, 1 note, 3 tasks,
        // 0 calls, 1 email and enhanced arrays of 2 and 1 add 10 records.
        for (int i = 0; i < eventsJsonArray.length(); i++) {
            try {

                allRecords.put(eventsJsonArray.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < notesJsonArray.length(); i++) {
            try {
                allRecords.put(notesJsonArray.get(i));
            } catch (JSONException e) {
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
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        for (int i = 0; i < emailJsonArray.length(); i++) {
            try {
                allRecords.put(emailJsonArray.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Within one array, a non-object element stops the append for the rest of that array, as
        // in the tagging loop above.
        for (int i = 0; i < enhancedNotesArray.size(); i++) {
            try {
                for (int j = 0; j < enhancedNotesArray.get(i).length(); j++) {
                    allRecords.put(enhancedNotesArray.get(i).getJSONObject(j));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {

            // If sorting throws, sortJsonArray keeps its previous value and the loop below renders
            // from that.
            sortJsonArray = sortJsonArray(allRecords);

            Log.i("sortjsonarray",String.valueOf(sortJsonArray));
            Log.i("allRecordslength",String.valueOf(allRecords.length()));
            Log.i("sortjsonarraylength",String.valueOf(sortJsonArray.length()));

            // With no records the loop below never runs. The loop holds the only other dismiss, so
            // the dialog has to be closed here.
            if(sortJsonArray.length() == 0){
                Log.i("TAG", "filterAddAllJsonArraySelected: ");
                FilterDialog.dismiss();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Related names are kept across records; a record without one reuses the last value.
        String whatId_name = null;
        String whoId_name_task = "alex";
        String owner_enhancedNote = null;
        String whoId_name_call = null;
        String owner_note = null;

        // org.json renders a JSON null as the literal "null", which the checks below compare by reference.
        for (int i = 0; i < sortJsonArray.length(); i++) {

            // Each record is handled in its own try. A missing key (get and getString throw
            // JSONException) or a date that DateChangeFormat cannot parse (ParseException) skips
            // that record, including this pass's sort and adapter refresh, and the loop continues
            // with the next record.
            try {

                // The first AllDataModel argument is a view type code: 0 Task, 1 email, 2
                // enhancedNote, 3 event, 4 call, 5 note. Each type uses the same code in both
                // branches.
                if (activity_type_alltype) {

                    // The else-if chain matches at most one type. A record whose Filter value
                    // matches none of them adds no row but still goes through the sort and adapter
                    // refresh below.
                    if (sortJsonArray.getJSONObject(i).get("Filter").toString().equals("call")) {
                        Log.i("sortjsonArraycall", sortJsonArray.getJSONObject(i).toString());
                        String call_id = sortJsonArray.getJSONObject(i).get("Id").toString();
                        String call_subject = sortJsonArray.getJSONObject(i).get("Subject").toString();
                        String call_status = sortJsonArray.getJSONObject(i).get("Status").toString();
                        String call_createdDate = sortJsonArray.getJSONObject(i).get("CreatedDate").toString();
                        String call_description = sortJsonArray.getJSONObject(i).get("Description").toString();
                        String call_subtype = sortJsonArray.getJSONObject(i).get("TaskSubtype").toString();
                        String call_activityDate = sortJsonArray.getJSONObject(i).get("ActivityDate").toString();
                        String call_priority = sortJsonArray.getJSONObject(i).get("Priority").toString();
                        if (call_activityDate == "null") {
                            call_activityDate = "";
                        }
                        if (call_priority == "null") {
                            call_priority = "";
                        }
                        if (call_id == "null") {
                            call_id = "";
                        }
                        if (call_subject == "null") {
                            call_subject = "";
                        }
                        if (call_status == "null") {
                            call_status = "";
                        }
                        String createdDate;
                        if (call_createdDate != "null") {
                            createdDate = DateChangeFormat(call_createdDate);
                        } else {
                            createdDate = "";
                        }
                        if (call_description == "null") {
                            call_description = "";
                        }
                        if (call_subtype == "null") {
                            call_subtype = "";
                        }
                        // getString throws if the record has no Who key, so a call record must
                        // carry one even when it is null. Who is parsed from its string form. The
                        // inner loop sets the same Name on every pass, so an empty Who object
                        // leaves the previous call's name in place.
                        if (sortJsonArray.getJSONObject(i).getString("Who") != "null") {
                            JSONObject who = new JSONObject(sortJsonArray.getJSONObject(i).getString("Who"));
                            for (int j = 0; j < who.length(); j++) {
                                whoId_name_call = who.get("Name").toString();
                            }
                            Log.i("nameofname_call", whoId_name_call);
                        }
                        String call_filter = sortJsonArray.getJSONObject(i).get("Filter").toString();
                        if (call_filter == "null") {
                            call_filter = "";
                        }
                        // Call row: after the type code come id, subject, status, description,
                        // subtype, Who name, filter, activity date, created date and priority. The
                        // other record types reuse these positions for their own fields.
                        list.add(new AllDataModel(4, call_id, call_subject, call_status,
                                call_description, call_subtype, whoId_name_call, call_filter,
                                call_activityDate, createdDate, call_priority));

                    } else if (sortJsonArray.getJSONObject(i).get("Filter").toString().equals("event")) {
                        Log.i("sortjsonArrayevent", sortJsonArray.getJSONObject(i).toString());
                        String event_id = sortJsonArray.getJSONObject(i).get("Id").toString();
                        String event_subject = sortJsonArray.getJSONObject(i).get("Subject").toString();
                        String event_createdDate = sortJsonArray.getJSONObject(i).get("CreatedDate").toString();
                        String event_description = sortJsonArray.getJSONObject(i).get("Description").toString();
                        String location = sortJsonArray.getJSONObject(i).get("Location").toString();
                        // Start and end dates go through DateChangeFormat as well. An unparsable
                        // value in either one skips the whole event.
                        String start_date = sortJsonArray.getJSONObject(i).get("StartDateTime").toString();
                        String event_filter = sortJsonArray.getJSONObject(i).get("Filter").toString();
                        String end_date = sortJsonArray.getJSONObject(i).get("EndDateTime").toString();
                        String allDayEvent = sortJsonArray.getJSONObject(i).get("IsAllDayEvent").toString();
                        if (event_id == "null") {
                            event_id = "";
                        }
                        if (event_subject == "null") {
                            event_subject = "";
                        }
                        String createdDate;
                        if (event_createdDate != "null") {
                            createdDate = DateChangeFormat(event_createdDate);
                        } else {
                            createdDate = "";
                        }
                        if (event_description == "null") {
                            event_description = "";
                        }
                        if (location == "null") {
                            location = "";
                        }
                        String startDate;
                        if (start_date != "null") {
                            startDate = DateChangeFormat(start_date);
                        } else {
                            startDate = "";
                        }
                        if (event_filter == "null") {
                            event_filter = "";
                        }
                        String endDate;
                        if (end_date != "null") {
                            endDate = DateChangeFormat(end_date);
                        } else {
                            endDate = "";
                        }
                        if (allDayEvent == "null") {
                            allDayEvent = "";
                        }
                        // Events reuse the call positions: the all-day flag goes in the status
                        // slot, location in the subtype slot, start date in the name slot and end
                        // date in the activity-date slot. Priority is null.
                        list.add(new AllDataModel(3, event_id, event_subject, allDayEvent,
                                event_description, location, startDate, event_filter, endDate,
                                createdDate, null));

                    } else if (sortJsonArray.getJSONObject(i).get("Filter").toString().equals("enhancedNote")) {
                        Log.i("sortjsonArray", sortJsonArray.getJSONObject(i).toString());
                        String note_id = sortJsonArray.getJSONObject(i).get("Id").toString();
                        String textPreview = sortJsonArray.getJSONObject(i).get("TextPreview").toString();
                        String note_createdDate = sortJsonArray.getJSONObject(i).get("CreatedDate").toString();
                        String note_title = sortJsonArray.getJSONObject(i).get("Title").toString();
                        // Owner must be a JSON object. Any other value makes the cast throw
                        // ClassCastException, which neither handler of this try catches.
                        JSONObject owner = (JSONObject) sortJsonArray.getJSONObject(i).get("Owner");
                        for (int j = 0; j < owner.length(); j++) {
                            owner_enhancedNote = owner.get("Name").toString();
                        }
                        String note_filter = sortJsonArray.getJSONObject(i).get("Filter").toString();
                        if (note_id == "null") {
                            note_id = "";
                        }
                        String preview = textPreview != "null" ? textPreview : "";
                        String createdDate;
                        if (note_createdDate != "null") {
                            createdDate = DateChangeFormat(note_createdDate);
                        } else {
                            createdDate = "";
                        }
                        String title = note_title != "null" ? note_title : "";
                        if (owner_enhancedNote == "null") {
                            owner_enhancedNote = "";
                        }
                        if (note_filter == "null") {
                            note_filter = "";
                        }
                        // Enhanced-note row: preview in the subject slot, title in the status slot
                        // and owner name in the description slot. Among the date slots, only
                        // created date is filled.
                        list.add(new AllDataModel(2, note_id, preview, title, owner_enhancedNote,
                                note_filter, null, null, null, createdDate, null));

                    } else if (sortJsonArray.getJSONObject(i).get("Filter").toString().equals("email")) {
                        Log.i("sortjsonArrayemail", sortJsonArray.getJSONObject(i).toString());
                        String email_id = sortJsonArray.getJSONObject(i).get("Id").toString();
                        String email_subject = sortJsonArray.getJSONObject(i).get("Subject").toString();
                        String email_status = sortJsonArray.getJSONObject(i).get("Status").toString();
                        String email_description = sortJsonArray.getJSONObject(i).get("Description").toString();
                        String email_subtype = sortJsonArray.getJSONObject(i).get("TaskSubtype").toString();
                        String email_createdDate = sortJsonArray.getJSONObject(i).get("CreatedDate").toString();
                        // Emails read What rather than Who. Its Name goes in the slot where calls
                        // put the Who name, and an email without a What reuses the previous
                        // email's name.
                        if (sortJsonArray.getJSONObject(i).getString("What") != "null") {
                            JSONObject what = new JSONObject(sortJsonArray.getJSONObject(i).getString("What"));
                            for (int j = 0; j < what.length(); j++) {
                                whatId_name = what.get("Name").toString();
                            }
                            Log.i("nameof", whatId_name);
                        }
                        String email_filter = sortJsonArray.getJSONObject(i).get("Filter").toString();
                        if (email_id == "null") {
                            email_id = "";
                        }
                        if (email_subject == "null") {
                            email_subject = "";
                        }
                        if (email_status == "null") {
                            email_status = "";
                        }
                        if (email_description == "null") {
                            email_description = "";
                        }
                        if (email_subtype == "null") {
                            email_subtype = "";
                        }
                        String createdDate;
                        if (email_createdDate != "null") {
                            createdDate = DateChangeFormat(email_createdDate);
                        } else {
                            createdDate = "";
                        }
                        if (whatId_name == "null") {
                            whatId_name = "";
                        }
                        if (email_filter == "null") {
                            email_filter = "";
                        }
                        // Emails leave activity date and priority null.
                        list.add(new AllDataModel(1, email_id, email_subject, email_status,
                                email_description, email_subtype, whatId_name, email_filter, null,
                                createdDate, null));

                    } else if (sortJsonArray.getJSONObject(i).get("Filter").toString().equals("Task")) {
                        Log.i("sortjsonArrayTask" ,sortJsonArray.getJSONObject(i).toString());
                        String id_task = sortJsonArray.getJSONObject(i).get("Id").toString();
                        Log.i("sortJsonArra", "id_task: " + id_task);
                        String subject_task = sortJsonArray.getJSONObject(i).get("Subject").toString();
                        Log.i("sortJsonArra", "subject_task: " + subject_task);
                        String status_task = sortJsonArray.getJSONObject(i).get("Status").toString();
                        Log.i("sortJsonArra", "status_task: " + status_task);
                        String description_task = sortJsonArray.getJSONObject(i).get("Description").toString();
                        Log.i("sortJsonArra", "description_task: " + description_task);
                        String taskSubtype_task = sortJsonArray.getJSONObject(i).get("TaskSubtype").toString();
                        Log.i("sortJsonArra", "taskSubtype_task: " + taskSubtype_task);
                        String activitydate_task = sortJsonArray.getJSONObject(i).get("ActivityDate").toString();
                        String priority_task = sortJsonArray.getJSONObject(i).get("Priority").toString();
                        String created_date_task = sortJsonArray.getJSONObject(i).get("CreatedDate").toString();
                        Log.i("sortJsonArra", "createdDate: " + created_date_task);
                        // Tasks keep their own Who name, separate from calls, so a task without a
                        // Who reuses the previous task's name and never a call's.
                        if (sortJsonArray.getJSONObject(i).getString("Who") != "null") {
                            JSONObject who = new JSONObject(sortJsonArray.getJSONObject(i).getString("Who"));
                            for (int j = 0; j < who.length(); j++) {
                                whoId_name_task = who.get("Name").toString();
                            }
                            Log.i("nameofname_task", whoId_name_task);
                        }
                        String filter_task = sortJsonArray.getJSONObject(i).get("Filter").toString();
                        Log.i("sortJsonArra", "filter_task: " + filter_task);
                        if (activitydate_task == "null") {
                            activitydate_task = "";
                        }
                        if (priority_task == "null") {
                            priority_task = "";
                        }
                        if (id_task == "null") {
                            id_task = "";
                        }
                        if (subject_task == "null") {
                            subject_task = "";
                        }
                        if (status_task == "null") {
                            status_task = "";
                        }
                        if (description_task == "null") {
                            description_task = "";
                        }
                        if (taskSubtype_task == "null") {
                            taskSubtype_task = "";
                        }
                        String createdDate;
                        if (created_date_task != "null") {
                            createdDate = DateChangeFormat(created_date_task);
                        } else {
                            createdDate = "";
                        }
                        if (whoId_name_task == "null") {
                            whoId_name_task = "";
                        }
                        if (filter_task == "null") {
                            filter_task = "";
                        }
                        // A task row uses the same positions as a call row, with code 0 instead of
                        // 4.
                        list.add(new AllDataModel(0, id_task, subject_task, status_task,
                                description_task, taskSubtype_task, whoId_name_task, filter_task,
                                activitydate_task, createdDate, priority_task));

                    } else if (sortJsonArray.getJSONObject(i).get("Filter").toString().equals("note")) {
                        Log.i("sortjsonArraynote", sortJsonArray.getJSONObject(i).toString());
                        String note_id = sortJsonArray.getJSONObject(i).get("Id").toString();
                        String note_body = sortJsonArray.getJSONObject(i).get("Body").toString();
                        String note_title = sortJsonArray.getJSONObject(i).get("Title").toString();
                        String note_createdDate = sortJsonArray.getJSONObject(i).get("CreatedDate").toString();
                        // Notes have the same Owner precondition as enhanced notes: a non-object
                        // Owner throws an uncaught ClassCastException.
                        JSONObject owner = (JSONObject) sortJsonArray.getJSONObject(i).get("Owner");
                        for (int j = 0; j < owner.length(); j++) {
                            owner_note = owner.get("Name").toString();
                        }
                        String note_filter = sortJsonArray.getJSONObject(i).get("Filter").toString();
                        if (note_id == "null") {
                            note_id = "";
                        }
                        String body = note_body != "null" ? note_body : "";
                        String title = note_title != "null" ? note_title : "";
                        String createdDate;
                        if (note_createdDate != "null") {
                            createdDate = DateChangeFormat(note_createdDate);
                        } else {
                            createdDate = "";
                        }
                        if (owner_note == "null") {
                            owner_note = "";
                        }
                        String filter = note_filter != "null" ? note_filter : "";
                        // Note row: the body goes where enhanced notes put the preview, and the
                        // owner name takes the description slot.
                        list.add(new AllDataModel(5, note_id, body, title, owner_note, filter,
                                null, null, null, createdDate, null));
                    }
                } else {

                    //email record printing
                    if (activity_type_email) {
                        // The same field handling as the email case in the all-types branch; the
                        // two copies must stay in step. These flag checks are independent ifs, but
                        // each record has one Filter value, so at most one of them adds a row.
                        if (sortJsonArray.getJSONObject(i).get("Filter").toString().equals("email")) {
                            Log.i("sortjsonArrayemail", sortJsonArray.getJSONObject(i).toString());
                            String email_id = sortJsonArray.getJSONObject(i).get("Id").toString();
                            String email_subject = sortJsonArray.getJSONObject(i).get("Subject").toString();
                            String email_status = sortJsonArray.getJSONObject(i).get("Status").toString();
                            String email_description = sortJsonArray.getJSONObject(i).get("Description").toString();
                            String email_subtype = sortJsonArray.getJSONObject(i).get("TaskSubtype").toString();
                            String email_createdDate = sortJsonArray.getJSONObject(i).get("CreatedDate").toString();
                            if (sortJsonArray.getJSONObject(i).getString("What") != "null") {
                                JSONObject what = new JSONObject(sortJsonArray.getJSONObject(i).getString("What"));
                                for (int j = 0; j < what.length(); j++) {
                                    whatId_name = what.get("Name").toString();
                                }
                                Log.i("nameof", whatId_name);
                            }
                            String email_filter = sortJsonArray.getJSONObject(i).get("Filter").toString();
                            if (email_id == "null") {
                                email_id = "";
                            }
                            if (email_subject == "null") {
                                email_subject = "";
                            }
                            if (email_status == "null") {
                                email_status = "";
                            }
                            if (email_description == "null") {
                                email_description = "";
                            }
                            if (email_subtype == "null") {
                                email_subtype = "";
                            }
                            String createdDate;
                            if (email_createdDate != "null") {
                                createdDate = DateChangeFormat(email_createdDate);
                            } else {
                                createdDate = "";
                            }
                            if (whatId_name == "null") {
                                whatId_name = "";
                            }
                            if (email_filter == "null") {
                                email_filter = "";
                            }
                            list.add(new AllDataModel(1, email_id, email_subject, email_status,
                                    email_description, email_subtype, whatId_name, email_filter, null,
                                    createdDate, null));
                        }
                    }

                    //logged_calls
                    if (activity_type_logged_calls) {
                        // Mirrors the call case in the all-types branch, including reuse of the
                        // previous call's Who name.
                        if (sortJsonArray.getJSONObject(i).get("Filter").toString().equals("call")) {
                            Log.i("sortjsonArraycall", sortJsonArray.getJSONObject(i).toString());
                            String call_id = sortJsonArray.getJSONObject(i).get("Id").toString();
                            String call_subject = sortJsonArray.getJSONObject(i).get("Subject").toString();
                            String call_status = sortJsonArray.getJSONObject(i).get("Status").toString();
                            String call_createdDate = sortJsonArray.getJSONObject(i).get("CreatedDate").toString();
                            String call_description = sortJsonArray.getJSONObject(i).get("Description").toString();
                            String call_subtype = sortJsonArray.getJSONObject(i).get("TaskSubtype").toString();
                            String call_activityDate = sortJsonArray.getJSONObject(i).get("ActivityDate").toString();
                            String call_priority = sortJsonArray.getJSONObject(i).get("Priority").toString();
                            if (call_activityDate == "null") {
                                call_activityDate = "";
                            }
                            if (call_priority == "null") {
                                call_priority = "";
                            }
                            if (call_id == "null") {
                                call_id = "";
                            }
                            if (call_subject == "null") {
                                call_subject = "";
                            }
                            if (call_status == "null") {
                                call_status = "";
                            }
                            String createdDate;
                            if (call_createdDate != "null") {
                                createdDate = DateChangeFormat(call_createdDate);
                            } else {
                                createdDate = "";
                            }
                            if (call_description == "null") {
                                call_description = "";
                            }
                            if (call_subtype == "null") {
                                call_subtype = "";
                            }
                            if (sortJsonArray.getJSONObject(i).getString("Who") != "null") {
                                JSONObject who = new JSONObject(sortJsonArray.getJSONObject(i).getString("Who"));
                                for (int j = 0; j < who.length(); j++) {
                                    whoId_name_call = who.get("Name").toString();
                                }
                                Log.i("nameofname_call", whoId_name_call);
                            }
                            String call_filter = sortJsonArray.getJSONObject(i).get("Filter").toString();
                            if (call_filter == "null") {
                                call_filter = "";
                            }
                            list.add(new AllDataModel(4, call_id, call_subject, call_status,
                                    call_description, call_subtype, whoId_name_call, call_filter,
                                    call_activityDate, createdDate, call_priority));
                        }
                    }

                    //events record printing
                    if (activity_type_events) {
                        // Mirrors the event case in the all-types branch, with the same slot
                        // reuse.
                        if (sortJsonArray.getJSONObject(i).get("Filter").toString().equals("event")) {
                            Log.i("sortjsonArrayevent", sortJsonArray.getJSONObject(i).toString());
                            String event_id = sortJsonArray.getJSONObject(i).get("Id").toString();
                            String event_subject = sortJsonArray.getJSONObject(i).get("Subject").toString();
                            String event_createdDate = sortJsonArray.getJSONObject(i).get("CreatedDate").toString();
                            String event_description = sortJsonArray.getJSONObject(i).get("Description").toString();
                            String location = sortJsonArray.getJSONObject(i).get("Location").toString();
                            String start_date = sortJsonArray.getJSONObject(i).get("StartDateTime").toString();
                            String event_filter = sortJsonArray.getJSONObject(i).get("Filter").toString();
                            String end_date = sortJsonArray.getJSONObject(i).get("EndDateTime").toString();
                            String allDayEvent = sortJsonArray.getJSONObject(i).get("IsAllDayEvent").toString();
                            if (event_id == "null") {
                                event_id = "";
                            }
                            if (event_subject == "null") {
                                event_subject = "";
                            }
                            String createdDate;
                            if (event_createdDate != "null") {
                                createdDate = DateChangeFormat(event_createdDate);
                            } else {
                                createdDate = "";
                            }
                            if (event_description == "null") {
                                event_description = "";
                            }
                            if (location == "null") {
                                location = "";
                            }
                            String startDate;
                            if (start_date != "null") {
                                startDate = DateChangeFormat(start_date);
                            } else {
                                startDate = "";
                            }
                            if (event_filter == "null") {
                                event_filter = "";
                            }
                            String endDate;
                            if (end_date != "null") {
                                endDate = DateChangeFormat(end_date);
                            } else {
                                endDate = "";
                            }
                            if (allDayEvent == "null") {
                                allDayEvent = "";
                            }
                            list.add(new AllDataModel(3, event_id, event_subject, allDayEvent,
                                    event_description, location, startDate, event_filter, endDate,
                                    createdDate, null));
                        }
                    }

                    //Task
                    if (activity_type_tasks) {
                        // Mirrors the task case in the all-types branch, including reuse of the
                        // previous task's Who name.
                        if (sortJsonArray.getJSONObject(i).get("Filter").toString().equals("Task")) {
                            Log.i("sortjsonArrayTask" ,sortJsonArray.getJSONObject(i).toString());
                            String id_task = sortJsonArray.getJSONObject(i).get("Id").toString();
                            Log.i("sortJsonArra", "id_task: " + id_task);
                            String subject_task = sortJsonArray.getJSONObject(i).get("Subject").toString();
                            Log.i("sortJsonArra", "subject_task: " + subject_task);
                            String status_task = sortJsonArray.getJSONObject(i).get("Status").toString();
                            Log.i("sortJsonArra", "status_task: " + status_task);
                            String description_task = sortJsonArray.getJSONObject(i).get("Description").toString();
                            Log.i("sortJsonArra", "description_task: " + description_task);
                            String taskSubtype_task = sortJsonArray.getJSONObject(i).get("TaskSubtype").toString();
                            Log.i("sortJsonArra", "taskSubtype_task: " + taskSubtype_task);
                            String activitydate_task = sortJsonArray.getJSONObject(i).get("ActivityDate").toString();
                            String priority_task = sortJsonArray.getJSONObject(i).get("Priority").toString();
                            String created_date_task = sortJsonArray.getJSONObject(i).get("CreatedDate").toString();
                            Log.i("sortJsonArra", "createdDate: " + created_date_task);
                            if (sortJsonArray.getJSONObject(i).getString("Who") != "null") {
                                JSONObject who = new JSONObject(sortJsonArray.getJSONObject(i).getString("Who"));
                                for (int j = 0; j < who.length(); j++) {
                                    whoId_name_task = who.get("Name").toString();
                                }
                                Log.i("nameofname_task", whoId_name_task);
                            }
                            String filter_task = sortJsonArray.getJSONObject(i).get("Filter").toString();
                            Log.i("sortJsonArra", "filter_task: " + filter_task);
                            if (activitydate_task == "null") {
                                activitydate_task = "";
                            }
                            if (priority_task == "null") {
                                priority_task = "";
                            }
                            if (id_task == "null") {
                                id_task = "";
                            }
                            if (subject_task == "null") {
                                subject_task = "";
                            }
                            if (status_task == "null") {
                                status_task = "";
                            }
                            if (description_task == "null") {
                                description_task = "";
                            }
                            if (taskSubtype_task == "null") {
                                taskSubtype_task = "";
                            }
                            String createdDate;
                            if (created_date_task != "null") {
                                createdDate = DateChangeFormat(created_date_task);
                            } else {
                                createdDate = "";
                            }
                            if (whoId_name_task == "null") {
                                whoId_name_task = "";
                            }
                            if (filter_task == "null") {
                                filter_task = "";
                            }
                            list.add(new AllDataModel(0, id_task, subject_task, status_task,
                                    description_task, taskSubtype_task, whoId_name_task, filter_task,
                                    activitydate_task, createdDate, priority_task));
                        }
                    }

                    //notes record printing
                    if (activity_type_notes) {
                        // Mirrors the note case in the all-types branch. Here the body is blanked
                        // in place instead of through a separate variable, and the value passed on
                        // is the same.
                        if (sortJsonArray.getJSONObject(i).get("Filter").toString().equals("note")) {
                            Log.i("sortjsonArraynote", sortJsonArray.getJSONObject(i).toString());
                            String note_id = sortJsonArray.getJSONObject(i).get("Id").toString();
                            String note_body = sortJsonArray.getJSONObject(i).get("Body").toString();
                            String note_title = sortJsonArray.getJSONObject(i).get("Title").toString();
                            String note_createdDate = sortJsonArray.getJSONObject(i).get("CreatedDate").toString();
                            JSONObject owner = (JSONObject) sortJsonArray.getJSONObject(i).get("Owner");
                            for (int j = 0; j < owner.length(); j++) {
                                owner_note = owner.get("Name").toString();
                            }
                            String note_filter = sortJsonArray.getJSONObject(i).get("Filter").toString();
                            if (note_id == "null") {
                                note_id = "";
                            }
                            if (note_body == "null") {
                                note_body = "";
                            }
                            String title = note_title != "null" ? note_title : "";
                            String createdDate;
                            if (note_createdDate != "null") {
                                createdDate = DateChangeFormat(note_createdDate);
                            } else {
                                createdDate = "";
                            }
                            if (owner_note == "null") {
                                owner_note = "";
                            }
                            String filter = note_filter != "null" ? note_filter : "";
                            list.add(new AllDataModel(5, note_id, note_body, title, owner_note, filter,
                                    null, null, null, createdDate, null));
                        }
                    }

                    //enhances notes record printing
                    if (activity_type_enhancedNotes
                            && sortJsonArray.getJSONObject(i).get("Filter").toString().equals("enhancedNote")) {
                        // Flag and type are tested in one condition; the effect is the same as the
                        // nested checks of the other types.
                        Log.i("sortjsonArray", sortJsonArray.getJSONObject(i).toString());
                        String note_id = sortJsonArray.getJSONObject(i).get("Id").toString();
                        String textPreview = sortJsonArray.getJSONObject(i).get("TextPreview").toString();
                        String note_createdDate = sortJsonArray.getJSONObject(i).get("CreatedDate").toString();
                        String note_title = sortJsonArray.getJSONObject(i).get("Title").toString();
                        JSONObject owner = (JSONObject) sortJsonArray.getJSONObject(i).get("Owner");
                        for (int j = 0; j < owner.length(); j++) {
                            owner_enhancedNote = owner.get("Name").toString();
                        }
                        String note_filter = sortJsonArray.getJSONObject(i).get("Filter").toString();
                        if (note_id == "null") {
                            note_id = "";
                        }
                        String preview = textPreview != "null" ? textPreview : "";
                        String createdDate;
                        if (note_createdDate != "null") {
                            createdDate = DateChangeFormat(note_createdDate);
                        } else {
                            createdDate = "";
                        }
                        String title = note_title != "null" ? note_title : "";
                        if (owner_enhancedNote == "null") {
                            owner_enhancedNote = "";
                        }
                        String filter = note_filter != "null" ? note_filter : "";
                        list.add(new AllDataModel(2, note_id, preview, title, owner_enhancedNote,
                                filter, null, null, null, createdDate, null));
                    }
                }

                // The sort and the adapter rebuild run once per record, inside the loop. The
                // screen ends up showing the list as it stands after the last record that did not
                // throw.
                if (order_by == 0) {
                    // The cast relies on list still being the ArrayList it is created as.
                    _sortlist = sortJsonArraydesending((ArrayList<AllDataModel>) list);
                } else {
                    _sortlist = sortJsonArrayAscending((ArrayList<AllDataModel>) list);
                }

                Log.i("TAG", "FilterDialog_FilterDialog: ");
                recyclerViewTask = (ShimmerRecyclerView) findViewById(R.id.recyclerViewRecords_timlineview);
                recyclerViewTask.showShimmerAdapter();
                recyclerViewTask.setLayoutManager(new LinearLayoutManager(this));
                recyclerViewTask.setHasFixedSize(true);
                // A new adapter over the freshly sorted _sortlist is created on every pass.
                MultiViewTypeAdapter adapter = new MultiViewTypeAdapter(getBaseContext(), _sortlist);
                recyclerViewTask.setLayoutManager(new LinearLayoutManager(this));
                recyclerViewTask.setAdapter(adapter);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {

                e.printStackTrace();
            }

            Log.i("TAG", "FilterDialog_EndPoint: ");

            // This sits outside the try, so it runs for every record, including one whose
            // JSONException or ParseException was caught.
            FilterDialog.dismiss();
        }

    }

}

package com.ca.ctm.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.ca.ctm.Adapter.MultiViewTypeAdapter;
import com.ca.ctm.Model.AllDataModel;
import com.ca.ctm.R;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.salesforce.androidsdk.ui.SalesforceActivity;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that builds one timeline from the records in sortJsonArray and shows them in a single
 * RecyclerView through MultiViewTypeAdapter.
 */
public class TimeLineView extends SalesforceActivity {

    ProgressDialog dialogonCreate;
    /**
     * This list is a field and is never cleared here, so a second run of the task appends to what
     * earlier runs gathered.
     */
    List<AllDataModel> list  = new ArrayList<>();
    List<AllDataModel> _sortlist = new ArrayList<>();
    /**
     * Every pass reads its records from this array, not from the Wrapper's jsonArray. Each element
     * needs a "Filter" key, or its record is skipped.
     */
    JSONArray sortJsonArray = new JSONArray();
    String type_;
    ShimmerRecyclerView recyclerViewTask ;


    /**
     * onPostExecute runs on the main thread, so all the parsing, sorting and view setup below
     * happens there.
     */
    private class AddAllJsonArray extends AsyncTask<String, Void, Wrapper> {


        @Override
        protected void onPostExecute(TimeLineView.Wrapper wrap)
        {
            Log.i("lengthof", String.valueOf(sortJsonArray.length()));
            String record_id="";
            String relatedRecord=null;
            String created_date="";
            String filter_task="";
            String field1="";
            String field2="";
            String field3="";
            String field4="";
            String field5="";
            String field6="";
            String field7="";
            // related names keep their last value from one record to the next
            String whoCall=null;
            // A task record gets this starting value as its Who name if no earlier task record had
            // a Who object.
            String whoTask="alex";
            String enoteOwner=null;
            String noteOwner=null;
            // The whole array is scanned once per requested type. "hello" matches every Filter, so
            // a list holding "hello" and "call" adds each call record twice.
            for(int i=0;i<wrap._type.size();i++){
                type_ = wrap._type.get(i).toString();
                Log.i("type__", String.valueOf(type_));
                for (int j = 0; j < sortJsonArray.length(); j++) {
                    // The try is inside the record loop. A JSONException or ParseException drops
                    // only the current record, and the scan goes on with the next one.
                    try {
                        /*from which json do I need to execute task */
                        if (sortJsonArray.getJSONObject(j).get("Filter").toString().equals("call")) {
                            if (type_.equals("call")||type_.equals("hello")) {
                                Log.i("sortjsonArraycall", sortJsonArray.getJSONObject(j).toString());
                                record_id = sortJsonArray.getJSONObject(j).get("Id").toString();
                                field1 = sortJsonArray.getJSONObject(j).get("Subject").toString();
                                field2 = sortJsonArray.getJSONObject(j).get("Status").toString();
                                created_date = sortJsonArray.getJSONObject(j).get("CreatedDate").toString();
                                field3 = sortJsonArray.getJSONObject(j).get("Description").toString();
                                field5 = sortJsonArray.getJSONObject(j).get("TaskSubtype").toString();
                                field6 = sortJsonArray.getJSONObject(j).get("ActivityDate").toString();
                                field7 = sortJsonArray.getJSONObject(j).get("Priority").toString();
                                if (record_id == "null") {
                                    record_id = "";
                                }
                                if (field1 == "null") {
                                    field1 = "";
                                }
                                if (field2 == "null") {
                                    field2 = "";
                                }
                                // DateChangeFormat can throw ParseException. When it does, the
                                // record is never added to the list.
                                if (created_date != "null") {
                                    created_date = DateChangeFormat(created_date);
                                } else {
                                    created_date = "";
                                }
                                if (field3 == "null") {
                                    field3 = "";
                                }
                                if (field5 == "null") {
                                    field5 = "";
                                }
                                if (field6 == "null") {
                                    field6 = "";
                                }
                                if (field7 == "null") {
                                    field7 = "";
                                }
                                // getString throws JSONException when the record has no "Who" key,
                                // which drops the call record.
                                if(sortJsonArray.getJSONObject(j).getString("Who")!="null"){
                                    JSONObject who_object = new JSONObject(sortJsonArray.getJSONObject(j).getString("Who"));
                                    // Each pass reads the same "Name" key, so the result is just
                                    // that value. A Who object without "Name" throws and drops the
                                    // record.
                                    for (int arr_i = 0; arr_i < who_object.length(); arr_i++) {
                                        whoCall = who_object.get("Name").toString();
                                    }
                                    Log.i("nameofname_call", whoCall);
                                }
                                filter_task = sortJsonArray.getJSONObject(j).get("Filter").toString();
                                if (filter_task == "null") {
                                    filter_task = "";
                                }
                                // The first argument marks the kind of record: 0 task, 1 email, 2
                                // enhanced note, 3 event, 4 call, 5 note. Slot meanings differ per
                                // kind. For calls, slot 7 is the Who name and the last slot is
                                // Priority.
                                list.add(new AllDataModel(4, record_id, field1, field2, field3, field5, whoCall, filter_task, field6, created_date, field7));
                            }

                        }else if(sortJsonArray.getJSONObject(j).get("Filter").toString().equals("event")) {
                            if (type_.equals("event")||type_.equals("hello")) {
                                Log.i("sortjsonArrayevent", sortJsonArray.getJSONObject(j).toString());
                                record_id = sortJsonArray.getJSONObject(j).get("Id").toString();
                                field1 = sortJsonArray.getJSONObject(j).get("Subject").toString();
                                created_date = sortJsonArray.getJSONObject(j).get("CreatedDate").toString();
                                field3 = sortJsonArray.getJSONObject(j).get("Description").toString();
                                field4 = sortJsonArray.getJSONObject(j).get("Location").toString();
                                field5 = sortJsonArray.getJSONObject(j).get("StartDateTime").toString();
                                filter_task = sortJsonArray.getJSONObject(j).get("Filter").toString();
                                field6 = sortJsonArray.getJSONObject(j).get("EndDateTime").toString();
                                field7 = sortJsonArray.getJSONObject(j).get("IsAllDayEvent").toString();
                                if (record_id == "null") {
                                    record_id = "";
                                }
                                if (field1 == "null") {
                                    field1 = "";
                                }
                                if (created_date != "null") {
                                    created_date = DateChangeFormat(created_date);
                                } else {
                                    created_date = "";
                                }
                                if (field3 == "null") {
                                    field3 = "";
                                }
                                if (field4 == "null") {
                                    field4 = "";
                                }
                                // Start and end times go through the same DateChangeFormat as
                                // CreatedDate, so a malformed value in either one drops the event.
                                if (field5 != "null") {
                                    field5 = DateChangeFormat(field5);
                                } else {
                                    field5 = "";
                                }
                                if (filter_task == "null") {
                                    filter_task = "";
                                }
                                if (field6 != "null") {
                                    field6 = DateChangeFormat(field6);
                                } else {
                                    field6 = "";
                                }
                                if (field7 == "null") {
                                    field7 = "";
                                }
                                // For events, the third slot holds IsAllDayEvent, where other
                                // kinds put Status. Slots 6 and 7 hold Location and the formatted
                                // start time.
                                list.add(new AllDataModel(3, record_id, field1, field7, field3, field4, field5, filter_task, field6, created_date, null));

                            }
                        }else if (sortJsonArray.getJSONObject(j).get("Filter").toString().equals("enhancedNote")) {
                            if (type_.equals("enhancednote")||type_.equals("hello")) {
                            Log.i("sortjsonArray", sortJsonArray.getJSONObject(j).toString());
                            record_id = sortJsonArray.getJSONObject(j).get("Id").toString();
                            field1 = sortJsonArray.getJSONObject(j).get("TextPreview").toString();
                            created_date = sortJsonArray.getJSONObject(j).get("CreatedDate").toString();
                            field3 = sortJsonArray.getJSONObject(j).get("Title").toString();
                            // Owner must be a JSON object. The cast is not covered by the
                            // JSONException and ParseException catches.
                            JSONObject object_name_type = (JSONObject) sortJsonArray.getJSONObject(j).get("Owner");
                            for (int rel_i = 0; rel_i < object_name_type.length(); rel_i++) {
                                enoteOwner = object_name_type.get("Name").toString();
                            }
                            // For enhanced notes, field2 holds the Filter text and is passed in
                            // the sixth slot.
                            field2 = sortJsonArray.getJSONObject(j).get("Filter").toString();
                            if (record_id == "null") {
                                record_id = "";
                            }
                            if (field1 == "null") {
                                field1 = "";
                            }
                            if (created_date != "null") {
                                created_date = DateChangeFormat(created_date);
                            } else {
                                created_date = "";
                            }
                            if (field3 == "null") {
                                field3 = "";
                            }
                            if (enoteOwner == "null") {
                                enoteOwner = "";
                            }
                            if (field2 == "null") {
                                field2 = "";
                            }
                            // enoteOwner is declared outside the loops, so it keeps its last value
                            // between enhanced-note records, like the names noted above.
                            list.add(new AllDataModel(2, record_id, field1, field3, enoteOwner, field2, null, null, null, created_date, null));
                        }
                        }else if(sortJsonArray.getJSONObject(j).get("Filter").toString().equals("email")) {
                            if (type_.equals("email")||type_.equals("hello")) {

                                Log.i("sortjsonArrayemail", sortJsonArray.getJSONObject(j).toString());
                                record_id = sortJsonArray.getJSONObject(j).get("Id").toString();
                                field1 = sortJsonArray.getJSONObject(j).get("Subject").toString();
                                field2 = sortJsonArray.getJSONObject(j).get("Status").toString();
                                field3 = sortJsonArray.getJSONObject(j).get("Description").toString();
                                field4 = sortJsonArray.getJSONObject(j).get("TaskSubtype").toString();
                                created_date = sortJsonArray.getJSONObject(j).get("CreatedDate").toString();
                                // relatedRecord is only set when "What" is present. An email
                                // without it reuses the previous email's related name, or null for
                                // the first one.
                                if (sortJsonArray.getJSONObject(j).getString("What") != "null") {
                                    JSONObject object_name_type = new JSONObject(sortJsonArray.getJSONObject(j).getString("What"));
                                    for (int rel_i = 0; rel_i < object_name_type.length(); rel_i++) {
                                        relatedRecord = object_name_type.get("Name").toString();
                                    }
                                    Log.i("nameof", relatedRecord);
                                }

                                filter_task = sortJsonArray.getJSONObject(j).get("Filter").toString();
                                if (record_id == "null") {
                                    record_id = "";
                                }
                                if (field1 == "null") {
                                    field1 = "";
                                }
                                if (field2 == "null") {
                                    field2 = "";
                                }
                                if (field3 == "null") {
                                    field3 = "";
                                }
                                if (field4 == "null") {
                                    field4 = "";
                                }
                                if (created_date != "null") {
                                    created_date = DateChangeFormat(created_date);
                                } else {
                                    created_date = "";
                                }
                                if (relatedRecord == "null") {
                                    relatedRecord = "";
                                }
                                if (filter_task == "null") {
                                    filter_task = "";
                                }

                                list.add(new AllDataModel(1, record_id, field1, field2, field3, field4, relatedRecord, filter_task, null, created_date, null));
                            }

                        }else if (sortJsonArray.getJSONObject(j).get("Filter").toString().equals("Task")) {
                            if (type_.equals("task")||type_.equals("hello")) {
                                Log.i("sortjsonArrayTask", sortJsonArray.getJSONObject(j).toString());
                                // The task branch reads into locals, so its fields do not
                                // overwrite the shared field1..field7 used by other kinds. whoTask
                                // and created_date are still shared.
                                String id_task = sortJsonArray.getJSONObject(j).get("Id").toString();
                                Log.i("sortJsonArra", "id_task: "+id_task);
                                String subject_task = sortJsonArray.getJSONObject(j).get("Subject").toString();
                                Log.i("sortJsonArra", "subject_task: "+subject_task);
                                String status_task = sortJsonArray.getJSONObject(j).get("Status").toString();
                                Log.i("sortJsonArra", "status_task: "+status_task);
                                String description_task = sortJsonArray.getJSONObject(j).get("Description").toString();
                                Log.i("sortJsonArra", "description_task: "+description_task);
                                String taskSubtype_task = sortJsonArray.getJSONObject(j).get("TaskSubtype").toString();
                                Log.i("sortJsonArra", "taskSubtype_task: "+taskSubtype_task);
                                String activityDate_task = sortJsonArray.getJSONObject(j).get("ActivityDate").toString();
                                String priority_task = sortJsonArray.getJSONObject(j).get("Priority").toString();
                                created_date = sortJsonArray.getJSONObject(j).get("CreatedDate").toString();
                                Log.i("sortJsonArra", "createdDate: "+created_date);

                                if (sortJsonArray.getJSONObject(j).getString("Who") != "null") {
                                    JSONObject who_object = new JSONObject(sortJsonArray.getJSONObject(j).getString("Who"));
                                    for (int arr_i = 0; arr_i < who_object.length(); arr_i++) {
                                        whoTask = who_object.get("Name").toString();
                                    }
                                    Log.i("nameofname_task", whoTask);
                                }

                                filter_task = sortJsonArray.getJSONObject(j).get("Filter").toString();
                                Log.i("sortJsonArra","filter_task: "+filter_task);
                                if (activityDate_task == "null") {
                                    activityDate_task = "";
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

                                if (created_date != "null") {
                                    created_date = DateChangeFormat(created_date);
                                } else {
                                    created_date = "";
                                }
                                if (whoTask == "null") {
                                    whoTask = "";
                                }

                                if (filter_task == "null") {
                                    filter_task = "";
                                }

                                list.add(new AllDataModel(0, id_task, subject_task, status_task, description_task, taskSubtype_task, whoTask, filter_task, activityDate_task, created_date, priority_task));
                            }
                        }else if(sortJsonArray.getJSONObject(j).get("Filter").toString().equals("note")) {

                            if (type_.equals("note")||type_.equals("hello")) {
                                Log.i("sortjsonArraynote", sortJsonArray.getJSONObject(j).toString());
                                String id_task = sortJsonArray.getJSONObject(j).get("Id").toString();
                                String enode_body = sortJsonArray.getJSONObject(j).get("Body").toString();
                                String title_note = sortJsonArray.getJSONObject(j).get("Title").toString();
                                created_date = sortJsonArray.getJSONObject(j).get("CreatedDate").toString();
                                // The same rule as for enhanced notes applies: Owner must be a
                                // JSON object.
                                JSONObject object_name_type = (JSONObject) sortJsonArray.getJSONObject(j).get("Owner");
                                for (int rel_i = 0; rel_i < object_name_type.length(); rel_i++) {
                                    noteOwner = object_name_type.get("Name").toString();
                                }
                                 filter_task = sortJsonArray.getJSONObject(j).get("Filter").toString();

                                if (id_task == "null") {
                                    id_task = "";
                                }
                                if (enode_body == "null") {
                                    enode_body = "";
                                }
                                if (title_note == "null") {
                                    title_note = "";
                                }
                                if (created_date != "null") {
                                    created_date = DateChangeFormat(created_date);
                                } else {
                                    created_date = "";
                                }
                                if (noteOwner == "null") {
                                    noteOwner = "";
                                }
                                if (filter_task == "null") {
                                    filter_task = "";
                                }

                            // The note body goes in the third slot and the title in the fourth,
                            // the reverse of the enhanced-note order (preview, title).
                            list.add(new AllDataModel(5, id_task, enode_body, title_note,noteOwner, filter_task,null, null, null, created_date, null));

                        }

                    }
                } catch(JSONException e){
                    e.printStackTrace();
                } catch(ParseException p){
                    p.printStackTrace();

                }
                        } _sortlist = sortJsonArraydesending((ArrayList<AllDataModel>) list);
        for (int s = 0; s < _sortlist.size(); s++) {
            Log.i("AllDataModel_", String.valueOf(_sortlist.get(s).created_date));
        }
        }
            // Wrapper stores the caller's ArrayList, not a copy, so this empties the list that was
            // passed in.
            wrap._type.clear();
            //find view on recycleview and set layout manager and adapter
            recyclerViewTask = (ShimmerRecyclerView) findViewById(R.id.recyclerViewRecords_timlineview);
            // The shimmer placeholder is replaced as soon as setAdapter runs a few lines below.
            recyclerViewTask.showShimmerAdapter();
            recyclerViewTask.setLayoutManager(new LinearLayoutManager(TimeLineView.this));
            // Tells the RecyclerView that adapter changes do not alter its own size, so it can
            // skip re-measuring itself.
            recyclerViewTask.setHasFixedSize(true);
            // If _type was empty, the loop never ran and _sortlist is still the empty list the
            // field started with.
            MultiViewTypeAdapter adapter2 = new MultiViewTypeAdapter(getBaseContext(), _sortlist);
            recyclerViewTask.setLayoutManager(new LinearLayoutManager(TimeLineView.this));
            recyclerViewTask.setAdapter(adapter2);
            Log.i("sozeof", String.valueOf(list.size()));
            //dismiss dialog when record render on UI
            dialogonCreate.dismiss();
        }

        /**
         * Cancelling does nothing, so the progress dialog stays open and no records are rendered.
         */
        @Override
        protected void onCancelled(TimeLineView.Wrapper wrapper) {

        }
    }

    /**
     * Inner (non-static) class, so every instance keeps a reference to the enclosing activity.
     * onPostExecute only reads _type from it.
     */
    public class Wrapper {
        public JSONArray jsonArray;
        public ArrayList<String> _type;

        public Wrapper(JSONArray jsonArray, ArrayList<String> _type) {
            this.jsonArray = jsonArray;
            this._type = _type;
        }
    }


}

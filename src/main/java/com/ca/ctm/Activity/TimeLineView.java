package com.ca.ctm.Activity;

import android.app.ProgressDialog;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import com.ca.ctm.Model.AllDataModel;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.ui.SalesforceActivity;
import io.github.yavski.fabspeeddial.FabSpeedDial;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import org.json.JSONArray;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import com.ca.ctm.R;
import com.whygraphics.multilineradiogroup.MultiLineRadioGroup;
import java.io.UnsupportedEncodingException;
import android.widget.Toast;
import com.salesforce.androidsdk.rest.ApiVersionStrings;
import com.salesforce.androidsdk.rest.RestRequest;
import com.salesforce.androidsdk.rest.RestResponse;
import org.json.JSONObject;
import android.support.v7.widget.LinearLayoutManager;
import com.ca.ctm.Adapter.MultiViewTypeAdapter;
import java.text.ParseException;
import org.json.JSONException;
import android.os.AsyncTask;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Extends SalesforceActivity, which hands over the RestClient through onResume(RestClient). All
 * query results and UI state live in instance fields so that the asynchronous REST callbacks, the
 * filter dialog listeners and the background task can all reach the same data.
 */
public class TimeLineView extends SalesforceActivity {
    /**
     * Assigned only in onResume(RestClient). Every record query and ContentNote query is sent
     * through it, and the My activities queries also read the signed-in user id from its client
     * info.
     */
    RestClient client;
    TextView titleToolbar;
    /**
     * objectName, activityName and recordId are static, so every instance of this activity shares
     * them. They keep their values until onCreate or afterOnRestart reads the TimeLineId
     * preferences again.
     */
    static String objectName;
    static String activityName;
    static String recordId;
    /**
     * Set to the Name of each returned parent row. Because the query selects a single record, it
     * ends up holding that record's name, and it is only logged here.
     */
    String contactName;
    ImageView backButton,timelinefilter;
    /**
     * FilterDialog is created each time Search is tapped and is dismissed by
     * AddAllJsonArraySelected. dialogonCreate belongs to the initial load and the restart load,
     * and it is dismissed when AddAllJsonArray finishes or when a load step fails.
     */
    ProgressDialog FilterDialog,dialogonCreate;
    /**
     * Unlike the other type checkboxes, this one is a field. Each opening of the filter dialog
     * overwrites it with that dialog's checkbox.
     */
    CheckBox activitiesEmail;
    /**
     * Holds the current entry of the Wrapper type list while onPostExecute runs. Each record
     * branch adds its row only when this value names its kind or is the marker hello.
     */
    String type_;
    ShimmerRecyclerView recyclerViewTask;
    /**
     * list collects the AllDataModel rows and _sortlist receives the sorted result.
     * Collections.sort works in place and both sort helpers return their argument, so after
     * sorting both fields refer to the same list object.
     */
    List<AllDataModel> list = new ArrayList<AllDataModel>();
    List<AllDataModel> _sortlist = new ArrayList<AllDataModel>();
    /**
     * allRecords is the merged array of every tagged record. sortJsonArray is that array ordered
     * by CreatedDate text, newest first, and the row-building loops read only sortJsonArray.
     */
    JSONArray allRecords = new JSONArray();
    /**
     * Day window for the filtered queries: 7, 30, or 0 for no date limit. Search sets it before
     * querying, and the reply handler in getSelectedContactsHistory reads it again to decide
     * whether each ContentNote query gets a LAST_N_DAYS clause.
     */
    int numberOfDay = 0;
    /**
     * Type list handed to onPostExecute through Wrapper. doInBackground adds the marker hello and
     * onPostExecute clears the list, so each run normally sees exactly one entry.
     */
    ArrayList<String> _records = new ArrayList<>();
    JSONArray sortJsonArray = new JSONArray();
    FabSpeedDial fabSpeedDial;

    //Tasks
    JSONArray taskJsonArray = new JSONArray();
    //Events
    JSONArray eventsJsonArray = new JSONArray();
    //Notes
    JSONArray notesJsonArray = new JSONArray();
    //Documents
    JSONArray contentDocumentLinksJsonArray = new JSONArray();
    //Subtasks
    JSONArray subTaskJsonArray = new JSONArray();

    //Calls
    JSONArray callJsonArray = new JSONArray();

    //Emails
    JSONArray emailJsonArray = new JSONArray();

    /**
     * Each element holds one ContentNote reply that returned rows, as that reply's whole records
     * array. The reset blocks replace this field with an ArrayList.
     */
    List<JSONArray> enhancedNotesArray = new LinkedList<>();

    /**
     * Counts ContentNote replies for the current load, including replies with no rows. The reply
     * that makes it equal to the length of contentDocumentLinksJsonArray starts the merge, so it
     * must start at 0 for every load, and every reset block sets it so.
     */
    int countContentDocument = 0;

    /**
     * 0 shows all activities and 1 limits the filtered queries to records owned by the signed-in
     * user. Only the filter dialog changes it, and only the filtered queries and their ContentNote
     * queries read it.
     */
    int activities_to_show = 0;
    /**
     * Index of the chosen date range in the filter dialog: 0, 1 or 2. It is updated only when
     * Search runs, so reopening the dialog shows the range of the last search, not the last radio
     * button tapped.
     */
    int date_range = 0;

    /**
     * 0 means newest first and 1 means oldest first. It changes as soon as a radio button is
     * checked, even if Search is never tapped, and only AddAllJsonArraySelected reads it.
     */
    int order_by = 0;

    /**
     * Type filter flags. alltype starts true, and the dialog listeners set it false whenever a
     * single type is checked. If the user clears every box, all seven flags are false and
     * AddAllJsonArraySelected adds no rows.
     */
    boolean activity_type_alltype = true;
    boolean activity_type_email = false;
    boolean activity_type_logged_calls = false;
    boolean activity_type_events = false;
    boolean activity_type_tasks = false;
    boolean activity_type_notes = false;
    boolean activity_type_enhancedNotes = false;

    /**
     * Builds the UI, wires the create popup and the filter dialog, reads the record to show from
     * preferences and starts the unfiltered load. The progress dialog created here is not shown in
     * onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_line_view);
        // Calls the no-argument onResume below, which only passes on to super.onResume(). It does
        // not assign client, which arrives only through onResume(RestClient).
        onResume();

        // The initial load and its error paths dismiss whatever instance this field holds.
        // afterOnRestart replaces it with a new instance that it does show.
        dialogonCreate = new ProgressDialog(this);
        dialogonCreate.setMessage("Please wait....");
        dialogonCreate.setCancelable(true);

        // Exceptions while wiring the create popup are swallowed, so a failure here still lets the
        // toolbar, the filter button and the initial load be set up.
        try {
            // Each tap builds a new popup from the syncpopup layout. Every option dismisses the
            // popup before starting its screen, and when this activity has been stopped, coming
            // back from that screen goes through onRestart, which reloads the timeline.
            findViewById(R.id.newCreate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(TimeLineView.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    dialog.setContentView(R.layout.syncpopup);
                    dialog.show();

                    RelativeLayout newSendEmail1 = (RelativeLayout) dialog.findViewById(R.id.newSendEmail1);
                    RelativeLayout newNotes1 = (RelativeLayout) dialog.findViewById(R.id.newNotes1);
                    RelativeLayout newenhaanceNotes1 = (RelativeLayout) dialog.findViewById(R.id.newenhaanceNotes1);
                    RelativeLayout newEvent = (RelativeLayout) dialog.findViewById(R.id.newEvent1);
                    RelativeLayout newTask = (RelativeLayout) dialog.findViewById(R.id.newTask1);

                    // Tapping relative1 only closes the popup and starts nothing.
                    dialog.findViewById(R.id.relative1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    newNotes1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();

                            // The Intent carries no extras, so nothing about the current record is
                            // passed to the new screen through it.
                            Intent intent = new Intent(TimeLineView.this, CreateNotes.class);
                            startActivity(intent);
                        }


                    });

                    newenhaanceNotes1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();

                            Intent intent = new Intent(TimeLineView.this, CreateEnhanceNotes.class);
                            startActivity(intent);
                        }


                    });


                    newEvent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();

                            Intent intent = new Intent(TimeLineView.this, NewEvent.class);
                            startActivity(intent);
                        }


                    });

                    newTask.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();

                            Intent intent = new Intent(TimeLineView.this, NewTask.class);
                            startActivity(intent);
                        }


                    });

                    newSendEmail1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();

                            Intent intent = new Intent(TimeLineView.this, SendEmailFromTimeline.class);
                            startActivity(intent);
                        }


                    });

                }
            });
        }catch (Exception e){

        }

        backButton = (ImageView) findViewById(R.id.timelinebackBtn);
        timelinefilter = (ImageView) findViewById(R.id.timelinefilter);
        titleToolbar = (TextView) findViewById(R.id.toolbarTitle);
        // The title is fixed text and does not show the loaded record's Name.
        titleToolbar.setText("All Records");

        // when user click on back button
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishing here leaves the activity the same way onBackPressed does.
                finish();
            }
        });


        // Each tap builds a fresh filter dialog and restores its controls from activities_to_show,
        // order_by, date_range and the activity_type flags. Most listeners write back to those
        // fields at once, and Search then runs the filtered query with them.
        timelinefilter.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CutPasteId")
            @Override
            public void onClick(View v) {

                final MultiLineRadioGroup mMultiLineRadioGroup;
                final Dialog dialog = new Dialog(TimeLineView.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.filterdialog);
                dialog.setCancelable(true);
                // lp copies the dialog's current window attributes and is then widened to full
                // width with content height. It is applied after show() further down.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                final Button buttonDialogFilterSearch = (Button) dialog.findViewById(R.id.buttonDialogFilterSearch);
                final CheckBox activitiesAllTypes = (CheckBox) dialog.findViewById(R.id.checkBoxAllTypes);
                activitiesEmail = (CheckBox) dialog.findViewById(R.id.checkBoxEmail);
                final CheckBox activitiesLoggedCalls = (CheckBox) dialog.findViewById(R.id.checkBoxLoggedCalls);
                final CheckBox activitiesAllEvents = (CheckBox) dialog.findViewById(R.id.checkBoxAllTypesEvents);
                final CheckBox activitiesAllTasks = (CheckBox) dialog.findViewById(R.id.checkBoxAllTypesTasks);
                final CheckBox activitiesNotes = (CheckBox) dialog.findViewById(R.id.checkBoxAllTypesNotes);
                final CheckBox activitiesEnhancedNotes = (CheckBox) dialog.findViewById(R.id.checkBoxAllTypesEnhancedNotes);

                mMultiLineRadioGroup = (MultiLineRadioGroup) dialog.findViewById(R.id.main_activity_multi_line_radio_group);
                final RadioGroup radio_group_activity_toshow = (RadioGroup) dialog.findViewById(R.id.radio_group_activity_toshow);
                final RadioGroup radioOrderBy = (RadioGroup) dialog.findViewById(R.id.radioOrderBy);

                // This listener is attached before the restoring check() calls below, so those
                // calls fire it. It then writes back the same value that was just read, which
                // leaves order_by unchanged.
                radioOrderBy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.ascendingRadio) {
                            order_by = 1;

                        } else if (checkedId == R.id.descendingRadio) {
                            order_by = 0;
                        }
                    }
                });

                // This listener is also attached before its restoring check() call, so restoring
                // fires it with the stored choice and activities_to_show keeps its value.
                radio_group_activity_toshow.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.allactivity) {
                            activities_to_show = 0;
                        } else if (checkedId == R.id.myactivity) {
                            activities_to_show = 1;
                        }
                    }
                });
                // Restores the owner choice: 0 checks All activities and any other value checks My
                // activities.
                if (activities_to_show==0){
                    radio_group_activity_toshow.check(R.id.allactivity);
                } else {
                    radio_group_activity_toshow.check(R.id.myactivity);
                }

                if(order_by==0){
                    radioOrderBy.check(R.id.descendingRadio);
                } else  {
                    radioOrderBy.check(R.id.ascendingRadio);
                }


                /*
                 * Date ranges:
                 *
                 * 0 - All Dates
                 * 1 - Last 7 days
                 * 2 - Last 30 days
                 *
                 * */

                mMultiLineRadioGroup.checkAt(date_range);

                // The boxes are restored before their listeners are attached, so these setChecked
                // calls do not run the mutual unchecking logic below.
                if (activity_type_alltype) {
                    activitiesAllTypes.setChecked(true);
                }
                if (activity_type_email){
                    activitiesEmail.setChecked(true);
                }
                if (activity_type_logged_calls){
                    activitiesLoggedCalls.setChecked(true);
                }
                if (activity_type_events){
                    activitiesAllEvents.setChecked(true);
                }
                if (activity_type_tasks){
                    activitiesAllTasks.setChecked(true);
                }
                if (activity_type_notes){
                    activitiesNotes.setChecked(true);
                }
                if (activity_type_enhancedNotes) {
                    activitiesEnhancedNotes.setChecked(true);
                }

                // Checking All types unchecks the six specific boxes. Each of those changes fires
                // that box's listener with isChecked false, which clears its flag. Unchecking All
                // types clears only its own flag.
                activitiesAllTypes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked){
                            activitiesEmail.setChecked(false);
                            activitiesLoggedCalls.setChecked(false);
                            activitiesAllEvents.setChecked(false);
                            activitiesAllTasks.setChecked(false);
                            activitiesNotes.setChecked(false);
                            activitiesEnhancedNotes.setChecked(false);
                            activity_type_alltype =true;
                        }else{
                            activity_type_alltype =false;
                        }
                    }
                });

                // Checking a specific type unchecks All types, whose listener also sets
                // activity_type_alltype false. Several specific types can be checked together, and
                // AddAllJsonArraySelected combines them. The same pattern repeats for each type
                // box below.
                activitiesEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked){
                            activitiesAllTypes.setChecked(false);
                            activity_type_alltype =false;
                            activity_type_email=true;
                        }else{
                            activity_type_email=false;
                        }
                    }
                });

                activitiesLoggedCalls.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked){
                            activitiesAllTypes.setChecked(false);
                            activity_type_alltype =false;
                            activity_type_logged_calls =true;
                        }else{
                            activity_type_logged_calls=false;
                        }
                    }
                });

                activitiesAllEvents.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked){
                            activitiesAllTypes.setChecked(false);
                            activity_type_alltype =false;
                            activity_type_events =true;

                        }else{
                            activity_type_events=false;
                        }
                    }
                });


                activitiesAllTasks.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked){
                            activitiesAllTypes.setChecked(false);
                            activity_type_alltype =false;
                            activity_type_tasks =true;

                        }else{
                            activity_type_tasks=false;
                        }
                    }
                });

                activitiesNotes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked){
                            activitiesAllTypes.setChecked(false);
                            activity_type_alltype =false;
                            activity_type_notes =true;

                        }else{
                            activity_type_notes=false;
                        }
                    }
                });

                // Enhanced notes are the ContentNote rows from the per-link queries. They are
                // separate from the Notes child relationship, which activitiesNotes controls.
                activitiesEnhancedNotes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked){
                            activitiesAllTypes.setChecked(false);
                            activity_type_alltype =false;
                            activity_type_enhancedNotes =true;

                        }else{
                            activity_type_enhancedNotes=false;
                        }
                    }
                });


                // Closes the filter dialog, shows FilterDialog and sends the query for the chosen
                // date index. The three index checks are independent, so exactly one runs when
                // index 0, 1 or 2 is checked, and no query is sent for any other index.
                buttonDialogFilterSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        FilterDialog = new ProgressDialog(TimeLineView.this);
                        FilterDialog.setMessage("Please wait....");
                        FilterDialog.setCancelable(true);
                        FilterDialog.show();

                        // Index 1 maps to a 7-day window and index 2 to 30 days. The LAST_N_DAYS
                        // clause filters the Tasks, Events and Notes subqueries, while the
                        // ContentDocumentLinks subquery stays unfiltered and the window is applied
                        // later to each ContentNote query.
                        if (mMultiLineRadioGroup.getCheckedRadioButtonIndex()==1) {

                            date_range = 1;

                            numberOfDay = 7;
                            try {
                                if(activities_to_show == 0)
                                {
                                    // All activities: the only limit on the children is the date
                                    // window, and the outer WHERE selects the single record named
                                    // by recordId in the object named by objectName.
                                    getSelectedContactsHistory("SELECT Id, Name,(SELECT Id, Subject, Status,Priority, Description, CreatedDate, LastModifiedDate, OwnerId, TaskSubtype, WhatId, WhoId, What.Name, Who.Name, Owner.Name, ActivityDate FROM Tasks WHERE CreatedDate = LAST_N_DAYS:" + numberOfDay + " order by CreatedDate desc LIMIT 10000), (SELECT Id, Subject, Location, Description, StartDateTime, IsAllDayEvent, EndDateTime, CreatedDate, LastModifiedDate, OwnerId, WhatId, WhoId  FROM Events WHERE CreatedDate = LAST_N_DAYS:" + numberOfDay + " order by CreatedDate desc LIMIT 10000), (SELECT Id, Title, IsPrivate, CreatedDate, LastModifiedDate, Body, ParentId, Parent.Name, OwnerId, Owner.Name FROM Notes WHERE CreatedDate = LAST_N_DAYS:" + numberOfDay + " order by CreatedDate desc LIMIT 10000),(SELECT ContentDocumentId, LinkedEntityId FROM ContentDocumentLinks LIMIT 10000) FROM " + objectName + " WHERE ID = '" + recordId + "'");
                                } else {
                                    // The owner condition applies to the child Tasks, Events and
                                    // Notes, not to the parent record. client must already be set
                                    // before Search is tapped, or getClientInfo() is called on
                                    // null.
                                    getSelectedContactsHistory("SELECT Id, Name,(SELECT Id, Subject, Status,Priority, Description, CreatedDate, LastModifiedDate, OwnerId, TaskSubtype, WhatId, WhoId, What.Name, Who.Name, Owner.Name, ActivityDate FROM Tasks WHERE CreatedDate = LAST_N_DAYS:" + numberOfDay + " AND OwnerId='"+client.getClientInfo().userId+"' order by CreatedDate desc LIMIT 10000), (SELECT Id, Subject, Location, Description, StartDateTime, IsAllDayEvent, EndDateTime, CreatedDate, LastModifiedDate, OwnerId, WhatId, WhoId  FROM Events WHERE CreatedDate = LAST_N_DAYS:" + numberOfDay + " AND OwnerId='"+client.getClientInfo().userId+"' order by CreatedDate desc LIMIT 10000), (SELECT Id, Title, IsPrivate, CreatedDate, LastModifiedDate, Body, ParentId, Parent.Name, OwnerId, Owner.Name FROM Notes WHERE CreatedDate = LAST_N_DAYS:" + numberOfDay + " AND OwnerId='"+client.getClientInfo().userId+"' order by CreatedDate desc LIMIT 10000),(SELECT ContentDocumentId, LinkedEntityId FROM ContentDocumentLinks LIMIT 10000) FROM " + objectName + " WHERE ID = '" + recordId + "'");
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }

                        // 30-day window. Apart from numberOfDay, these queries are the same as in
                        // the 7-day branch.
                        if (mMultiLineRadioGroup.getCheckedRadioButtonIndex()==2) {

                            date_range = 2;
                            numberOfDay = 30;
                            try {
                                if(activities_to_show==0) {
                                    getSelectedContactsHistory("SELECT Id, Name,(SELECT Id, Subject, Status,Priority, Description, CreatedDate, LastModifiedDate, OwnerId, TaskSubtype, WhatId, WhoId, What.Name, Who.Name, Owner.Name, ActivityDate FROM Tasks WHERE CreatedDate = LAST_N_DAYS:" + numberOfDay + " order by CreatedDate desc LIMIT 10000), (SELECT Id, Subject, Location, Description, StartDateTime, IsAllDayEvent, EndDateTime, CreatedDate, LastModifiedDate, OwnerId, WhatId, WhoId  FROM Events WHERE CreatedDate = LAST_N_DAYS:" + numberOfDay + " order by CreatedDate desc LIMIT 10000), (SELECT Id, Title, IsPrivate, CreatedDate, LastModifiedDate, Body, ParentId, Parent.Name, OwnerId, Owner.Name FROM Notes WHERE CreatedDate = LAST_N_DAYS:" + numberOfDay + " order by CreatedDate desc LIMIT 10000),(SELECT ContentDocumentId, LinkedEntityId FROM ContentDocumentLinks LIMIT 10000) FROM " + objectName + " WHERE ID = '" + recordId + "'");
                                } else {
                                    getSelectedContactsHistory("SELECT Id, Name,(SELECT Id, Subject, Status,Priority, Description, CreatedDate, LastModifiedDate, OwnerId, TaskSubtype, WhatId, WhoId, What.Name, Who.Name, Owner.Name, ActivityDate FROM Tasks WHERE CreatedDate = LAST_N_DAYS:" + numberOfDay + " AND OwnerId='"+client.getClientInfo().userId+"' order by CreatedDate desc LIMIT 10000), (SELECT Id, Subject, Location, Description, StartDateTime, IsAllDayEvent, EndDateTime, CreatedDate, LastModifiedDate, OwnerId, WhatId, WhoId  FROM Events WHERE CreatedDate = LAST_N_DAYS:" + numberOfDay + " AND OwnerId='"+client.getClientInfo().userId+"' order by CreatedDate desc LIMIT 10000), (SELECT Id, Title, IsPrivate, CreatedDate, LastModifiedDate, Body, ParentId, Parent.Name, OwnerId, Owner.Name FROM Notes WHERE CreatedDate = LAST_N_DAYS:" + numberOfDay + " AND OwnerId='"+client.getClientInfo().userId+"' order by CreatedDate desc LIMIT 10000),(SELECT ContentDocumentId, LinkedEntityId FROM ContentDocumentLinks LIMIT 10000) FROM " + objectName + " WHERE ID = '" + recordId + "'");
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        // Index 0 means all dates. Setting numberOfDay to 0 means these queries
                        // carry no date clause, and it later tells getSelectedContactsHistory to
                        // build the ContentNote queries without LAST_N_DAYS.
                        if (mMultiLineRadioGroup.getCheckedRadioButtonIndex()==0) {
                            date_range = 0;
                            numberOfDay = 0;
                            try {
                                if (activities_to_show==0) {
                                    // Selects the same fields as the initial load query, so All
                                    // dates with All activities fetches the same data as onCreate
                                    // but builds the rows through the filtered path.
                                    getSelectedContactsHistory("SELECT Id, Name,(SELECT Id, Subject, Status, Description, CreatedDate, LastModifiedDate, Priority, OwnerId, TaskSubtype, WhatId, WhoId, What.Name, Who.Name, Owner.Name, ActivityDate FROM Tasks order by CreatedDate desc LIMIT 10000), (SELECT Id, Subject, Location, Description, StartDateTime, IsAllDayEvent, EndDateTime, CreatedDate, LastModifiedDate, OwnerId, WhatId, WhoId  FROM Events order by CreatedDate desc LIMIT 10000), (SELECT Id, Title, IsPrivate, CreatedDate, LastModifiedDate, Body, ParentId, Parent.Name, OwnerId, Owner.Name FROM Notes order by CreatedDate desc LIMIT 10000),(SELECT ContentDocumentId, LinkedEntityId FROM ContentDocumentLinks LIMIT 10000) FROM " + objectName + " WHERE ID = '" + recordId + "'");
                                } else {
                                    // Owner limit with no date clause. The signed-in user id is
                                    // read three times, once for each child subquery.
                                    getSelectedContactsHistory("SELECT Id, Name,(SELECT Id, Subject, Status, Description, CreatedDate, LastModifiedDate, Priority, OwnerId, TaskSubtype, WhatId, WhoId, What.Name, Who.Name, Owner.Name, ActivityDate FROM Tasks WHERE OwnerId='"+client.getClientInfo().userId+"' order by CreatedDate desc LIMIT 10000), (SELECT Id, Subject, Location, Description, StartDateTime, IsAllDayEvent, EndDateTime, CreatedDate, LastModifiedDate, OwnerId, WhatId, WhoId  FROM Events WHERE OwnerId='"+client.getClientInfo().userId+"' order by CreatedDate desc LIMIT 10000), (SELECT Id, Title, IsPrivate, CreatedDate, LastModifiedDate, Body, ParentId, Parent.Name, OwnerId, Owner.Name FROM Notes WHERE OwnerId='"+client.getClientInfo().userId+"' order by CreatedDate desc LIMIT 10000),(SELECT ContentDocumentId, LinkedEntityId FROM ContentDocumentLinks LIMIT 10000) FROM " + objectName + " WHERE ID = '" + recordId + "'");
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                // lp is applied after show(), which gives the dialog full width and content
                // height.
                dialog.show();
                dialog.getWindow().setAttributes(lp);
            }
        });


        // A missing key yields null, and string concatenation then writes the text null into the
        // query.
        SharedPreferences timeLineId = getSharedPreferences("TimeLineId", Context.MODE_PRIVATE);
        // If no key is found, null is the default value
        recordId = timeLineId.getString("Id", null);
        // objectName goes into the FROM clause and recordId into the WHERE clause of every
        // timeline query built in this class.
        objectName = timeLineId.getString("Object", null);
        activityName = timeLineId.getString("ActivityName", null);
        Log.i("TAG", "recordId: " + recordId);
        Log.i("TAG", "objectName: " + objectName);
        Log.i("TAG", "activityName: " + activityName);

        try
        {
            // Initial load with no date or owner limits. It ignores the filter fields and ends in
            // AddAllJsonArray, which shows all kinds newest first.
            getContactsHistory("SELECT Id, Name,(SELECT Id, Subject, Status, Description, CreatedDate, LastModifiedDate, Priority, OwnerId, TaskSubtype, WhatId, WhoId, What.Name, Who.Name, Owner.Name, ActivityDate FROM Tasks order by CreatedDate desc LIMIT 10000), (SELECT Id, Subject, Location, Description, StartDateTime, IsAllDayEvent, EndDateTime, CreatedDate, LastModifiedDate, OwnerId, WhatId, WhoId  FROM Events order by CreatedDate desc LIMIT 10000), (SELECT Id, Title, IsPrivate, CreatedDate, LastModifiedDate, Body, ParentId, Parent.Name, OwnerId, Owner.Name FROM Notes order by CreatedDate desc LIMIT 10000),(SELECT ContentDocumentId, LinkedEntityId FROM ContentDocumentLinks LIMIT 10000) FROM " + objectName + " WHERE ID = '" + recordId + "'");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }


    //get all contact history from Salesforce
    private void getContactsHistory(String soql) throws UnsupportedEncodingException {

        // getContactsHistory sends the record query. On reply it copies the Tasks, Events, Notes
        // and ContentDocumentLinks child results into fields, then either fires one
        // getEnhancedNotes request per link or, when there are no links, merges at once through
        // callAllRecordExceptContentNote. Every per-load field is reset first because the merge
        // appends to the call, email, task, allRecords and list fields, and the completion check
        // needs countContentDocument to start at 0; without the reset, a second load would repeat
        // the first load's rows.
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

        // Builds a REST query request for the SOQL text, using the API version the SDK reports for
        // this context.
        restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), soql);

        // The request is asynchronous and its callbacks arrive off the main thread. Both callbacks
        // therefore switch to the UI thread with runOnUiThread before they touch fields, dialogs
        // or views.
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly(); // consume before going back to main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // The outer query filters on one Id, so records normally holds zero or
                            // one row. With zero rows the loop body never runs and no merge
                            // follows.
                            JSONArray records = result.asJSONObject().getJSONArray("records");

                            Log.i("TAG", "records-----: " + records);

                            for (int i = 0; i < records.length(); i++) {

                                contactName = records.getJSONObject(i).get("Name").toString();
                                Log.i("TAG", "contactName: " + contactName);

                                // A child relationship with no rows comes back as JSON null, which
                                // getString returns as the text null. Otherwise getString returns
                                // the relationship's JSON text, which is parsed again here to
                                // reach its records array.
                                String task = records.getJSONObject(i).getString("Tasks");
                                Log.i("TAG", "taskString: " + task);
                                if (task!="null"){
                                    JSONObject taskObj = new JSONObject(task);
                                    Log.i("TAG", "task: " + taskObj);
                                    // Replaces the field rather than appending to it, so if there
                                    // were several parent rows, only the last row's tasks would
                                    // remain.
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
                                // When links are present, the merge waits for the ContentNote
                                // replies, and callAllRecordExceptContentNote runs only on the
                                // branch with no links. For example, three links send three
                                // requests, and whichever reply arrives third finds
                                // countContentDocument equal to 3 and starts AddAllJsonArray.
                                if (contentDocumentLinks!="null"){
                                    JSONObject contentDocumentLinksObj = new JSONObject(contentDocumentLinks);
                                    Log.i("TAG", "notes: " + contentDocumentLinksObj);
                                    contentDocumentLinksJsonArray = contentDocumentLinksObj.getJSONArray("records");
                                    Log.i("TAG", "run:contentDocumentLinksJsonArray==> " + contentDocumentLinksJsonArray.length());

                                    for (int j = 0 ;j < contentDocumentLinksJsonArray.length();j++){
                                        // Queries the ContentNote whose Id equals the link's
                                        // ContentDocumentId. A reply with no rows is not stored
                                        // but is still counted, so the completion test is still
                                        // reached.
                                        getEnhancedNotes("SELECT Id, Content,TextPreview, Title, LastModifiedDate, CreatedDate, Owner.Name, OwnerId FROM ContentNote WHERE Id ='"+contentDocumentLinksJsonArray.getJSONObject(j).get("ContentDocumentId")+"' order by CreatedDate desc");
                                    }
                                } else {
                                    Log.i("TAG", "Error: " );
                                    callAllRecordExceptContentNote();
                                }
                            }

                        } catch (Exception e) {
                            // onError here is the callback's own onError, and runOnUiThread runs
                            // its task at once on the UI thread. That call shows a toast and
                            // dismisses dialogonCreate, so the dismiss that follows finds the
                            // dialog already closed.
                            onError(e);
                            dialogonCreate.dismiss();
                        }
                    }
                });
            }

            // On a failed record query, dismisses the load's progress dialog and shows the
            // exception text in a toast.
            @Override
            public void onError(final Exception exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogonCreate.dismiss();
                        Toast.makeText(TimeLineView.this, "" + exception.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


    //get selected period contact history from Salesforce
    private boolean getSelectedContactsHistory(String contactId) throws UnsupportedEncodingException {

        // Filtered counterpart of getContactsHistory, whose contactId parameter carries the whole
        // SOQL text. It resets the same fields for the same reasons, so a second Search does not
        // show the first Search's rows again. Its reply path ends in AddAllJsonArraySelected on
        // the UI thread instead of in the background task, and it returns true as soon as the
        // request is queued, before any reply arrives.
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

                            // Parsed the same way as in the initial load: each child result
                            // replaces its type array.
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
                                    // My activities keeps only the signed-in user's enhanced notes.
                                    String ownerCondition = activities_to_show == 0 ? "" : " AND OwnerId='" + client.getClientInfo().userId + "'";

                                    // Sends one ContentNote request per link. With numberOfDay 7
                                    // and activities_to_show 1, the WHERE reads CreatedDate =
                                    // LAST_N_DAYS:7 AND Id = the link's document id AND OwnerId =
                                    // the user id, so a note outside the window or owned by
                                    // someone else returns no rows but still counts.
                                    for (int j = 0 ;j < contentDocumentLinksJsonArray.length();j++){
                                        Log.i("TAG", "contentDocumentLinksJsonArray.getJSONObject(j).get(ContentDocumentId) : " +  contentDocumentLinksJsonArray.getJSONObject(j).get("ContentDocumentId"));

                                        // numberOfDay 0, which means All dates, leaves the
                                        // LAST_N_DAYS clause out.
                                        if (numberOfDay==0){
                                            getSelectedEnhancedNotes("SELECT Id, Content,TextPreview, Title, LastModifiedDate, CreatedDate, Owner.Name, OwnerId FROM ContentNote WHERE Id ='"+contentDocumentLinksJsonArray.getJSONObject(j).get("ContentDocumentId")+"'" + ownerCondition + " order by CreatedDate desc");

                                        }else {
                                            getSelectedEnhancedNotes("SELECT Id, Content,TextPreview, Title, LastModifiedDate, CreatedDate, Owner.Name, OwnerId FROM ContentNote WHERE CreatedDate = LAST_N_DAYS:"+numberOfDay+" AND Id ='"+contentDocumentLinksJsonArray.getJSONObject(j).get("ContentDocumentId")+"'" + ownerCondition + " order by CreatedDate desc");

                                        }
                                    }
                                } else {
                                    Log.i("TAG", "Error: " );
                                    // No links: the merge runs at once, without waiting for any
                                    // ContentNote reply.
                                    callAllRecordExceptContentNoteSelected();
                                }


                            }



                        } catch (Exception e) {
                            // Reports the exception through the callback's onError, which shows
                            // one toast, and then shows a second toast.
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
        // The returned value is fixed, and the Search handler does not read it.
        return true;
    }






    //Select Contact records and combine all records together
    void callAllRecordExceptContentNoteSelected() {
        // Used by the filtered path when the record has no document links. It splits the tasks
        // into calls, emails and plain tasks, then merges synchronously on the calling thread,
        // which here is the UI thread.
        try {
            Log.i("TAG", "taskJsonArray: " + taskJsonArray);
            Log.i("TAG", "eventsJsonArray: " + eventsJsonArray);
            Log.i("TAG", "notesJsonArray: " + notesJsonArray);
            Log.i("TAG", "enhancedNotesArray: " + enhancedNotesArray);
            // Each task is tested against three subtypes: Call goes to callJsonArray, Email or
            // ListEmail to emailJsonArray, and Task to subTaskJsonArray. A task with any other
            // subtype, or with a JSON null subtype, goes into none of them and never reaches the
            // timeline.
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


            }
           // Runs even when there are no tasks, so events and notes still appear.
           AddAllJsonArraySelected();


        } catch (Exception e) {
        }
    }





    //get enhance notes selected from salesforce
    private void getSelectedEnhancedNotes(String soql) throws UnsupportedEncodingException {
        // Filtered counterpart of getEnhancedNotes. It stores each reply that has rows and counts
        // every reply, and on the last reply it splits the tasks and calls AddAllJsonArraySelected
        // directly on the UI thread.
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
                            // A reply without rows is not stored. The TextPreview check only
                            // drives logging.
                            if (jsonArray.length() > 0) {
                                if (jsonArray.getJSONObject(0).get("TextPreview") != null) {
                                    Log.i("TAG", "records notes_selected TextPreview: " + jsonArray.getJSONObject(0).get("TextPreview"));

                                }
                                // Adds the reply's whole records array as one element. The merge
                                // later walks each element's rows.
                                enhancedNotesArray.add(jsonArray);



                            }
                            // Counted even for empty replies, because the completion test compares
                            // against the total number of links, not the number of notes found.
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
                                // The task split happens here because
                                // callAllRecordExceptContentNoteSelected runs only when there are
                                // no links. It uses the same three subtype rules.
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

                                // Runs once per load, on the reply that completes the count.
                                // Replies may arrive in any order.
                                AddAllJsonArraySelected();
                            }

                        } catch (Exception e) {
                            // The callback's onError, which shows the exception in a toast.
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

        // Unfiltered ContentNote query used by getContactsHistory. It follows the same store,
        // count and complete pattern, but the last reply starts the AddAllJsonArray background
        // task.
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
                                enhancedNotesArray.add(jsonArray);


                            }

                            // Counts every reply, even one without rows. For example, two links
                            // where only one returns a note give one stored array and a count of
                            // 2, which equals the link count and starts the merge.
                            countContentDocument++;
                            // all linked notes have answered
                            if (countContentDocument==contentDocumentLinksJsonArray.length()){
                                Log.i("TAG", "taskJsonArray_all: " + taskJsonArray);
                                Log.i("TAG", "eventsJsonArray_all: " + eventsJsonArray);
                                Log.i("TAG", "notesJsonArray_all: " + notesJsonArray);
                                Log.i("TAG", "enhancedNotesArray_all: " + enhancedNotesArray);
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


                                // execute() runs doInBackground on a background thread and
                                // onPostExecute back on the UI thread, where the rows are built
                                // and shown.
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
                        // On a failed note request, dismisses the load's progress dialog and shows
                        // the exception text.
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
        // Unfiltered counterpart for records without document links. It splits the tasks by
        // subtype with the same three rules and starts AddAllJsonArray.
        try {
            Log.i("TAG", "taskJsonArray: " + taskJsonArray);
            Log.i("TAG", "eventsJsonArray: " + eventsJsonArray);
            Log.i("TAG", "notesJsonArray: " + notesJsonArray);
            Log.i("TAG", "enhancedNotesArray: " + enhancedNotesArray);
            Log.i("TAG", "eventsJsonArray size: " + eventsJsonArray.length());
            Log.i("TAG", "notesJsonArray size: " + notesJsonArray.length());
            Log.i("TAG", "enhancedNotesArray size: " + enhancedNotesArray.size());

            // Call, Email or ListEmail, and Task are the only subtypes kept. Because each test
            // checks a different value, a task lands in at most one of the three arrays.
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
            // Started even when there are no tasks, so events and notes alone still appear.
            new AddAllJsonArray().execute();


        } catch (Exception e) {


            // A failure during the split ends the load at this point: the progress dialog is
            // dismissed and no rows are built.
            dialogonCreate.dismiss();
        }
    }



    /**
     * Only delegates to the superclass. onCreate also calls this method directly.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * This is the only place client is assigned, so every query depends on this callback having
     * run first.
     */
    @Override
    public void onResume(RestClient client) {
        // Keeping reference to rest client
        this.client = client;
    }

    /**
     * Filtered merge, run on the UI thread. It tags each record with a Filter value, appends the
     * records to allRecords, sorts them by CreatedDate, builds rows only for the kinds the type
     * flags allow, sorts those rows by order_by and shows them.
     */
    public void AddAllJsonArraySelected() {
        // The Filter tags are written into the record objects themselves: event, note,
        // enhancedNote, Task, call and email. The row loop below chooses its branch by this tag.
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

        // Enhanced notes are nested: the outer index walks the stored replies and the inner index
        // walks each reply's rows. A JSONException skips only the rest of that reply.
        for (int i = 0; i < enhancedNotesArray.size(); i++) {
            try {
                for (int j = 0; j < enhancedNotesArray.get(i).length(); j++) {
                    enhancedNotesArray.get(i).getJSONObject(j).put("Filter", "enhancedNote");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        // Plain tasks get the tag Task with a capital T, which matches the branch tests below.
        for (int i = 0; i < subTaskJsonArray.length(); i++) {
            try {
                subTaskJsonArray.getJSONObject(i).put("Filter", "Task");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Calls and emails come from disjoint subtype tests, so each task object ends up with
        // exactly one tag.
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


        // Records are merged in this order: events, notes, tasks, calls, emails, enhanced notes.
        // The CreatedDate sort that follows sets the final order, and since Collections.sort is
        // stable, records with equal dates keep this merge order.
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

        // Each enhanced note row is appended on its own, which flattens the per-reply arrays into
        // allRecords.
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

            // Sorted by the raw CreatedDate text, newest first; see sortJsonArray.
            sortJsonArray = sortJsonArray(allRecords);

            Log.i("sortjsonarray",String.valueOf(sortJsonArray));
            Log.i("allRecordslength",String.valueOf(allRecords.length()));
            Log.i("sortjsonarraylength",String.valueOf(sortJsonArray.length()));

            // With no records, the loop below never runs, and its last step is what normally
            // dismisses FilterDialog, so the dialog is dismissed here instead. The previous
            // adapter stays on screen.
            if(sortJsonArray.length() == 0){
                Log.i("TAG", "filterAddAllJsonArraySelected: ");
                FilterDialog.dismiss();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // org.json renders a JSON null as the literal "null", which the checks below compare by reference.
        for (int i = 0; i < sortJsonArray.length(); i++) {

            // Related names belong to one record; a record without one shows none.
            String whatId_name = null;
            String whoId_name_task = null;
            String owner_enhancedNote = null;
            String whoId_name_call = null;
            String owner_note = null;

            // Each record is handled in its own try. A JSONException or ParseException skips that
            // record's row and also that pass's sort and adapter steps, but the loop moves on to
            // the next record.
            try {

                // All types shows every tag through one else-if chain. Otherwise the separate flag
                // blocks below each test the tag on their own, so several checked types combine
                // into one list.
                if (activity_type_alltype) {

                    // Call rows: JSON null fields become empty strings, CreatedDate is reformatted
                    // by DateChangeFormat, and the related person's name comes from the nested Who
                    // object.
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
                        // DateChangeFormat reads only the leading yyyy-MM-ddTHH:mm:ss part and
                        // rewrites it as dd-MM-yyyy hh:mm a. For a time of 13:45:07, the time part
                        // of the output is 01:45 PM in an English locale. Text it cannot parse
                        // throws ParseException, which drops the row.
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
                        // Who arrives as a nested object: getString gives its JSON text, which is
                        // parsed again. The loop assigns the same Name on every pass, so the
                        // result is simply Who.Name.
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
                        // The call row fills its slots in this order: kind, Id, Subject, Status,
                        // Description, TaskSubtype, Who name, Filter tag, ActivityDate, formatted
                        // CreatedDate, Priority.
                        list.add(new AllDataModel(AllDataModel.FilterType_call, call_id, call_subject, call_status,
                                call_description, call_subtype, whoId_name_call, call_filter,
                                call_activityDate, createdDate, call_priority));

                    } else if (sortJsonArray.getJSONObject(i).get("Filter").toString().equals("event")) {
                        // Event rows: StartDateTime and EndDateTime are reformatted the same way
                        // as CreatedDate, and IsAllDayEvent is passed as text.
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
                        // The event row fills its slots in this order: kind, Id, Subject,
                        // IsAllDayEvent, Description, Location, start, Filter tag, end,
                        // CreatedDate, and null for the last slot.
                        list.add(new AllDataModel(AllDataModel.FilterType_event, event_id, event_subject, allDayEvent,
                                event_description, location, startDate, event_filter, endDate,
                                createdDate, null));

                    } else if (sortJsonArray.getJSONObject(i).get("Filter").toString().equals("enhancedNote")) {
                        // Enhanced note rows come from ContentNote records: TextPreview serves as
                        // the body text, and the owner name is read from the nested Owner object.
                        Log.i("sortjsonArray", sortJsonArray.getJSONObject(i).toString());
                        String note_id = sortJsonArray.getJSONObject(i).get("Id").toString();
                        String textPreview = sortJsonArray.getJSONObject(i).get("TextPreview").toString();
                        String note_createdDate = sortJsonArray.getJSONObject(i).get("CreatedDate").toString();
                        String note_title = sortJsonArray.getJSONObject(i).get("Title").toString();
                        // Owner is taken by a direct cast to JSONObject, whereas Who and What are
                        // parsed again from text. Its Name is the owner shown on the row.
                        JSONObject owner = (JSONObject) sortJsonArray.getJSONObject(i).get("Owner");
                        for (int j = 0; j < owner.length(); j++) {
                            owner_enhancedNote = owner.get("Name").toString();
                        }
                        String note_filter = sortJsonArray.getJSONObject(i).get("Filter").toString();
                        if (note_id == "null") {
                            note_id = "";
                        }
                        // The preview and title use conditional expressions to blank JSON null
                        // text, which has the same effect as the if blocks used elsewhere.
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
                        // The enhanced note row fills its slots in this order: kind, Id, preview,
                        // Title, owner name, Filter tag, three nulls, CreatedDate, and a final
                        // null.
                        list.add(new AllDataModel(AllDataModel.FilterType_ennote, note_id, preview, title, owner_enhancedNote,
                                note_filter, null, null, null, createdDate, null));

                    } else if (sortJsonArray.getJSONObject(i).get("Filter").toString().equals("email")) {
                        // Email rows take the related record's name from the nested What object
                        // rather than from Who.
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
                        // The email row fills its slots in this order: kind, Id, Subject, Status,
                        // Description, TaskSubtype, What name, Filter tag, null, CreatedDate,
                        // null.
                        list.add(new AllDataModel(AllDataModel.FilterType_email, email_id, email_subject, email_status,
                                email_description, email_subtype, whatId_name, email_filter, null,
                                createdDate, null));

                    } else if (sortJsonArray.getJSONObject(i).get("Filter").toString().equals("Task")) {
                        // Plain task rows read the same fields as call rows and use the same slot
                        // order, with Priority last.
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
                        list.add(new AllDataModel(AllDataModel.FilterType_task, id_task, subject_task, status_task,
                                description_task, taskSubtype_task, whoId_name_task, filter_task,
                                activitydate_task, createdDate, priority_task));

                    } else if (sortJsonArray.getJSONObject(i).get("Filter").toString().equals("note")) {
                        // Note rows come from the Notes child relationship: Body and Title, plus
                        // Owner.Name from the nested Owner object.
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
                        list.add(new AllDataModel(AllDataModel.FilterType_note, note_id, body, title, owner_note, filter,
                                null, null, null, createdDate, null));
                    }
                } else {

                    //email record printing
                    if (activity_type_email) {
                        // Each flag block repeats the matching All types branch for one tag. A
                        // record passes only the block whose tag it carries, so it is never added
                        // twice.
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
                            list.add(new AllDataModel(AllDataModel.FilterType_email, email_id, email_subject, email_status,
                                    email_description, email_subtype, whatId_name, email_filter, null,
                                    createdDate, null));
                        }
                    }

                    //logged_calls
                    if (activity_type_logged_calls) {
                        // Logged calls are the tasks whose TaskSubtype was Call.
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
                            list.add(new AllDataModel(AllDataModel.FilterType_call, call_id, call_subject, call_status,
                                    call_description, call_subtype, whoId_name_call, call_filter,
                                    call_activityDate, createdDate, call_priority));
                        }
                    }

                    //events record printing
                    if (activity_type_events) {
                        // Events come from the Events child relationship, with the same field
                        // handling as in the All types branch.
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
                            list.add(new AllDataModel(AllDataModel.FilterType_event, event_id, event_subject, allDayEvent,
                                    event_description, location, startDate, event_filter, endDate,
                                    createdDate, null));
                        }
                    }

                    //Task
                    if (activity_type_tasks) {
                        // Plain tasks are the tasks with TaskSubtype Task. Calls and emails are
                        // controlled by their own boxes.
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
                            list.add(new AllDataModel(AllDataModel.FilterType_task, id_task, subject_task, status_task,
                                    description_task, taskSubtype_task, whoId_name_task, filter_task,
                                    activitydate_task, createdDate, priority_task));
                        }
                    }

                    //notes record printing
                    if (activity_type_notes) {
                        // Unlike the All types note branch, this one blanks a null body in place
                        // rather than through a separate variable; the resulting row is the same.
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
                            list.add(new AllDataModel(AllDataModel.FilterType_note, note_id, note_body, title, owner_note, filter,
                                    null, null, null, createdDate, null));
                        }
                    }

                    //enhances notes record printing
                    if (activity_type_enhancedNotes
                            && sortJsonArray.getJSONObject(i).get("Filter").toString().equals("enhancedNote")) {
                        // Shown only when the Enhanced notes box is checked. Here the tag and the
                        // flag are tested together in one condition.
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
                        list.add(new AllDataModel(AllDataModel.FilterType_ennote, note_id, preview, title, owner_enhancedNote,
                                filter, null, null, null, createdDate, null));
                    }
                }

                // These sort and display steps sit inside the per-record loop, so with n records
                // the list is re-sorted and a new adapter is set n times. The last pass leaves the
                // complete, sorted list on screen.
                if (order_by == 0) {
                    // The cast holds because list is only ever assigned an ArrayList. For example,
                    // rows at 10:00 and 11:00 come out with 11:00 first when order_by is 0 and
                    // with 10:00 first when order_by is 1.
                    _sortlist = sortJsonArraydesending((ArrayList<AllDataModel>) list);
                } else {
                    _sortlist = sortJsonArrayAscending((ArrayList<AllDataModel>) list);
                }

                Log.i("TAG", "FilterDialog_FilterDialog: ");
                // showShimmerAdapter puts up the placeholder, and setAdapter then replaces it with
                // the real rows.
                recyclerViewTask = (ShimmerRecyclerView) findViewById(R.id.recyclerViewRecords_timlineview);
                recyclerViewTask.showShimmerAdapter();
                recyclerViewTask.setLayoutManager(new LinearLayoutManager(this));
                recyclerViewTask.setHasFixedSize(true);
                // The adapter is given _sortlist itself, which is the same list object as list.
                MultiViewTypeAdapter adapter = new MultiViewTypeAdapter(getBaseContext(), _sortlist);
                recyclerViewTask.setLayoutManager(new LinearLayoutManager(this));
                recyclerViewTask.setAdapter(adapter);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {

                e.printStackTrace();
            }

            Log.i("TAG", "FilterDialog_EndPoint: ");

            // Runs after every record. Dismissing a dialog that is not showing does nothing, so
            // only the first call has a visible effect.
            FilterDialog.dismiss();
        }

    }


    /**
     * Finishes directly, the same way the toolbar back button does.
     */
    @Override
public void onBackPressed(){
    finish();
    }
    /**
     * Sorts the rows newest first, in place, by parsing their formatted created dates back into
     * Date values, and returns the same list. The comparator compares o2's date against o1's,
     * which reverses the natural order. Because the format keeps only minutes, rows created in the
     * same minute compare equal and keep their earlier order.
     */
    private ArrayList<AllDataModel> sortJsonArraydesending(ArrayList<AllDataModel> result){
        Collections.sort(result, new Comparator<AllDataModel>() {
        // date1 and date2 are fields of the comparator, so their values are reused from one
        // compare call to the next.
        @SuppressLint("SimpleDateFormat")
        Date date1,date2;
        @SuppressLint("SimpleDateFormat")
        @Override
        public int compare(AllDataModel o1, AllDataModel o2) {
       // If either created date is null, the pair counts as equal.
       if(o1.getCreated_date() != null && o2.getCreated_date() != null) {
           try {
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
     * Converts a Salesforce timestamp text to the display form dd-MM-yyyy hh:mm a. parse(String)
     * stops after the seconds, so any fraction and offset after them are ignored and the time is
     * read in the device's default time zone. The row sorters parse this display string back into
     * a Date.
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
     * Oldest-first counterpart of sortJsonArraydesending. It parses the same way but returns
     * date2.compareTo(date1), which compares o1's date against o2's.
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
        // Copies the objects into a list because JSONArray has no sort. Comparing the CreatedDate
        // text gives time order because the fixed-width year-month-day-time form sorts the same
        // way as text when all values share one offset.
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
                // rid.compareTo(lid) reverses the natural order, which puts the later text first.
                return rid.compareTo( lid );
            }
        } );
        return new JSONArray(list);
    }
    /**
     * Background merge for the unfiltered path. doInBackground tags, merges and sorts the type
     * arrays, and onPostExecute builds a row for each record and shows the rows newest first. It
     * reads neither the type flags nor order_by.
     */
    private class AddAllJsonArray extends AsyncTask<String, Void, Wrapper> {
        /**
         * The Filter tags written into the records. The onPostExecute branches compare each
         * record's Filter field against these exact strings.
         */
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
        /**
         * Runs off the UI thread but reads and changes the same fields the UI-thread callbacks
         * use, so it relies on no other load changing those fields while it runs.
         */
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
            // Walks the nested reply arrays the same way as AddAllJsonArraySelected, tagging every
            // row of every stored reply.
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
            // The merge order is the same as in AddAllJsonArraySelected: events, notes, tasks,
            // calls, emails, enhanced notes.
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
            // Flattens each stored reply into allRecords one row at a time.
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
                // The sorted array goes into the field that onPostExecute reads. The Wrapper's own
                // array is the unsorted allRecords.
                sortJsonArray = sortJsonArray(allRecords);
                Log.i( "sortjsonarray", String.valueOf(sortJsonArray));
                Log.i( "allRecordslength", String.valueOf(allRecords.length()));
                Log.i( "sortjsonarraylength", String.valueOf(sortJsonArray.length()));
            // A logging pass. Each call to sortJsonArray(allRecords) sorts again, so every
            // iteration runs three sorts. A ParseException or JSONException ends the pass but not
            // the task.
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
            // hello is the marker that every onPostExecute branch accepts, so with it all record
            // kinds are shown.
            _records.add("hello");
            // Wrapper keeps a reference to _records, not a copy, so the clear() in onPostExecute
            // empties _records as well.
            return new Wrapper(allRecords,_records);
        }


        /**
         * Runs on the UI thread once doInBackground returns. For each entry of the type list it
         * walks sortJsonArray, builds one row for each record whose tag that entry admits, sorts
         * the rows newest first, installs a new adapter and dismisses dialogonCreate.
         */
        @Override
        protected void onPostExecute(TimeLineView.Wrapper wrap)
        {
            Log.i("lengthof", String.valueOf(sortJsonArray.length()));
            // These holders are declared once for the whole loop and reused across records. Each
            // branch assigns every holder it passes before using it, so values left over from an
            // earlier record do not reach a row.
            String record_id="";
            String created_date="";
            String filter_task="";
            String field1="";
            String field2="";
            String field3="";
            String field4="";
            String field5="";
            String field6="";
            String field7="";
            // Usually a single pass, for the one hello entry that doInBackground added.
            for(int i=0;i<wrap._type.size();i++){
                type_ = wrap._type.get(i).toString();
                Log.i("type__", String.valueOf(type_));
                for (int j = 0; j < sortJsonArray.length(); j++) {
                    // Related names belong to one record; a record without one shows none.
                    String relatedRecord=null;
                    String whoCall=null;
                    String whoTask=null;
                    String enoteOwner=null;
                    String noteOwner=null;
                    try {
                        /*from which json do I need to execute task */
                        if (sortJsonArray.getJSONObject(j).get("Filter").toString().equals("call")) {
                            // Calls pass when type_ is call or the marker hello. The other
                            // branches follow the same rule, each with its own kind name.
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
                                // created_date is formatted in place, so by the time the row is
                                // built it holds the display form.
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
                                if(sortJsonArray.getJSONObject(j).getString("Who")!="null"){
                                    JSONObject who_object = new JSONObject(sortJsonArray.getJSONObject(j).getString("Who"));
                                    for (int arr_i = 0; arr_i < who_object.length(); arr_i++) {
                                        whoCall = who_object.get("Name").toString();
                                    }
                                    Log.i("nameofname_call", whoCall);
                                }
                                filter_task = sortJsonArray.getJSONObject(j).get("Filter").toString();
                                if (filter_task == "null") {
                                    filter_task = "";
                                }
                                // The first argument marks the kind of record. Slot meanings differ
                                // per kind. For calls, slot 7 is the Who name and the last slot is
                                // Priority.
                                list.add(new AllDataModel(AllDataModel.FilterType_call, record_id, field1, field2, field3, field5, whoCall, filter_task, field6, created_date, field7));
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
                                // The event row puts IsAllDayEvent, held in field7, in the third
                                // slot, where call rows put Status. Slot meanings depend on the
                                // kind given in the first argument.
                                list.add(new AllDataModel(AllDataModel.FilterType_event, record_id, field1, field7, field3, field4, field5, filter_task, field6, created_date, null));

                            }
                        }else if (sortJsonArray.getJSONObject(j).get("Filter").toString().equals("enhancedNote")) {
                            // Enhanced note rows pass when type_ is enhancednote or hello.
                            if (type_.equals("enhancednote")||type_.equals("hello")) {
                            Log.i("sortjsonArray", sortJsonArray.getJSONObject(j).toString());
                            record_id = sortJsonArray.getJSONObject(j).get("Id").toString();
                            field1 = sortJsonArray.getJSONObject(j).get("TextPreview").toString();
                            created_date = sortJsonArray.getJSONObject(j).get("CreatedDate").toString();
                            field3 = sortJsonArray.getJSONObject(j).get("Title").toString();
                            // Owner is read by a cast to JSONObject, and its Name becomes the
                            // row's owner text.
                            JSONObject object_name_type = (JSONObject) sortJsonArray.getJSONObject(j).get("Owner");
                            for (int rel_i = 0; rel_i < object_name_type.length(); rel_i++) {
                                enoteOwner = object_name_type.get("Name").toString();
                            }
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
                            // enoteOwner is this record's own, null when it has no Owner.
                            list.add(new AllDataModel(AllDataModel.FilterType_ennote, record_id, field1, field3, enoteOwner, field2, null, null, null, created_date, null));
                        }
                        }else if(sortJsonArray.getJSONObject(j).get("Filter").toString().equals("email")) {
                            // Email rows pass when type_ is email or hello.
                            if (type_.equals("email")||type_.equals("hello")) {

                                Log.i("sortjsonArrayemail", sortJsonArray.getJSONObject(j).toString());
                                record_id = sortJsonArray.getJSONObject(j).get("Id").toString();
                                field1 = sortJsonArray.getJSONObject(j).get("Subject").toString();
                                field2 = sortJsonArray.getJSONObject(j).get("Status").toString();
                                field3 = sortJsonArray.getJSONObject(j).get("Description").toString();
                                field4 = sortJsonArray.getJSONObject(j).get("TaskSubtype").toString();
                                created_date = sortJsonArray.getJSONObject(j).get("CreatedDate").toString();
                                // relatedRecord is only set when "What" is present. An email
                                // without it shows no related name.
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

                                list.add(new AllDataModel(AllDataModel.FilterType_email, record_id, field1, field2, field3, field4, relatedRecord, filter_task, null, created_date, null));
                            }

                        }else if (sortJsonArray.getJSONObject(j).get("Filter").toString().equals("Task")) {
                            // Task rows pass when type_ is task or hello.
                            if (type_.equals("task")||type_.equals("hello")) {
                                Log.i("sortjsonArrayTask", sortJsonArray.getJSONObject(j).toString());
                                // The task branch reads into locals, so its fields do not
                                // overwrite the shared field1..field7 used by other kinds.
                                // created_date is still shared.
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

                                list.add(new AllDataModel(AllDataModel.FilterType_task, id_task, subject_task, status_task, description_task, taskSubtype_task, whoTask, filter_task, activityDate_task, created_date, priority_task));
                            }
                        }else if(sortJsonArray.getJSONObject(j).get("Filter").toString().equals("note")) {

                            if (type_.equals("note")||type_.equals("hello")) {
                                Log.i("sortjsonArraynote", sortJsonArray.getJSONObject(j).toString());
                                // Uses its own locals, like the task branch, so the shared holders
                                // keep their values.
                                String id_task = sortJsonArray.getJSONObject(j).get("Id").toString();
                                String enode_body = sortJsonArray.getJSONObject(j).get("Body").toString();
                                String title_note = sortJsonArray.getJSONObject(j).get("Title").toString();
                                created_date = sortJsonArray.getJSONObject(j).get("CreatedDate").toString();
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

                            list.add(new AllDataModel(AllDataModel.FilterType_note, id_task, enode_body, title_note,noteOwner, filter_task,null, null, null, created_date, null));

                        }

                    }
                } catch(JSONException e){
                    // A record that fails JSON access or date parsing adds no row, and the loop
                    // continues with the next record.
                    e.printStackTrace();
                } catch(ParseException p){
                    p.printStackTrace();

                }
                        } _sortlist = sortJsonArraydesending((ArrayList<AllDataModel>) list);
        // The rows were sorted newest first just above, after each pass over the type list; this
        // path never reads order_by. This loop only logs each row's created date.
        for (int s = 0; s < _sortlist.size(); s++) {
            Log.i("AllDataModel_", String.valueOf(_sortlist.get(s).created_date));
        }
        }
            // Clears the shared type list, which is also _records, so the next load starts from an
            // empty list before adding its marker.
            wrap._type.clear();
            //find view on recycleview and set layout manager and adapter
            recyclerViewTask = (ShimmerRecyclerView) findViewById(R.id.recyclerViewRecords_timlineview);
            // The shimmer placeholder goes up first, then the real adapter replaces it.
            recyclerViewTask.showShimmerAdapter();
            recyclerViewTask.setLayoutManager(new LinearLayoutManager(TimeLineView.this));
            recyclerViewTask.setHasFixedSize(true);
            // The adapter gets _sortlist, which is the same list object as list.
            MultiViewTypeAdapter adapter2 = new MultiViewTypeAdapter(getBaseContext(), _sortlist);
            recyclerViewTask.setLayoutManager(new LinearLayoutManager(TimeLineView.this));
            recyclerViewTask.setAdapter(adapter2);
            Log.i("sozeof", String.valueOf(list.size()));
            //dismiss dialog when record render on UI
            dialogonCreate.dismiss();
        }

        /**
         * Left empty, so a cancelled run builds no rows and dismisses no dialog.
         */
        @Override
        protected void onCancelled(TimeLineView.Wrapper wrapper) {

        }
    }
    @Override
    public void onPointerCaptureChanged( boolean hasCapture) {
    }


    /**
     * Coming back to this activity reloads the timeline from scratch through afterOnRestart.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        afterOnRestart();
    }
    /**
     * Shows a new progress dialog, resets every per-load field, rereads the TimeLineId preferences
     * and reruns the unfiltered initial query. The filter fields are not reset, so the filter
     * dialog still shows the last choices while the reloaded list shows all kinds, newest first.
     */
    public void afterOnRestart(){
        // Replaces dialogonCreate, so the dismiss at the end of AddAllJsonArray closes this new
        // instance.
        dialogonCreate = new ProgressDialog( TimeLineView.this );
            dialogonCreate.setMessage("Please wait....");
            dialogonCreate.setCancelable(true);
            dialogonCreate.show();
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
        // Rereading here means that a record id or object name written to these preferences while
        // another screen was open takes effect on return.
        SharedPreferences sharedPreferences1 = getSharedPreferences("TimeLineId", MODE_PRIVATE);
        recordId = sharedPreferences1.getString("Id", null);
        objectName = sharedPreferences1.getString("Object", null);
        activityName = sharedPreferences1.getString("ActivityName", null);
        Log.i("TAG", "recordId: " + recordId);
        Log.i("TAG", "objectName: " + objectName);
        Log.i("TAG", "activityName: " + activityName);
        try {
        // Uses the same unfiltered query as onCreate, so the reload ends in AddAllJsonArray.
        getContactsHistory("SELECT Id, Name,(SELECT Id, Subject, Status, Description, CreatedDate, LastModifiedDate, Priority, OwnerId, TaskSubtype, WhatId, WhoId, What.Name, Who.Name, Owner.Name, ActivityDate FROM Tasks order by CreatedDate desc LIMIT 10000), (SELECT Id, Subject, Location, Description, StartDateTime, IsAllDayEvent, EndDateTime, CreatedDate, LastModifiedDate, OwnerId, WhatId, WhoId  FROM Events order by CreatedDate desc LIMIT 10000), (SELECT Id, Title, IsPrivate, CreatedDate, LastModifiedDate, Body, ParentId, Parent.Name, OwnerId, Owner.Name FROM Notes order by CreatedDate desc LIMIT 10000),(SELECT ContentDocumentId, LinkedEntityId FROM ContentDocumentLinks LIMIT 10000) FROM " + objectName + " WHERE ID = '" + recordId + "'");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();}
    }

    /**
     * Carries the merged records and the type list from doInBackground to onPostExecute.
     * onPostExecute iterates _type and takes the records from the sortJsonArray field.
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

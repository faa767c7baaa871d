package com.ca.ctm.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ca.ctm.R;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.ui.SalesforceActivity;
import com.whygraphics.multilineradiogroup.MultiLineRadioGroup;

import java.io.UnsupportedEncodingException;

/**
 * Shows the Tasks, Events, Notes and ContentDocumentLinks of one record. Its object name and id
 * come from the TimeLineId preferences, and the filter dialog rebuilds the query from the user's
 * choices.
 */
public class TimeLineView extends SalesforceActivity {

    ProgressDialog dialogonCreate;
    TextView titleToolbar;
    /**
     * These are static, so they are shared by every instance of this screen. They are overwritten
     * from preferences on each onCreate, and the filter queries read them at click time.
     */
    static String recordId, objectName, activityName;
    RestClient client;
    ImageView backButton, timelinefilter;
    /**
     * numberOfDay is spliced into LAST_N_DAYS:n. It takes the values 7, 30 or 0, and 0 means no
     * date clause.
     */
    int numberOfDay = 0;
    /**
     * date_range is also the index passed to checkAt, so its values must follow the order of the
     * options in the radio group.
     */
    int activities_to_show = 0, date_range = 0;//activities_to_show-> 0: AllActivities & 1: MyActivities
    CheckBox activitiesEmail;
    ProgressDialog FilterDialog;
    /**
     * The type flags are activity fields, so the checkbox state survives closing and reopening the
     * filter dialog. All types starts checked.
     */
    boolean activity_type_alltype=true,activity_type_email=false,activity_type_logged_calls=false,activity_type_events=false,activity_type_tasks=false,activity_type_notes=false,activity_type_enhancedNotes=false;
    //order_by-> 0: Descending order & 1: Ascending order & //date_range-> 0: AllDates, 1: Seven days, 2: Thirty days
int order_by=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_time_line_view);
        onResume();

        dialogonCreate = new ProgressDialog(this);
        dialogonCreate.setMessage("Please wait....");
        dialogonCreate.setCancelable(true);

        // If wiring this button throws, the exception is dropped and the rest of onCreate still
        // runs. The button is then left without a listener.
        try {
            findViewById(R.id.newCreate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup is built on every tap, so no view state carries over between
                    // openings.
                    final Dialog dialog = new Dialog(TimeLineView.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The animation style is set before show() so it applies to the opening
                    // transition.
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    dialog.setContentView(R.layout.syncpopup);
                    dialog.show();

                    RelativeLayout newSendEmail1 = (RelativeLayout) dialog.findViewById(R.id.newSendEmail1);
                    RelativeLayout newNotes1 = (RelativeLayout) dialog.findViewById(R.id.newNotes1);
                    RelativeLayout newenhaanceNotes1 = (RelativeLayout) dialog.findViewById(R.id.newenhaanceNotes1);
                    RelativeLayout newEvent = (RelativeLayout) dialog.findViewById(R.id.newEvent1);
                    RelativeLayout newTask = (RelativeLayout) dialog.findViewById(R.id.newTask1);

                    // Tapping relative1 only closes the popup.
                    dialog.findViewById(R.id.relative1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    newNotes1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The popup is closed before leaving, so it is gone when the user
                            // returns to this screen.
                            dialog.dismiss();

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
        titleToolbar.setText("All Records");

        // when user click on back button
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });


        timelinefilter.setOnClickListener(new View.OnClickListener() {
            // Suppresses the lint warning about similar findViewById casts in this handler.
            @SuppressLint("CutPasteId")
            @Override
            public void onClick(View v) {

                final MultiLineRadioGroup mMultiLineRadioGroup;
                final Dialog dialog = new Dialog(TimeLineView.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.filterdialog);
                dialog.setCancelable(true);
                // The attributes are copied now but applied only after show() at the end of this
                // handler, where the full width takes effect.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                final Button buttonDialogFilterSearch = (Button) dialog.findViewById(R.id.buttonDialogFilterSearch);
                final CheckBox activitiesAllTypes = (CheckBox) dialog.findViewById(R.id.checkBoxAllTypes);
                // Unlike the other boxes, this one is a field, so it still refers to the last
                // dialog that was opened.
                activitiesEmail = (CheckBox) dialog.findViewById(R.id.checkBoxEmail);
                final CheckBox activitiesLoggedCalls = (CheckBox) dialog.findViewById(R.id.checkBoxLoggedCalls);
                final CheckBox activitiesAllEvents = (CheckBox) dialog.findViewById(R.id.checkBoxAllTypesEvents);
                final CheckBox activitiesAllTasks = (CheckBox) dialog.findViewById(R.id.checkBoxAllTypesTasks);
                final CheckBox activitiesNotes = (CheckBox) dialog.findViewById(R.id.checkBoxAllTypesNotes);
                final CheckBox activitiesEnhancedNotes = (CheckBox) dialog.findViewById(R.id.checkBoxAllTypesEnhancedNotes);

                mMultiLineRadioGroup = (MultiLineRadioGroup) dialog.findViewById(R.id.main_activity_multi_line_radio_group);
                final RadioGroup radio_group_activity_toshow = (RadioGroup) dialog.findViewById(R.id.radio_group_activity_toshow);
                final RadioGroup radioOrderBy = (RadioGroup) dialog.findViewById(R.id.radioOrderBy);

                // The radio listeners are attached before the check() calls below, so restoring
                // the saved choice fires them. They only write back the value they already hold.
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
                // The radio groups are restored from the fields so a reopened dialog shows the
                // last applied choice.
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

                // These boxes are restored before any listener is attached below, so restoring a
                // specific type does not fire its listener and uncheck All types.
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

                // Checking All types unchecks every specific box, and each of those fires its own
                // listener, which clears its flag. Unchecking All types clears nothing else, so
                // the listeners cannot loop.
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

                activitiesEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked){
                            // setChecked(false) on All types fires that box's listener, which also
                            // clears activity_type_alltype. The assignment below keeps the flag
                            // false either way.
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


                buttonDialogFilterSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The filter dialog closes first, and the progress dialog is cancelable so
                        // the user can dismiss it while the query runs.
                        dialog.dismiss();
                        FilterDialog = new ProgressDialog(TimeLineView.this);
                        FilterDialog.setMessage("Please wait....");
                        FilterDialog.setCancelable(true);
                        FilterDialog.show();

                        if (mMultiLineRadioGroup.getCheckedRadioButtonIndex()==1) {

                            // Storing the index lets the next opening of the dialog call
                            // checkAt(date_range) and show the same option again.
                            date_range = 1;

                            // For example, 7 makes each Tasks, Events and Notes subquery filter on
                            // CreatedDate = LAST_N_DAYS:7. ContentDocumentLinks is never
                            // date-filtered. Each subquery is capped at 10000 rows.
                            numberOfDay = 7;
                            try {
                                if(activities_to_show == 0)
                                {
                                    // All activities filters only by the record id.
                                    getSelectedContactsHistory("SELECT Id, Name,(SELECT Id, Subject, Status,Priority, Description, CreatedDate, LastModifiedDate, OwnerId, TaskSubtype, WhatId, WhoId, What.Name, Who.Name, Owner.Name, ActivityDate FROM Tasks WHERE CreatedDate = LAST_N_DAYS:" + numberOfDay + " order by CreatedDate desc LIMIT 10000), (SELECT Id, Subject, Location, Description, StartDateTime, IsAllDayEvent, EndDateTime, CreatedDate, LastModifiedDate, OwnerId, WhatId, WhoId  FROM Events WHERE CreatedDate = LAST_N_DAYS:" + numberOfDay + " order by CreatedDate desc LIMIT 10000), (SELECT Id, Title, IsPrivate, CreatedDate, LastModifiedDate, Body, ParentId, Parent.Name, OwnerId, Owner.Name FROM Notes WHERE CreatedDate = LAST_N_DAYS:" + numberOfDay + " order by CreatedDate desc LIMIT 10000),(SELECT ContentDocumentId, LinkedEntityId FROM ContentDocumentLinks LIMIT 10000) FROM " + objectName + " WHERE ID = '" + recordId + "'");
                                } else {
                                    // The owner condition applies to the parent record, not to the
                                    // child Tasks, Events or Notes. client must already be set
                                    // before Search is tapped, or getClientInfo() is called on
                                    // null.
                                    getSelectedContactsHistory("SELECT Id, Name,(SELECT Id, Subject, Status,Priority, Description, CreatedDate, LastModifiedDate, OwnerId, TaskSubtype, WhatId, WhoId, What.Name, Who.Name, Owner.Name, ActivityDate FROM Tasks WHERE CreatedDate = LAST_N_DAYS:" + numberOfDay + " order by CreatedDate desc LIMIT 10000), (SELECT Id, Subject, Location, Description, StartDateTime, IsAllDayEvent, EndDateTime, CreatedDate, LastModifiedDate, OwnerId, WhatId, WhoId  FROM Events WHERE CreatedDate = LAST_N_DAYS:" + numberOfDay + " order by CreatedDate desc LIMIT 10000), (SELECT Id, Title, IsPrivate, CreatedDate, LastModifiedDate, Body, ParentId, Parent.Name, OwnerId, Owner.Name FROM Notes WHERE CreatedDate = LAST_N_DAYS:" + numberOfDay + " order by CreatedDate desc LIMIT 10000),(SELECT ContentDocumentId, LinkedEntityId FROM ContentDocumentLinks LIMIT 10000) FROM " + objectName + " WHERE ID = '" + recordId + "' AND OwnerId='"+client.getClientInfo().userId+"'");
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }

                        // These are separate ifs on one index. Exactly one branch runs for index
                        // 0, 1 or 2. With no option checked, none runs and no query is sent after
                        // the progress dialog is shown.
                        if (mMultiLineRadioGroup.getCheckedRadioButtonIndex()==2) {

                            date_range = 2;
                            numberOfDay = 30;
                            try {
                                if(activities_to_show==0) {
                                    getSelectedContactsHistory("SELECT Id, Name,(SELECT Id, Subject, Status,Priority, Description, CreatedDate, LastModifiedDate, OwnerId, TaskSubtype, WhatId, WhoId, What.Name, Who.Name, Owner.Name, ActivityDate FROM Tasks WHERE CreatedDate = LAST_N_DAYS:" + numberOfDay + " order by CreatedDate desc LIMIT 10000), (SELECT Id, Subject, Location, Description, StartDateTime, IsAllDayEvent, EndDateTime, CreatedDate, LastModifiedDate, OwnerId, WhatId, WhoId  FROM Events WHERE CreatedDate = LAST_N_DAYS:" + numberOfDay + " order by CreatedDate desc LIMIT 10000), (SELECT Id, Title, IsPrivate, CreatedDate, LastModifiedDate, Body, ParentId, Parent.Name, OwnerId, Owner.Name FROM Notes WHERE CreatedDate = LAST_N_DAYS:" + numberOfDay + " order by CreatedDate desc LIMIT 10000),(SELECT ContentDocumentId, LinkedEntityId FROM ContentDocumentLinks LIMIT 10000) FROM " + objectName + " WHERE ID = '" + recordId + "'");
                                } else {
                                    getSelectedContactsHistory("SELECT Id, Name,(SELECT Id, Subject, Status,Priority, Description, CreatedDate, LastModifiedDate, OwnerId, TaskSubtype, WhatId, WhoId, What.Name, Who.Name, Owner.Name, ActivityDate FROM Tasks WHERE CreatedDate = LAST_N_DAYS:" + numberOfDay + " order by CreatedDate desc LIMIT 10000), (SELECT Id, Subject, Location, Description, StartDateTime, IsAllDayEvent, EndDateTime, CreatedDate, LastModifiedDate, OwnerId, WhatId, WhoId  FROM Events WHERE CreatedDate = LAST_N_DAYS:" + numberOfDay + " order by CreatedDate desc LIMIT 10000), (SELECT Id, Title, IsPrivate, CreatedDate, LastModifiedDate, Body, ParentId, Parent.Name, OwnerId, Owner.Name FROM Notes WHERE CreatedDate = LAST_N_DAYS:" + numberOfDay + " order by CreatedDate desc LIMIT 10000),(SELECT ContentDocumentId, LinkedEntityId FROM ContentDocumentLinks LIMIT 10000) FROM " + objectName + " WHERE ID = '" + recordId + "' AND OwnerId='"+client.getClientInfo().userId+"'");
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        // All dates drops the LAST_N_DAYS clause entirely. numberOfDay 0 only
                        // records the choice and never reaches the query.
                        if (mMultiLineRadioGroup.getCheckedRadioButtonIndex()==0) {
                            date_range = 0;
                            numberOfDay = 0;
                            try {
                                if (activities_to_show==0) {
                                    getSelectedContactsHistory("SELECT Id, Name,(SELECT Id, Subject, Status, Description, CreatedDate, LastModifiedDate, Priority, OwnerId, TaskSubtype, WhatId, WhoId, What.Name, Who.Name, Owner.Name, ActivityDate FROM Tasks order by CreatedDate desc LIMIT 10000), (SELECT Id, Subject, Location, Description, StartDateTime, IsAllDayEvent, EndDateTime, CreatedDate, LastModifiedDate, OwnerId, WhatId, WhoId  FROM Events order by CreatedDate desc LIMIT 10000), (SELECT Id, Title, IsPrivate, CreatedDate, LastModifiedDate, Body, ParentId, Parent.Name, OwnerId, Owner.Name FROM Notes order by CreatedDate desc LIMIT 10000),(SELECT ContentDocumentId, LinkedEntityId FROM ContentDocumentLinks LIMIT 10000) FROM " + objectName + " WHERE ID = '" + recordId + "'");
                                } else {
                                    getSelectedContactsHistory("SELECT Id, Name,(SELECT Id, Subject, Status, Description, CreatedDate, LastModifiedDate, Priority, OwnerId, TaskSubtype, WhatId, WhoId, What.Name, Who.Name, Owner.Name, ActivityDate FROM Tasks order by CreatedDate desc LIMIT 10000), (SELECT Id, Subject, Location, Description, StartDateTime, IsAllDayEvent, EndDateTime, CreatedDate, LastModifiedDate, OwnerId, WhatId, WhoId  FROM Events order by CreatedDate desc LIMIT 10000), (SELECT Id, Title, IsPrivate, CreatedDate, LastModifiedDate, Body, ParentId, Parent.Name, OwnerId, Owner.Name FROM Notes order by CreatedDate desc LIMIT 10000),(SELECT ContentDocumentId, LinkedEntityId FROM ContentDocumentLinks LIMIT 10000) FROM " + objectName + " WHERE ID = '" + recordId + "'");
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                dialog.show();
                // The layout params are set after show(), once the dialog window is created.
                dialog.getWindow().setAttributes(lp);
            }
        });


        // Mode 0 is MODE_PRIVATE. A missing key yields null, and string concatenation then writes
        // the text null into the query.
        SharedPreferences timeLineId = getSharedPreferences("TimeLineId", 0);
        // If no key is found, null is the default value
        recordId = timeLineId.getString("Id", null);
        objectName = timeLineId.getString("Object", null);
        activityName = timeLineId.getString("ActivityName", null);
        Log.i("TAG", "recordId: " + recordId);
        Log.i("TAG", "objectName: " + objectName);
        Log.i("TAG", "activityName: " + activityName);

        try
        {
            // The first load uses the defaults of the filter fields: all dates, newest first and
            // no owner condition. It runs after recordId and objectName are read, because both are
            // concatenated into the query.
            getContactsHistory("SELECT Id, Name,(SELECT Id, Subject, Status, Description, CreatedDate, LastModifiedDate, Priority, OwnerId, TaskSubtype, WhatId, WhoId, What.Name, Who.Name, Owner.Name, ActivityDate FROM Tasks order by CreatedDate desc LIMIT 10000), (SELECT Id, Subject, Location, Description, StartDateTime, IsAllDayEvent, EndDateTime, CreatedDate, LastModifiedDate, OwnerId, WhatId, WhoId  FROM Events order by CreatedDate desc LIMIT 10000), (SELECT Id, Title, IsPrivate, CreatedDate, LastModifiedDate, Body, ParentId, Parent.Name, OwnerId, Owner.Name FROM Notes order by CreatedDate desc LIMIT 10000),(SELECT ContentDocumentId, LinkedEntityId FROM ContentDocumentLinks LIMIT 10000) FROM " + objectName + " WHERE ID = '" + recordId + "'");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

}

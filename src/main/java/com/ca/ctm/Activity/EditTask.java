/*
 * Lets the user edit an existing Salesforce Task and save the changes. onCreate reads the task's
 * stored values from the "editTask" shared preferences into the form and wires tap handlers that
 * open small pick-one dialogs for status, subtype and priority, plus a date picker for the due
 * date. It then queries the Task by id through the RestClient and overwrites subject and
 * description with the server's values. On submit, updateTask sends the edited fields back as an
 * update and closes the screen on success. Both requests share the client field, set by
 * onResume(RestClient), and the single progress dialog.
 */
package com.ca.ctm.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ca.ctm.R;
import com.ca.ctm.utils.CheckInternetConnection;
import com.salesforce.androidsdk.app.SalesforceSDKManager;
import com.salesforce.androidsdk.rest.ApiVersionStrings;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.rest.RestRequest;
import com.salesforce.androidsdk.rest.RestResponse;
import com.salesforce.androidsdk.ui.SalesforceActivity;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

public class EditTask extends SalesforceActivity {

    ImageView backImg;
    EditText subject, description;
    TextView statusSpinner, prioritySpinner,dueDate1,taskSpinner;
    LinearLayout statusLayout , priorityLayout,statusSpinnerlayout,priorityspinnerLayout, subTaskLayout,subtaskspinnerLayout;
    /**
     * Assigned only in onResume(RestClient); getTaskDetail and updateTask both send through it
     * asynchronously.
     */
    RestClient client;
    Button submitBtn;
    /**
     * Snapshots of the form, refreshed from the views on every submit tap; updateTask reads these
     * fields rather than the views.
     */
    String subjectText, descriptionText, statusText, priorityText, dueDatetxt1,taskText;
    RelativeLayout dueDateLayout;
    /**
     * Values loaded from shared preferences in onCreate; getTaskId keys both the query and the
     * update.
     */
    String getTaskId,getTask,getStatus,getSubject,getDescription,getDueDate,getPriority;
    String id;
    /**
     * One progress dialog shared by the initial load and the update; each success and error path
     * dismisses it.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onResume();
        // A one-element array so the anonymous click listener below can assign the picker into a
        // final local.
        final DatePickerDialog[] mDatePicker = new DatePickerDialog[1];
        setContentView(R.layout.activity_edit_task);

        // Each missing key yields null, and the matching view is then shown empty when the value
        // is set below.
        SharedPreferences getTaskDetails=this.getSharedPreferences("editTask",Context.MODE_PRIVATE);

        getTaskId=getTaskDetails.getString("id",null);
        getTask=getTaskDetails.getString("subtask",null);
        getStatus=getTaskDetails.getString("status",null);
        getSubject=getTaskDetails.getString("subject",null);
        getDescription=getTaskDetails.getString("description",null);
        getDueDate=getTaskDetails.getString("dueDate",null);
        getPriority=getTaskDetails.getString("priority",null);
        dueDateLayout = (RelativeLayout) findViewById(R.id.duedatelayout1);
        statusLayout = (LinearLayout) findViewById(R.id.statuslayout);
        priorityLayout = (LinearLayout) findViewById(R.id.prioritylayout);
        statusSpinnerlayout = (LinearLayout) findViewById(R.id.statusspinnerlayout);
        priorityspinnerLayout = (LinearLayout) findViewById(R.id.prorityspinnerlayout);

        subTaskLayout = (LinearLayout) findViewById(R.id.subtasklayout);
        subtaskspinnerLayout = (LinearLayout) findViewById(R.id.subtaskspinnerlayout);

        // Tapping the row only reveals the picker row; the picker row's own listener opens the
        // choice dialog, so selection takes two taps.
        subTaskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subtaskspinnerLayout.setVisibility(View.VISIBLE);

            }
        });

        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                statusSpinnerlayout.setVisibility(View.VISIBLE);

            }
        });

        priorityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priorityspinnerLayout.setVisibility(View.VISIBLE);

            }
        });

        // Builds a new dialog on each tap, with no title bar and a transparent background so only
        // the layout's own shapes show.
        statusSpinnerlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(EditTask.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

                dialog.setContentView(R.layout.spinnerstatus);
                dialog.show();

                final TextView none = (TextView) dialog.findViewById(R.id._none);
                final TextView notstarted = (TextView) dialog.findViewById(R.id.notstarted);
                final TextView inprogress = (TextView) dialog.findViewById(R.id.inprogress);
                final TextView completed = (TextView) dialog.findViewById(R.id.completed);
                final TextView waitingelse = (TextView) dialog.findViewById(R.id.waitingelse);
                final TextView deferred = (TextView) dialog.findViewById(R.id.deferred);

                dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // The blank option and cancel both only dismiss, leaving whatever status was
                // already displayed.
                none.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

                notstarted.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                         // The chosen option's visible label is copied as-is, so the text in the
                         // layout is exactly what gets sent as the status.
                         statusSpinner.setText(notstarted.getText().toString());
                    }
                });

                inprogress.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        statusSpinner.setText(inprogress.getText().toString());
                    }
                });

                completed.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        statusSpinner.setText(completed.getText().toString());
                    }
                });

                waitingelse.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        statusSpinner.setText(waitingelse.getText().toString());
                    }
                });

                deferred.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        statusSpinner.setText(deferred.getText().toString());
                    }
                });

            }

        });

        // Same pattern as the status dialog, filling taskSpinner from the subtype layout; none1
        // and cancel change nothing.
        subtaskspinnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(EditTask.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

                dialog.setContentView(R.layout.spinnersubtask);
                dialog.show();

                final TextView none1 = (TextView) dialog.findViewById(R.id._none1);
                final TextView task = (TextView) dialog.findViewById(R.id.task);
                final TextView email = (TextView) dialog.findViewById(R.id.email);
                final TextView call = (TextView) dialog.findViewById(R.id.call);

                dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                none1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

                task.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        taskSpinner.setText(task.getText().toString());
                    }
                });

                email.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        taskSpinner.setText(email.getText().toString());
                    }
                });

                call.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        taskSpinner.setText(call.getText().toString());
                    }
                });

            }

        });




        // Same pattern again for priority; its labels become the priority value sent by
        // updateTask.
        priorityspinnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(EditTask.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

                dialog.setContentView(R.layout.spinnerpriority);
                dialog.show();

                final TextView none1 = (TextView) dialog.findViewById(R.id._none1);
                final TextView high1 = (TextView) dialog.findViewById(R.id.high1);
                final TextView low = (TextView) dialog.findViewById(R.id.low);
                final TextView normal1 = (TextView) dialog.findViewById(R.id.normal1);

                dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                none1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

                high1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        prioritySpinner.setText(high1.getText().toString());
                    }
                });

                low.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        prioritySpinner.setText(low.getText().toString());
                    }
                });

                normal1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        prioritySpinner.setText(normal1.getText().toString());
                    }
                });

            }

        });

        // These lookups come after the listeners above are registered, which works because those
        // listeners only read the fields when tapped, after onCreate has finished.
        subject = (EditText) findViewById(R.id.subjectEditTask);
        description = (EditText) findViewById(R.id.descriptionEditTask);
        statusSpinner = (TextView) findViewById(R.id.statusEditTask);
        prioritySpinner = (TextView) findViewById(R.id.priorityEditTask);
        taskSpinner = (TextView) findViewById(R.id.taskSubtypeEditTask);
        submitBtn = (Button) findViewById(R.id.submitButtonEditTask);
        dueDate1 = (TextView) findViewById(R.id.dueDate);
        // Prefills the form from the stored values; subject and description may be replaced again
        // when the server query returns.
        subject.setText(getSubject);
        description.setText(getDescription);
        statusSpinner.setText(getStatus);
        taskSpinner.setText(getTask);
        prioritySpinner.setText(getPriority);
        dueDate1.setText(getDueDate);

        backImg = (ImageView) findViewById(R.id.backImgEditTask);

        // Initial snapshots from the prefilled views; the submit handler reads them again before
        // any use.
        taskText = taskSpinner.getText().toString();
        statusText = statusSpinner.getText().toString();
        priorityText= prioritySpinner.getText().toString();
        descriptionText = description.getText().toString();

        // Opens a date picker whose chosen date is written into dueDate1 as year-month-day text,
        // the value later sent as ActivityDate.
        dueDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                final Calendar cal = Calendar.getInstance();
                int mYear = cal.get(Calendar.YEAR);
                int mMonth = cal.get(Calendar.MONTH);
                int mDay = cal.get(Calendar.DAY_OF_MONTH);



                // The picker always opens on today's date, not on the due date already shown. The
                // month arrives 0-based, hence the +1, and both are zero-padded: month 2, day 5
                // produce "-03-05" after the year.
                mDatePicker[0] = new DatePickerDialog(EditTask.this,  new DatePickerDialog.OnDateSetListener() {


                    @Override

                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                        // Display Selected date in textbox

                        dueDate1.setText(String.format(Locale.US, "%d-%02d-%02d", selectedyear, selectedmonth + 1, selectedday));
                    }
                }, mYear, mMonth, mDay);

                // Stored in the array slot but only shown here; each tap builds a fresh picker.
                mDatePicker[0].show();
            }
        });

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditTask.this.finish();
            }
        });

        // Reads every view into the snapshot fields, sends the update only when subject, status
        // and priority all pass the blank check, then flags any empty fields.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                subjectText = subject.getText().toString();
                taskText=taskSpinner.getText().toString();
                statusText = statusSpinner.getText().toString();
                descriptionText = description.getText().toString();
                priorityText =prioritySpinner.getText().toString();
                dueDatetxt1 = dueDate1.getText().toString();
                // CheckInternetConnection is used here only for its isStringNullOrWhiteSpace
                // helper, not for a network check.
                CheckInternetConnection connection = new CheckInternetConnection();
                boolean subjectnull = connection.isStringNullOrWhiteSpace(subjectText);
                boolean statusnull = connection.isStringNullOrWhiteSpace(statusText);
                boolean prioritynull = connection.isStringNullOrWhiteSpace(priorityText);
                // Only these three values gate the request; due date, description and subtype are
                // not part of this condition.
                if (subjectnull == false && statusnull == false && prioritynull == false) {
                    // call webservice
                    dialog.show();

                    updateTask();
                } else {
                    Toast.makeText(EditTask.this, "Please fill all fields", Toast.LENGTH_SHORT).show();
                }
                // These checks run after the send decision, so they only mark fields or show
                // toasts; they do not stop a request already started above.
                if(dueDatetxt1.trim().length()==0){
                    dueDate1.setError("Please select due date");
                }

                if(subjectText.trim().length() == 0) {
                    subject.setError("Please enter subject text");
                }

                if(descriptionText.trim().length()== 0) {
                    description.setError("Please enter description text");
                }

                // The "Plz select ..." strings are compared exactly, so only that precise text, or
                // blank text, triggers the toast.
                if(taskText.trim().length()== 0 || taskText.equals("Plz select task")) {
                    Toast.makeText(EditTask.this, "Please enter task text", Toast.LENGTH_SHORT).show();
                }

                if(statusText.trim().length()==0 || statusText.equals("Plz select status")) {
                    Toast.makeText(EditTask.this, "Please enter status text", Toast.LENGTH_SHORT).show();
                }

                if(priorityText.trim().length()==0 || priorityText.equals("Plz select priority")) {
                    Toast.makeText(EditTask.this, "Please enter priority text", Toast.LENGTH_SHORT).show();
                }


            }
        });


        try {

            // Not cancelable, so the screen stays blocked until the query's success or error
            // handler dismisses it.
            dialog = new ProgressDialog(this);
            dialog.setMessage("Please wait....");
            dialog.setCancelable(false);
            dialog.show();

            // escape the id so it cannot break out of the SOQL string literal
            String escapedTaskId = getTaskId == null ? null : getTaskId.replace("\\", "\\\\").replace("'", "\\'");
            String soql = "SELECT Id, Subject, Status, Description, CreatedDate, LastModifiedDate, Priority, OwnerId, TaskSubtype, WhatId, WhoId, What.Name, Who.Name, Owner.Name, ActivityDate FROM Task WHERE Id='" + escapedTaskId + "'";
            // The query is sent here; its result arrives later on the callback and only updates
            // subject and description.
            getTaskDetail(soql);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the given SOQL as a REST query and copies Subject and Description from the returned
     * records into the form; errors show a toast and close the progress dialog.
     */
    private void getTaskDetail(String soql) throws UnsupportedEncodingException {

        // The API version comes from the SDK's configured version for this context.
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), soql);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse response) {

                // Reads the whole body now so asJSONObject can parse it later on the UI thread.
                response.consumeQuietly();

                // The callback does not run on the UI thread, so view updates and dialog dismissal
                // are posted back to it.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        try {
                            // A query response carries its rows in "records"; with the filter on
                            // one Id this holds zero or one entry.
                            JSONArray records = response.asJSONObject().getJSONArray("records");
                            Log.i("TAG", "Notes records: " + records);

                            if (records.length() > 0) {

                                // With several records each would overwrite the fields in turn,
                                // leaving the last one's values shown.
                                for (int i = 0; i < records.length(); i++) {
                                    // get throws if the key is absent, which jumps to the catch
                                    // below; a JSON null comes back as the text "null" from
                                    // toString.
                                    String subjectText = records.getJSONObject(i).get("Subject").toString();
                                    String Description = records.getJSONObject(i).get("Description").toString();

                                    if (subjectText != null && subjectText != "null") {
                                        // Subject and description are set as plain text, so they
                                        // go back to the server as they came.
                                        subject.setText(subjectText);
                                    }
                                    if (Description != null && Description != "null") {
                                        description.setText(Description);
                                    }


                                }
                            }
                            Log.i("TAG", "Task: ");
                            dialog.dismiss();
                        } catch (Exception e) {
                            // Reuses this callback's onError, which posts its own toast and
                            // dismissal, so the dialog may be dismissed twice.
                            onError(e);
                            dialog.dismiss();
                        }
                    }
                });

            }

            @Override
            public void onError(final Exception exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("TAG", "exception note: " + exception);
                        Toast.makeText(EditTask.this, EditTask.this.getString(SalesforceSDKManager.getInstance().getSalesforceR().stringGenericError(), exception.toString()), Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }
                });
            }
        });

    }

    /**
     * Sends the snapshot fields as an update to the Task with getTaskId and finishes the activity
     * on success; the progress dialog was already shown by the submit handler.
     */
    private void updateTask()

    {
        Log.i("TAG", "Call create note: ");
        RestRequest restRequest = null;
        try {

            // Only these five keys are sent; the subtype chosen in taskSpinner is read into
            // taskText but not included.
            Map<String, Object> fields = new HashMap<String, Object>();
            fields.put("Subject", subjectText);
            fields.put("Description", descriptionText);
            fields.put("priority", priorityText);
            // Sent as the date picker's year-month-day text, or the prefilled text if no new date
            // was picked.
            fields.put("ActivityDate", dueDatetxt1);
            fields.put("status", statusText);

            // Builds an update request for the Task record with this id, containing only the given
            // fields.
            restRequest = RestRequest.getRequestForUpdate(ApiVersionStrings.getVersionNumber(getBaseContext()),
                    "Task", getTaskId, fields);
            Log.i("TAG", "restRequest : " + restRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If building the request threw above, restRequest is still null when it reaches this
        // call.
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            Log.i("TAG", "result  ====  : "+ result);

                            // Success closes the edit screen immediately; the response body itself
                            // is only logged.
                            EditTask.this.finish();
                        } catch (Exception e) {
                            onError(e);
                        }
                        // Runs after finish() because finishing is not immediate, so the dialog is
                        // still dismissed before the window goes away.
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same generic error toast as the query path; the screen stays open so the
                        // user can submit again.
                        Toast.makeText(EditTask.this, EditTask.this.getString(SalesforceSDKManager.getInstance().getSalesforceR().stringGenericError(), exception.toString()), Toast.LENGTH_LONG).show();
                        Log.i("TAG", "exception - "+exception);
                        dialog.dismiss();
                    }
                });
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, the same as the back image.
        EditTask.this.finish();
    }

    @Override
    public void onResume() {
        // Only defers to the superclass; the RestClient comes through the overload below.
        super.onResume();
    }

    @Override
    public void onResume(RestClient client) {
        // Stores the authenticated client handed over by SalesforceActivity; both REST calls in
        // this class depend on it.
        this.client = client;
    }
}

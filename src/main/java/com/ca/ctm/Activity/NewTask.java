/*
 * Builds a form for a new Salesforce Task that is linked to the record whose id and object type an
 * earlier screen stored in the "TimeLineId" preferences, and creates the Task through the REST
 * client passed to onResume(RestClient). Tapping the status, priority or subtype row reveals a
 * hidden layout. Tapping that layout opens a popup whose choices copy their own label into the
 * matching TextView. The due-date row fills its TextView from a date picker. Submit copies those
 * TextViews and the two EditTexts into fields, rejects blanks, then calls createTask, which sends
 * the create request and closes the screen once the server accepts it.
 */
package com.ca.ctm.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NewTask extends SalesforceActivity {
    ImageView backImg;
    EditText subject,description;
    /**
     * Snapshot of the form taken when submit is tapped. createTask reads these strings rather than
     * the views, so the submit handler must fill them before it calls createTask.
     */
    String subjectText,  taskText, descriptionText,statusText, priorityText,dueDatetxt;
    /**
     * Built inside createTask and passed straight to the client's sendAsync.
     */
    RestRequest restRequest;
    TextView statustext, prioritytext,subTaskText,dueDateText;
    LinearLayout statusLayout,statusSpinnerlayout,priorityLayout,priorityspinnerLayout, subTaskLayout ,
            subtaskspinnerLayout  ;
    RelativeLayout dueDateLayout;
    Button submitBtn,saveTask;
    RestClient client;
    /**
     * Progress spinner created after createTask starts the request. Either REST callback dismisses
     * it.
     */
    ProgressDialog dialog;
    String id,objectName,titleTxt,bodytext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onResume();
        // A one-element array lets the anonymous click listener below store the dialog it creates,
        // because a captured local must be final and cannot be reassigned.
        final DatePickerDialog[] datePickerDialog = new DatePickerDialog[1];
        setContentView(R.layout.activity_new_task);

        // Id and Object default to null when no earlier screen wrote them. createTask uses Object
        // to choose between WhoId and WhatId.
        SharedPreferences sharedPreferences = getSharedPreferences("TimeLineId",MODE_PRIVATE);
        id = sharedPreferences.getString("Id", null);
        objectName=sharedPreferences.getString("Object",null);

        statustext = (TextView)findViewById(R.id.statusspinner);
        prioritytext = (TextView)findViewById(R.id.prorityspinner);
        subTaskText = (TextView) findViewById( R.id.subtaskspinner);
        dueDateLayout = (RelativeLayout)findViewById(R.id.duedatelayout);
        statusLayout = (LinearLayout)findViewById(R.id.statuslayout);
        priorityLayout  = (LinearLayout)findViewById(R.id.prioritylayout);
        statusSpinnerlayout = (LinearLayout) findViewById(R.id.statusspinnerlayout);
        priorityspinnerLayout = (LinearLayout)findViewById(R.id.prorityspinnerlayout);
        subTaskLayout = (LinearLayout) findViewById(R.id.subtasklayout);
        subtaskspinnerLayout = (LinearLayout) findViewById( R.id.subtaskspinnerlayout);

        dueDateText = (TextView) findViewById( R.id.dueDate1 );
        description = (EditText)findViewById(R.id.descriptionid);
        subject  = (EditText)findViewById(R.id.subject);
        submitBtn = (Button)findViewById(R.id.submitButtonTask);


        // Each row click only reveals its picker layout and opens nothing. A second tap, on the
        // revealed layout, opens the popup of choices.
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

        // Builds a fresh popup on every tap. Each choice dismisses the popup and copies its label
        // into statustext, so the status sent to Salesforce is exactly the text the layout shows.
        // The none entry is looked up but gets no listener, so tapping it leaves the current
        // status as it was.
        statusSpinnerlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(NewTask.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Enter and exit animations come from the DialogAnimation_2 style, and the
                // transparent background lets the layout's own shape show.
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                dialog.setContentView(R.layout.spinnerstatus);
                dialog.show();

                TextView none = (TextView) dialog.findViewById(R.id._none);
                TextView not_started = (TextView) dialog.findViewById(R.id.notstarted);
                TextView in_progress = (TextView) dialog.findViewById(R.id.inprogress);
                TextView completed = (TextView) dialog.findViewById(R.id.completed);
                TextView waiting = (TextView) dialog.findViewById(R.id.waitingelse);
                TextView deferred = (TextView) dialog.findViewById(R.id.deferred);
                View cancelexpense = dialog.findViewById(R.id.cancel);

                cancelexpense.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                not_started.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        statustext.setText(not_started.getText().toString());
                    }
                });
                in_progress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        statustext.setText(in_progress.getText().toString());
                    }
                });
                completed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        statustext.setText(completed.getText().toString());
                    }
                });
                waiting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        statustext.setText(waiting.getText().toString());
                    }
                });

                deferred.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        statustext.setText(deferred.getText().toString());
                    }
                });
            }
        });

        // Same pattern as the status popup, with three choices whose label becomes subTaskText and
        // is later sent as TaskSubtype.
        subtaskspinnerLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(NewTask.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                dialog.setContentView(R.layout.spinnersubtask);
                dialog.show();

                TextView task = (TextView) dialog.findViewById(R.id.task);
                TextView email = (TextView) dialog.findViewById(R.id.email);
                TextView call = (TextView) dialog.findViewById(R.id.call);
                View cancelexpense = dialog.findViewById(R.id.cancel);

                cancelexpense.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                task.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        subTaskText.setText(task.getText().toString());
                    }
                });
                email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        subTaskText.setText(email.getText().toString());
                    }
                });
                call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        subTaskText.setText(call.getText().toString());
                    }
                });

            }
        } );

        // Priority popup with three choices. The chosen label goes into prioritytext and is sent
        // unchanged as the Task priority.
        priorityspinnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(NewTask.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                dialog.setContentView(R.layout.spinnerpriority);
                dialog.show();

                TextView high = (TextView) dialog.findViewById(R.id.high1);
                TextView low = (TextView) dialog.findViewById(R.id.low);
                TextView normal = (TextView) dialog.findViewById(R.id.normal1);
                View cancelPriority = dialog.findViewById(R.id.cancel);

                cancelPriority.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                high.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        prioritytext.setText(high.getText().toString());
                    }
                });
                low.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        prioritytext.setText(low.getText().toString());
                    }
                });
                normal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        prioritytext.setText(normal.getText().toString());
                    }
                });

            }
        });


        onResume();
        dueDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at today's date in the device's default time zone. Cancelling
                // it leaves dueDateText with whatever it held before.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                datePickerDialog[0] = new DatePickerDialog(NewTask.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // monthOfYear is zero-based, hence the +1. Parts are
                                // zero-padded, so March 5 becomes "year-03-05", the form
                                // Salesforce reads. This text is sent unchanged as ActivityDate.
                                dueDateText.setText(String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1,
                                        dayOfMonth));

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog[0].show();

            }
        });

        backImg = (ImageView) findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read from the views at tap time, so a popup choice made after an
                // earlier failed submit is picked up.
                subjectText = subject.getText().toString();
                taskText = subTaskText.getText().toString();
                statusText = statustext.getText().toString();
                descriptionText = description.getText().toString();
                priorityText = prioritytext.getText().toString();
                dueDatetxt = dueDateText.getText().toString();

                Log.i("TAG", "onCreate: date" + dueDatetxt);


                CheckInternetConnection helper = new CheckInternetConnection();

                // The first test rejects only strings that are exactly empty. The whitespace check
                // below also catches values such as "   " for subject, status and priority, but a
                // description made only of spaces still passes both tests.
                if ((subjectText.equals("")) || taskText.equals("") || statusText.equals("") ||
                        descriptionText.equals("") || priorityText.equals("")||dueDatetxt.equals("")) {
                    Toast.makeText(NewTask.this, "Please fill all fields", Toast.LENGTH_SHORT).show();
                }else {
                    boolean isSubjectNull = helper.isStringNullOrWhiteSpace(subjectText);
                    boolean isStatusNull = helper.isStringNullOrWhiteSpace(statusText);
                    boolean isPriorityNull = helper.isStringNullOrWhiteSpace(priorityText);

                    if (isSubjectNull || isStatusNull || isPriorityNull) {

                        Toast.makeText(NewTask.this,"Please fill all fields", Toast.LENGTH_SHORT).show();

                    } else {

                        // The request starts before the progress dialog is created. This handler
                        // runs on the UI thread, and the callbacks post their work back to that
                        // thread, so they cannot run before dialog is set and shown.
                        createTask();
                        dialog = new ProgressDialog(NewTask.this);
                        dialog.setMessage("Please wait....");
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                }

                // These checks run after either branch above and mark each blank field with an
                // inline error or a toast. For a form that passed both tests, none of them fires.
                if (subjectText.trim().length() == 0){
                    subject.setError("Please enter subject text");
                }
                if (descriptionText.trim().length() == 0){
                    description.setError("Please enter description text");
                }
                if (taskText.trim().length() == 0){
                    Toast.makeText(NewTask.this,"Please select task ", Toast.LENGTH_SHORT).show();
                }
                if (statusText.trim().length() == 0){
                    Toast.makeText(NewTask.this,"Please select status ", Toast.LENGTH_SHORT).show();
                }
                if (priorityText.trim().length() == 0){
                    Toast.makeText(NewTask.this,"Please select priority ", Toast.LENGTH_SHORT).show();
                }
                if (dueDatetxt.trim().length() == 0){
                    dueDateText.setError("Please select due date");
                }

            }

        });

    }

    /**
     * Maps the form snapshot onto Task field names and sends an asynchronous create request for
     * the Task object. On success the response is discarded and the activity finishes. On failure
     * a long toast shows the SDK's generic error text filled with the exception. Both paths
     * dismiss the progress dialog on the UI thread.
     */
    private void createTask() {
        Log.i("TAG", "Call create note: ");
        try {
            // Keys are Salesforce Task field names. ActivityDate carries the year-month-day text
            // from the date picker.
            final Map<String,Object> fields = new HashMap<String, Object>();
            fields.put("Subject",subjectText);
            fields.put("Description",descriptionText);
            fields.put("TaskSubtype",taskText);
            fields.put("priority",priorityText);
            fields.put("status", statusText);
            fields.put("ActivityDate",dueDatetxt);
            // Contacts and leads are linked through WhoId, other objects through WhatId
            if(objectName.matches("Contact")||objectName.matches("Lead")) {
                // matches compares the whole string with a pattern that has no special characters,
                // so only the exact names Contact and Lead take this branch. Opportunity, for
                // example, goes to WhatId.
                fields.put("WhoId", id);
            }
            else{
                fields.put("WhatId",id);
            }
            // Builds a create request for the Task sObject at the API version the SDK reports for
            // this context, with fields as the JSON body.
            restRequest = RestRequest.getRequestForCreate(ApiVersionStrings.getVersionNumber(getBaseContext()), "Task",fields);
            Log.i("TAG", "restRequest : "+restRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, RestResponse result) {
                // The body is consumed to release the connection. The created Task's id in it is
                // not used.
                result.consumeQuietly();

                // The SDK delivers callbacks off the main thread, and finish and dismiss must run
                // on the UI thread.
                NewTask.this.runOnUiThread(new Runnable() {


                    @Override
                    public void run() {
                        try {
                            NewTask.this.finish();
                        } catch (Exception e) {
                            // A failure while finishing is shown through the same toast path as a
                            // request error.
                            onError(e);
                        }
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                NewTask.this.runOnUiThread(new Runnable() {


                    @Override
                    public void run() {
                        // The SDK's generic error string is a format that takes the exception text
                        // as its argument.
                        Toast.makeText(NewTask.this,
                                NewTask.this.getString(SalesforceSDKManager.getInstance().getSalesforceR().stringGenericError(), exception.toString()),
                                Toast.LENGTH_LONG).show();
                        Log.i("TAG", "exception - " + exception);
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * The SDK calls this once a logged-in client is available. Until then client is null, and
     * createTask's send depends on it.
     */
    @Override
    public void onResume(RestClient client) {
        // Keeping reference to rest client
        this.client = client;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}

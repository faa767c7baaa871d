/*
 * Collects a subject, description, location, all-day flag and a start and end date-time from a
 * form, then creates a Salesforce Event record linked to the record whose id and object type were
 * saved under the "TimeLineId" preferences. Tapping either date field opens a date dialog and then
 * a time dialog, which together write the field's text. On submit, that text is parsed, and only a
 * non-empty subject with an end that is between 0 and 14 days after the start leads to
 * createEvent. createEvent sends the create request through the client cached by
 * onResume(RestClient), so that client must have arrived before the user submits.
 */
package com.ca.ctm.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ca.ctm.R;
import com.ca.ctm.utils.CheckInternetConnection;
import com.salesforce.androidsdk.app.SalesforceSDKManager;
import com.salesforce.androidsdk.rest.ApiVersionStrings;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.rest.RestRequest;
import com.salesforce.androidsdk.rest.RestResponse;
import com.salesforce.androidsdk.ui.SalesforceActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class NewEvent extends SalesforceActivity {

    /**
     * Filled from the form on each submit and read later by createEvent; id and object instead
     * come from shared preferences in onCreate.
     */
    String subjectText, descriptionText, locationText, id, object;

    CheckBox checkBoxEvent;
    ImageView backImg;
    /**
     * Boxed flag that is set from the checkbox on every submit that passes the subject check,
     * before createEvent puts it into the request.
     */
    Boolean isAllDay;
    /**
     * Set to the current date or time each time a picker opens, so that each dialog starts on now.
     */
    int mYear, mMonth, mDay, mHour, mMinute;
    EditText textViewSubject, textViewDescription, textViewLoaction;
    TextView et_show_date_time1, et_show_date_time2;
    /**
     * Created only on a submit that reaches createEvent, and dismissed by both the success and the
     * error callback.
     */
    ProgressDialog dialogonCreate;
    Button submitBtn;
    /**
     * Assigned only in onResume(RestClient); createEvent sends through it.
     */
    RestClient client;
    RestRequest restRequest;

    /**
     * Hold the parsed start and end; createEvent formats these, so a submit must parse them before
     * it calls createEvent.
     */
    Date inputDate1 = new Date();
    Date inputDate2 = new Date();

    /**
     * Passes the chosen date from a date dialog to the time dialog that follows it. dayOfMonth 5
     * with month index 2 becomes "5-3-" followed by the year, because DatePicker months start at
     * 0.
     */
    String date_time = "";

    String dateTime1 = "";
    String dateTime2 = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_event);
        onResume();

        // createEvent calls object.equals, so an "Object" value must have been stored in this
        // preference file before the user submits.
        SharedPreferences prefs = getSharedPreferences("TimeLineId", MODE_PRIVATE);
        id = prefs.getString("Id", null);
        object = prefs.getString("Object", null);
        Log.i("TAG", "recordId: " + id);

        et_show_date_time2 = (TextView) findViewById(R.id.date_picker2);
        et_show_date_time1 = (TextView) findViewById(R.id.date_picker);
        textViewSubject = (EditText) findViewById(R.id.subjectEvent);
        textViewDescription = (EditText) findViewById(R.id.descriptionEvent);
        textViewLoaction = (EditText) findViewById(R.id.locationEvent);
        submitBtn = (Button) findViewById(R.id.submitButtonTask);

        onResume();

        checkBoxEvent = (CheckBox) findViewById(R.id.checkBoxAllday);

        backImg = findViewById(R.id.backImgEvent);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Reads all inputs, checks the subject, then the presence of the dates, then their order
        // and span, and only then starts the save.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectText = textViewSubject.getText().toString();
                descriptionText = textViewDescription.getText().toString();
                locationText = textViewLoaction.getText().toString();
                dateTime1 = et_show_date_time1.getText().toString();
                dateTime2 = et_show_date_time2.getText().toString();
                CheckInternetConnection con = new CheckInternetConnection();
                // Only an empty or whitespace subject blocks saving here; an empty description or
                // location still reaches the date checks.
                if (con.isStringNullOrWhiteSpace(subjectText)) {
                    Toast.makeText(NewEvent.this, "Please fill all fields", Toast.LENGTH_SHORT).show();
                } else {
                    if (checkBoxEvent.isChecked()) {
                        isAllDay = true;
                    } else {
                        isAllDay = false;
                    }
                    dateTime1 = et_show_date_time1.getText().toString();
                    dateTime2 = et_show_date_time2.getText().toString();
                    Log.i("TAG", "dateTime1: " + dateTime1);
                    Log.i("TAG", "dateTime2: " + dateTime2);
                    DateFormat formatter;
                    // Matches the text the time dialogs write; parsing also accepts the unpadded
                    // day, month, hour and minute they produce, such as "5-3-YYYY 9:7".
                    formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                    boolean check1 = con.isStringNullOrWhiteSpace(dateTime1);
                    boolean check2 = con.isStringNullOrWhiteSpace(dateTime2);
                    try {
                        // The start is checked before the end, so only one "empty" toast shows
                        // when both are missing.
                        if (!check1){
                            if (!check2){
                                inputDate1 = formatter.parse(dateTime1);
                                inputDate2 = formatter.parse(dateTime2);
                                // Milliseconds from start to end; 10:00 to 12:30 on the same day
                                // gives 9,000,000, which falls inside the allowed span.
                                long difference = inputDate2.getTime() - inputDate1.getTime();
                                // 14 days is 1,209,600,000 ms, which still fits in an int, so this
                                // product does not overflow. Equal start and end times also pass;
                                // an end before the start does not.
                                if (difference < 0) {
                                    Toast.makeText(NewEvent.this, "End Date should not be before Start Date", Toast.LENGTH_SHORT).show();
                                } else if (difference <= 14 * 24 * 60 * 60 * 1000) {
                                    // The dialog must exist before createEvent, because its
                                    // callbacks dismiss it.
                                    dialogonCreate = new ProgressDialog(NewEvent.this);
                                    dialogonCreate.setMessage("Please wait....");
                                    dialogonCreate.setCancelable(true);
                                    dialogonCreate.show();
                                    createEvent();
                                    Log.i("TAG", "Difference: " + difference);
                                    Log.i("TAG", "inputDate1: " + inputDate1);
                                    Log.i("TAG", "inputDate2: " + inputDate2);
                                } else {
                                    Log.i("TAG", "Difference: " + difference);
                                    Toast.makeText(NewEvent.this, "Event start Date and End Date should not be greater than 14 days ", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(NewEvent.this, "End Date is empty", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(NewEvent.this, "Start Date  is empty", Toast.LENGTH_SHORT).show();
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                // These markers run after either branch, so empty fields get flagged even when the
                // save has already started.
                if (subjectText.trim().length() == 0) {
                    textViewSubject.setError("Please enter subject text");
                }
                if (descriptionText.trim().length() == 0) {
                    textViewDescription.setError("Please enter description text");
                }
                if (locationText.trim().length() == 0) {
                    textViewLoaction.setError("Please enter location text");
                }
                if (dateTime1.trim().length() == 0) {
                    et_show_date_time1.setError("Please select start date");
                }
                if (dateTime2.trim().length() == 0) {
                    et_show_date_time2.setError("Please select end date");
                }
            }
        });


        et_show_date_time1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker();
            }
        });

        et_show_date_time2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker1();
            }
        });


    }

    /**
     * Builds the Event field map from the values the submit handler stored, then sends it
     * asynchronously and handles the reply on the UI thread.
     */
    void createEvent() {

        Log.i("TAG", "Call create note: ");

        try {

            HashMap<String, Object> fields = new HashMap<String, Object>();
            fields.put("Location", locationText);
            fields.put("Subject", subjectText);
            fields.put("Description", descriptionText);
            fields.put("IsAllDayEvent", isAllDay);
            // Formats in the device's default time zone with no offset; a start of 9:07 on the 5th
            // of March becomes "YYYY-03-05T09:07:00".
            fields.put("StartDateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(inputDate1));
            fields.put("EndDateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(inputDate2));
            // Account and Opportunity ids go into WhatId; any other object type, including a
            // missing one, falls through to WhoId.
            if (object.equals("Account") || object.equals("Opportunity")) {
                fields.put("WhatId", id);
            } else {
                fields.put("WhoId", id);
            }

            // Builds a create request for the Event object type, using the API version the SDK
            // reports for this context.
            restRequest = RestRequest.getRequestForCreate(ApiVersionStrings.getVersionNumber(getBaseContext()),
                    "Event",
                    fields);

            Log.i("TAG", "restRequest : " + restRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both callbacks switch to the UI thread with runOnUiThread before they touch the dialog,
        // show a toast or finish.
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                // Releases the response body; after this the result is only logged.
                result.consumeQuietly();

                runOnUiThread(new Runnable() {
                    public void run() {

                        try {
                            Log.i("TAG", "result ==== : " + String.valueOf(result));
                            dialogonCreate.dismiss();
                            finish();
                        } catch (Exception e) {
                            // Resolves to the callback's own onError, so a failure here dismisses
                            // the dialog and shows the error toast.
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        dialogonCreate.dismiss();
                        // Fills the SDK's generic error string with the exception text.
                        Toast.makeText(NewEvent.this,
                                getString(SalesforceSDKManager.getInstance()
                                        .getSalesforceR().stringGenericError(), exception.toString()),
                                Toast.LENGTH_LONG).show();
                        Log.i("TAG", "exception - " + String.valueOf(exception));
                    }
                });
            }
        });


    }

    /**
     * Starts the chain for the start field: a date dialog opened on today, whose result is passed
     * to tiemPicker.
     */
    private void datePicker() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                date_time = dayOfMonth + "-" + (month + 1) + "-" + year;
                //*************Call Time Picker Here ********************

                tiemPicker();
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Finishes the start field by adding the chosen time to date_time; the dialog opens on the
     * current time in 12-hour display.
     */
    private void tiemPicker() {
        // Get Current Time
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                mHour = hourOfDay;
                mMinute = minute;
                // hourOfDay runs from 0 to 23 even though the dialog shows a 12-hour clock. Minutes
                // are not zero-padded.
                et_show_date_time1.setText(date_time + " " + hourOfDay + ":" + minute);
            }
        }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    /**
     * Starts the same chain for the end field, passing the date to tiemPicker1.
     */
    private void datePicker1() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                date_time = dayOfMonth + "-" + (month + 1) + "-" + year;
                //*************Call Time Picker Here ********************

                tiemPicker1();
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Writes the end field in the same form as tiemPicker does, so both fields parse with the same
     * pattern.
     */
    private void tiemPicker1() {
        // Get Current Time
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                mHour = hourOfDay;
                mMinute = minute;
                et_show_date_time2.setText(date_time + " " + hourOfDay + ":" + minute);
            }
        }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onResume(RestClient client) {
        // Cache the client
        this.client = client;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}

/*
 * Reuses NewEvent's screen and checks, retitles it, and prefills subject, description, location,
 * the all-day box and both date pickers from the "editEvents" preferences. pickerText turns the
 * row's 12-hour dates into the pickers' 24-hour form. createEvent is overridden to send a REST
 * update of the Event whose id is stored under "idEvent". It uses subjectText, descriptionText,
 * locationText, isAllDay, inputDate1 and inputDate2 inherited from NewEvent.
 */
package com.ca.ctm.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.ca.ctm.R;
import com.salesforce.androidsdk.app.SalesforceSDKManager;
import com.salesforce.androidsdk.rest.ApiVersionStrings;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.rest.RestRequest;
import com.salesforce.androidsdk.rest.RestResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * NewEvent's form, filled from the timeline row in the "editEvents" preferences. Submit checks the
 * fields as NewEvent does and updates that Event instead of creating one.
 */
public class EditEvent extends NewEvent {
    String eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate builds the form, so the views filled in below already exist.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.eventTitle)).setText("Edit Event");
        SharedPreferences prefs = getSharedPreferences("editEvents", MODE_PRIVATE);
        eventId = prefs.getString("idEvent", null);
        textViewSubject.setText(prefs.getString("subject", ""));
        textViewDescription.setText(prefs.getString("description", ""));
        textViewLoaction.setText(prefs.getString("location", ""));
        // Only the exact string "true" checks the box; a missing or different value leaves it
        // unchecked.
        checkBoxEvent.setChecked("true".equals(prefs.getString("_alldayevent_event_content", null)));
        et_show_date_time1.setText(pickerText(prefs.getString("startDate", null)));
        et_show_date_time2.setText(pickerText(prefs.getString("endDate", null)));
    }

    /**
     * The row shows dates as "dd-MM-yyyy hh:mm a"; the pickers write "dd-MM-yyyy HH:mm". A date
     * that can't be read leaves the picker empty.
     */
    private static String pickerText(String rowDate) {
        try {
            // Example: a time of 02:30 PM becomes 14:30, and the day, month and year are
            // unchanged. A missing preference gives null, and parse(null) throws the
            // NullPointerException that is also caught here.
            return new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new SimpleDateFormat("dd-MM-yyyy hh:mm a").parse(rowDate));
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /**
     * Sends the checked values to the Event with eventId, the way EditTask updates a Task.
     */
    @Override
    void createEvent() {
        HashMap<String, Object> fields = new HashMap<String, Object>();
        fields.put("Subject", subjectText);
        fields.put("Description", descriptionText);
        fields.put("Location", locationText);
        fields.put("IsAllDayEvent", isAllDay);
        // Both times are written without a zone or offset, in the device's default time zone,
        // which SimpleDateFormat uses.
        fields.put("StartDateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(inputDate1));
        fields.put("EndDateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(inputDate2));
        // Kept in the inherited restRequest field. This is an update of eventId, and eventId is
        // null if "idEvent" was never stored.
        restRequest = RestRequest.getRequestForUpdate(ApiVersionStrings.getVersionNumber(getBaseContext()), "Event", eventId, fields);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    public void run() {
                        Log.i("TAG", "result ==== : " + result);
                        // Dismissed on both success and error, so the form is never left blocked.
                        dialogonCreate.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        dialogonCreate.dismiss();
                        Toast.makeText(EditEvent.this, getString(SalesforceSDKManager.getInstance()
                                .getSalesforceR().stringGenericError(), exception.toString()), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }
}

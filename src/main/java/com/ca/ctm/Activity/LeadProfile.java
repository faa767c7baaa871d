/*
 * Shows the details of one Salesforce Lead whose id was stored under "leadId" in the "LeadId_Pref"
 * preferences. onCreate reads the id, shows a blocking progress dialog and sends a SOQL query. The
 * async reply is handled on the UI thread, where each non-null field fills its TextView and the
 * dialog is dismissed; an error dismisses it and shows a toast. The timeline button hands the same
 * id, the object type "Lead" and this class's name to TimeLineView through the "TimeLineId"
 * preferences.
 */
package com.ca.ctm.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ca.ctm.R;
import com.salesforce.androidsdk.app.SalesforceSDKManager;
import com.salesforce.androidsdk.rest.ApiVersionStrings;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.rest.RestRequest;
import com.salesforce.androidsdk.rest.RestResponse;
import com.salesforce.androidsdk.ui.SalesforceActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;

public class LeadProfile extends SalesforceActivity {
    String idLead;
    ImageView backbutton;
    TextView mobileText, companyText, emailText, nameText, leadsourceText;
    ProgressDialog dialoggetTotalContact;
    /**
     * Set by onResume(RestClient); getLeadDetail needs it before it sends.
     */
    RestClient client;
    Button timeline;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_profile);
        onResume();
        // The dialog cannot be cancelled, so it stays up until the query's success or error
        // callback dismisses it.
        dialoggetTotalContact = new ProgressDialog(this);
        dialoggetTotalContact.setMessage("Please wait..");
        dialoggetTotalContact.setCancelable(false);
        dialoggetTotalContact.show();
        //get lead Id from sharedPreference
        SharedPreferences pref = getSharedPreferences("LeadId_Pref", Context.MODE_PRIVATE);
        // If no id was stored, this is empty; the query then matches no Lead and the fields keep
        // the layout's texts.
        idLead = pref.getString("leadId", "");
        Log.i("TAG","idLead: "+idLead);
        backbutton = (ImageView) findViewById(R.id.backButton);
        timeline = (Button) findViewById(R.id.timelineButton_lead);
        nameText = (TextView) findViewById(R.id.lead_name);
        mobileText = (TextView) findViewById(R.id.mobile_lead);
        companyText = (TextView) findViewById(R.id.company_lead);
        emailText = (TextView) findViewById(R.id.email_lead);
        leadsourceText = (TextView) findViewById(R.id.lead_secure_lead);

        timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply() updates the in-memory preferences at once, so TimeLineView reads these
                // values even if the disk write has not finished.
                SharedPreferences preferencesTimeline = getSharedPreferences("TimeLineId", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferencesTimeline.edit();
                editor.putString("Id", idLead);
                editor.putString("Object", "Lead");
                // Stores the full class name, for example com.ca.ctm.Activity.LeadProfile.
                editor.putString("ActivityName", LeadProfile.this.getClass().getName());
                editor.apply();
                Intent gotoTimeline = new Intent(LeadProfile.this, TimeLineView.class);
                startActivity(gotoTimeline);
            }
        });
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            // escape the id so it cannot break out of the SOQL string literal
            String escapedId = String.valueOf(idLead).replace("\\", "\\\\").replace("'", "\\'");
            getLeadDetail("SELECT Id, Name, Email, LeadSource,Company, Website, Phone"
                    + " FROM Lead Where Id='" + escapedId + "'");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void getLeadDetail(String query) throws UnsupportedEncodingException {
        // Builds a query request for the API version the SDK reports for this context; the reply
        // arrives on a background thread.
        final RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this),
                query);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An Id match returns at most one record, so the loop normally sets
                            // each field once; if several came back, the last would win.
                            JSONArray records = result.asJSONObject().getJSONArray("records");
                            Log.i("TAG","records:New Lead: "+records);
                            for (int i = 0; i < records.length(); i++) {
                                // org.json returns JSONObject.NULL for a null field, and its
                                // toString is "null", so each value is compared with that string
                                // before it is shown. A missing key throws and goes to onError.
                                String name = records.getJSONObject(i).get("Name").toString();
                                String phone = records.getJSONObject(i).get("Phone").toString();
                                Log.i("TAG","Phone: "+phone);
                                String email = records.getJSONObject(i).get("Email").toString();
                                String company = records.getJSONObject(i).get("Company").toString();
                                String leadSource = records.getJSONObject(i).get("LeadSource").toString();
                                Log.i("TAG","leadSource: "+leadSource);
                                if (!leadSource.equals("null")) {
                                    leadsourceText.setText(leadSource);
                                }
                                if (!name.equals("null")) {
                                    nameText.setText(name);
                                }
                                if (!email.equals("null")) {
                                    emailText.setText(email);
                                }
                                if (!phone.equals("null")) {
                                    mobileText.setText(phone);
                                }
                                if (!company.equals("null")) {
                                    companyText.setText(company);
                                }
                            }
                        } catch (Exception e) {
                            // Resolves to the callback's onError, which dismisses the dialog and
                            // shows a toast.
                            onError(e);
                        }
                        dialoggetTotalContact.dismiss();
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        dialoggetTotalContact.dismiss();
                        Log.i("TAG", "exception: " + String.valueOf(exception));
                        // The SDK's generic error string is formatted with the exception's text.
                        Toast.makeText(LeadProfile.this,
                                LeadProfile.this.getString(
                                        SalesforceSDKManager.getInstance().getSalesforceR().stringGenericError(),
                                        exception.toString()), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Behaves like the back button: it only closes this screen, without the default super
        // call.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onResume(RestClient client) {
        this.client = client;
    }
}

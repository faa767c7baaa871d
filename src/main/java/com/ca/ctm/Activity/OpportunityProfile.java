/*
 * Shows one opportunity's details. It reads the opportunity id from the "OpportunityId_Pref"
 * preferences and queries Salesforce with SOQL through the REST client passed to
 * onResume(RestClient). onCreate shows a progress dialog, binds the views and sends the query. The
 * success callback fills each TextView from the returned record on the UI thread. Either callback
 * dismisses the dialog, and a failure also shows a toast. The timeline button writes this id, the
 * object type Opportunity and this class name under "TimeLineId", the store the task form reads,
 * and then opens TimeLineView.
 */
package com.ca.ctm.Activity;

import android.app.ProgressDialog;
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
import org.json.JSONObject;

public class OpportunityProfile extends SalesforceActivity {

    ImageView backButton;
    Button timeline;
    RestClient client;
    /**
     * Cancelable, so the user can dismiss it with back while the query is still running.
     */
    ProgressDialog dialogBar;
    TextView name, acc_name, closeDate, stage, amount_opp, leadsource, probability;
    /**
     * This screen's own opportunity. It is set in onCreate and read later by the timeline click.
     */
    String oppId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opportunity_profile);
        onResume();
        // Shown before the views are bound and the query sent. Either REST callback dismisses it.
        dialogBar = new ProgressDialog(this);
        dialogBar.setMessage("Please wait....");
        dialogBar.setCancelable(true);
        dialogBar.show();
        backButton = (ImageView) findViewById(R.id.backButtonOppProfile);
        timeline = (Button) findViewById(R.id.timelineButton);
        name = (TextView) findViewById(R.id.opp_name);
        closeDate = (TextView) findViewById(R.id._date_onOppProfile);
        stage = (TextView) findViewById(R.id.stage_opp);
        probability = (TextView) findViewById(R.id.probability);
        acc_name = (TextView) findViewById(R.id.acc_name);
        amount_opp = (TextView) findViewById(R.id.amount_opp);
        leadsource = (TextView) findViewById(R.id.lead_secure_opp);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpportunityProfile.this.finish();
            }
        });
        timeline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Id and Object are the keys NewTask reads. Opportunity is neither Contact nor
                // Lead, so a task created from the timeline links to this record through WhatId.
                // ActivityName records which screen opened the timeline.
                SharedPreferences.Editor editor = getSharedPreferences("TimeLineId",MODE_PRIVATE).edit();
                editor.putString("Id", oppId);
                editor.putString("Object", "Opportunity");
                editor.putString("ActivityName", OpportunityProfile.this.getClass().getName());
                editor.apply();

                Intent intent = new Intent(OpportunityProfile.this, TimeLineView.class);
                startActivity(intent);

            }
        });
        SharedPreferences sharedPreferences = getSharedPreferences("OpportunityId_Pref", MODE_PRIVATE);
        // The default is an empty string rather than null, so the replace calls below always have
        // a string to work on.
        oppId = sharedPreferences.getString("opportunityId", "");
        Log.i("TAG", "oppId: " + oppId);
        // Escape the id before placing it inside the SOQL string literal
        String escapedOppId = oppId.replace("\\", "\\\\").replace("'", "\\'");
        try {
                // account.name makes the API return the parent Account as a nested object, which
                // the success handler reads separately.
                getOpprotunity("SELECT Id,Name,StageName,Probability,LeadSource,Amount, account.name,IsWon, CloseDate FROM Opportunity WHERE  Id='"+ escapedOppId  + "'");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onResume(RestClient client) {
        // Keeping reference to rest client
        this.client = client;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * fieldId holds the complete SOQL text, not just an id. It is sent as a query request at the
     * SDK's API version.
     */
    private void getOpprotunity(String fieldId) throws UnsupportedEncodingException {
        RestRequest restRequest = null;

        restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), fieldId);

        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();

                OpportunityProfile.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The Id filter returns at most one record. If there were more, each
                            // pass of the loop would overwrite the same views, so the last record
                            // would be the one shown.
                            JSONArray records = result.asJSONObject().getJSONArray("records");
                            Log.i("TAG", "records:opp " + records);
                            Log.i("TAG", "Opportunity total " + records.length());

                            for (int i = 0; i < records.length(); i++) {
                                // get throws if a key is absent, and the catch below turns that
                                // into the error toast. A JSON null becomes the string "null",
                                // which is why each value is compared with "null" before display.
                                String IsWon = records.getJSONObject(i).get("IsWon").toString();
                                String prob = records.getJSONObject(i).get("Probability").toString();
                                String opp_name = records.getJSONObject(i).get("Name").toString();
                                String oppstage = records.getJSONObject(i).get("StageName").toString();
                                String oppcloseDate = records.getJSONObject(i).get("CloseDate").toString();
                                String opp_amount = records.getJSONObject(i).get("Amount").toString();
                                String lead_source = records.getJSONObject(i).get("LeadSource").toString();
                                Log.i("TAG", "CloseDate " + oppcloseDate);
                                Log.i("TAG", "isWone " + IsWon);
                                Log.i("TAG", "Name " + opp_name);
                                Log.i("TAG", "StageName " + oppstage);
                                if (!prob.equals("null")) {
                                    // For example, a Probability of 75 is shown as "75%". A null
                                    // probability leaves the text from the layout in place.
                                    probability.setText(prob + "%");
                                }
                                if (!opp_name.equals("null")) {
                                    name.setText(opp_name);
                                }
                                if (!oppstage.equals("null")) {
                                    stage.setText(oppstage);
                                }
                                if (!opp_amount.equals("null")) {
                                    amount_opp.setText(opp_amount);
                                }
                                if (!lead_source.equals("null")) {
                                    leadsource.setText(lead_source);
                                }
                                if (!oppcloseDate.equals("null")) {
                                    closeDate.setText(oppcloseDate);
                                }

                                // With no parent account this is JSON null, so the string is
                                // "null" and acc_name keeps its layout text. Otherwise the nested
                                // object's text is parsed again to read its Name.
                                String parentDetail = records.getJSONObject(i).get("Account").toString();
                                Log.i("TAGAC", "parentDetail: " + parentDetail);
                                if (!parentDetail.equals("null")) {
                                    JSONObject parentRecords = new JSONObject(parentDetail);
                                    String parentName = parentRecords.get("Name").toString();
                                    if (!parentName.equals("null")) {
                                        acc_name.setText(parentName);
                                    } else {
                                        acc_name.setText("");
                                    }
                                }

                            }
                        } catch (Exception e) {
                            // A parsing failure is reported through the same toast as a failed
                            // request. The dialog is still dismissed on the next line.
                            onError(e);
                        }
                        dialogBar.dismiss();
                    }

                });
            }

            @Override
            public void onError(final Exception exception) {
                OpportunityProfile.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed before the toast, so a failed query does not
                        // leave the spinner up.
                        dialogBar.dismiss();
                        Toast.makeText(OpportunityProfile.this,
                                OpportunityProfile.this.getString(SalesforceSDKManager.getInstance().getSalesforceR().stringGenericError(), exception.toString()),
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }
}

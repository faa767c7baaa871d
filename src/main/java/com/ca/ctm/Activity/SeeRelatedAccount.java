/*
 * Shows the details of one Salesforce Account, identified by ProfileInfo.accountID. onCreate wires
 * the views, shows a progress dialog that cannot be cancelled, and sends a SOQL query through the
 * RestClient that the Salesforce activity hands to onResume(RestClient). The async callback parses
 * the response on the UI thread and fills the views with the name, phone, industry, type, billing
 * country, contact and opportunity counts and id. It then dismisses the dialog. The timeline
 * button saves the account id, the object type and this class name in the TimeLineId preferences
 * before opening TimeLineView.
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

import com.ca.ctm.R;
import com.salesforce.androidsdk.rest.ApiVersionStrings;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.rest.RestRequest;
import com.salesforce.androidsdk.rest.RestResponse;
import com.salesforce.androidsdk.ui.SalesforceActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeeRelatedAccount extends SalesforceActivity {
    ImageView backButton;
    /**
     * Static, so one value is shared by every instance and is overwritten from ProfileInfo on each
     * onCreate.
     */
    static String accountId;
    TextView associatedAccName, title, totalContact, totalOpp, type, industryAccount, mobile, country, idAccount;
    /**
     * Assigned in onResume(RestClient); getAccount sends its request through this client.
     */
    RestClient client;
    ProgressDialog dialog;
    Button timeline;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_related_account2);
        onResume();
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait..");
        dialog.setCancelable(false);
        // The dialog blocks the screen until the query callback dismisses it.
        dialog.show();
        associatedAccName = (TextView) findViewById(R.id.associated_acc_name);
        title = (TextView) findViewById(R.id.title);
        totalContact = (TextView) findViewById(R.id.totalcontactforaccount);
        totalOpp = (TextView) findViewById(R.id.totalopportunityforaccount);
        type = (TextView) findViewById(R.id.typeAccount);
        industryAccount = (TextView) findViewById(R.id.industryAccount);
        mobile = (TextView) findViewById(R.id.mobileAccount);
        country = (TextView) findViewById(R.id.billingCountryAccount);
        backButton = (ImageView) findViewById(R.id.backButton);
        idAccount = (TextView) findViewById(R.id.idAccount);
        timeline = (Button) findViewById(R.id.timelineButton);
        accountId = ProfileInfo.accountID;
        Log.i("TAG", "accountId: "+accountId);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        // Escape the id so it cannot break out of the SOQL string literal
        String escapedId = accountId == null ? null : accountId.replace("\\", "\\\\").replace("'", "\\'");
        try {
            // Besides the account fields, the query uses Contacts and Opportunities subqueries
            // whose totalSize values feed the two count views; e.g. an id 001A'B ends up as
            // 001A\'B inside the quoted literal.
            getAccount("SELECT Id, Name, Phone,ParentId, Industry,Type,BillingAddress,(SELECT Id from Contacts),(SELECT Id from Opportunities) FROM Account Where Id='"+escapedId+"'");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }




        timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read again from ProfileInfo at click time, not from the escaped copy.
                SharedPreferences sharedPreferences= getSharedPreferences("TimeLineId", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=sharedPreferences.edit();
                // The values are written to the TimeLineId preferences; apply() saves to disk in
                // the background, but later reads in this process already see the new values.
                editor.putString("Id",ProfileInfo.accountID);
                editor.putString("Object","Account");
                editor.putString("ActivityName",SeeRelatedAccount.this.getClass().getName());
                editor.apply();
                Intent i=new Intent(SeeRelatedAccount.this,TimeLineView.class);
                startActivity(i);
            }
        });



    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onResume(RestClient client) {
        // The Salesforce activity supplies the authenticated client here; getAccount relies on it
        // having been stored.
        this.client = client;

    }


    private void getAccount(String soql) throws UnsupportedEncodingException {
        // Builds a query request for the API version configured for this app.
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), soql);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {

            @Override
            public void onSuccess(RestRequest restRequest, RestResponse restResponse) {
                // Reads the response body on the callback thread, so asJSONObject can be called
                // later on the UI thread without network I/O.
                restResponse.consumeQuietly();

                // Views may only be changed on the UI thread, so all parsing and display happen
                // inside this Runnable.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject responseJSON = restResponse.asJSONObject();
                            JSONArray records = responseJSON.getJSONArray("records");
                            Log.i("TAG", "records: " + records);
                            // An Id filter matches at most one account, so there is normally a
                            // single record; with zero records the views keep their layout text.
                            for (int i = 0; i < records.length(); i++) {
                                // Any exception inside this block, such as a missing key, is
                                // swallowed, which leaves that view and all later views for this
                                // record unfilled.
                                try {
                                    String name = records.getJSONObject(i).getString("Name");
                                    // org.json's getString turns a JSON null into the text "null",
                                    // so that text marks an empty field and the view is left
                                    // unchanged.
                                    if (!name.equals("null")) {
                                        title.setText(name);
                                        associatedAccName.setText(name);
                                    }
                                    String phone = records.getJSONObject(i).getString("Phone");
                                    if (!phone.equals("null")) {
                                        mobile.setText(phone);
                                    }

                                    String industry = records.getJSONObject(i).getString("Industry");
                                    if (!industry.equals("null")) {
                                        industryAccount.setText(industry);
                                    }

                                    String atype = records.getJSONObject(i).getString("Type");
                                    Log.i("TAGAC", "type: " + atype);
                                    if (!atype.equals("null")) {
                                        type.setText(atype);
                                    }

                                    // getString returns the nested address object as JSON text, so
                                    // the text is parsed again to read the country.
                                    String bAdd = records.getJSONObject(i).getString("BillingAddress");
                                    Log.i("TAGAC", "billingAddress: " + bAdd);
                                    if (!bAdd.equals("null")) {

                                        JSONObject jo = new JSONObject(bAdd);
                                        String Ctry = jo.get("country").toString();
                                        if (!Ctry.equals("null")) {
                                            country.setText(Ctry);
                                        }
                                    }

                                    // A subquery with no related rows comes back as JSON null and
                                    // is read as the text "null", so the count shows 0; otherwise
                                    // the nested result's totalSize is the count, e.g. three
                                    // contacts show 3.
                                    String contactcount = records.getJSONObject(i).getString("Contacts");
                                    String oppcount= records.getJSONObject(i).getString("Opportunities");
                                    if (!contactcount.matches("null")) {

                                        JSONObject contcount = new JSONObject(contactcount);
                                        String cCont = contcount.get("totalSize").toString();

                                            totalContact.setText(cCont);

                                    }else{
                                        totalContact.setText("0");
                                    }
                                    if (!oppcount.matches("null")) {

                                        JSONObject oppco = new JSONObject(oppcount);
                                        String cCont = oppco.get("totalSize").toString();

                                        totalOpp.setText(cCont);

                                    }else{
                                        totalOpp.setText("0");
                                    }

                                    String id= records.getJSONObject(i).getString("Id");
                                        idAccount.setText(id);

                                } catch (Exception e) {
                                }

                            }
                        } catch (Exception e) {
                            // Failures outside a single record, such as a response without a
                            // records array, are passed to onError.
                            onError(e);
                        }
                        // Runs after both a normal parse and a caught error, so the dialog closes
                        // in either case.
                        dialog.dismiss();
                    }
                });
            }


            @Override
            public void onError(Exception exception) {
                // When the request fails, the dialog still closes, and the views keep whatever
                // they already show.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();

                    }
                });

            }

        });
    }

    @Override
    public void onBackPressed() {
        // Pressing back only closes this screen, the same as the back button.
        finish();
    }
}

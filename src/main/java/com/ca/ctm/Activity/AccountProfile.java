/*
 * Shows one Salesforce account, looked up by an id saved in the AccountId_Pref preferences.
 * onCreate puts up a non-cancelable progress dialog, binds the views and builds a SOQL query for
 * the account with its contact and opportunity subqueries. getAccount sends that query through the
 * RestClient that onResume(RestClient) stores. The response is parsed on the UI thread, where each
 * non-null field fills its TextView, and the dialog closes on success or error. The timeline
 * button saves the account id and object type for TimeLineView before starting it.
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

public class AccountProfile extends SalesforceActivity {
    TextView acc_id, acc_country,type,account_name;
    TextView name,phone,industry,total_con,total_opp;
    /**
     * Set in onResume(RestClient); getAccount calls sendAsync on it, so the query depends on that
     * callback having stored a client first.
     */
    RestClient client;
  String accountId;
     Button timeline;
    /**
     * Created non-cancelable in onCreate and dismissed only in the two query callbacks, so it
     * stays up until the request finishes or fails.
     */
    ProgressDialog dialog;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_profile);
        onResume();

        dialog=new ProgressDialog(this);
        dialog.setMessage("Please wait..");
        dialog.setCancelable(false);
        dialog.show();


        SharedPreferences sharedPreferences=getSharedPreferences("AccountId_Pref", Context.MODE_PRIVATE);
        // Defaults to an empty string when nothing is saved under accountId; the same value feeds
        // both the query and the timeline button.
        accountId=sharedPreferences.getString("accountId","");
        Log.i("TAG", "accountId: "+accountId);
         acc_id = (TextView) findViewById(R.id.acc_profile_id);
        timeline=findViewById(R.id.timeline);
         backButton = findViewById(R.id.acc_back_button);
        acc_country = findViewById(R.id.acc_profile_country);

        name = findViewById(R.id.acc_name_profile);
        phone = findViewById(R.id.acc_phone_profile);
        total_opp = findViewById(R.id.opportunity_show_acc);
        total_con=findViewById(R.id.contact_show_acc);

        account_name = findViewById(R.id.acc_name_accprofile);
        type = findViewById(R.id.acc_profile_type);
        industry = findViewById(R.id.acc_profile_inddustry);

        timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // apply() updates the in-memory preferences at once, so TimeLineView, started next
                // in the same process, can read Id, Object and ActivityName before the disk write
                // ends.
                SharedPreferences.Editor sb=getSharedPreferences("TimeLineId", Context.MODE_PRIVATE).edit();
                sb.putString("Id",accountId);
                sb.putString("Object","Account");
                // Stores this activity's fully qualified name, here
                // com.ca.ctm.Activity.AccountProfile.
                sb.putString("ActivityName",AccountProfile.this.getClass().getName());
                sb.apply();
                Intent intent=new Intent(AccountProfile.this,TimeLineView.class);
                startActivity(intent);

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        try {

            // Escape the id so it cannot break out of the SOQL string literal
            String escapedId=accountId.replace("\\","\\\\").replace("'","\\'");
            // Parent.Name brings in the parent account's name, and each subquery returns a
            // relationship whose totalSize the callback shows as a count.
            getAccount("SELECT Id, Name, Phone,Parent.Name, Industry,Type,BillingAddress,(SELECT Id from Contacts),(SELECT Id from Opportunities) FROM Account Where Id='"+escapedId+"'" );
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void getAccount(String soql) throws UnsupportedEncodingException {
        // Uses the API version the SDK reports for this context; getRequestForQuery is the call
        // that declares UnsupportedEncodingException, which onCreate only prints.
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(AccountProfile.this), soql);

        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                // Reads the body on the callback thread, so asJSONObject can parse it later inside
                // the UI runnable.
                result.consumeQuietly();

                // Views may only be changed on the main thread, so all parsing and setText calls
                // run inside this runnable.
                AccountProfile.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("TAG", "result: "+result);

                            JSONArray records = result.asJSONObject().getJSONArray("records");
                            Log.i("TAG", "records: "+records);
                            // The query filters on one Id, so records normally holds zero or one
                            // entry; with zero the loop is skipped and only the dialog is
                            // dismissed.
                            for (int i = 0; i < records.length(); i++) {

                                // Per-record guard: a failing getString or parse skips the rest of
                                // that record. For example, a missing Phone key also leaves
                                // Industry, Type and the counts unset.
                                try {
                                    // getString turns a JSON null into the text "null", which is
                                    // why each value is compared with that string; a view whose
                                    // value is null keeps its layout text.
                                    String name_acc=records.getJSONObject(i).getString("Name");
                                    if(!name_acc.equals("null")) {
                                        name.setText(name_acc);
                                    }


                                    String phone_acc = records.getJSONObject(i).getString("Phone");
                                    if (!phone_acc.equals("null"))
                                        phone.setText(phone_acc);


                                    String indus_acc = records.getJSONObject(i).getString("Industry");
                                    if (!indus_acc.equals("null"))
                                        industry.setText(indus_acc);

                                    String accountType=records.getJSONObject(i).getString("Type");
                                    Log.i("TAGAC", "type: "+accountType);
                                    if(!accountType.equals("null"))
                                        type.setText(accountType);

                                    String billingAddress=records.getJSONObject(i).getString("BillingAddress");
                                    Log.i("TAGAC", "billingAddress: "+billingAddress);
                                    if(!billingAddress.equals("null")) {
                                        // BillingAddress is a compound field that getString
                                        // returns as JSON text, so it is parsed again to read
                                        // country.
                                        JSONObject  jObject  = new JSONObject(billingAddress);
                                        String  country  = jObject.get("country").toString();
                                        if(!country.equals("null")) {
                                            acc_country.setText(country);

                                        }

                                    }

                                    String contactsTotal=records.getJSONObject(i).getString("Contacts");
                                    String oppoTotal=records.getJSONObject(i).getString("Opportunities");
                                    // matches("null") is a whole-string regex test, the same as
                                    // equals here. A JSON-null subquery shows 0; otherwise
                                    // totalSize is shown, so three contacts give "3".
                                    if(!contactsTotal.matches("null")) {
                                        JSONObject jObj = new JSONObject(contactsTotal);
                                        String totalSize = jObj.get("totalSize").toString();
                                        total_con.setText(totalSize);
                                    } else
                                    {
                                        total_con.setText("0");

                                    }
                                    if(!oppoTotal.matches("null"))
                                    {
                                        JSONObject  op = new JSONObject(oppoTotal);
                                        String  size  = op.get("totalSize").toString();
                                        total_opp.setText(size);

                                    }
                                    else{
                                        total_opp.setText("0");
                                    }




                                    String id = records.getJSONObject(i).getString("Id");
                                    acc_id.setText(id);

                                    String parentDetail=records.getJSONObject(i).getString("Parent");
                                    Log.i("TAGAC", "parentDetail: "+parentDetail);
                                    // With no Parent the parent-name view keeps its layout text;
                                    // with a Parent whose Name is null the view is cleared.
                                    if(!parentDetail.equals("null")) {
                                        JSONObject jObject = new JSONObject(parentDetail);
                                        String aName = jObject.get("Name").toString();
                                        if (!aName.equals("null")) {
                                            account_name.setText(aName);
                                        } else
                                            account_name.setText("");
                                    }
                                }catch (Exception e)
                                {

                                }
                            }
                        }catch (Exception e)
                        {
                            // Failures outside the per-record guard, such as a missing records
                            // array, go to this callback's onError, which logs them and dismisses
                            // the dialog on the UI thread.
                            onError(e);
                        }
                        // Reached after both the loop and the onError call, so the dialog closes
                        // whenever parsing ends.
                        dialog.dismiss();

                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                AccountProfile.this.runOnUiThread(new Runnable() {
                    public void run() {

                        // Request failures are only logged, and the views keep their layout text.
                        Log.i("TAG", "exception: "+exception);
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
     * SalesforceActivity passes the authenticated client here; getAccount reads it from the field.
     */
    @Override
    public void onResume(RestClient client) {
        // Keeping reference to rest client
        this.client = client;
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity, the same as the back arrow button.
        finish();

    }
}

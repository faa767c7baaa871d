/*
 * Shows one Salesforce contact with six counts around it, loading every number through chained
 * asynchronous REST queries in which each callback starts the next request. FatchData queries the
 * contact whose id is stored in preferences. getCotactDetails fills the header and keeps the
 * contact's account id and that account's parent id; when a parent exists, it walks up the account
 * hierarchy one level at a time through getParentAccountsN, getContactsN and
 * getParentOpprotunityN, adding each ancestor and its contacts and opportunities to the static
 * related lists. When the walk ends, dismissDialog starts a second chain, getContacts then
 * getOpprotunity, for the contact's own account, and only that chain's opportunity step dismisses
 * the progress dialog. Paged answers are followed by the getMoreThan2000 methods, which request
 * nextRecordsUrl until done is true and then continue the chain; the ParentId fields, accountID
 * and the static lists are the state these callbacks share.
 */
package com.ca.ctm.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SalesforceActivity base hands the signed-in RestClient to onResume(RestClient), and every
 * query in this class is sent through that client, so it has to be stored before the first request
 * is built. Each request callback posts its work to the main thread with runOnUiThread before it
 * touches a view or one of the shared lists, so all reads and writes of that state happen on one
 * thread.
 */
public class ProfileInfo extends SalesforceActivity {
    ImageView backButton;
    /**
     * Assigned only in onResume(RestClient); every request method in this class calls
     * client.sendAsync on it.
     */
    private RestClient client;
    /**
     * Count labels, each fed by one list: associatedAccount by accTotal, associatedContact by
     * recordsContact, associatedOpportunity by recordsOpp, relatedAccount by
     * associatedAccountList, relatedContact by recordListRelatedContact and relatedOpportunity by
     * recordListRelatedOpportunity. The "associated" labels come from the own-account chain and
     * the "related" ones from the hierarchy walk.
     */
    TextView associatedAccount, associatedOpportunity, associatedContact, relatedAccount, relatedOpportunity, relatedContact;
    /**
     * Non-cancelable spinner, shown in onCreate and again in FatchData.onPreExecute. The only
     * dismiss calls are in getOpprotunity and getMoreThan2000RecordsgetOpprotunity, at their last
     * batch or on failure, so it stays up through the whole hierarchy walk and the own-account
     * contacts.
     */
    ProgressDialog dialog;
    TextView contactName, contactEmail, contactPhone, tv;
    Button timeLineButton;
    RecyclerView rv;
    RecyclerView rv1;
    RecyclerView rvContact;
    /**
     * Holds the Account object of the last contact record read in getCotactDetails; this is the
     * value appended to ownAccountJson.
     */
    JSONObject acc = new JSONObject();
    /**
     * Records of the single-contact query. That query filters on the contact's Id, which is unique
     * in Salesforce, so the array holds zero or one record.
     */
    JSONArray recordsAcc;
    /**
     * Parent-id chain of the hierarchy walk, each starting as the text "null", which is also what
     * toString gives for a JSON null, so "null" marks "no parent". ParentId is the parent of the
     * contact's own account; getParentAccountsN fetches the account whose id is in the previous
     * field and stores that account's parent in ParentIdN. Example: own account A, parent B,
     * grandparent C with no parent: ParentId holds B's id, level 1 fetches B and sets ParentId1 to
     * C's id, level 2 fetches C and sets ParentId2 to "null", and the walk ends after C's
     * opportunities.
     */
    String ParentId = "null";
    String ParentId1 = "null";
    String ParentId2 = "null";
    String ParentId3 = "null";
    String ParentId4 = "null";
    /**
     * opTotal holds the own-account opportunity count as text and closeWoneTotals the size of
     * closeWoneTotal; both are written only by getOpprotunity and its pager.
     */
    String ParentId5 = "null", opTotal, closeWoneTotals;
    String activityName;
    /**
     * The result lists are static, so they outlive this instance. Each one is checked by a card's
     * click handler before its list screen opens. recordsContact holds the contacts of the contact's
     * own account.
     */
    static JSONArray recordsContact = new JSONArray();
    static JSONArray associatedAccountList = new JSONArray();
    static JSONArray recordsOpp = new JSONArray();
    static JSONArray recordListRelatedContact = new JSONArray();
    static JSONArray recordListRelatedOpportunity = new JSONArray();
    static JSONArray ownAccountJson = new JSONArray();
    /**
     * accountID is the contact's own account id. It is set from the contact query, reset to null
     * in onCreate and read by dismissDialog, getContacts and getOpprotunity to build their
     * AccountId filter. contact_id is read from preferences in onCreate and is also written to the
     * TimeLineId preferences when the timeline button is pressed.
     */
    static String accountID, contact_id;
    CardView associated_Account, associated_Contact, associated_Opportunity, related_Account, related_Contact, related_Opportunity;
    /**
     * One Id per own-account opportunity, added in the same step as each recordsOpp put, so its
     * size tracks recordsOpp's length.
     */
    ArrayList<String> oppIdSet = new ArrayList<>();
    /**
     * One entry per own-account opportunity that passes the IsWon test in the page loops; its size
     * becomes closeWoneTotals.
     */
    ArrayList<String> closeWoneTotal = new ArrayList<>();
    /**
     * One account id per contact record whose Account was read. Its size is the associated-account
     * count, so with a single-contact query it is 0 or 1.
     */
    ArrayList<String> accTotal = new ArrayList<>();
    Map<String, JSONObject> opportunityVsRecord = new HashMap<>();
    Toolbar toolbar;

    /**
     * Clears the static lists and accountID before anything else, so a second opening of this
     * screen starts from empty lists and does not add to the first one's counts. Then it shows the
     * spinner, reads the stored contact id, binds the views, wires the timeline and back buttons,
     * starts FatchData and registers the card handlers. Every count is filled in later by request
     * callbacks, not in this method.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_profile_info);
        recordListRelatedOpportunity = new JSONArray();
        recordListRelatedContact = new JSONArray();
        recordsOpp = new JSONArray();
        associatedAccountList = new JSONArray();
        ownAccountJson = new JSONArray();
        recordsContact = new JSONArray();
        accountID=null;
        // Shown before any request is sent. setCancelable(false) keeps the back key from closing
        // it, so the screen stays covered until the opportunity step of the own-account chain
        // dismisses it.
        dialog = new ProgressDialog(ProfileInfo.this);
        dialog.setMessage("Please wait..");
        dialog.setCancelable(false);
        dialog.show();

        // Read from the ContactId preferences under "contactid"; it is null when nothing was
        // stored there. FatchData tests this value before it sends the first query.
        SharedPreferences preferences = getSharedPreferences("ContactId", Context.MODE_PRIVATE);
        contact_id = preferences.getString("contactid", null);
        Log.i("TAG", "contact_id: " + contact_id);
        activityName = preferences.getString("activityName", null);
        associatedAccount = (TextView) findViewById(R.id.associated_account);
        associatedOpportunity = (TextView) findViewById(R.id.associated_op);
        associatedContact = (TextView) findViewById(R.id.associated_contact);
        relatedAccount = (TextView) findViewById(R.id.related_account);
        relatedOpportunity = (TextView) findViewById(R.id.related_opportunity);
        relatedContact = (TextView) findViewById(R.id.related_contact);
        associated_Account = (CardView) findViewById(R.id.associated_Acc);
        associated_Contact = (CardView) findViewById(R.id.associated_Cont);
        associated_Opportunity = (CardView) findViewById(R.id.associated_Opp);
        contactName = (TextView) findViewById(R.id.contact_name);
        contactEmail = (TextView) findViewById(R.id.contact_email);
        contactPhone = (TextView) findViewById(R.id.contactPhonee);
        backButton = (ImageView) findViewById(R.id.backButton);
        tv = (TextView) findViewById(R.id.text);
        timeLineButton = (Button) findViewById(R.id.timelineButton);
        related_Account = (CardView) findViewById(R.id.relatedAcc);
        related_Contact = (CardView) findViewById(R.id.relatedCont);
        related_Opportunity = (CardView) findViewById(R.id.relatedOpp);
        // Passes the contact to the timeline screen through the TimeLineId preferences instead of
        // Intent extras. apply() updates the in-memory preferences at once and writes to disk
        // later, so a reader in the same process sees the three values as soon as this handler has
        // run.
        timeLineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor=getSharedPreferences("TimeLineId", Context.MODE_PRIVATE).edit();
                editor.putString("Id",contact_id);
                editor.putString("Object","Contact");
                // getClass().getName() gives the fully qualified class name, here
                // com.ca.ctm.Activity.ProfileInfo.
                editor.putString("ActivityName",ProfileInfo.this.getClass().getName());
                editor.apply();
                Intent intent=new Intent(ProfileInfo.this,TimeLineView.class);
                startActivity(intent);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Calls the onResume override directly, before the first query is built. client is
        // assigned only in onResume(RestClient), and getCotactDetails, run from FatchData's
        // background step, sends its request through client, so that assignment has to have
        // happened by then.
        ProfileInfo.this.onResume();
        // execute returns at once. The card handlers below are registered while the requests are
        // still outstanding, so each handler checks its list length when it is tapped, not when it
        // is registered.
        new FatchData().execute();

        // The list itself is not put in the Intent. Both contact cards open the same SeeAllContact
        // screen and differ only in the title extra and in which static list the length test
        // reads. recordListRelatedContact holds the contacts of every ancestor account the walk
        // visited.
        related_Contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordListRelatedContact.length() > 0) {
                    Intent intent = new Intent(ProfileInfo.this, SeeAllContact.class);
                    intent.putExtra("title", "Related Contact List");
                    startActivity(intent);
                } else {
                    Toast.makeText(ProfileInfo.this, "No Related Contact", Toast.LENGTH_SHORT).show();
                }
            }
        });

        associated_Contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordsContact.length() > 0) {
                    Intent intent = new Intent(ProfileInfo.this, SeeAllContact.class);
                    intent.putExtra("title", "Associated Contact List");
                    startActivity(intent);
                } else {
                    Toast.makeText(ProfileInfo.this, "No Associated Contact", Toast.LENGTH_SHORT).show();
                }
            }
        });

        related_Account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This card opens the ancestor accounts gathered by the hierarchy walk. The
                // associated-account card opens the contact's own account from ownAccountJson.
                if (associatedAccountList.length() > 0) {
                    Intent intent = new Intent(ProfileInfo.this, SeeAssociatedAccount.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(ProfileInfo.this, "No Related Account", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // ownAccountJson is filled only in the second loop of getCotactDetails, so this card shows
        // the toast when the contact has no account or when the contact query failed.
        associated_Account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ownAccountJson.length() > 0) {
                    Log.i("TAG", "ownAccountJson profile: " + ownAccountJson);
                    Intent intent = new Intent(ProfileInfo.this, SeeRelatedAccount.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(ProfileInfo.this, "No Associated Account", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same pattern as the contact cards: both opportunity cards open SeeAllOpportunity with
        // different titles. This one is gated by recordListRelatedOpportunity, which holds the
        // opportunities of every ancestor account visited.
        related_Opportunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordListRelatedOpportunity.length() > 0) {
                    Intent intent = new Intent(ProfileInfo.this, SeeAllOpportunity.class);
                    intent.putExtra("title", "Related Opportunity List");
                    startActivity(intent);
                } else {
                    Toast.makeText(ProfileInfo.this, "No Related Opportunity", Toast.LENGTH_SHORT).show();
                }
            }
        });

        associated_Opportunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordsOpp.length() > 0) {
                    Intent intent = new Intent(ProfileInfo.this, SeeAllOpportunity.class);
                    intent.putExtra("title", "Associated Opportunity List");
                    startActivity(intent);
                } else {
                    Toast.makeText(ProfileInfo.this, "No Associated Opportunity", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sets the slide-from-left and slide-to-right animation pair. Android applies it only when it
     * is called right after startActivity or finish.
     */
    protected void overridePendingTransitionExit() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }


    /**
     * Finishes directly instead of running the default back handling; the back arrow in the layout
     * also just calls finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Only forwards to the base class; onCreate also calls it directly before the load starts.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called by the SalesforceActivity base with the signed-in client. This is the only assignment
     * of client, which every request method reads.
     */
    @Override
    public void onResume(RestClient client) {
        this.client = client;
    }

    /**
     * Loads the contact by id and is the root of both chains. It fills the name, email and phone
     * labels and keeps the account id and that account's parent id. It then either starts the
     * hierarchy walk at getParentAccounts1 or, when there is no parent, calls dismissDialog to
     * start the own-account chain. The request is sent asynchronously, so the method returns
     * before any of this happens.
     */
    private void getCotactDetails(String soql) throws UnsupportedEncodingException {
        // getRequestForQuery encodes the SOQL into a query request for the app's API version; the
        // checked UnsupportedEncodingException declared on this method and its siblings comes from
        // that step.
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), soql);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            public void onSuccess(RestRequest request, final RestResponse result) {
                // Reads the whole response body inside the network callback, so the runnable can
                // parse it later on the main thread with asJSONObject.
                result.consumeQuietly();
                // Views may only be changed on the main thread, and the request callback is not
                // guaranteed to run there, so parsing, label updates and the next request are all
                // posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject jsonObject = result.asJSONObject();
                            recordsAcc = jsonObject.getJSONArray("records");
                            // With zero records the contact was not found. The else branch still
                            // calls dismissDialog, so the own-account chain runs and reaches the
                            // opportunity step that dismisses the spinner.
                            if (recordsAcc.length() > 0) {
                                for (int i = 0; i < recordsAcc.length(); i++) {
                                    String Name = recordsAcc.getJSONObject(i).get("Name").toString();
                                    if (Name != "null") {
                                        contactName.setText(Name);
                                    }
                                    String Email = recordsAcc.getJSONObject(i).get("Email").toString();
                                    if (Email != "null") {
                                        contactEmail.setText(Email);
                                    }
                                    String Phone = recordsAcc.getJSONObject(i).get("Phone").toString();
                                    if (Phone != "null") {
                                        contactPhone.setText(Phone);
                                    }
                                    // A contact without an account has a JSON null here, whose
                                    // toString is "null". An account arrives as a nested object,
                                    // which is turned into text and parsed back into accountJson.
                                    String accountText = recordsAcc.getJSONObject(i).get("Account").toString();
                                    if (accountText != "null") {
                                        JSONObject accountJson = new JSONObject(accountText);
                                        String accountName = accountJson.get("Name").toString();
                                        // Kept in the static field because dismissDialog,
                                        // getContacts and getOpprotunity build their AccountId
                                        // filter from it after this callback has returned.
                                        accountID = accountJson.get("Id").toString();
                                        String accountPhone = accountJson.get("Phone").toString();
                                        String accountIndustry = accountJson.get("Industry").toString();
                                        // A top-level account has a JSON null ParentId, which
                                        // toString turns into "null", the same sentinel the
                                        // parent-id fields start with. That sentinel is what the
                                        // test after the loop checks.
                                        ParentId = accountJson.get("ParentId").toString();
                                        accTotal.add(accountID);
                                    }
                                }
                                // This is kept in its own try. When the contact has no account,
                                // getJSONObject("Account") throws; catching it here still lets the
                                // count and the hierarchy step after it run, with ownAccountJson left
                                // empty.
                                try {
                                    for (int i = 0; i < recordsAcc.length(); i++) {
                                        ProfileInfo.this.acc = recordsAcc.getJSONObject(i).getJSONObject("Account");
                                        ProfileInfo.ownAccountJson.put(acc);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Log.i("Dialog","dismissDialog1: ");
                                dismissDialog();
                            }
                            // accTotal gains an entry only inside the account branch above.
                            // Example: one contact record whose account was read gives one id in
                            // accTotal and the label "1".
                            associatedAccount.setText(String.valueOf(accTotal.size()));
                            // Sets the order of the two chains. With a parent, the hierarchy walk
                            // runs first and its last step calls dismissDialog. Without one, the
                            // own-account chain starts here.
                            if (ParentId != "null") {
                                getParentAccounts1("SELECT Id, Name, Phone,ParentId, Industry,Type,BillingAddress,(SELECT Id from Contacts),(SELECT Id from Opportunities) FROM Account Where Id='" + ParentId + "'");
                            } else {
                                Log.i("Dialog","dismissDialog2: ");
                                dismissDialog();
                            }
                        } catch (Exception e) {
                            // Inside the runnable, onError resolves to this callback's onError, so
                            // a parse failure such as a missing field takes the same path as a
                            // failed request.
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Shows the SDK's generic error string filled with the exception text,
                        // then still calls dismissDialog, so the own-account chain runs even when
                        // the contact query failed.
                        Toast.makeText(ProfileInfo.this, getString(SalesforceSDKManager.getInstance().getSalesforceR().stringGenericError(), exception.toString()), Toast.LENGTH_LONG).show();
                        Log.i("Dialog","dismissDialog3: ");
                        dismissDialog();
                    }
                });
            }
        });
    }

    /**
     * Associated contacts: loads every contact of the own account into recordsContact, following
     * further pages, then moves on to that account's opportunities.
     */
    private void getContacts(String soql) throws UnsupportedEncodingException {
        // The filter is the one dismissDialog built from accountID. Results are appended to the
        // static recordsContact, which onCreate emptied, so the list holds this profile's contacts
        // only.
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), soql);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Log.i("TAGC", "result: " + result);

                            // The query API answers in batches: done is false while more records
                            // remain, and nextRecordsUrl then points at the next batch. The pager
                            // is used only when done is false.
                            if (result.asJSONObject().get("done").toString().matches("false")) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    recordsContact.put(records.getJSONObject(i));
                                }
                                Log.i("TAGC", "recordsContact.length(): " + recordsContact.length());
                                // The label shows the running total after each batch. Example: a
                                // first batch of 5 and a last batch of 3 show 5, then 8.
                                associatedContact.setText(String.valueOf(recordsContact.length()));
                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAGC", "urlNext: " + urlNext);
                                // Hands the rest to the pager, which appends each batch and
                                // reaches getOpprotunity only from the last one, so the
                                // opportunities are requested after all contacts are in.
                                ProfileInfo.this.getMoreThan2000RecordsgetContacts(urlNext);

                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    recordsContact.put(records.getJSONObject(i));
                                }
                                associatedContact.setText(String.valueOf(recordsContact.length()));
                                Log.i("TAGC", "recordsContact.length(): " + recordsContact.length());
                                // Last or only batch: the own-account chain moves on to the
                                // opportunities of the same account.
                                getOpprotunity("SELECT Id,Name,StageName,Probability,Account.Name,IsWon,Amount,LeadSource,CloseDate  FROM Opportunity WHERE AccountId='" + accountID + "'");
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {

                        try {
                            // A failed contact query still moves on to the opportunities, because
                            // only the opportunity step dismisses the spinner.
                            getOpprotunity("SELECT Id,Name,StageName,Probability,Account.Name,IsWon,Amount,LeadSource,CloseDate  FROM Opportunity WHERE AccountId='" + accountID + "'");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    /**
     * Fetches one further batch of own-account contacts from a nextRecordsUrl and calls itself
     * with the next URL until done is true. The last batch starts getOpprotunity, and so does a
     * failure on any batch.
     */
    private void getMoreThan2000RecordsgetContacts(final String nextUrl) {
        // nextRecordsUrl is a path returned by the server, used unchanged as the request path. The
        // cast selects the RequestBody constructor, because a bare null would match more than one
        // overload.
        RestRequest rest = new RestRequest(RestRequest.RestMethod.GET, nextUrl, (RequestBody) null);
        Log.i("TAG", "getMoreThan2000Records queryMore: " + rest);
        client.sendAsync(rest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                Log.i("TAG", "getMoreThan2000Records onSuccess: " + result);
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("TAGC", "result: " + result);

                            if (result.asJSONObject().get("done").toString().matches("false")) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    recordsContact.put(records.getJSONObject(i));

                                }
                                Log.i("TAGC", "recordsContact.length(): " + recordsContact.length());
                                // Written after every batch, so the label counts up while paging
                                // goes on.
                                associatedContact.setText(String.valueOf(recordsContact.length()));

                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAGC", "urlNext: " + urlNext);
                                ProfileInfo.this.getMoreThan2000RecordsgetContacts(urlNext);
                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    recordsContact.put(records.getJSONObject(i));

                                }
                                Log.i("TAGC", "recordsContact.length(): " + recordsContact.length());
                                associatedContact.setText(String.valueOf(recordsContact.length()));

                                // Same hand-off as in getContacts: only the last batch moves on to
                                // the opportunities, and on a multi-batch result it is this call,
                                // not getContacts, that starts them.
                                getOpprotunity("SELECT Id,Name,StageName,Probability,Account.Name,IsWon,Amount,LeadSource,CloseDate  FROM Opportunity WHERE AccountId='" + accountID + "'");
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // A failure on a later batch keeps the records already appended to
                            // recordsContact and still moves on to the opportunities.
                            getOpprotunity("SELECT Id,Name,StageName,Probability,Account.Name,IsWon,Amount,LeadSource,CloseDate  FROM Opportunity WHERE AccountId='" + accountID + "'");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    /**
     * Last step of the own-account chain. It loads every opportunity of accountID into recordsOpp,
     * keeps the ids in oppIdSet, counts the won flags and finally dismisses the spinner. Batches
     * beyond the first are handled by getMoreThan2000RecordsgetOpprotunity, which ends the same
     * way.
     */
    private void getOpprotunity(String soql) throws UnsupportedEncodingException {
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), soql);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (result.asJSONObject().get("done").toString().matches("false")) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    // JSONObject.get throws JSONException when a field is absent.
                                    // The SOQL selects every field read here, and a throw sends
                                    // the batch to onError, which dismisses the spinner without
                                    // the final count.
                                    String IsWon = records.getJSONObject(i).get("IsWon").toString();
                                    String Name = records.getJSONObject(i).get("Name").toString();
                                    String StageName = records.getJSONObject(i).get("StageName").toString();
                                    String CloseDate = records.getJSONObject(i).get("CloseDate").toString();
                                    String Id = records.getJSONObject(i).get("Id").toString();
                                    // oppIdSet and recordsOpp each gain one entry per record, in
                                    // the same step, in every batch loop of this chain.
                                    oppIdSet.add(Id);
                                    recordsOpp.put(records.getJSONObject(i));
                                    if (IsWon == "true") {
                                        closeWoneTotal.add(IsWon);
                                    }
                                    // Written per record, so the label counts up through the
                                    // batch. Example: after a batch of 4 records it reads "4".
                                    opTotal = String.valueOf(recordsOpp.length());
                                    associatedOpportunity.setText(opTotal);
                                }
                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + urlNext);
                                // More batches remain. The pager continues from nextRecordsUrl and
                                // does the final count and the dismiss itself, so this branch does
                                // neither.
                                ProfileInfo.this.getMoreThan2000RecordsgetOpprotunity(urlNext);
                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    String IsWon = records.getJSONObject(i).get("IsWon").toString();
                                    String Name = records.getJSONObject(i).get("Name").toString();
                                    String StageName = records.getJSONObject(i).get("StageName").toString();
                                    String CloseDate = records.getJSONObject(i).get("CloseDate").toString();
                                    String Id = records.getJSONObject(i).get("Id").toString();
                                    oppIdSet.add(Id);
                                    recordsOpp.put(records.getJSONObject(i));
                                    if (IsWon == "true") {
                                        closeWoneTotal.add(IsWon);
                                    }
                                    opTotal = String.valueOf(recordsOpp.length());
                                    associatedOpportunity.setText(opTotal);
                                }
                                // The two lists grow together, one entry each per record, so their
                                // sizes agree here. Example: 3 opportunities give oppIdSet size 3,
                                // recordsOpp length 3 and opTotal "3". closeWoneTotals is set only
                                // inside this test.
                                if (oppIdSet.size() == recordsOpp.length()) {
                                    opTotal = String.valueOf(recordsOpp.length());
                                    associatedOpportunity.setText(opTotal);
                                    closeWoneTotals = String.valueOf(closeWoneTotal.size());
                                }
                                // Normal completion when every opportunity came in one batch; the
                                // pager has the same step for the multi-batch case.
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // A failed opportunity query still dismisses the spinner, so the screen
                        // does not stay covered; the associated-opportunity label keeps whatever
                        // it showed before.
                        dialog.dismiss();
                    }
                });
            }
        });
    }


    /**
     * Pager for the own-account opportunities. It appends each further batch exactly as
     * getOpprotunity does and calls itself until done is true, then does the final count and
     * dismisses the spinner.
     */
    private void getMoreThan2000RecordsgetOpprotunity(final String nextUrl) {
        RestRequest rest = new RestRequest(RestRequest.RestMethod.GET, nextUrl, (RequestBody) null);
        Log.i("TAG", "getMoreThan2000Records queryMore: " + rest);
        client.sendAsync(rest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                Log.i("TAG", "getMoreThan2000Records onSuccess: " + result);
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (result.asJSONObject().get("done").toString().matches("false")) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    String IsWon = records.getJSONObject(i).get("IsWon").toString();
                                    String Name = records.getJSONObject(i).get("Name").toString();
                                    String StageName = records.getJSONObject(i).get("StageName").toString();
                                    String CloseDate = records.getJSONObject(i).get("CloseDate").toString();
                                    String Id = records.getJSONObject(i).get("Id").toString();
                                    oppIdSet.add(Id);
                                    recordsOpp.put(records.getJSONObject(i));
                                    if (IsWon == "true") {
                                        closeWoneTotal.add(IsWon);
                                    }
                                    opTotal = String.valueOf(recordsOpp.length());
                                    associatedOpportunity.setText(opTotal);
                                }
                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + urlNext);
                                ProfileInfo.this.getMoreThan2000RecordsgetOpprotunity(urlNext);
                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    String IsWon = records.getJSONObject(i).get("IsWon").toString();
                                    String Name = records.getJSONObject(i).get("Name").toString();
                                    String StageName = records.getJSONObject(i).get("StageName").toString();
                                    String CloseDate = records.getJSONObject(i).get("CloseDate").toString();
                                    String Id = records.getJSONObject(i).get("Id").toString();
                                    oppIdSet.add(Id);
                                    recordsOpp.put(records.getJSONObject(i));
                                    if (IsWon == "true") {
                                        closeWoneTotal.add(IsWon);
                                    }
                                    opTotal = String.valueOf(recordsOpp.length());
                                    associatedOpportunity.setText(opTotal);
                                }
                                // Same final check as in getOpprotunity; here closeWoneTotals is
                                // set before the label.
                                if (oppIdSet.size() == recordsOpp.length()) {
                                    opTotal = String.valueOf(recordsOpp.length());
                                    closeWoneTotals = String.valueOf(closeWoneTotal.size());
                                    associatedOpportunity.setText(opTotal);
                                }
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // A failure on any later batch dismisses the spinner and leaves the
                        // opportunities already appended in recordsOpp.
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Level 1 of the hierarchy walk. It fetches the parent of the contact's own account (the id in
     * ParentId), adds it to associatedAccountList and keeps that account's parent id in ParentId1
     * for level 2. It then loads the same account's contacts, whether the account query succeeded
     * or not.
     */
    private void getParentAccounts1(String soql) throws UnsupportedEncodingException {
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), soql);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // Filtered on one unique Id, so this holds zero or one account record.
                            JSONArray records = result.asJSONObject().getJSONArray("records");
                            for (int i = 0; i < records.length(); i++) {
                                String name = records.getJSONObject(i).get("Name").toString();
                                // This becomes the id that level 2 fetches. The decision after
                                // this level's opportunities tests it against the "null" sentinel.
                                ParentId1 = records.getJSONObject(i).getString("ParentId");
                                // The whole account record is kept, including its Contacts and
                                // Opportunities subquery results; relatedAccount later shows this
                                // list's length.
                                associatedAccountList.put(records.getJSONObject(i));
                                String Phone = records.getJSONObject(i).get("Phone").toString();
                                String Industry = records.getJSONObject(i).get("Industry").toString();
                            }
                            // The contacts are filtered on ParentId, the account just fetched, not
                            // on ParentId1. At every level the contacts and opportunities belong
                            // to the account that level fetched.
                            getContacts1("SELECT Id, Name, Email,MobilePhone,account.name,Phone,Department,LeadSource FROM Contact where AccountId='" + ParentId + "'");
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // If the account query fails, nothing is added and ParentId1 keeps its
                            // starting "null". The walk still loads this level's contacts and
                            // opportunities and then ends.
                            getContacts1("SELECT Id, Name, Email,MobilePhone,account.name,Phone,Department,LeadSource FROM Contact where AccountId='" + ParentId + "'");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Log.i("TAG", "exception1: " + exception);
                    }
                });
            }
        });
    }

    /**
     * Loads the contacts of the level-1 account (ParentId) into recordListRelatedContact, follows
     * further batches through getMoreThan2000RecordsgetContacts1, and then moves on to that
     * account's opportunities.
     */
    private void getContacts1(String soql) throws UnsupportedEncodingException {
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), soql);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Log.i("TAGCC", "result " + result);
                            if (result.asJSONObject().get("done").toString().matches("false")) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    // Intermediate batches only append; the relatedContact label
                                    // is set from the last batch's loop.
                                    recordListRelatedContact.put(records.getJSONObject(i));
                                }
                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + urlNext);
                                ProfileInfo.this.getMoreThan2000RecordsgetContacts1(urlNext);
                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    recordListRelatedContact.put(records.getJSONObject(i));
                                    // Written inside the loop, so after the last batch it shows
                                    // the total across all batches and all levels visited so far.
                                    // Example: 3 contacts at level 1 and 2 at level 2 show 3, then
                                    // 5. A last batch with no records leaves the label as it was.
                                    relatedContact.setText(String.valueOf(recordListRelatedContact.length()));
                                }
                                try {
                                    // Next step at the same level: the opportunities of ParentId.
                                    getParentOpprotunity1("SELECT Id,Name,StageName,Probability,Account.Name,IsWon,Amount,LeadSource,CloseDate  FROM Opportunity where AccountId='" + ParentId + "'");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // A failed contact query does not stop the walk; it goes on to this
                            // level's opportunities.
                            getParentOpprotunity1("SELECT Id,Name,StageName,Probability,Account.Name,IsWon,Amount,LeadSource,CloseDate  FROM Opportunity where AccountId='" + ParentId + "'");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Pager for level-1 contacts. Each call fetches one batch from nextRecordsUrl, appends it and
     * calls itself until done is true; the last batch, or a failure on any batch, continues to
     * getParentOpprotunity1.
     */
    private void getMoreThan2000RecordsgetContacts1(final String nextUrl) {
        RestRequest rest = new RestRequest(RestRequest.RestMethod.GET, nextUrl, (RequestBody) null);
        Log.i("TAG", "getMoreThan2000Records queryMore: " + rest);
        client.sendAsync(rest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                Log.i("TAG", "getMoreThan2000Records onSuccess: " + result);
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("TAGCC", "result " + result);
                            if (result.asJSONObject().get("done").toString().matches("false")) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    recordListRelatedContact.put(records.getJSONObject(i));
                                }
                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + urlNext);
                                ProfileInfo.this.getMoreThan2000RecordsgetContacts1(urlNext);

                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    recordListRelatedContact.put(records.getJSONObject(i));
                                    relatedContact.setText(String.valueOf(recordListRelatedContact.length()));
                                }
                                try {
                                    getParentOpprotunity1("SELECT Id,Name,StageName,Probability,Account.Name,IsWon,Amount,LeadSource,CloseDate  FROM Opportunity where AccountId='" + ParentId + "'");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            getParentOpprotunity1("SELECT Id,Name,StageName,Probability,Account.Name,IsWon,Amount,LeadSource,CloseDate  FROM Opportunity where AccountId='" + ParentId + "'");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    /**
     * Loads the level-1 account's opportunities into recordListRelatedOpportunity, then decides
     * whether the walk goes on: an id in ParentId1 leads to level 2, and the "null" sentinel ends
     * the walk.
     */
    private void getParentOpprotunity1(String soql) throws UnsupportedEncodingException {
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), soql);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (result.asJSONObject().get("done").toString().matches("false")) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    String OppName = records.getJSONObject(i).get("Name").toString();
                                    recordListRelatedOpportunity.put(records.getJSONObject(i));
                                }
                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + urlNext);
                                ProfileInfo.this.getMoreThan2000getParentOpprotunity1(urlNext);
                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    String OppName = records.getJSONObject(i).get("Name").toString();
                                    recordListRelatedOpportunity.put(records.getJSONObject(i));
                                    // Running total across levels, written per record of the last
                                    // batch.
                                    relatedOpportunity.setText(String.valueOf(recordListRelatedOpportunity.length()));
                                }
                                if(ParentId1=="null"){
                                    relatedOpportunity.setText(String.valueOf(recordListRelatedOpportunity.length()));
                                }
                                // Ends or continues the walk. At the end, dismissDialog starts the
                                // own-account chain and relatedAccount shows the ancestor count.
                                // Example: a walk that fetched only the parent shows "1".
                                if (!ParentId1.equals("null")) {
                                    try {
                                        getParentAccounts2("SELECT Id, Name, Phone, ParentId,Industry,Type,BillingAddress,(SELECT Id from Contacts),(SELECT Id from Opportunities) FROM Account Where Id='" + ParentId1 + "'");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Log.i("Dialog","dismissDialog4: ");
                                    dismissDialog();
                                    relatedAccount.setText(String.valueOf(associatedAccountList.length()));
                                }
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
                    public void run() {
                        // The same decision is made on failure, so an opportunity error neither
                        // stops the walk nor leaves the own-account chain unstarted.
                        Log.i("TAG", "exception: " + exception);
                        if (!ParentId1.equals("null")) {
                            try {
                                getParentAccounts2("SELECT Id, Name, Phone, ParentId,Industry,Type,BillingAddress,(SELECT Id from Contacts),(SELECT Id from Opportunities) FROM Account Where Id='" + ParentId1 + "'");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.i("Dialog","dismissDialog5: ");
                            dismissDialog();
                            relatedAccount.setText(String.valueOf(associatedAccountList.length()));
                        }
                    }
                });
            }
        });
    }

    /**
     * Pager for level-1 opportunities. Its last batch, or a failure, makes the same
     * continue-or-end decision on ParentId1 as getParentOpprotunity1.
     */
    private void getMoreThan2000getParentOpprotunity1(final String nextUrl) {
        RestRequest rest = new RestRequest(RestRequest.RestMethod.GET, nextUrl, (RequestBody) null);
        Log.i("TAG", "getMoreThan2000Records queryMore: " + rest);
        client.sendAsync(rest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                Log.i("TAG", "getMoreThan2000Records onSuccess: " + result);
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (result.asJSONObject().get("done").toString().matches("false")) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    String OppName = records.getJSONObject(i).get("Name").toString();
                                    recordListRelatedOpportunity.put(records.getJSONObject(i));
                                }
                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + urlNext);
                                ProfileInfo.this.getMoreThan2000getParentOpprotunity1(urlNext);
                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    String OppName = records.getJSONObject(i).get("Name").toString();
                                    recordListRelatedOpportunity.put(records.getJSONObject(i));
                                    relatedOpportunity.setText(String.valueOf(recordListRelatedOpportunity.length()));
                                }
                                if (ParentId1=="null") {
                                    relatedOpportunity.setText(String.valueOf(recordListRelatedOpportunity.length()));
                                }
                                if (!ParentId1.equals("null")) {
                                    try {
                                        getParentAccounts2("SELECT Id, Name, Phone, ParentId,Industry,Type,BillingAddress,(SELECT Id from Contacts),(SELECT Id from Opportunities) FROM Account Where Id='" + ParentId1 + "'");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Log.i("Dialog","dismissDialog6: ");
                                    dismissDialog();
                                    relatedAccount.setText(String.valueOf(associatedAccountList.length()));
                                }
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!ParentId1.equals("null")) {
                            try {
                                getParentAccounts2("SELECT Id, Name, Phone, ParentId,Industry,Type,BillingAddress,(SELECT Id from Contacts),(SELECT Id from Opportunities) FROM Account Where Id='" + ParentId1 + "'");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.i("Dialog","dismissDialog7: ");
                            dismissDialog();
                            relatedAccount.setText(String.valueOf(associatedAccountList.length()));
                        }
                    }
                });
            }
        });
    }

    /**
     * Level 2: fetches the account whose id is ParentId1, adds it to associatedAccountList and
     * stores its parent id in ParentId2. It then loads that account's contacts and opportunities
     * through getContacts2 and getParentOpprotunity2.
     */
    private void getParentAccounts2(String soql) throws UnsupportedEncodingException {
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), soql);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONArray records = result.asJSONObject().getJSONArray("records");
                            for (int i = 0; i < records.length(); i++) {
                                ParentId2 = records.getJSONObject(i).getString("ParentId");
                                associatedAccountList.put(records.getJSONObject(i));
                                String Phone = records.getJSONObject(i).get("Phone").toString();
                                String Industry = records.getJSONObject(i).get("Industry").toString();
                            }
                            // Filtered on ParentId1, the level-2 account, which matches the
                            // account just fetched.
                            getContacts2("SELECT Id, Name, Email,MobilePhone,account.name,Phone,Department,LeadSource FROM Contact where AccountId='" + ParentId1 + "'");

                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // As at level 1, a failed account query adds nothing and leaves ParentId2
                        // at "null", so the walk ends after this level's contacts and
                        // opportunities.
                        Log.i("TAG", "exception2: " + exception);
                        try {
                            getContacts2("SELECT Id, Name, Email,MobilePhone,account.name,Phone,Department,LeadSource FROM Contact where AccountId='" + ParentId1 + "'");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Same as getContacts1 for the level-2 account: appends its contacts to the shared related
     * list, pages through getMoreThan2000RecordsgetContacts2, then continues with
     * getParentOpprotunity2.
     */
    private void getContacts2(String soql) throws UnsupportedEncodingException {
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), soql);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Log.i("TAGCC", "result " + result);
                            if (result.asJSONObject().get("done").toString().matches("false")) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    recordListRelatedContact.put(records.getJSONObject(i));
                                }
                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + urlNext);
                                ProfileInfo.this.getMoreThan2000RecordsgetContacts2(urlNext);

                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    recordListRelatedContact.put(records.getJSONObject(i));
                                    relatedContact.setText(String.valueOf(recordListRelatedContact.length()));
                                }
                                try {
                                    getParentOpprotunity2("SELECT Id,Name,StageName,Probability,Account.Name,IsWon,Amount,LeadSource,CloseDate FROM Opportunity where AccountId='" + ParentId1 + "'");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            getParentOpprotunity2("SELECT Id,Name,StageName,Probability,Account.Name,IsWon,Amount,LeadSource,CloseDate FROM Opportunity where AccountId='" + ParentId1 + "'");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Pager for level-2 contacts. The last batch, or a failure on any batch, continues to
     * getParentOpprotunity2 with the ParentId1 filter.
     */
    private void getMoreThan2000RecordsgetContacts2(final String nextUrl) {
        RestRequest rest = new RestRequest(RestRequest.RestMethod.GET, nextUrl, (RequestBody) null);
        Log.i("TAG", "getMoreThan2000Records queryMore: " + rest);
        client.sendAsync(rest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                Log.i("TAG", "getMoreThan2000Records onSuccess: " + result);
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("TAGCC", "result " + result);
                            if (result.asJSONObject().get("done").toString().matches("false")) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    recordListRelatedContact.put(records.getJSONObject(i));
                                }
                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + urlNext);
                                ProfileInfo.this.getMoreThan2000RecordsgetContacts2(urlNext);

                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    recordListRelatedContact.put(records.getJSONObject(i));
                                    relatedContact.setText(String.valueOf(recordListRelatedContact.length()));
                                }
                                try {
                                    getParentOpprotunity2("SELECT Id,Name,StageName,Probability,Account.Name,IsWon,Amount,LeadSource,CloseDate FROM Opportunity where AccountId='" + ParentId1 + "'");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            getParentOpprotunity2("SELECT Id,Name,StageName,Probability,Account.Name,IsWon,Amount,LeadSource,CloseDate FROM Opportunity where AccountId='" + ParentId1 + "'");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Level-2 opportunities (account ParentId1). After the last batch, ParentId2 decides between
     * level 3 and ending the walk.
     */
    private void getParentOpprotunity2(String soql) throws UnsupportedEncodingException {
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), soql);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (result.asJSONObject().get("done").toString().matches("false")) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    String OppName = records.getJSONObject(i).get("Name").toString();
                                    recordListRelatedOpportunity.put(records.getJSONObject(i));
                                }
                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + urlNext);
                                ProfileInfo.this.getMoreThan2000getParentOpprotunity2(urlNext);
                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    String OppName = records.getJSONObject(i).get("Name").toString();
                                    recordListRelatedOpportunity.put(records.getJSONObject(i));
                                    relatedOpportunity.setText(String.valueOf(recordListRelatedOpportunity.length()));
                                }
                                if (ParentId2=="null") {
                                    relatedOpportunity.setText(String.valueOf(recordListRelatedOpportunity.length()));
                                }
                                if (!ParentId2.equals("null")) {
                                    // This call has no inner try. An UnsupportedEncodingException
                                    // from building the request is caught by the outer catch and
                                    // routed to onError, which makes the same call again inside
                                    // its own try.
                                    getParentAccounts3("SELECT Id, Name, Phone, Industry,ParentId,Type,BillingAddress,(SELECT Id from Contacts),(SELECT Id from Opportunities) FROM Account Where Id='" + ParentId2 + "'");
                                } else {
                                    Log.i("Dialog","dismissDialog8: ");
                                    dismissDialog();
                                    relatedAccount.setText(String.valueOf(associatedAccountList.length()));
                                }
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!ParentId2.equals("null")) {
                            try {
                                getParentAccounts3("SELECT Id, Name, Phone, Industry,ParentId,Type,BillingAddress,(SELECT Id from Contacts),(SELECT Id from Opportunities) FROM Account Where Id='" + ParentId2 + "'");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.i("Dialog","dismissDialog9: ");
                            dismissDialog();
                            relatedAccount.setText(String.valueOf(associatedAccountList.length()));
                        }
                    }
                });
            }
        });
    }

    /**
     * Pager for level-2 opportunities, ending with the same ParentId2 decision as
     * getParentOpprotunity2.
     */
    private void getMoreThan2000getParentOpprotunity2(final String nextUrl) {
        RestRequest rest = new RestRequest(RestRequest.RestMethod.GET, nextUrl, (RequestBody) null);
        Log.i("TAG", "getMoreThan2000Records queryMore: " + rest);
        client.sendAsync(rest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                Log.i("TAG", "getMoreThan2000Records onSuccess: " + result);
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (result.asJSONObject().get("done").toString().matches("false")) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    String OppName = records.getJSONObject(i).get("Name").toString();
                                    recordListRelatedOpportunity.put(records.getJSONObject(i));
                                }
                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + urlNext);
                                ProfileInfo.this.getMoreThan2000getParentOpprotunity2(urlNext);
                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    String OppName = records.getJSONObject(i).get("Name").toString();
                                    recordListRelatedOpportunity.put(records.getJSONObject(i));
                                    relatedOpportunity.setText(String.valueOf(recordListRelatedOpportunity.length()));
                                }
                                if (ParentId2=="null") {
                                    relatedOpportunity.setText(String.valueOf(recordListRelatedOpportunity.length()));
                                }
                                if (!ParentId2.equals("null")) {
                                    try {
                                        getParentAccounts3("SELECT Id, Name, Phone, Industry,ParentId,Type,BillingAddress,(SELECT Id from Contacts),(SELECT Id from Opportunities) FROM Account Where Id='" + ParentId2 + "'");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Log.i("Dialog","dismissDialog10: ");
                                    dismissDialog();
                                    relatedAccount.setText(String.valueOf(associatedAccountList.length()));
                                }
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!ParentId2.equals("null")) {
                            try {
                                getParentAccounts3("SELECT Id, Name, Phone, Industry,ParentId,Type,BillingAddress,(SELECT Id from Contacts),(SELECT Id from Opportunities) FROM Account Where Id='" + ParentId2 + "'");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.i("Dialog","dismissDialog11: ");
                            dismissDialog();
                            relatedAccount.setText(String.valueOf(associatedAccountList.length()));
                        }
                    }
                });
            }
        });
    }

    /**
     * Level 3: fetches the account with id ParentId2, records its parent id in ParentId3, and
     * continues with that account's contacts.
     */
    private void getParentAccounts3(String soql) throws UnsupportedEncodingException {
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), soql);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONArray records = result.asJSONObject().getJSONArray("records");
                            for (int i = 0; i < records.length(); i++) {
                                // get("ParentId").toString() turns a JSON null parent into "null",
                                // the sentinel that getParentOpprotunity3 tests.
                                ParentId3 = records.getJSONObject(i).get("ParentId").toString();
                                associatedAccountList.put(records.getJSONObject(i));
                                String Phone = records.getJSONObject(i).get("Phone").toString();
                                String Industry = records.getJSONObject(i).get("Industry").toString();
                            }
                            // The getContacts3 call sits inside the outer try, so a failure to
                            // build its request goes to onError, which builds the same request
                            // again.
                            getContacts3("SELECT Id, Name, Email,MobilePhone,account.name,Phone,Department,LeadSource FROM Contact where AccountId='" + ParentId2 + "'");

                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Log.i("TAG", "exception3: " + exception);
                        try {
                            getContacts3("SELECT Id, Name, Email,MobilePhone,account.name,Phone,Department,LeadSource FROM Contact where AccountId='" + ParentId2 + "'");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Level-3 contacts (account ParentId2): appended to recordListRelatedContact, paged through
     * getMoreThan2000RecordsgetgetContacts3, then on to getParentOpprotunity3.
     */
    private void getContacts3(String soql) throws UnsupportedEncodingException {
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), soql);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Log.i("TAGCC", "result " + result);
                            if (result.asJSONObject().get("done").toString().matches("false")) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    recordListRelatedContact.put(records.getJSONObject(i));
                                }
                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + urlNext);
                                ProfileInfo.this.getMoreThan2000RecordsgetgetContacts3(urlNext);

                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    recordListRelatedContact.put(records.getJSONObject(i));
                                    relatedContact.setText(String.valueOf(recordListRelatedContact.length()));
                                }
                                // Called without its own try: an encoding failure reaches this
                                // callback's onError, which requests the same opportunities again.
                                getParentOpprotunity3("SELECT Id,Name,StageName,Probability,Account.Name,IsWon,Amount,LeadSource,CloseDate FROM Opportunity where AccountId='" + ParentId2 + "'");
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            getParentOpprotunity3("SELECT Id,Name,StageName,Probability,Account.Name,IsWon,Amount,LeadSource,CloseDate FROM Opportunity where AccountId='" + ParentId2 + "'");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Pager for level-3 contacts. The last batch, or a failure on any batch, moves on to
     * getParentOpprotunity3.
     */
    private void getMoreThan2000RecordsgetgetContacts3(final String nextUrl) {
        RestRequest rest = new RestRequest(RestRequest.RestMethod.GET, nextUrl, (RequestBody) null);
        Log.i("TAG", "getMoreThan2000Records queryMore: " + rest);
        client.sendAsync(rest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                Log.i("TAG", "getMoreThan2000Records onSuccess: " + result);
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("TAGCC", "result " + result);
                            if (result.asJSONObject().get("done").toString().matches("false")) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    recordListRelatedContact.put(records.getJSONObject(i));
                                }
                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + urlNext);
                                ProfileInfo.this.getMoreThan2000RecordsgetgetContacts3(urlNext);

                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    recordListRelatedContact.put(records.getJSONObject(i));
                                    relatedContact.setText(String.valueOf(recordListRelatedContact.length()));
                                }
                                try {
                                    getParentOpprotunity3("SELECT Id,Name,StageName,Probability,Account.Name,IsWon,Amount,LeadSource,CloseDate FROM Opportunity where AccountId='" + ParentId2 + "'");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            getParentOpprotunity3("SELECT Id,Name,StageName,Probability,Account.Name,IsWon,Amount,LeadSource,CloseDate FROM Opportunity where AccountId='" + ParentId2 + "'");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    /**
     * Level-3 opportunities (account ParentId2). Afterwards ParentId3 decides whether level 4
     * runs.
     */
    private void getParentOpprotunity3(String soql) throws UnsupportedEncodingException {
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), soql);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (result.asJSONObject().get("done").toString().matches("false")) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    String OppName = records.getJSONObject(i).get("Name").toString();
                                    recordListRelatedOpportunity.put(records.getJSONObject(i));
                                }
                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + urlNext);
                                ProfileInfo.this.getMoreThan2000getParentOpprotunity3(urlNext);
                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    String OppName = records.getJSONObject(i).get("Name").toString();
                                    recordListRelatedOpportunity.put(records.getJSONObject(i));
                                    relatedOpportunity.setText(String.valueOf(recordListRelatedOpportunity.length()));
                                }
                                if (ParentId3=="null") {
                                    relatedOpportunity.setText(String.valueOf(recordListRelatedOpportunity.length()));
                                }
                                // An id in ParentId3 leads to level 4. Otherwise relatedAccount is
                                // written first and then dismissDialog starts the own-account
                                // chain.
                                if (!ParentId3.equals("null")) {
                                    Log.i("TAG", "getParentAccounts3" + ParentId3);
                                    try {
                                        getParentAccounts4("SELECT Id, Name, Phone, ParentId,Industry,Type,BillingAddress,(SELECT Id from Contacts),(SELECT Id from Opportunities) FROM Account Where Id='" + ParentId3 + "'");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                } else if (ParentId3.equals("null") || ParentId3.equals("")) {
                                    relatedAccount.setText(String.valueOf(associatedAccountList.length()));
                                    Log.i("Dialog","dismissDialog12: ");
                                    dismissDialog();
                                }
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Same decision on failure, so the walk reaches level 4 or the own-account
                        // chain whether or not this query succeeded.
                        if (!ParentId3.equals("null")) {
                            Log.i("TAG", "getParentAccounts3" + ParentId3);
                            try {
                                getParentAccounts4("SELECT Id, Name, Phone, ParentId,Industry,Type,BillingAddress,(SELECT Id from Contacts),(SELECT Id from Opportunities) FROM Account Where Id='" + ParentId3 + "'");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else if (ParentId3.equals("null") || ParentId3.equals("")) {
                            relatedAccount.setText(String.valueOf(associatedAccountList.length()));
                            Log.i("Dialog","dismissDialog13: ");
                            dismissDialog();
                        }
                    }
                });
            }
        });
    }

    /**
     * Pager for level-3 opportunities; its last batch, or a failure, makes the ParentId3 decision
     * like getParentOpprotunity3.
     */
    private void getMoreThan2000getParentOpprotunity3(final String nextUrl) {
        RestRequest rest = new RestRequest(RestRequest.RestMethod.GET, nextUrl, (RequestBody) null);
        Log.i("TAG", "getMoreThan2000Records queryMore: " + rest);
        client.sendAsync(rest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                Log.i("TAG", "getMoreThan2000Records onSuccess: " + result);
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (result.asJSONObject().get("done").toString().matches("false")) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    String OppName = records.getJSONObject(i).get("Name").toString();
                                    recordListRelatedOpportunity.put(records.getJSONObject(i));
                                }
                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + urlNext);
                                ProfileInfo.this.getMoreThan2000getParentOpprotunity3(urlNext);
                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    String OppName = records.getJSONObject(i).get("Name").toString();
                                    recordListRelatedOpportunity.put(records.getJSONObject(i));
                                    relatedOpportunity.setText(String.valueOf(recordListRelatedOpportunity.length()));
                                }
                                if (ParentId3=="null") {
                                    relatedOpportunity.setText(String.valueOf(recordListRelatedOpportunity.length()));
                                }
                                if (!ParentId3.equals("null")) {
                                    Log.i("TAG", "getParentAccounts3" + ParentId3);
                                    try {
                                        getParentAccounts4("SELECT Id, Name, Phone, ParentId,Industry,Type,BillingAddress,(SELECT Id from Contacts),(SELECT Id from Opportunities) FROM Account Where Id='" + ParentId3 + "'");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                } else if (ParentId3.equals("null") || ParentId3.equals("")) {
                                    relatedAccount.setText(String.valueOf(associatedAccountList.length()));
                                    Log.i("Dialog","dismissDialog14 ");
                                    dismissDialog();
                                }
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!ParentId3.equals("null")) {
                            Log.i("TAG", "getParentAccounts3" + ParentId3);
                            try {
                                getParentAccounts4("SELECT Id, Name, Phone, ParentId,Industry,Type,BillingAddress,(SELECT Id from Contacts),(SELECT Id from Opportunities) FROM Account Where Id='" + ParentId3 + "'");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else if (ParentId3.equals("null") || ParentId3.equals("")) {
                            relatedAccount.setText(String.valueOf(associatedAccountList.length()));
                            Log.i("Dialog","dismissDialog15: ");
                            dismissDialog();
                        }
                    }
                });
            }
        });
    }



    /**
     * Level 4: fetches the account with id ParentId3, stores its parent in ParentId4, and goes on
     * to that account's contacts.
     */
    private void getParentAccounts4(String soql) throws UnsupportedEncodingException {
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), soql);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONArray records = result.asJSONObject().getJSONArray("records");
                            for (int i = 0; i < records.length(); i++) {
                                ParentId4 = records.getJSONObject(i).get("ParentId").toString();
                                associatedAccountList.put(records.getJSONObject(i));
                                String Phone = records.getJSONObject(i).get("Phone").toString();
                                String Industry = records.getJSONObject(i).get("Industry").toString();
                            }
                            getContacts4("SELECT Id, Name, Email,MobilePhone,account.name,Phone,Department,LeadSource FROM Contact where AccountId='" + ParentId3 + "'");

                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Log.i("TAG", "exception4: " + exception);
                        Log.i("check", "exception1: " + exception);
                        try {
                            getContacts4("SELECT Id, Name, Email,MobilePhone,account.name,Phone,Department,LeadSource FROM Contact where AccountId='" + ParentId3 + "'");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Level-4 contacts (account ParentId3). Same flow as the lower levels, ending in
     * getParentOpprotunity4.
     */
    private void getContacts4(String soql) throws UnsupportedEncodingException {
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), soql);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Log.i("TAGCC", "result " + result);
                            if (result.asJSONObject().get("done").toString().matches("false")) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    recordListRelatedContact.put(records.getJSONObject(i));
                                }
                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + urlNext);
                                ProfileInfo.this.getMoreThan2000RecordsgetgetContacts4(urlNext);

                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    recordListRelatedContact.put(records.getJSONObject(i));
                                    relatedContact.setText(String.valueOf(recordListRelatedContact.length()));
                                }
                                try {
                                    getParentOpprotunity4("SELECT Id,Name,StageName,Probability,Account.Name,IsWon,Amount,LeadSource,CloseDate FROM Opportunity where AccountId='" + ParentId3 + "'");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            getParentOpprotunity4("SELECT Id,Name,StageName,Probability,Account.Name,IsWon,Amount,LeadSource,CloseDate FROM Opportunity where AccountId='" + ParentId3 + "'");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Pager for level-4 contacts. The last batch, or a failure on any batch, moves on to
     * getParentOpprotunity4.
     */
    private void getMoreThan2000RecordsgetgetContacts4(final String nextUrl) {
        RestRequest rest = new RestRequest(RestRequest.RestMethod.GET, nextUrl, (RequestBody) null);
        Log.i("TAG", "getMoreThan2000Records queryMore: " + rest);
        client.sendAsync(rest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                Log.i("TAG", "getMoreThan2000Records onSuccess: " + result);
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (result.asJSONObject().get("done").toString().matches("false")) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    recordListRelatedContact.put(records.getJSONObject(i));
                                }
                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + urlNext);
                                ProfileInfo.this.getMoreThan2000RecordsgetgetContacts4(urlNext);

                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    recordListRelatedContact.put(records.getJSONObject(i));
                                    relatedContact.setText(String.valueOf(recordListRelatedContact.length()));
                                }
                                try {
                                    getParentOpprotunity4("SELECT Id,Name,StageName,Probability,Account.Name,IsWon,Amount,LeadSource,CloseDate FROM Opportunity where AccountId='" + ParentId3 + "'");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            getParentOpprotunity4("SELECT Id,Name,StageName,Probability,Account.Name,IsWon,Amount,LeadSource,CloseDate FROM Opportunity where AccountId='" + ParentId3 + "'");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Level-4 opportunities (account ParentId3). Here the continue test and the end test below are
     * two separate ifs rather than if and else.
     */
    private void getParentOpprotunity4(String soql) throws UnsupportedEncodingException {
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), soql);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (result.asJSONObject().get("done").toString().matches("false")) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    String OppName = records.getJSONObject(i).get("Name").toString();
                                    recordListRelatedOpportunity.put(records.getJSONObject(i));
                                }
                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + urlNext);
                                ProfileInfo.this.getMoreThan2000getParentOpprotunity4(urlNext);
                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    String OppName = records.getJSONObject(i).get("Name").toString();
                                    recordListRelatedOpportunity.put(records.getJSONObject(i));
                                    relatedOpportunity.setText(String.valueOf(recordListRelatedOpportunity.length()));
                                }
                                if (ParentId4=="null") {
                                    relatedOpportunity.setText(String.valueOf(recordListRelatedOpportunity.length()));
                                }
                                // An id in ParentId4 sends the walk to level 5, the highest level
                                // this class fetches.
                                if (!ParentId4.equals("null")) {
                                    Log.i("TAG", "getParentAccounts4: " + ParentId4);
                                    try {
                                        getParentAccounts5("SELECT Id, Name, Phone, ParentId,Industry,Type,BillingAddress,(SELECT Id from Contacts),(SELECT Id from Opportunities) FROM Account Where Id='" + ParentId4 + "'");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // When ParentId4 is "null" or empty, the walk ends here: the
                                // ancestor count is written and dismissDialog starts the
                                // own-account chain.
                                if (ParentId4.equals("null") || ParentId4.equals("")) {
                                    Log.i("check", "run1 else: ");
                                    relatedAccount.setText(String.valueOf(associatedAccountList.length()));
                                    Log.i("Dialog","dismissDialog16: ");
                                    dismissDialog();
                                }
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // On failure the same two tests run, so the walk still goes to level 5 or
                        // ends with the own-account chain.
                        if (!ParentId4.equals("null")) {
                            Log.i("TAG", "getParentAccounts4: " + ParentId4);
                            try {
                                getParentAccounts5("SELECT Id, Name, Phone, ParentId,Industry,Type,BillingAddress,(SELECT Id from Contacts),(SELECT Id from Opportunities) FROM Account Where Id='" + ParentId4 + "'");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        if (ParentId4.equals("null") || ParentId4.equals("")) {
                            Log.i("check", "run1 else: ");
                            relatedAccount.setText(String.valueOf(associatedAccountList.length()));
                            Log.i("Dialog","dismissDialog17: ");
                            dismissDialog();
                        }
                    }
                });
            }
        });
    }

    /**
     * Pager for level-4 opportunities. Its last batch makes the ParentId4 decision with if and
     * else if.
     */
    private void getMoreThan2000getParentOpprotunity4(final String nextUrl) {
        RestRequest rest = new RestRequest(RestRequest.RestMethod.GET, nextUrl, (RequestBody) null);
        Log.i("TAG", "getMoreThan2000Records queryMore: " + rest);
        client.sendAsync(rest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                Log.i("TAG", "getMoreThan2000Records onSuccess: " + result);
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (result.asJSONObject().get("done").toString().matches("false")) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    String OppName = records.getJSONObject(i).get("Name").toString();
                                    recordListRelatedOpportunity.put(records.getJSONObject(i));
                                }
                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + urlNext);
                                ProfileInfo.this.getMoreThan2000getParentOpprotunity4(urlNext);
                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    String OppName = records.getJSONObject(i).get("Name").toString();
                                    recordListRelatedOpportunity.put(records.getJSONObject(i));
                                    relatedOpportunity.setText(String.valueOf(recordListRelatedOpportunity.length()));
                                }
                                if (ParentId4.equals("null")) {
                                    relatedOpportunity.setText(String.valueOf(recordListRelatedOpportunity.length()));
                                }
                                if (!ParentId4.equals("null")) {
                                    Log.i("TAG", "getParentAccounts4: " + ParentId4);
                                    try {
                                        getParentAccounts5("SELECT Id, Name, Phone, ParentId,Industry,Type,BillingAddress,(SELECT Id from Contacts),(SELECT Id from Opportunities) FROM Account Where Id='" + ParentId4 + "'");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                } else if (ParentId4.equals("null") || ParentId4.equals("")) {
                                    Log.i("check", "run1 else: ");
                                    relatedAccount.setText(String.valueOf(associatedAccountList.length()));
                                    Log.i("Dialog","dismissDialog18: ");
                                    dismissDialog();
                                }
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!ParentId4.equals("null")) {
                            Log.i("TAG", "getParentAccounts4: " + ParentId4);
                            try {
                                getParentAccounts5("SELECT Id, Name, Phone, ParentId,Industry,Type,BillingAddress,(SELECT Id from Contacts),(SELECT Id from Opportunities) FROM Account Where Id='" + ParentId4 + "'");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else if (ParentId4.equals("null") || ParentId4.equals("")) {
                            Log.i("check", "run1 else: ");
                            relatedAccount.setText(String.valueOf(associatedAccountList.length()));
                            Log.i("Dialog","dismissDialog19: ");
                            dismissDialog();
                        }
                    }
                });
            }
        });
    }

    /**
     * Level 5: gets the account with id ParentId4 and adds it to associatedAccountList.
     * relatedAccount is refreshed per record here because no later step on this path writes that
     * label. Example: parent, grandparent and three more ancestors all present gives "5".
     */
    private void getParentAccounts5(String soql) throws UnsupportedEncodingException {
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), soql);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Log.i("TAG", "getParentAccounts5: ");
                            JSONArray records = result.asJSONObject().getJSONArray("records");
                            for (int i = 0; i < records.length(); i++) {
                                ParentId5 = records.getJSONObject(i).getString("ParentId");
                                associatedAccountList.put(records.getJSONObject(i));
                                relatedAccount.setText(String.valueOf(associatedAccountList.length()));
                                String Phone = records.getJSONObject(i).get("Phone").toString();
                                String Industry = records.getJSONObject(i).get("Industry").toString();
                            }
                            Log.i("TAG", "run: ");
                            // The walk ends at this level: getParentOpprotunity5 starts the
                            // associated chain when it finishes, whatever ParentId5 holds.
                            if (ParentId5.equals("null")) {
                                Log.i("TAG", "getParentAccounts5 " + ParentId5);
                            }else{
                                Log.i("TAG", "getParentAccounts5Print " + ParentId5);
                            }
                        } catch (Exception e) {
                            // Unlike the lower levels, a failure while reading this response is
                            // only logged and not routed to onError.
                            Log.i("TAG", "exception5: " + e);
                        }
                        // Outside the try, so the level-5 contacts are requested, once, even when
                        // reading this response threw.
                        try {
                            getContacts5("SELECT Id, Name, Email,MobilePhone,account.name,Phone,Department,LeadSource FROM Contact where AccountId='" + ParentId4 + "'");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Log.i("check","run2: ");
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Log.i("TAG", "exception5: " + exception);
                        try {
                            // A failed level-5 account query still loads that account's contacts
                            // and opportunities, filtered on ParentId4.
                            getContacts5("SELECT Id, Name, Email,MobilePhone,account.name,Phone,Department,LeadSource FROM Contact where AccountId='" + ParentId4 + "'");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Log.i("check", "exception2: " );
                    }
                });
            }
        });
    }
    /**
     * Level-5 contacts (account ParentId4), appended like the lower levels. The last batch, or a
     * failure, leads to getParentOpprotunity5.
     */
    private void getContacts5(String soql) throws UnsupportedEncodingException {
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), soql);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Log.i("TAGCC", "result " + result);
                            if (result.asJSONObject().get("done").toString().matches("false")) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    recordListRelatedContact.put(records.getJSONObject(i));
                                }
                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + urlNext);
                                ProfileInfo.this.getMoreThan2000RecordsgetgetContacts5(urlNext);
                                Log.i("check","run3 if: ");

                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    recordListRelatedContact.put(records.getJSONObject(i));
                                    relatedContact.setText(String.valueOf(recordListRelatedContact.length()));
                                }
                                Log.i("check","run3 else: ");
                                try {
                                    getParentOpprotunity5("SELECT Id,Name,StageName,Probability,Account.Name,IsWon,Amount,LeadSource,CloseDate FROM Opportunity where AccountId='" + ParentId4 + "'");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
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
                    public void run() {
                        try {
                            getParentOpprotunity5("SELECT Id,Name,StageName,Probability,Account.Name,IsWon,Amount,LeadSource,CloseDate FROM Opportunity where AccountId='" + ParentId4 + "'");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Log.i("check", "exception3: "+exception );
                    }
                });
            }
        });
    }

    /**
     * Pager for level-5 contacts. Each batch is appended; the last one, or a failure on any batch,
     * calls getParentOpprotunity5.
     */
    private void getMoreThan2000RecordsgetgetContacts5(final String nextUrl) {
        RestRequest rest = new RestRequest(RestRequest.RestMethod.GET, nextUrl, (RequestBody) null);
        Log.i("TAG", "getMoreThan2000Records queryMore: " + rest);
        client.sendAsync(rest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                Log.i("TAG", "getMoreThan2000Records onSuccess: " + result);
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (result.asJSONObject().get("done").toString().matches("false")) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    recordListRelatedContact.put(records.getJSONObject(i));
                                }
                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + urlNext);
                                ProfileInfo.this.getMoreThan2000RecordsgetgetContacts5(urlNext);
                                Log.i("check","run4 if: ");
                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    recordListRelatedContact.put(records.getJSONObject(i));
                                    relatedContact.setText(String.valueOf(recordListRelatedContact.length()));
                                }
                                Log.i("check","run4 else: ");
                                try {
                                    getParentOpprotunity5("SELECT Id,Name,StageName,Probability,Account.Name,IsWon,Amount,LeadSource,CloseDate FROM Opportunity where AccountId='" + ParentId4 + "'");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Log.i("check", "exception4 else: " );
                        try {
                            getParentOpprotunity5("SELECT Id,Name,StageName,Probability,Account.Name,IsWon,Amount,LeadSource,CloseDate FROM Opportunity where AccountId='" + ParentId4 + "'");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Level-5 opportunities, the last query of the hierarchy walk. Further batches go through
     * getMoreThan2000getParentOpprotunity5, and the last batch writes the related-opportunity
     * total before the walk ends.
     */
    private void getParentOpprotunity5(String soql) throws UnsupportedEncodingException {
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), soql);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (result.asJSONObject().get("done").toString().matches("false")) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    String OppName = records.getJSONObject(i).get("Name").toString();
                                    recordListRelatedOpportunity.put(records.getJSONObject(i));
                                    Log.i("check","run6 if: ");
                                }
                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + urlNext);
                                ProfileInfo.this.getMoreThan2000getParentOpprotunity5(urlNext);
                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    String OppName = records.getJSONObject(i).get("Name").toString();
                                    recordListRelatedOpportunity.put(records.getJSONObject(i));
                                    relatedOpportunity.setText(String.valueOf(recordListRelatedOpportunity.length()));
                                }
                                if (ParentId5=="null") {
                                    relatedOpportunity.setText(String.valueOf(recordListRelatedOpportunity.length()));
                                }
                                Log.i("check","run6 else: ");
                                Log.i("Dialog","dismissDialog21: ");
                                dismissDialog();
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
                    public void run() {
                        Log.i("check","exception6 if: "+exception);
                        Log.i("Dialog","dismissDialog23: ");
                        // A failure here also calls dismissDialog, so starting the own-account
                        // chain, and with it the spinner's dismissal, does not depend on this
                        // query.
                        dismissDialog();
                    }
                });
            }
        });
    }

    /**
     * Pager for level-5 opportunities. The last batch, or a failure, ends the walk with
     * dismissDialog, like getParentOpprotunity5.
     */
    private void getMoreThan2000getParentOpprotunity5(final String nextUrl) {
        RestRequest rest = new RestRequest(RestRequest.RestMethod.GET, nextUrl, (RequestBody) null);
        Log.i("TAG", "getMoreThan2000Records queryMore: " + rest);
        client.sendAsync(rest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                Log.i("TAG", "getMoreThan2000Records onSuccess: " + result);
                result.consumeQuietly();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (result.asJSONObject().get("done").toString().matches("false")) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    String OppName = records.getJSONObject(i).get("Name").toString();
                                    recordListRelatedOpportunity.put(records.getJSONObject(i));
                                    Log.i("check","run7if: ");
                                }
                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + urlNext);
                                ProfileInfo.this.getMoreThan2000getParentOpprotunity5(urlNext);
                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    String OppName = records.getJSONObject(i).get("Name").toString();
                                    recordListRelatedOpportunity.put(records.getJSONObject(i));
                                    relatedOpportunity.setText(String.valueOf(recordListRelatedOpportunity.length()));
                                }
                                if (ParentId5=="null") {
                                    relatedOpportunity.setText(String.valueOf(recordListRelatedOpportunity.length()));
                                }
                                Log.i("check","run7else: ");
                                Log.i("Dialog","dismissDialog24: ");
                                dismissDialog();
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
                    public void run() {
                        Log.i("check", "exception7: "+exception);
                        Log.i("Dialog","dismissDialog25: ");
                        dismissDialog();
                    }
                });
            }
        });
    }


    /**
     * Starts the load off the main thread. doInBackground only builds the contact query and hands
     * it to sendAsync, which returns at once, so the task can finish before any result arrives.
     * The rest of the loading happens in the request callbacks, not in this task.
     */
    public class FatchData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Shows the spinner again; it is already showing from onCreate.
            dialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The load runs only when the stored id is non-empty and is not the text "null";
                // otherwise no query is sent and none of the request callbacks run.
                if (!contact_id.isEmpty() && !contact_id.equals("null")) {
                    getCotactDetails("SELECT Id, Name,Phone ,MobilePhone, Email, account.name,account.ParentId, account.id,account.Phone, account.Industry,account.Type,account.BillingAddress  FROM Contact Where Id='" + contact_id + "'");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    // Starts loading the contacts of the contact's own account.
    public void dismissDialog(){
        // Builds the own-account contacts query from accountID. getContacts leads to
        // getOpprotunity, whose last step dismisses the spinner, so despite its name this method
        // does not touch the dialog itself.
        if (accountID != "null") {
            try {
                getContacts("SELECT Id, Name, Email,MobilePhone,account.name,Phone,Department,LeadSource FROM Contact where AccountId='" + accountID + "'");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Sends an email for the record whose Id and object type sit in the private "TimeLineId"
 * preferences, then records it in Salesforce as EmailMessage history. onCreate picks the start-up
 * path by type: Account and Opportunity load a Contact list at once, while Lead and Contact first
 * look up the record's own Email and then load the picker list. The send button posts to the
 * emailSimple standard action through Volley. A reply entry that reports success starts a chain of
 * three REST calls: createEmailMessage, then createEmailMessageRelation, then updateEmailMessage.
 * Each call starts only from the previous call's success callback, and the last one closes the
 * screen. The shared dialog field is replaced at each stage and dismissed by whichever step ends
 * the flow.
 */
package com.ca.ctm.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ca.ctm.Adapter.ToListAdapter;
import com.ca.ctm.Model.ContactLead;
import com.ca.ctm.R;
import com.ca.ctm.utils.ItemAnimation;
import com.salesforce.androidsdk.rest.ApiVersionStrings;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.rest.RestRequest;
import com.salesforce.androidsdk.rest.RestResponse;
import com.salesforce.androidsdk.ui.SalesforceActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends SalesforceActivity, so the SDK hands over an authenticated RestClient through
 * onResume(RestClient). The queries, the send and the history calls all read that client.
 */
public class SendEmailFromTimeline extends SalesforceActivity {

    EditText toText, subjectText, composeText;
    ImageView backButton, redo, undo,searchContact,sendImageView;
    String amountFinanced = "", goodsType = "", term = "", repaymentExpected = "";
    String leadId = "", PaymentToOwn = "", count = "", name = "", userName = "", userCompany = "", emailId;
    Spinner emailTemplate;
    /**
     * Only dialog is used in this class. Each stage stores its own new ProgressDialog here, and
     * the step that ends the stage dismisses whatever dialog the field holds at that moment.
     */
    ProgressDialog dialog, dialogUser, dialogLead;
    RestClient client;
    /**
     * Gates the send button. getEmail and the picker set it from the address they found. Account
     * and Opportunity screens start with it false until a record with an address is picked.
     */
    Boolean isEmail = false;
    /**
     * recordId starts as the timeline record's Id, but any pick in the list overwrites it.
     * recordIdAcc_Opp keeps the original Id, which createEmailMessage uses as relatedToId.
     */
    String recordId="",recordIdAcc_Opp="";
    RecyclerView recyclerView;
    /**
     * getContactList replaces this list with a new one on each first page, and
     * getMoreThan2000RecordsForContact appends later pages to it. The picker adapter gets
     * whichever list object it holds when TheTask runs.
     */
    List<ContactLead> allCombineList = new ArrayList<>();
    /**
     * Salesforce object type name read from preferences. It picks the start-up query and the field
     * sets used when history is written.
     */
    String objectName;
    ToListAdapter mAdapter;
    SearchView sv;
    String toId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_email_from_timeline);
        onResume();
        toText = (EditText) findViewById(R.id.toEmailTextView);
        undo = (ImageView) findViewById(R.id.undo);
        redo = (ImageView) findViewById(R.id.redo);
        sendImageView = (ImageView) findViewById(R.id.sendEmailImage);
        composeText = (EditText) findViewById(R.id.composeEmailTextView);
        backButton = (ImageView) findViewById(R.id.backButtonEmail);
        subjectText = (EditText) findViewById(R.id.subjectEmailTextView);
        searchContact=(ImageView) findViewById(R.id.searchContactRecord);

        // Both keys default to null when absent. objectName is then passed straight to the matches
        // calls below, which pick the start-up query.
        SharedPreferences pref = getSharedPreferences("TimeLineId", Context.MODE_PRIVATE);
        recordId = pref.getString("Id", null); // getting String
        recordIdAcc_Opp=recordId;
        objectName = pref.getString("Object", null); // getting String

        // String.matches tests the whole string against a regex, so only the exact text "Account"
        // selects this branch. An Account has no address of its own, so To stays empty until a
        // contact is picked.
        if (objectName.matches("Account")) {
            toText.setText("");
            isEmail = false;
            dialog = new ProgressDialog(SendEmailFromTimeline.this);
            dialog.setMessage("Please wait....");
            dialog.setCancelable(false);
            dialog.show();
            try {
                getContactList("Select Id,Name,Email from Contact");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Same path as Account: empty To field, sending disabled, and the full Contact list loaded
        // for the picker.
        if (objectName.matches("Opportunity")) {
            toText.setText("");
            isEmail = false;
            dialog = new ProgressDialog(SendEmailFromTimeline.this);
            dialog.setMessage("Please wait....");
            dialog.setCancelable(false);
            dialog.show();
            try {
                getContactList("Select Id,Name,Email from Contact");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // A Lead has its own Email, so the record is read by Id. getEmail then loads the Lead list
        // for the picker and keeps this dialog up until that list arrives.
        if (objectName.matches("Lead")) {
            dialog = new ProgressDialog(SendEmailFromTimeline.this);
            dialog.setMessage("Please wait....");
            dialog.setCancelable(false);
            dialog.show();
            try {
                getEmail("Select Id,Email from Lead where Id='" + recordId + "'");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Same as the Lead path, but for a Contact. The picker list loaded afterwards is the
        // Contact list.
        if (objectName.matches("Contact")) {
            dialog = new ProgressDialog(SendEmailFromTimeline.this);
            dialog.setMessage("Please wait....");
            dialog.setCancelable(false);
            dialog.show();
            try {
                getEmail("Select Id,Email from Contact where Id='" + recordId + "'");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The dialog shown here stays up through the whole send chain. sendEmail's failure
        // branches or one of the history steps dismisses it.
        sendImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEmail) {
                    // All three fields must be non-empty. Text that is only spaces still passes
                    // this check.
                    if (!(toText.getText().toString().equals("")) && !(subjectText.getText().toString().equals("")) && !(composeText.getText().toString().equals(""))) {
                        dialog = new ProgressDialog(SendEmailFromTimeline.this);
                        dialog.setMessage("Please wait....");
                        dialog.setCancelable(false);
                        dialog.show();
                        sendEmail();

                    } else {
                        Toast.makeText(SendEmailFromTimeline.this, "Please fill all fields.", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(SendEmailFromTimeline.this, "Select record does not have Email Address", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The click handler already runs on the main thread, so runOnUiThread runs the task start
        // immediately. AsyncTask.execute has to be called from that thread.
        searchContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                runOnUiThread(new Runnable(){
                    @Override
                    public void run(){
                        new TheTask(v.getContext()).execute();
                    }
                });
            }
        });
    }


    /**
     * Runs a SOQL query through client and fills allCombineList on the main thread. When done is
     * "false", the first page is stored and the query follows nextRecordsUrl through
     * getMoreThan2000RecordsForContact. For example, with pages of 2000 rows, 4500 contacts arrive
     * as 2000, 2000 and 500, and the dialog closes only after the last page. When done is true,
     * the single page is stored and the dialog closes here.
     */
    private void getContactList(String query) throws UnsupportedEncodingException {
        final RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(SendEmailFromTimeline.this), query);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly(); // consume before going back to main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // done is read as text, and matches("false") selects the paging
                            // branch.
                            String isDone = result.asJSONObject().get("done").toString();


                            if (isDone.matches("false")) {

                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                Log.i("TAG", "records: " + records);
                                String idContact = "", nameContact = "";
                                // Starting a new list discards any earlier contents, so each call
                                // to getContactList rebuilds the picker data from scratch.
                                allCombineList = new ArrayList<>();
                                for (int i = 0; i < records.length(); i++) {

                                    idContact = records.getJSONObject(i).get("Id").toString();
                                    nameContact = records.getJSONObject(i).get("Name").toString();
                                    // With org.json, a JSON null Email reads back through toString
                                    // as the text "null", not as a Java null.
                                    String emailContact = records.getJSONObject(i).get("Email").toString();
                                    ContactLead contactLead = new ContactLead();
                                    contactLead.id = idContact;
                                    contactLead.name = nameContact;
                                    contactLead.phone = "";
                                    if (emailContact == null || emailContact == "null") {
                                        contactLead.email = "";

                                    } else {
                                        contactLead.email = emailContact;
                                    }
                                    allCombineList.add(contactLead);
                                }
                                // nextRecordsUrl is a server path relative to the instance. It is
                                // handed unchanged to the GET request built in
                                // getMoreThan2000RecordsForContact.
                                String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + urlNext);
                                getMoreThan2000RecordsForContact(urlNext);

                            } else {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                Log.i("TAG", "records: " + records);
                                String idContact = "", nameContact = "";
                                allCombineList = new ArrayList<>();
                                for (int i = 0; i < records.length(); i++) {

                                    idContact = records.getJSONObject(i).get("Id").toString();
                                    nameContact = records.getJSONObject(i).get("Name").toString();
                                    String emailContact = records.getJSONObject(i).get("Email").toString();
                                    ContactLead contactLead = new ContactLead();
                                    contactLead.id = idContact;
                                    contactLead.name = nameContact;
                                    contactLead.phone = "";
                                    if (emailContact == null || emailContact == "null") {
                                        contactLead.email = "";

                                    } else {
                                        contactLead.email = emailContact;
                                    }
                                    allCombineList.add(contactLead);
                                }
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            // Any parse error goes to onError, which only dismisses the dialog.
                            // Records added before the failure stay in the list.
                            onError(e);
                        }
                    }
                });

            }

            @Override
            public void onError(Exception exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        });
    }


    /**
     * Follows one queryMore page and calls itself again for as long as done is "false". It appends
     * to allCombineList without resetting it, so pages add up in server order. This request goes
     * through UserMainActivity.clientMain, not this activity's client, and its callback parses the
     * page without posting to the main thread.
     */
    private void getMoreThan2000RecordsForContact(final String urlNext) {
        RestRequest restRequest = new RestRequest(RestRequest.RestMethod.GET, urlNext, (RequestBody) null);
        Log.i("TAG", "getMoreThan2000Records queryMore: " + restRequest);
        UserMainActivity.clientMain.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                Log.i("TAG", "getMoreThan2000Records onSuccess: " + result);
                result.consumeQuietly(); // consume before going back to main thread
                try {
                    String isDone = result.asJSONObject().get("done").toString();


                    if (isDone.matches("false")) {

                        JSONArray records = result.asJSONObject().getJSONArray("records");
                        Log.i("TAG", "records: " + records);
                        String idContact = "", nameContact = "";
                        for (int i = 0; i < records.length(); i++) {

                            idContact = records.getJSONObject(i).get("Id").toString();
                            nameContact = records.getJSONObject(i).get("Name").toString();
                            String emailContact = records.getJSONObject(i).get("Email").toString();
                            ContactLead contactLead = new ContactLead();
                            contactLead.id = idContact;
                            contactLead.name = nameContact;
                            contactLead.phone = "";
                            if (emailContact == null || emailContact == "null") {
                                contactLead.email = "";

                            } else {
                                contactLead.email = emailContact;
                            }
                            allCombineList.add(contactLead);
                        }
                        // Each page carries the URL of the next one. The recursion stops only on a
                        // page whose done value does not match "false".
                        String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                        Log.i("TAG", "urlNext: " + urlNext);
                        getMoreThan2000RecordsForContact(urlNext);

                    } else {
                        JSONArray records = result.asJSONObject().getJSONArray("records");
                        Log.i("TAG", "records: " + records);
                        String idContact = "", nameContact = "";
                        for (int i = 0; i < records.length(); i++) {

                            idContact = records.getJSONObject(i).get("Id").toString();
                            nameContact = records.getJSONObject(i).get("Name").toString();
                            String emailContact = records.getJSONObject(i).get("Email").toString();
                            ContactLead contactLead = new ContactLead();
                            contactLead.id = idContact;
                            contactLead.name = nameContact;
                            contactLead.phone = "";
                            if (emailContact == null || emailContact == "null") {
                                contactLead.email = "";

                            } else {
                                contactLead.email = emailContact;
                            }
                            allCombineList.add(contactLead);
                        }
                        dialog.dismiss();
                    }
                } catch (Exception e) {

                    onError(e);
                }
            }

            @Override
            public void onError(Exception exception) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Looks up a single record's Email by Id. The loop keeps the last row's value, and with the Id
     * filter at most one row is expected. With zero rows, emailId keeps its earlier value, which
     * starts as null.
     */
    private void getEmail(String query) throws UnsupportedEncodingException {
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(SendEmailFromTimeline.this), query);
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly(); // consume before going back to main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            JSONArray records = result.asJSONObject().getJSONArray("records");
                            Log.i("TAG", "records: " + records);
                            for (int i = 0; i < records.length(); i++) {
                                emailId = records.getJSONObject(i).getString("Email");
                            }

                            Log.i("TAG", "emailId: " + emailId);

                            // Decides whether the To field is prefilled with the looked-up address
                            // and whether sending is enabled.
                            if (emailId != "" && emailId != "null") {
                                isEmail = true;
                                toText.setText(emailId);
                            } else {
                                toText.setText("");
                                isEmail = false;
                            }


                        } catch (Exception e) {
                            // A reply that cannot be read is only logged. The picker list below
                            // still loads.
                            Log.i("TAG", "email lookup: " + e);
                        }
                        // The picker lists records of the same type as the timeline record: Leads
                        // for a Lead, Contacts for a Contact. It is loaded once, also when the
                        // reply could not be read.
                        if (objectName.matches("Lead")) {
                            try {
                                getContactList("Select Id,Name,Email from Lead");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                getContactList("Select Id,Name,Email from Contact");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                });



            }

            @Override
            public void onError(Exception exception) {
                // A failed lookup leaves To and isEmail unchanged but still loads the picker list.
                // The dialog from onCreate therefore closes when that list finishes or fails.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (objectName.matches("Lead")) {
                            try {
                                getContactList("Select Id,Name,Email from Lead");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                getContactList("Select Id,Name,Email from Contact");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Replaces every double quote and every apostrophe with a space. For example, the text He said
     * "it's" becomes He said  it s with a trailing space. sendEmail applies this to the body only;
     * the subject and address go out unchanged.
     */
    public String replaceQuote(String input) {
        return input.toString().replaceAll("\"", " ").toString().replaceAll("'", " ");
    }

    /**
     * Calls the emailSimple standard invocable action with one input, sent directly over Volley
     * rather than through RestClient. The action path is fixed at v36.0, while the history calls
     * take their version from ApiVersionStrings. A new queue is created for each send.
     */
    public void sendEmail() {
        String instanceUrl = client.getClientInfo().instanceUrl.toString();

        String composeText_sendEmail = replaceQuote(composeText.getText().toString());
        String inputs = "{\"inputs\": [{\"emailAddresses\":" + JSONObject.quote(toText.getText().toString()) + ",\"emailSubject\":" + JSONObject.quote(subjectText.getText().toString()) + ",\"emailBody\":" + JSONObject.quote(composeText_sendEmail) + "}]}";
        Log.i("TAG", "inputs: " + inputs);
        Log.i("TAG", "composeText_sendEmail: " + composeText_sendEmail);
        RequestQueue requestQueue = Volley.newRequestQueue(SendEmailFromTimeline.this);
        String url = instanceUrl + "/services/data/v36.0/actions/standard/emailSimple";

        Log.i("TAG", "url: " + url);
        final String mRequestBody = inputs.toString();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse email: " + response);
                // One request a queue: its threads end with the answer.
                requestQueue.stop();
                try {


                    // The reply is parsed as a JSON array of action results. Each entry's
                    // isSuccess value picks between starting the history chain and dismissing the
                    // dialog with a failure toast.
                    if (response != null && response != "null") {
                        Log.i("TAG", "EmailonResponse: " + response);
                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray.length() > 0) {
                            for (int k = 0; k < jsonArray.length(); k++) {
                                String isSuccess = jsonArray.getJSONObject(k).get("isSuccess").toString();
                                if (isSuccess == "true") {
                                    createEmailMessage();
                                    Toast.makeText(SendEmailFromTimeline.this, "Email sent!.", Toast.LENGTH_SHORT).show();
                                } else {
                                    dialog.dismiss();
                                    Toast.makeText(SendEmailFromTimeline.this, "Email not send.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            dialog.dismiss();
                            Toast.makeText(SendEmailFromTimeline.this, "Email not send.", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        dialog.dismiss();
                        Toast.makeText(SendEmailFromTimeline.this, "Email not send.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, HTTP error statuses and failed authentication all arrive here.
                // The queue is stopped so its threads end with this reply.
                Log.i("TAG", "Email error => " + error.toString());
                requestQueue.stop();
                dialog.dismiss();
                Toast.makeText(SendEmailFromTimeline.this, "Email not send.", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // mRequestBody is built by string concatenation and so is never null here. The
                    // body is always the UTF-8 bytes of the JSON above.
                    return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> forReal = new HashMap<String, String>();
                forReal.put("Authorization", "Bearer " + client.getAuthToken());
                return forReal;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Turns off Volley's cache for this request.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }


    /**
     * Creates the EmailMessage history record. Account and Opportunity screens send lower-camel
     * field names, relatedToId set to the timeline record, toIds set to the picked record and the
     * body as htmlBody. Other types send only ToAddress, Subject and the body as TextBody. Success
     * passes the new record's id on to createEmailMessageRelation.
     */
    public void createEmailMessage() {

        RestRequest restRequest = null;
        try {
            final Map<String, Object> messageFields = new HashMap<String, Object>();

            if(objectName.matches("Account") || objectName.matches("Opportunity") ){
                messageFields.put("fromAddress", client.getClientInfo().email);

                messageFields.put("fromName", client.getClientInfo().displayName);

                messageFields.put("relatedToId", recordIdAcc_Opp);

                // recordId now holds the Id of the record picked in the list, while relatedToId
                // above keeps the timeline record.
                String[] toIds = new String[]{recordId};
                Log.i("TAG", "toIds: " + toIds);
                messageFields.put("toIds", toIds);

                messageFields.put("subject", subjectText.getText().toString());

                messageFields.put("toAddress", toText.getText().toString());

                messageFields.put("htmlBody", composeText.getText().toString());
            }else{
                messageFields.put("ToAddress", toText.getText().toString());
                messageFields.put("Subject", subjectText.getText().toString());
                messageFields.put("TextBody", composeText.getText().toString());
            }


            // Builds a create request for the EmailMessage object. The API version is taken from
            // ApiVersionStrings for this context.
            restRequest = RestRequest.getRequestForCreate(ApiVersionStrings.getVersionNumber(getBaseContext()), "EmailMessage", messageFields);

        } catch (Exception e) {
            e.printStackTrace();
        }
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly(); // consume before going back to main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("TAG", "result  ====  : " + String.valueOf(result));
                            // The response's string form is parsed as a JSON object that holds the
                            // success flag and the id of the new record.
                            JSONObject record = new JSONObject(String.valueOf(result));
                            Log.i("TAG", "record  ====  : " + record);

                            // The new EmailMessage id is needed by both later steps: the relation
                            // record and the status update.
                            if (record.get("success").toString() == "true") {
                                createEmailMessageRelation(record.get("id").toString());
                            } else {
                                dialog.dismiss();
                                Toast.makeText(SendEmailFromTimeline.this, "Email sent but history not create.", Toast.LENGTH_SHORT).show();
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
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Log.i("TAG", "createEmailMessage exception : " + String.valueOf(exception));
                        Toast.makeText(SendEmailFromTimeline.this, "Email sent but history not create." + String.valueOf(exception), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


    /**
     * Links the new EmailMessage to a sender with relationType FromAddress. For Account and
     * Opportunity the sender is the logged-in user from the client info. For other types it is
     * recordId, which is the timeline record unless a pick in the list replaced it.
     */
    private void createEmailMessageRelation(final String emailMessageId) {
        RestRequest restRequest = null;
        try {
            final Map<String, Object> relationFields = new HashMap<String, Object>();
            if(objectName.matches("Account") || objectName.matches("Opportunity") ){
                relationFields.put("emailMessageId", emailMessageId);

                relationFields.put("relationId", client.getClientInfo().userId);

                relationFields.put("relationType", "FromAddress");

            }else{
                relationFields.put("emailMessageId", emailMessageId);

                relationFields.put("relationId", recordId);

                relationFields.put("relationType", "FromAddress");
            }


            restRequest = RestRequest.getRequestForCreate(ApiVersionStrings.getVersionNumber(getBaseContext()), "EmailMessageRelation", relationFields);

        } catch (Exception e) {
            e.printStackTrace();
        }
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly(); // consume before going back to main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            Log.i("TAG", "result createEmailMessageRelation: " + String.valueOf(result));

                            // When the reply's string form is usable, the chain moves on to the
                            // status update. The parsed record is only logged.
                            if (result.toString() != null && result.toString() != "null") {
                                JSONObject record = new JSONObject(String.valueOf(result));
                                Log.i("TAG", "record createEmailMessageRelation ====  : " + record);
                                // after relation updating status
                                updateEmailMessage(emailMessageId);
                            } else {
                                dialog.dismiss();
                                Toast.makeText(SendEmailFromTimeline.this, "Email sent but history not create.", Toast.LENGTH_SHORT).show();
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
                    @Override
                    public void run() {
                        Log.i("TAG", "createEmailMessageRelation exception   : " + String.valueOf(exception));
                        dialog.dismiss();
                        Toast.makeText(SendEmailFromTimeline.this, "Email sent but history not create." + String.valueOf(exception), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


    /**
     * Final history step: writes Status "3" to the EmailMessage created earlier. Only its success
     * callback closes the screen. A failure leaves the compose screen open with a toast, even
     * though the email itself was already sent.
     */
    private void updateEmailMessage(String emailMessageId) {
        RestRequest restRequest = null;
        try {

            final Map<String, Object> messageFields = new HashMap<String, Object>();

            messageFields.put("Status", "3");
            restRequest = RestRequest.getRequestForUpdate(ApiVersionStrings.getVersionNumber(getBaseContext()), "EmailMessage", emailMessageId, messageFields);

        } catch (Exception e) {
            e.printStackTrace();
        }
        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly(); // consume before going back to main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            Log.i("TAG", "record updateEmailMessage ====  : " + String.valueOf(result));
                            dialog.dismiss();
                            finish();

                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(SendEmailFromTimeline.this, "Email sent but history not create." + String.valueOf(exception), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }



    /**
     * Builds and shows the record picker over allCombineList. onPreExecute shows a wait dialog and
     * builds the picker dialog with its search box, list and close button. doInBackground creates
     * the adapter. onPostExecute wires the pick and search listeners, then swaps the wait dialog
     * for the full-screen picker.
     */
    public class TheTask extends AsyncTask<Void, Void, Void> {
        Context c;
        Dialog dialogRecordList;
        WindowManager.LayoutParams lp;

        public TheTask(Context c) {
            this.c = c;

        }

        @Override
        protected void onPreExecute() {
            // Replaces the shared dialog field. Any dialog it held before is no longer reachable
            // from here, and onPostExecute dismisses this new one.
            dialog = new ProgressDialog(c);
            dialog.setMessage("Please wait....");
            dialog.setCancelable(false);
            dialog.show();

            dialogRecordList = new Dialog(c);
            dialogRecordList.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogRecordList.setContentView(R.layout.dialogcontactlead);

            dialogRecordList.setCancelable(true);

            // The window attributes are copied and widened to MATCH_PARENT both ways. They are
            // applied at the end, after show.
            lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialogRecordList.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;


            sv = (SearchView) dialogRecordList.findViewById(R.id.searchAllRecords);
            recyclerView = (RecyclerView) dialogRecordList.findViewById(R.id.recyclerViewAllRecords);
            recyclerView.setLayoutManager(new LinearLayoutManager(c));
            recyclerView.setHasFixedSize(true);


            // The floating button closes the picker without changing the To field or recordId.
            View fab = dialogRecordList.findViewById(R.id.fab);

            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialogRecordList.dismiss();


                }
            });


        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The adapter receives the list object held in allCombineList at this moment. Opening
            // the picker before the contact pages finish loading can therefore show a partial
            // list.
            mAdapter = new ToListAdapter(SendEmailFromTimeline.this, allCombineList, ItemAnimation.BOTTOM_UP);
            recyclerView.setAdapter(mAdapter);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            mAdapter.setOnItemClickListener(new ToListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ContactLead viewModel, int position) {

                    // recordId is overwritten by every pick, even one without an address. This
                    // changes the toIds and relationId used later in the history records.
                    recordId = viewModel.id;

                    // A pick either fills To and enables sending, or clears To and disables
                    // sending. Either way the picker closes.
                    if (viewModel.email.toString() != "" && viewModel.email.toString() != "null" && viewModel.email.toString() != "null") {
                        toText.setText(viewModel.email.toString());
                        isEmail = true;
                        recordId = viewModel.id;
                        dialogRecordList.dismiss();

                    } else {

                        toText.setText("");
                        isEmail = false;
                        dialogRecordList.dismiss();
                    }

                }
            });


            ((SearchView) sv).setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting the search does nothing extra; filtering already happens as the
                    // user types.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Each keystroke re-filters the list through the adapter's Filter. Returning
                    // false leaves the SearchView's default handling in place.
                    mAdapter.getFilter().filter(newText);
                    return false;
                }
            });


            dialog.dismiss();
            dialogRecordList.show();
            dialogRecordList.getWindow().setAttributes(lp);

        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume(RestClient client) {
        // Keeping reference to rest client
        this.client = client;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The wait dialog goes with the screen, so its window does not outlive it.
        if (dialog != null) {
            dialog.dismiss();
        }
        // The screen finishes whenever it is paused. Switching to another app therefore ends the
        // compose screen, and any unsent text is lost.
        finish();
    }

}

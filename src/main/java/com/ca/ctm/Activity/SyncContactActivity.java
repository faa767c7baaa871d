/*
 * Loads the Phone and Name of every Contact record from Salesforce into a phone-to-name map, then
 * opens a multi-contact picker on the device. Each picked contact is sorted by its first phone
 * number into existingContactNames (already in Salesforce) or newContacts, and then
 * InsertContactInSalesforse is started. The map must be filled before the picker returns, which
 * holds because the picker is only opened after the query succeeds. The class also has a
 * background reader for device contacts that fills items and a RecyclerView adapter. A selection
 * action mode and AddContact split the selected rows by the same phone rule.
 */
package com.ca.ctm.Activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatCallback;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ca.ctm.Adapter.AdapterListPhoneContacts;
import com.ca.ctm.Model.PhoneContacts;
import com.ca.ctm.R;
import com.ca.ctm.utils.Tools;
import com.salesforce.androidsdk.app.SalesforceSDKManager;
import com.salesforce.androidsdk.rest.ApiVersionStrings;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.rest.RestRequest;
import com.salesforce.androidsdk.rest.RestResponse;
import com.salesforce.androidsdk.ui.SalesforceActivity;
import com.wafflecopter.multicontactpicker.ContactResult;
import com.wafflecopter.multicontactpicker.MultiContactPicker;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The AppCompatCallback methods below do nothing beyond returning defaults, so the action mode is
 * handled by the delegate itself.
 */
public class SyncContactActivity extends SalesforceActivity implements AppCompatCallback {

    ProgressDialog dialog;
    private RecyclerView recyclerView;
    private AdapterListPhoneContacts mAdapter;
    private ActionModeCallback actionModeCallback;
    private ActionMode actionMode;

    RelativeLayout backButton;
    private View parent_view;
    private Toolbar toolbar;
    private AppCompatDelegate delegate;

    private int revealX;
    private int revealY;
    private static final float BASE_ROTATION_DEGREES = 3600f;
    private static final int DURATION = 10000;
    int increase_prograss;
    /**
     * Total row count of the device contacts cursor, used as the maximum of the horizontal
     * progress dialog.
     */
    static int counts;

    View rootLayout;

    public static final String EXTRA_CIRCULAR_REVEAL_X = "EXTRA_CIRCULAR_REVEAL_X";
    public static final String EXTRA_CIRCULAR_REVEAL_Y = "EXTRA_CIRCULAR_REVEAL_Y";
    ArrayList<PhoneContacts> items = new ArrayList<>();
    /**
     * These static lists are recreated in onCreate and filled before InsertContactInSalesforse is
     * started, so other screens can read them through the class.
     */
    public static ArrayList<String> existingContactNames;
    public static ArrayList<PhoneContacts> newContacts;

    Context context;
    /**
     * The stored context is the one handed to AdapterListPhoneContacts in onPostExecute.
     */
    public SyncContactActivity(Context context){
        this.context = context;
    }
    public SyncContactActivity(){}
    RestClient client;
    HashMap<String, Integer> mapIndex;

    ProgressDialog _dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_contact);

        onResume();
        // New lists on every creation, so names picked on an earlier run are not carried into this
        // one.
        newContacts = new ArrayList<>();
        existingContactNames = new ArrayList<>();
        Tools.setSystemBarColor(this, R.color.skype);

        // The dialog cannot be cancelled and stays up until the query callback dismisses it, on
        // success or on error.
        _dialog = new ProgressDialog(this);
        _dialog.setMessage("Fetching Contacts....");
        _dialog.setCancelable(false);
        _dialog.show();
        try {
            // Newest records come first; each record's Phone becomes a key in namesByPhone.
            getContacts("select Id,Name,Phone,CreatedDate from Contact ORDER BY CreatedDate Desc");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onBackPressed() {
        // Back always returns to UserMainActivity and finishes this screen so it is not left on
        // the back stack.
        startActivity(new Intent(SyncContactActivity.this,UserMainActivity.class));
        finish();
    }

    private void revealActivity(int x, int y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The radius is 1.1 times the larger side, for example 1920 × 1.1 = 2112 for a
            // 1080x1920 layout, so the circle covers the corners. rootLayout must already be laid
            // out or the radius is 0.
            float finalRadius = (float) (Math.max(rootLayout.getWidth(), rootLayout.getHeight()) * 1.1);
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(rootLayout, x, y, 0, finalRadius);
            circularReveal.setDuration(400);
            circularReveal.setInterpolator(new AccelerateInterpolator());
            rootLayout.setVisibility(View.VISIBLE);
            circularReveal.start();
        } else {
            // Below Lollipop no reveal animation is available, so the activity is simply finished.
            finish();
        }
    }

    @SuppressLint("ResourceType")
    public void CreateProgressDialog() {
        dialog = new ProgressDialog(this);
        dialog.setTitle("Contacts Loading ...");
        dialog.setIndeterminate(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.show();
    }
    private void enableActionMode(int position) {
        if (actionMode == null) {
            // The mode is started only once; later taps while it is active just toggle the tapped
            // row.
            actionMode = delegate.startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
    }
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The system bar turns blue grey while rows are being selected and is set back to the
            // normal colour in onDestroyActionMode.
            Tools.setSystemBarColor(SyncContactActivity.this, R.color.blue_grey_700);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            item.getItemId();
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Closing the mode clears every selection and nulls actionMode, so the next long press
            // starts a new mode.
            mAdapter.clearSelections();
            actionMode = null;
            Tools.setSystemBarColor(SyncContactActivity.this, R.color.skype);
        }
    }
    private void toggleSelection(int position) {
        mAdapter.toggleSelection(position);
        int count = mAdapter.getSelectedItemCount();

        // With zero rows selected the mode is finished, which runs onDestroyActionMode. Otherwise
        // the title shows the count, for example "3".
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {

    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {

    }

    @Nullable
    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        // Returning null lets the delegate build the action mode itself.
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onResume(RestClient client) {
        this.client = client;

    }
    /**
     * These fields are reset at the start of each loop pass in readContacts, so a contact without
     * an email or phone gets "" instead of the previous contact's value.
     */
    String displayName = "";
    String emailAddress="";
    String phoneNumber = "";

    /**
     * doInBackground reads every device contact into items off the UI thread; onPostExecute then
     * binds the adapter and closes the progress dialog on the UI thread.
     */
    private class FatchContactTask extends AsyncTask<String, Void, String> {
        public class SetAdapter {
            public void readContacts() {
                ContentResolver cr = getContentResolver();
                        // Contacts are sorted by display name ascending, and each one costs two
                        // more queries, one for email and one for phone.
                        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                        null, null, null, ContactsContract.Contacts.DISPLAY_NAME  +" ASC");
                // Progress is items.size() after each add. For example, with 250 contacts the bar
                // reads 10/250 after the tenth.
                counts = cur.getCount();
                dialog.setMax(counts);
                Log.i("totalnumber", String.valueOf(counts));
                while (cur.moveToNext()) {
                    displayName= "";
                    emailAddress="";
                    phoneNumber = "";
                    displayName = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                    // Only emails whose CONTACT_ID equals this contact's _ID are returned; the id
                    // is concatenated into the selection string.
                    Cursor cEmail = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + id, null, null);

                    // only the first email of the contact is used
                    if (cEmail.moveToNext()){
                        emailAddress = cEmail.getString(cEmail.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
                    }
                    cEmail.close();
                    // HAS_PHONE_NUMBER is read as an integer, and the phone table is only queried
                    // when it is above 0, with the id passed as a bind argument.
                    if (Integer.parseInt(cur.getString(cur.getColumnIndex( ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                        Cursor pCur = cr.query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null);
                        // Only the first phone number is kept, just as only the first email is.
                        if (pCur.moveToNext()) {
                            phoneNumber = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                        pCur.close();
                    }

                    PhoneContacts mPhoneContactModel = new PhoneContacts();
                    Log.i("TAG", "displayName: " + displayName);
                    Log.i("TAG", "phoneNumber: " + phoneNumber);
                    Log.i("TAG", "emailAddress: " + emailAddress);
                    Log.i("TAG", "********************************************************: ");

                    mPhoneContactModel.name = displayName;
                    mPhoneContactModel.phone = phoneNumber;
                    mPhoneContactModel.email = emailAddress;
                    items.add(mPhoneContactModel);
                    increase_prograss =items.size();
                    dialog.setProgress(increase_prograss);

                }
                cur.close();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            SetAdapter set = new SetAdapter() ;
            set.readContacts();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The adapter is built on the UI thread after the background read has finished filling
            // items.
            mAdapter = new AdapterListPhoneContacts(items, context);
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnClickListener(new AdapterListPhoneContacts.OnClickListener() {
                @Override
                public void onItemClick(View view, PhoneContacts obj, int pos) {
                    // While rows are selected a plain tap toggles that row; a long press always
                    // enters or extends selection mode.
                    if (mAdapter.getSelectedItemCount() > 0) {
                        enableActionMode(pos);
                    } else {
                        mAdapter.getItem(pos);
                    }
                }

                @Override
                public void onItemLongClick(View view, PhoneContacts obj, int pos) {
                    enableActionMode(pos);
                }
            });

            // The callback is created after mAdapter because onDestroyActionMode calls
            // mAdapter.clearSelections().
            actionModeCallback = new ActionModeCallback();
            dialog.dismiss();
        }
    }
    /**
     * Walks the selected positions from last to first and looks up each row's phone in
     * namesByPhone as an exact string. "+1 555" and "555" do not match, so that row would land in
     * newContacts.
     */
    private void AddContact(){
            List<Integer> selectedItems = mAdapter.getSelectedItems();
            int size = selectedItems.size() - 1;
            for (int i = size; i >= 0; i--) {
                PhoneContacts mPhoneContactModel = items.get(selectedItems.get(i));
                Log.i("check", "phone : "+mPhoneContactModel.phone);
                if (namesByPhone.containsKey(mPhoneContactModel.phone)){
                    existingContactNames.add(mPhoneContactModel.name);
                }else{
                    newContacts.add(mPhoneContactModel);
                }
            }
            mAdapter.notifyDataSetChanged();

            // The next screen is started once every selected row has been sorted into one of the
            // two static lists.
            startActivity(new Intent(SyncContactActivity.this, InsertContactInSalesforse.class));
            finish();

    }

    /**
     * Phone to Name for Salesforce contacts. When two records share a phone, the later put wins;
     * with the newest-first query order, that keeps the oldest record's name.
     */
    Map<String, String> namesByPhone = new HashMap<String, String>();
    private void getContacts(String soql)
            throws UnsupportedEncodingException {

        // The SOQL query is wrapped in a REST query request for the API version the SDK reports
        // for this context.
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), soql);

        client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                // The response body is read on the callback thread before the JSON is parsed in
                // the UI runnable.
                result.consumeQuietly();
                SyncContactActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObj = result.asJSONObject();
                            JSONArray json = jsonObj.getJSONArray("records");
                            Log.i("jsondata", String.valueOf(json));
                            // Each record's Phone is used as the key and its Name as the value; Id
                            // is read but not stored.
                            for(int i=0;i<json.length();i++)
                            {
                                String id = json.getJSONObject(i).getString("Id");
                                String name = json.getJSONObject(i).getString("Name");
                                String number = json.getJSONObject(i).getString("Phone");
                                namesByPhone.put(number,name);
                            }

                            _dialog.dismiss();
                            // The picker is opened with request code 0, which is the case handled
                            // in onActivityResult.
                            new MultiContactPicker.Builder(SyncContactActivity.this) //Activity/fragment context
                                    .theme(R.style.MyCustomPickerTheme)
                                    .hideScrollbar(false)
                                    .showTrack(true)
                                    .searchIconColor(Color.WHITE)
                                    .setChoiceMode(MultiContactPicker.CHOICE_MODE_MULTIPLE)
                                    .handleColor(ContextCompat.getColor(SyncContactActivity.this, R.color.skype))
                                    .bubbleColor(ContextCompat.getColor(SyncContactActivity.this, R.color.skype))
                                    .bubbleTextColor(Color.WHITE)
                                    .showPickerForResult(0);

                        } catch (Exception e) {
                            // Any parsing or picker failure goes to onError, which shows a toast
                            // and dismisses the dialog; the picker is then not opened.
                            onError(e);
                        }
                    }
                });
            }
            @Override
            public void onError(final Exception exception) {
                // The toast and dismiss must run on the UI thread, so they are posted there.
                SyncContactActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SyncContactActivity.this,
                                SyncContactActivity.this.getString(SalesforceSDKManager.getInstance().getSalesforceR().stringGenericError(), exception.toString()),
                                Toast.LENGTH_LONG).show();
                        _dialog.dismiss();
                    }
                });
            }

        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 0, the contact picker, is handled; other codes are ignored.
        switch(requestCode) {
            case (0) : {
                if (resultCode == Activity.RESULT_OK) {
                    List<ContactResult> results = MultiContactPicker.obtainResult(data);
                    // Picked contacts with no phone number are skipped and go into neither list.
                    for (ContactResult contact : results){
                        // A contact
                        if (contact.getPhoneNumbers().size() > 0) {
                            //A contact may have multiple phone numbers
                            if (namesByPhone.containsKey(contact.getPhoneNumbers().get(0))){
                                existingContactNames.add(contact.getDisplayName());
                            }else{
                                PhoneContacts mPhoneContactModel = new PhoneContacts();
                                mPhoneContactModel.name = contact.getDisplayName();

                                // A contact without an email keeps the model's default email
                                // value.
                                if (contact.getEmails().size() > 0) {
                                    // A contact may have multiple emails
                                    mPhoneContactModel.email = contact.getEmails().get(0);
                                }
                                if (contact.getPhoneNumbers().size() > 0) {
                                    // A contact may have multiple phone numbers
                                    mPhoneContactModel.phone = contact.getPhoneNumbers().get(0);
                                }
                                newContacts.add(mPhoneContactModel);
                            }
                        }
                    }
                    // The insert screen opens even when both lists stayed empty.
                    startActivity(new Intent(SyncContactActivity.this,InsertContactInSalesforse.class));
                    finish();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    startActivity(new Intent(SyncContactActivity.this,UserMainActivity.class));
                    finish();
                }
                break;
            }
        }
    }
}

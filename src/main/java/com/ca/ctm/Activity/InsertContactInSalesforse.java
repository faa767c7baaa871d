/*
 * Creates a Salesforce Contact for each phone contact queued by SyncContactActivity, then shows
 * two lists: names created, and names not created, the latter also holding names
 * SyncContactActivity already found existing. All requests are sent at once and replies arrive in
 * any order. Each success or error callback hops to the UI thread, adds the name to one list and
 * bumps a shared counter. The reply that brings the counter to the number queued fills both
 * ListViews, sizes them to their content and closes the progress dialog. A toolbar menu switches
 * which lists are visible, and Back or the back button goes to UserMainActivity.
 */
package com.ca.ctm.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatCallback;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ca.ctm.Adapter.SaveSyncContactAdapter;
import com.ca.ctm.Adapter.SaveUnSyncContactAdapter;
import com.ca.ctm.Model.PhoneContacts;
import com.ca.ctm.R;
import com.salesforce.androidsdk.rest.ApiVersionStrings;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.rest.RestRequest;
import com.salesforce.androidsdk.rest.RestResponse;
import com.salesforce.androidsdk.ui.SalesforceActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends each contact in SyncContactActivity.newContacts to Salesforce as a Contact record. It then lists
 * the names that were created and the ones that were not.
 */
public class InsertContactInSalesforse extends SalesforceActivity implements AppCompatCallback {
    ArrayList<PhoneContacts> toSave = new ArrayList<>();
    ArrayList<String> unsaved = new ArrayList<>();
    /**
     * Names whose create request succeeded, in reply order rather than queue order.
     */
    ArrayList<String> savedNew = new ArrayList<>();
    SaveSyncContactAdapter saveSyncContactAdapter;
    SaveUnSyncContactAdapter saveUnSyncContactAdapter;

    ListView syncContact, unsyncContact;
    LinearLayout backButton;
    /**
     * Set by onResume(RestClient); saveContact needs it non-null when it sends.
     */
    RestClient client;
    /**
     * count is the number of replies, success or error, received so far; the batch is done when it
     * equals toSave.size().
     */
    int count = 0, loop = 0;
    ProgressDialog dialog;

    Toolbar toolbarsync;
    AppCompatDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_contact_in_salesforse);
        onResume();
        backButton = (LinearLayout) findViewById(R.id.backButton_layout);
        syncContact = (ListView) findViewById(R.id.synContactList);
        unsyncContact = (ListView) findViewById(R.id.UnSynContactList);
        toolbarsync = (Toolbar)findViewById(R.id.toolbarsync);

        // The delegate gives this activity, which does not extend AppCompatActivity, a support
        // toolbar; that delegate is why the class implements AppCompatCallback.
        delegate = AppCompatDelegate.create(this, this);
        delegate.onCreate(savedInstanceState);
        delegate.setSupportActionBar(toolbarsync);

        // These are the same list objects held by SyncContactActivity, not copies. Names added to
        // unsaved also appear in SyncContactActivity.existingContactNames.
        toSave = SyncContactActivity.newContacts;
        unsaved = SyncContactActivity.existingContactNames;
        Log.i("TAG", "toSave: " + toSave);
        Log.i("TAG", "savedsize: " + toSave.size());
        Log.i("TAG", "unsaved: " + unsaved);
        Log.i("TAG", "unsaved.size(): " + unsaved.size());
        // With nothing queued, no request is sent and no progress dialog shows; only the
        // already-existing names are listed.
        if (toSave.size() > 0) {
            dialog = new ProgressDialog(InsertContactInSalesforse.this);
            dialog.setMessage("Please wait....");
            dialog.setCancelable(false);
            dialog.show();
            // Each reply counts itself on the UI thread; the one that brings count to toSave.size()
            // builds both lists and dismisses the dialog.
            for (int i = 0; i < toSave.size(); i++) {
                saveContact(toSave.get(i));
            }
        } else {
            if (unsaved.size() > 0) {
                saveUnSyncContactAdapter = new SaveUnSyncContactAdapter(InsertContactInSalesforse.this, unsaved);
                unsyncContact.setAdapter(saveUnSyncContactAdapter);
            }
            // Called even when no adapter was set; setDynamicHeight returns early in that case.
            ListUtils.setDynamicHeight(unsyncContact);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts UserMainActivity rather than going back, and finish() removes this
                // screen.
                Intent intent = new Intent(InsertContactInSalesforse.this, UserMainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * True only when an active network exists and is connected or connecting; a null active
     * network gives false.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Builds a create request for one Contact, mapping the whole contact name to LastName, and
     * sends it asynchronously, so this method returns before the reply. Its result shows up only
     * as a name in savedNew or unsaved plus one step of count.
     */
    public void saveContact(final PhoneContacts item) {
        Map<String, Object> contactFields = new HashMap<String, Object>();
        contactFields.put("LastName", item.name);
        contactFields.put("Phone", item.phone);
        contactFields.put("Email", item.email);
        // If building or sending the request throws, the error is only printed; no name is
        // recorded and count is not advanced.
        try {
            RestRequest restRequest = RestRequest.getRequestForCreate(ApiVersionStrings.getVersionNumber(getBaseContext()),
                    "Contact", contactFields);
            client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
                @Override
                public void onSuccess(RestRequest request, final RestResponse result) {
                    // Reads the response body here, off the UI thread, before the runnable below
                    // parses it.
                    result.consumeQuietly();
                    // count, savedNew and unsaved are touched only on the UI thread, so replies
                    // arriving together never update them at the same time.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.i("TAG", "result  ====  : " + String.valueOf(result));
                                Log.i("TAG", "Lead id : " + result.asJSONObject().get("id"));

                                // Example: with three contacts queued, replies of success, error,
                                // success bring count to 1, 2, 3. The third reply, whichever
                                // callback it lands in, builds both lists.
                                savedNew.add(item.name);
                                if (++count == toSave.size()) {
                                    Log.i("TAG", "Call on success: ");
                                    Log.i("TAG", "count " + count);
                                    Log.i("TAG", "toSave.size()- " + toSave.size());
                                    Log.i("TAG", "savedNew: " + savedNew.size());
                                    Log.i("TAG", "unsaved: " + unsaved.size());
                                    if (savedNew.size() > 0) {
                                        saveSyncContactAdapter = new SaveSyncContactAdapter(InsertContactInSalesforse.this, savedNew);
                                        syncContact.setAdapter(saveSyncContactAdapter);
                                    }
                                    if (unsaved.size() > 0) {
                                        saveUnSyncContactAdapter = new SaveUnSyncContactAdapter(InsertContactInSalesforse.this, unsaved);
                                        unsyncContact.setAdapter(saveUnSyncContactAdapter);
                                    }
                                    ListUtils.setDynamicHeight(syncContact);
                                    ListUtils.setDynamicHeight(unsyncContact);
                                    dialog.dismiss();
                                }
                            } catch (Exception e) {
                                // This resolves to the enclosing callback's onError, so a reply
                                // that cannot be read is counted as an unsaved contact.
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

                            Log.i("TAG", "exception - " + String.valueOf(exception));
                            unsaved.add(item.name);
                            // Same completion block as in onSuccess. Either callback may be the
                            // last to arrive, so both must carry it.
                            if (++count == toSave.size()) {
                                Log.i("TAG", "Call on error: ");
                                Log.i("TAG", "count " + count);
                                Log.i("TAG", "toSave.size()- " + toSave.size());
                                Log.i("TAG", "savedNew: " + savedNew.size());
                                Log.i("TAG", "unsaved: " + unsaved.size());
                                if (savedNew.size() > 0) {
                                    saveSyncContactAdapter = new SaveSyncContactAdapter(InsertContactInSalesforse.this, savedNew);
                                    syncContact.setAdapter(saveSyncContactAdapter);
                                }
                                if (unsaved.size() > 0) {
                                    saveUnSyncContactAdapter = new SaveUnSyncContactAdapter(InsertContactInSalesforse.this, unsaved);
                                    unsyncContact.setAdapter(saveUnSyncContactAdapter);
                                }
                                ListUtils.setDynamicHeight(syncContact);
                                ListUtils.setDynamicHeight(unsyncContact);
                                dialog.dismiss();
                            }

                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onResume(RestClient client) {
        // Receives the client from SalesforceActivity and keeps it for saveContact.
        this.client = client;
    }

    public static class ListUtils {
        /**
         * Sets a ListView's height to the sum of its rows so the whole list is laid out at once.
         * Each row is built by the adapter and measured; rows plus the dividers between them give
         * the height. Example: three rows of 80 px with a 2 px divider give 80*3 + 2*2 = 244 px.
         * With no adapter, the height is left unchanged.
         */
        public static void setDynamicHeight(ListView mListView) {
            ListAdapter mListAdapter = mListView.getAdapter();
            if (mListAdapter == null) {
                return;
            }
            int totalHeight = 0; // get listview height
            int adapterCount = mListAdapter.getCount();
            // get the height of the list view by adding the height of each
            // row by row in a loop
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(mListView.getWidth(),
                    View.MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < adapterCount; i++) {
                View mView = mListAdapter.getView(i, null, mListView);
                mView.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight = totalHeight + mView.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            // force the height
            params.height = totalHeight + (mListView.getDividerHeight() * (adapterCount - 1));
            mListView.setLayoutParams(params);
            mListView.requestLayout();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filtersynccontact, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The three menu items show both lists, only the created names, or only the names not
        // created. Each returns true to mark the item handled.
        switch (item.getItemId()) {
            case R.id.AllsyncButton:
                syncContact.setVisibility(View.VISIBLE);
                unsyncContact.setVisibility(View.VISIBLE);
                return true;

            case R.id.synConsyncButton:
                syncContact.setVisibility(View.VISIBLE);
                unsyncContact.setVisibility(View.GONE);
                return true;

            case R.id.unsyncsyncButton:
                syncContact.setVisibility(View.GONE);
                unsyncContact.setVisibility(View.VISIBLE);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // After the default back handling, UserMainActivity is started with a slide animation and
        // this screen is finished.
        super.onBackPressed();
        overridePendingTransitionExit();
        Intent intent = new Intent(InsertContactInSalesforse.this, UserMainActivity.class);
        startActivity(intent);
        finish();

    }
    protected void overridePendingTransitionExit() {
        // slide_from_left animates the entering screen and slide_to_right the leaving one.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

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
        // Returning null lets the delegate start the support action mode in its usual way.
        return null;
    }
}

/*
 * Runs the signed-in main screen. Once the Salesforce SDK supplies an authenticated RestClient, it
 * loads Contact, Account, Opportunity and Lead records with SOQL queries, then builds a drawer
 * that swaps fragments inside a frame layout. The startup load is a single chain of asynchronous
 * calls that goes contacts, then accounts, then opportunities, then leads. Each stage starts the
 * next one from its last page or from its error callback, and the last stage calls afterQuerry to
 * build the UI. Results go into public static lists. Separate public methods rerun one query and
 * report the paged result through a listener, and every query follows the done and nextRecordsUrl
 * paging fields.
 */
package com.ca.ctm.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ca.ctm.Fragment.AccountFragment;
import com.ca.ctm.Fragment.ContactFragment;
import com.ca.ctm.Fragment.LeadFragment;
import com.ca.ctm.Fragment.LeadPlusContact;
import com.ca.ctm.Fragment.OpportunityFragment;
import com.ca.ctm.Interface.resultInterface;
import com.ca.ctm.Interface.resultInterfaceForAccount;
import com.ca.ctm.Interface.resultInterfaceForLeadContact;
import com.ca.ctm.Interface.resultInterfaceForOpp;
import com.ca.ctm.Model.AccountsModel;
import com.ca.ctm.Model.Contact;
import com.ca.ctm.Model.ContactLead;
import com.ca.ctm.Model.LeadModel;
import com.ca.ctm.Model.MenuItem;
import com.ca.ctm.Model.OpportunityModel;
import com.ca.ctm.R;
import com.ca.ctm.utils.CheckInternetConnection;
import com.ca.ctm.widget.SNavigationDrawer;
import com.salesforce.androidsdk.app.SalesforceSDKManager;
import com.salesforce.androidsdk.rest.ApiVersionStrings;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.rest.RestRequest;
import com.salesforce.androidsdk.rest.RestResponse;
import com.salesforce.androidsdk.ui.SalesforceActivityDelegate;
import com.salesforce.androidsdk.ui.SalesforceActivityInterface;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SalesforceActivityInterface, so the SDK calls onResume(RestClient) after
 * authentication and can also reach onLogoutComplete and onUserSwitched. Lifecycle events are
 * forwarded to the SalesforceActivityDelegate held in delegate. The record lists, the shown
 * fragment, the client and _user are static and outlive any one instance. The progress dialog,
 * count, soqlLead and allCombineList belong to each instance. A new instance therefore replaces
 * the static lists with fresh ones on its first client callback and loads everything again.
 */
public class UserMainActivity extends AppCompatActivity implements SalesforceActivityInterface {
    /**
     * The fragment currently placed in R.id.frameLayout. It is reassigned each time a fragment
     * class is instantiated. If newInstance throws, it keeps its previous static value, which may
     * come from an earlier instance of this activity, and that fragment is placed again by the
     * replace that follows.
     */
    public static Fragment fragment;
    /**
     * The class that afterQuerry and the drawer-closing listener instantiate by reflection. Every
     * class assigned to it must have a public no-argument constructor, or newInstance throws and
     * the swap falls back to the old fragment.
     */
    Class fragmentClass;
    SNavigationDrawer sNavigationDrawer;
    public static UserMainActivity _user;
    /**
     * Built with this activity at construction and given onCreate and onResume(true). It runs the
     * SDK login flow and, when a client is ready, calls back into onResume(RestClient) on this
     * activity.
     */
    public final SalesforceActivityDelegate delegate = new SalesforceActivityDelegate(this);
    /**
     * Static client saved in onResume(RestClient). Every query and page request in this class is
     * sent through it, so no query method may be called before the first client callback, while it
     * is still null.
     */
    public static RestClient clientMain;

    /**
     * Static result lists. The startup chain appends to itemsContact, itemAccount,
     * itemsOpportunity, itemsLead and items_Lead_contact, and these are replaced with new lists
     * only on the first client callback of an instance. getContactsByFragment,
     * getAccountsByFragment and getOppByFragment each replace their own list before querying, so a
     * fragment rerun discards what the startup chain stored in that list.
     */
    public static List<Contact> itemsContact = new ArrayList<>();
    public static ArrayList<AccountsModel> itemAccount = new ArrayList<>();
    public static ArrayList<OpportunityModel> itemsOpportunity = new ArrayList<OpportunityModel>();
    public static ArrayList<LeadModel> itemsLead = new ArrayList<LeadModel>();
    public static List<ContactLead> items_Lead_contact = new ArrayList<>();
    /**
     * Buffer for the Lead + Contact methods. It holds Type Contact entries and then Type Lead
     * entries, each a JSONObject with Id, Name, Type, Phone and Email. getContactsLeadByFragment
     * replaces it at the start of every call, and unlike allCombineList it is never sorted in this
     * class.
     */
    static List<JSONObject> allCombineListByFragment = new ArrayList<JSONObject>();

    int color1 = 0;
    /**
     * Instance list filled only by the startup chain. getContacts and its follower add Type
     * Contact entries, then getLead and its follower add Type Lead entries, all with Id, Name,
     * Type, Phone and Email keys. The last Lead page sorts it by Name and copies it into
     * items_Lead_contact.
     */
    List<JSONObject> allCombineList = new ArrayList<JSONObject>();
    /**
     * Blocking progress dialog shown in onCreate. Only the last step of afterQuerry dismisses it,
     * so the screen stays covered until the startup chain reaches its end.
     */
    ProgressDialog dialog;
    /**
     * Counts onResume(RestClient) calls on this instance. The startup load runs only when the
     * count becomes 1, so returning to the foreground does not fetch again. A new activity
     * instance starts from 0 and loads again.
     */
    int count = 0;
    /**
     * The Lead query chosen from the type filter in the Lead + Contact path. It is kept in a field
     * so the Runnable posted to the UI thread can read it. For a type outside 1 to 4 it keeps its
     * earlier value, which is null before any assignment.
     */
    String soqlLead = null;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    ImageView logoutButton;
    FloatingActionButton syncButton;
    protected LinearLayout menuLL;
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Adds a fixed key and value before super saves the rest of the state, so outState always
        // carries at least this one entry.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // delegate.onCreate runs right after super.onCreate and before the layout is set, so the
        // SDK side is prepared before any view or query exists.
        delegate.onCreate();

        setContentView(R.layout.activity_user_main);
        // The helper is used once, below, to decide whether the sync button gets a click listener.
        // The data load does not depend on it.
        CheckInternetConnection con = new CheckInternetConnection();

        // Calls this activity's own onResume, which runs super.onResume and then
        // delegate.onResume(true). The delegate is therefore resumed during creation as well as
        // when the system resumes the activity. onResume(RestClient) uses count so that only the
        // first client callback starts the load.
        onResume();


        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait....");
        dialog.setCancelable(false);
        // The dialog is not cancelable, so the back key cannot close it. It disappears only when
        // afterQuerry finishes.
        dialog.show();
        syncButton = (FloatingActionButton)findViewById(R.id._addContact);

        // When there is no connection at creation, the sync button never gets a listener in this
        // instance, because the check is not repeated. The startup queries still run through
        // clientMain either way.
        if (con.CheckInternet(UserMainActivity.this)) {


            syncButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presentActivity(v);
                }
            });

        } else {
            Toast.makeText(this, "Please check your Internet Connection!", Toast.LENGTH_LONG).show();
        }


    }

    @Override
    public void onResume() {
        // Called when the activity goes into the foreground.
        // Call notification called on delegate.
        super.onResume();

        // Passing true asks the delegate to build a RestClient. When one is available, the SDK
        // calls onResume(RestClient) with it, which starts the data load.
        delegate.onResume(true);
    }

    @Override
    public void onResume(RestClient client) {
        // Called when SDK authentication is complete.
        // Save off the RestClient instance and do remote fetch.
        if (!client.equals("null")) {
            // The client is saved before the count check, so every later callback refreshes
            // clientMain even when no reload follows.
            clientMain = client;
            Log.i("TAGC", "onResume before count: " + count);
            // Check If onResume is called for the first time or not.
            count++;
            Log.i("TAGC", "onResume after count: " + count);
            // Example: on the first callback count goes from 0 to 1, the lists are replaced and
            // initComponenet starts the chain. On a second callback count becomes 2, and only
            // clientMain is updated.
            if (count == 1) {
                // New list objects are assigned instead of clearing the old ones, so any code
                // still holding an old list keeps its old contents. The instance-level
                // allCombineList is not reset here.
                itemsContact = new ArrayList<>();
                itemAccount = new ArrayList<AccountsModel>();
                itemsOpportunity = new ArrayList<OpportunityModel>();
                itemsLead = new ArrayList<LeadModel>();
                items_Lead_contact = new ArrayList<>();
                allCombineListByFragment = new ArrayList<>();
                Log.i("TAGC", "onResume complete count: " + count);
                // Starts the contacts, accounts, opportunities, leads chain. The drawer, first
                // fragment and logout button are wired only when that chain reaches afterQuerry.
                initComponenet();
            }
        } else {
            // This branch hands logout to the SDK manager for this activity.
            SalesforceSDKManager.getInstance().logout(this);
        }
    }
    // Animate Activity Creation
    ActivityOptionsCompat options;
    int revealX;
    int revealY;

    /**
     * Records the shared-element transition options and the centre of the tapped view. It then
     * opens SyncContactActivity only if every permission in permissions is already granted.
     * Otherwise checkPermissions has just requested the missing ones, and the launch continues
     * from onRequestPermissionsResult.
     */
    private void presentActivity(View view) {
        options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                view, "transition");

        // Half the width is computed in integer arithmetic and then added to the float position.
        // Example: getX 900.0 with width 169 gives 169 / 2 = 84, so revealX is 984.
        revealX = (int) (view.getX() + view.getWidth() / 2);
        revealY = (int) (view.getY() + view.getHeight() / 2);

        if (checkPermissions()) {
            callActivity();
        }
    }

    // Check Permissions
    String[] permissions = new String[] {

            Manifest.permission.READ_CONTACTS,


    };

    /**
     * Collects each entry of permissions that is not yet granted. If any are missing, it requests
     * just those under request code 1 and returns false. Otherwise it returns true. With
     * READ_CONTACTS already granted, the list stays empty, no dialog appears and the caller
     * proceeds at once.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p:permissions) {
            result = ContextCompat.checkSelfPermission(getApplicationContext(),p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // Request code 1 must match the case handled in onRequestPermissionsResult, or the
            // grant result would be ignored.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),1);
            return false;
        }
        return true;
    }

    // Call Activity
    private void callActivity() {

        Intent intent = new Intent(this, SyncContactActivity.class);

        startActivity(intent);

        // finish closes this activity after starting SyncContactActivity, so going back does not
        // return here. onDestroy then runs and clears _user if it pointed at this instance.
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only the first result is checked, which fits the single-entry permissions array.
                // A cancelled request arrives with empty arrays and takes the dialog branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {

                    callActivity();

                } else{

                    // On denial, a non-cancelable question appears. Yes only closes it. No calls
                    // checkPermissions again, which requests the permission again and so leads
                    // back to this method.
                    AlertDialog.Builder builder = new AlertDialog.Builder(UserMainActivity.this, R.style.MyDialogTheme);
                    builder.setMessage("Are you sure ?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {


                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    checkPermissions();
                                }
                            });
                    // This local dialog hides the progress-dialog field inside this branch. The
                    // progress dialog itself is not touched here.
                    AlertDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.show();





                }
                break;
        }
    }

    /**
     * Entry point of the startup chain, querying all contacts ordered by name. If building the
     * request throws UnsupportedEncodingException, the exception is only printed. No later stage
     * then starts, and the progress dialog stays up.
     */
    public void initComponenet() {
        try {
            getContacts("select Id,Name,Phone,Email from Contact ORDER BY Name ASC");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the screen once the startup chain ends. It hides the action bar, fills the drawer,
     * chooses the first fragment from saved preferences, wires fragment switching and logout, and
     * dismisses the progress dialog. It works with views, and every caller in this class runs it
     * on the UI thread through runOnUiThread.
     */
    public void afterQuerry() {
        // _user is set only here, so it refers to this instance only after the first full load.
        // Before that it is null or still points at an earlier instance; onDestroy lets it go.
        _user = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }



        sNavigationDrawer = (SNavigationDrawer) findViewById(R.id.navigationDrawer);
        // Drawer positions follow the order in which entries are added: 0 Contact, 1 Account, 2
        // Opportunity, 3 Lead, 4 Lead + Contact. The switch in the click listener depends on this
        // order.
        List<MenuItem> menuItemList = new ArrayList<>();
        MenuItem menuItem = new MenuItem("Contact", R.drawable.onboard);
        MenuItem menuItem1 = new MenuItem("Account", R.drawable.onboard);
        MenuItem menuItem2 = new MenuItem("Opportunity",R.drawable.onboard);

        MenuItem menuItem3 = new MenuItem("Lead",R.drawable.onboard);
        MenuItem menuItem4 = new MenuItem("Lead + Contact",R.drawable.onboard);
        menuItemList.add(menuItem);
        menuItemList.add(menuItem1);
        menuItemList.add(menuItem2);
        menuItemList.add(menuItem3);
        menuItemList.add(menuItem4);

        sNavigationDrawer.setMenuItemList(menuItemList);
        // Default start is ContactFragment with the title Contact. The preferences read below can
        // change this on a first run.
        fragmentClass = ContactFragment.class;
        TextView tx = (TextView)findViewById(R.id.appBarTitleTV);
        tx.setText("Contact");
        // Reads the saved choice from the Check_First_Time preferences file. Missing keys come
        // back as empty strings, which match none of the tests below and keep the default.
        sharedpreferences = getSharedPreferences("Check_First_Time", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        String value = sharedpreferences.getString("checkBox", "");
        String value1 = sharedpreferences.getString("radioButton", "");
        String value2 = sharedpreferences.getString("Type","");
        // matches compares the whole string against a regular expression. These literals contain
        // no special characters, so each test is an exact comparison. Example: Type First with
        // checkBox LeadContact selects LeadPlusContact titled Lead+Contact, and "Lead" does not
        // match "LeadContact". Any Type other than First keeps ContactFragment.
        if(value2.matches("First"))
        {
            if(value.matches("Lead"))
            {
                fragmentClass = LeadFragment.class;
                TextView tx1 = (TextView)findViewById(R.id.appBarTitleTV);
                tx1.setText("Lead");
            }
            if(value.matches("Contact"))
            {
                fragmentClass = ContactFragment.class;
                TextView tx1 = (TextView)findViewById(R.id.appBarTitleTV);
                tx1.setText("Contact");
            }
            if(value.matches("LeadContact"))
            {
                fragmentClass = LeadPlusContact.class;
                TextView tx1 = (TextView)findViewById(R.id.appBarTitleTV);
                tx1.setText("Lead+Contact");
            }


        }
        try {
            // newInstance needs a public no-argument constructor. On failure the exception is
            // printed and fragment keeps its earlier static value, which is null only if no
            // fragment was ever created in this process.
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // commitAllowingStateLoss lets the swap go through even after the activity state has
            // been saved, which can happen here because afterQuerry is reached from network
            // callbacks. A swap made after saving may then be missing when the state is restored.
            fragmentManager.beginTransaction().setCustomAnimations(android.R.animator.fade_in,
                    android.R.animator.fade_out)
                    .replace(R.id.frameLayout, fragment).commitAllowingStateLoss();
        }
        // A click only records the fragment class. The actual swap happens later, when the drawer
        // starts closing, through the listener installed below on each click.
        sNavigationDrawer.setOnMenuItemClickListener(new SNavigationDrawer.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClicked(int position) {

                System.out.println("Position " + position);
                // Example: tapping position 2 sets fragmentClass to OpportunityFragment. A
                // position outside 0 to 4 leaves the previous class, so the next close rebuilds
                // the current fragment type.
                switch (position) {
                    case 0:
                        color1 = R.color.red;
                        fragmentClass = ContactFragment.class;
                        break;

                    case 1:
                        color1 = R.color.orange;
                        fragmentClass = AccountFragment.class;
                        break;
                    case 2:
                        color1 = R.color.green;
                        fragmentClass = OpportunityFragment.class;
                        break;
                    case 3:
                        color1 = R.color.blue;
                        fragmentClass = LeadFragment.class;
                        break;
                    case 4:
                        color1 = R.color.blue;
                        fragmentClass = LeadPlusContact.class;
                        break;
                    default:
                        break;
                }
                // A DrawerListener is installed on every click and reads fragmentClass only when
                // the drawer closes, so it uses the latest choice. Before the first click this
                // code installs no listener, and closing the drawer swaps nothing.
                sNavigationDrawer.setDrawerListener(new SNavigationDrawer.DrawerListener() {
                    @Override
                    public void onDrawerOpening() {
                    }

                    @Override
                    public void onDrawerClosing() {
                        System.out.println("Drawer closed");

                        try {
                            // A new fragment instance is created on each closing once a listener
                            // exists, even for the entry already shown, so fragment state is not
                            // carried across switches.
                            fragment = (Fragment) fragmentClass.newInstance();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (fragment != null) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            fragmentManager.beginTransaction().setCustomAnimations(android.R.animator.fade_in,
                                    android.R.animator.fade_out)
                                    .replace(R.id.frameLayout, fragment).commitAllowingStateLoss();
                        }

                    }

                    @Override
                    public void onDrawerOpened() {

                    }

                    @Override
                    public void onDrawerClosed() {

                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {
                        System.out.println("State " + newState);
                    }
                });
            }
        });

        logoutButton = (ImageView) findViewById(R.id.imageViewLogout);
        // Logout asks for confirmation first. Yes hands logout to the SDK manager for this
        // activity, and No only closes the dialog.
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new android.support.v7.app.AlertDialog.Builder(UserMainActivity.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Logout")
                        .setMessage("Are you sure you want to Logout?")


                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SalesforceSDKManager.getInstance().logout(UserMainActivity.this);
                            }

                        })



                        .setNegativeButton("No", null)
                        .show();

            }
        });

        // Dismissal comes last, so the user can act only after the drawer and first fragment are
        // set. If an earlier step throws, the dialog stays on screen.
        dialog.dismiss();
    }
    //---------------------Lead + Contact calls--------------------------------
    public void getContactsLeadByFragment(String query,int type,Context context,resultInterfaceForLeadContact listner) throws UnsupportedEncodingException {
        // Lead + Contact query for a caller that passes a listener. It runs the given contact
        // query and pages it into allCombineListByFragment as Type Contact entries. It then runs a
        // Lead query chosen by type and appends Type Lead entries, calling listner.Success once
        // with the whole buffer or listner.Error on the first failure. A call made before an
        // earlier one finishes replaces the buffer, so the earlier chain then appends into the new
        // list.
        allCombineListByFragment = new ArrayList<JSONObject>();
        // The API version string comes from the passed context, and the query text is sent as
        // given.
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(context), query);
        clientMain.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                // Reads the whole response body up front, ignoring read errors, before the parsing
                // below.
                result.consumeQuietly();
                try {
                    Log.i("TAGCON","onSuccess5: "+result);
                    // In the REST query API, done false means more records wait behind
                    // nextRecordsUrl. This branch stores the page and keeps paging instead of
                    // moving on to leads. get("done").toString() yields true or false, and matches
                    // needs the whole text to equal false.
                    if (result.asJSONObject().get("done").toString().matches("false")) {
                        JSONArray records = result.asJSONObject().getJSONArray("records");
                        for (int i = 0; i < records.length(); i++) {
                            // get throws JSONException when a field is absent, which aborts the
                            // whole page through onError. A JSON null comes back as
                            // JSONObject.NULL, whose toString is the text null.
                            String id = records.getJSONObject(i).get("Id").toString();
                            String nm = records.getJSONObject(i).get("Name").toString();
                            String phone = records.getJSONObject(i).get("Phone").toString();
                            String  email = records.getJSONObject(i).get("Email").toString();
                            String type = "Contact";
                            JSONObject entry = new JSONObject();
                            entry.put("Id", id);
                            entry.put("Name", nm);
                            entry.put("Type", type);
                            // Each entry gets both a Phone and an Email key, holding either the
                            // text read or an empty string depending on the test, so later readers
                            // can call get on them without a missing-key exception.
                            if(phone != null && phone != "null") {
                                entry.put("Phone",phone);
                            }
                            else
                            {
                                entry.put("Phone","");
                            }
                            if(email != null && email != "null") {
                                entry.put("Email",email);
                            }
                            else
                            {
                                entry.put("Email","");
                            }

                            allCombineListByFragment.add(entry);

                        }
                        //query next
                        String nextRecords = result.asJSONObject().get("nextRecordsUrl").toString();
                        Log.i("TAG", "urlNext6: " + nextRecords);
                        // The follower receives type so it can choose the Lead query itself after
                        // the last contact page. This anonymous listener only forwards Success and
                        // Error to the caller's listner.
                        getMoreThan2000RecordsForContactLeadByFragment(nextRecords,type, new resultInterfaceForLeadContact(){
                            @Override
                            public void Success(List<JSONObject> allCombineListByFragment) {

                                listner.Success(allCombineListByFragment);

                            }
                            @Override
                            public void Error(Exception Error) {
                                listner.Error(Error);
                            }
                        });
                    } else {
                        //get result next
                        Log.i("TAG", "result7: " + result);
                        JSONArray records = result.asJSONObject().getJSONArray("records");
                        Log.i("TAG", "records length8: " + records.length());
                        for (int i = 0; i < records.length(); i++) {
                            String id = records.getJSONObject(i).get("Id").toString();
                            String nm = records.getJSONObject(i).get("Name").toString();
                            String phone = records.getJSONObject(i).get("Phone").toString();
                            String  email = records.getJSONObject(i).get("Email").toString();
                            String type = "Contact";
                            JSONObject entry = new JSONObject();
                            entry.put("Id", id);
                            entry.put("Name", nm);
                            entry.put("Type", type);
                            if(phone != null && phone != "null") {
                                entry.put("Phone",phone);
                            }
                            else
                            {
                                entry.put("Phone","");
                            }
                            if(email != null && email != "null") {
                                entry.put("Email",email);
                            }
                            else
                            {
                                entry.put("Email","");
                            }


                            allCombineListByFragment.add(entry);

                        }
                        // type picks the Lead filter: 1 gives all leads, 2 gives leads owned by
                        // the signed-in user from clientInfo.userId, 3 gives leads created this
                        // week and 4 gives leads created last week. THIS_WEEK and LAST_WEEK are
                        // SOQL date literals. Inside the loop above, the String local type hides
                        // this int parameter, but here it means the filter number again.
                        if (type == 1) {
                            soqlLead = "SELECT Id, Name, FirstName, LastName, Company, Website,Email,Phone FROM Lead ORDER BY Name ASC";

                        }
                        if (type == 2) {
                            soqlLead = "SELECT Id, Name, FirstName, LastName, Company, Website,Email,Phone FROM Lead WHERE OwnerId ='" + clientMain.getClientInfo().userId + "' ORDER BY Name ASC";
                        }
                        if (type == 3) {
                            soqlLead = "SELECT Id, Name, FirstName, LastName, Company, Website,Email,Phone FROM Lead WHERE CreatedDate = THIS_WEEK ORDER BY Name ASC";
                        }
                        if (type == 4) {
                            soqlLead = "SELECT Id, Name, FirstName, LastName, Company, Website,Email,Phone FROM Lead WHERE CreatedDate = LAST_WEEK ORDER BY Name ASC";
                        }
                        // The Lead query is started from the UI thread. getLeadByFragment posts
                        // its first-page parsing to the UI thread as well, so the Lead entries are
                        // appended there.
                        UserMainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Leads are appended only after every contact page, so Success
                                    // receives contacts first and leads after them, unsorted.
                                    getLeadByFragment(soqlLead,new resultInterfaceForLeadContact(){
                                        @Override
                                        public void Success(List<JSONObject> allCombineListByFragment) {

                                            listner.Success(allCombineListByFragment);

                                        }
                                        @Override
                                        public void Error(Exception Error) {
                                            listner.Error(Error);
                                        }
                                    });
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                } catch (Exception e) {
                    // Any failure on this page, including a missing field or a missing
                    // nextRecordsUrl, goes to this callback's own onError, which passes it to the
                    // caller's listner. No further page and no Lead query is started.
                    onError(e);
                }
            }

            @Override
            public void onError(final Exception exception) {
                Log.i("TAGCON","onError9: "+exception);
                {
                    listner.Error(exception);
                }
            }
        });

    }
    /**
     * Follows nextRecordsUrl for the contact half of the Lead + Contact path. Each page is
     * appended to allCombineListByFragment, and while done is false the method calls itself with
     * the next URL. The last page picks the Lead query from type, as getContactsLeadByFragment
     * does, and starts getLeadByFragment. Each recursion wraps the listener in one more forwarding
     * layer, so the single result or error passes up through all of them.
     */
    private void getMoreThan2000RecordsForContactLeadByFragment(String nextRecords,int type, final resultInterfaceForLeadContact listner) {
        // The relative URL taken from nextRecordsUrl is sent as a plain GET with no body, and
        // RestClient resolves it against the instance URL.
        RestRequest restRequest = new RestRequest(RestRequest.RestMethod.GET, nextRecords, (RequestBody) null);
        Log.i("TAG", "getMoreThan2000Records queryMore10: " + restRequest);
        clientMain.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                Log.i("TAG", "getMoreThan2000Records onSuccess11: " + result);
                result.consumeQuietly();
                try {
                    Log.i("TAGCON","onSuccess13: "+result);
                    if (result.asJSONObject().get("done").toString().matches("false") ) {
                        JSONArray records = result.asJSONObject().getJSONArray("records");
                        for (int i = 0; i < records.length(); i++) {
                            String id = records.getJSONObject(i).get("Id").toString();
                            String nm = records.getJSONObject(i).get("Name").toString();
                            String phone = records.getJSONObject(i).get("Phone").toString();
                            String  email = records.getJSONObject(i).get("Email").toString();
                            // This String type hides the int parameter only inside the loop body.
                            // After the loop, type again means the filter number used to choose
                            // the Lead query.
                            String type = "Contact";
                            JSONObject entry = new JSONObject();
                            entry.put("Id", id);
                            entry.put("Name", nm);
                            entry.put("Type", type);
                            if(phone != null && phone != "null") {
                                entry.put("Phone",phone);
                            }
                            else
                            {
                                entry.put("Phone","");
                            }
                            if(email != null && email != "null") {
                                entry.put("Email",email);
                            }
                            else
                            {
                                entry.put("Email","");
                            }
                            allCombineListByFragment.add(entry);

                        }
                        //query next
                        String nextRecords = result.asJSONObject().get("nextRecordsUrl").toString();
                        Log.i("TAG", "urlNext15: " + nextRecords);
                        // Recursion depth grows by one per extra page. Example: three contact
                        // pages mean this method runs twice, and the second run's listener
                        // forwards through the first to the caller.
                        getMoreThan2000RecordsForContactLeadByFragment(nextRecords,type, new resultInterfaceForLeadContact() {
                            @Override
                            public void Success(List<JSONObject> allCombineListByFragment) {

                                listner.Success(allCombineListByFragment);
                            }

                            @Override
                            public void Error(Exception failure) {
                                listner.Error(failure);
                            }
                        });
                    } else {
                        //get result next
                        Log.i("TAG", "result16: " + result);
                        JSONArray records = result.asJSONObject().getJSONArray("records");
                        Log.i("TAG", "records length17: " + records.length());
                        for (int i = 0; i < records.length(); i++) {
                            String id = records.getJSONObject(i).get("Id").toString();
                            String nm = records.getJSONObject(i).get("Name").toString();
                            String phone = records.getJSONObject(i).get("Phone").toString();
                            String  email = records.getJSONObject(i).get("Email").toString();
                            String type = "Contact";
                            JSONObject entry = new JSONObject();
                            entry.put("Id", id);
                            entry.put("Name", nm);
                            entry.put("Type", type);
                            if(phone != null && phone != "null") {
                                entry.put("Phone",phone);
                            }
                            else
                            {
                                entry.put("Phone","");
                            }
                            if(email != null && email != "null") {
                                entry.put("Email",email);
                            }
                            else
                            {
                                entry.put("Email","");
                            }
                            allCombineListByFragment.add(entry);
                        }
                        // Same mapping from type to Lead query as in getContactsLeadByFragment.
                        // Both copies must change together, or results would depend on how many
                        // contact pages came back.
                        if (type == 1) {
                            soqlLead = "SELECT Id, Name, FirstName, LastName, Company, Website,Email,Phone FROM Lead ORDER BY Name ASC";

                        }
                        if (type == 2) {
                            soqlLead = "SELECT Id, Name, FirstName, LastName, Company, Website,Email,Phone FROM Lead WHERE OwnerId ='" + clientMain.getClientInfo().userId + "' ORDER BY Name ASC";
                        }
                        if (type == 3) {
                            soqlLead = "SELECT Id, Name, FirstName, LastName, Company, Website,Email,Phone FROM Lead WHERE CreatedDate = THIS_WEEK ORDER BY Name ASC";
                        }
                        if (type == 4) {
                            soqlLead = "SELECT Id, Name, FirstName, LastName, Company, Website,Email,Phone FROM Lead WHERE CreatedDate = LAST_WEEK ORDER BY Name ASC";
                        }
                        UserMainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    getLeadByFragment(soqlLead,new resultInterfaceForLeadContact(){
                                        @Override
                                        public void Success(List<JSONObject> allCombineListByFragment) {

                                            listner.Success(allCombineListByFragment);

                                        }
                                        @Override
                                        public void Error(Exception Error) {
                                            listner.Error(Error);
                                        }
                                    });
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Exception exception) {
                    listner.Error(exception);


            }
        });
    }
    /**
     * Runs a Lead query and appends each record to allCombineListByFragment as a Type Lead entry
     * with Phone and Email. Callers fill the buffer with contacts first. It does not reset the
     * buffer, so calling it alone appends to whatever the buffer already holds. When done is false
     * it hands off to getMoreThan2000RecordsForLeadByFragment. Otherwise listner.Success receives
     * the whole shared buffer.
     */
    public void getLeadByFragment(String query, final resultInterfaceForLeadContact listner) throws UnsupportedEncodingException {
        // The API version comes from getBaseContext here, not from a context passed in by the
        // caller.
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(getBaseContext()), query);
        clientMain.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                // Parsing and the Success or Error call for the first Lead page both run on the UI
                // thread, because everything after the body read is posted through runOnUiThread.
                UserMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("TAGCON","onSuccess18: "+result);
                            if (result.asJSONObject().get("done").toString().matches("false") ) {
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                for (int i = 0; i < records.length(); i++) {
                                    String id = records.getJSONObject(i).get("Id").toString();
                                    String nm = records.getJSONObject(i).get("Name").toString();
                                    String phone = records.getJSONObject(i).get("Phone").toString();
                                    String  email = records.getJSONObject(i).get("Email").toString();
                                    String type = "Lead";
                                    JSONObject entry = new JSONObject();
                                    entry.put("Id", id);
                                    entry.put("Name", nm);
                                    entry.put("Type", type);
                                    if(phone != null && phone != "null") {
                                        entry.put("Phone",phone);
                                    }
                                    else
                                    {
                                        entry.put("Phone","");
                                    }
                                    if(email != null && email != "null") {
                                        entry.put("Email",email);
                                    }
                                    else
                                    {
                                        entry.put("Email","");
                                    }
                                    allCombineListByFragment.add(entry);
                                }
                                //query next
                                String nextRecords = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext19: " + nextRecords);
                                // Later Lead pages are handled by the follower, which reports
                                // through this forwarding listener to the caller's listner.
                                getMoreThan2000RecordsForLeadByFragment(nextRecords, new resultInterfaceForLeadContact(){
                                    @Override
                                    public void Success(List<JSONObject> allCombineListByFragment) {

                                        listner.Success(allCombineListByFragment);

                                    }
                                    @Override
                                    public void Error(Exception Error) {
                                        listner.Error(Error);
                                    }
                                });
                            } else {
                                //get result next
                                Log.i("TAG", "result20: " + result);
                                JSONArray records = result.asJSONObject().getJSONArray("records");
                                Log.i("TAG", "records length21: " + records.length());
                                for (int i = 0; i < records.length(); i++) {
                                    String id = records.getJSONObject(i).get("Id").toString();
                                    String nm = records.getJSONObject(i).get("Name").toString();
                                    String phone = records.getJSONObject(i).get("Phone").toString();
                                    String  email = records.getJSONObject(i).get("Email").toString();
                                    String type = "Lead";
                                    JSONObject entry = new JSONObject();
                                    entry.put("Id", id);
                                    entry.put("Name", nm);
                                    entry.put("Type", type);
                                    if(phone != null && phone != "null") {
                                        entry.put("Phone",phone);
                                    }
                                    else
                                    {
                                        entry.put("Phone","");
                                    }
                                    if(email != null && email != "null") {
                                        entry.put("Email",email);
                                    }
                                    else
                                    {
                                        entry.put("Email","");
                                    }
                                    allCombineListByFragment.add(entry);
                                }
                                listner.Success(allCombineListByFragment);
                            }
                        } catch (Exception e) {
                            // Calls this callback's onError, which posts listner.Error to the UI
                            // thread again, so a parse failure reaches the listener through a
                            // second posting.
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                // Errors from the first Lead page reach the listener on the UI thread. Failures of
                // later pages are reported by getMoreThan2000RecordsForLeadByFragment without
                // posting.
                UserMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listner.Error(exception);
                    }
                });
            }
        });
    }
    /**
     * Page follower for Lead records in the Lead + Contact path. It appends Type Lead entries to
     * allCombineListByFragment, calls itself while done is false, and on the last page reports the
     * whole buffer. Unlike getLeadByFragment, it parses and calls the listener directly inside the
     * network callback instead of posting to the UI thread.
     */
    public void getMoreThan2000RecordsForLeadByFragment(String nextRecords, final resultInterfaceForLeadContact listner) {
        RestRequest restRequest = new RestRequest(RestRequest.RestMethod.GET, nextRecords, (RequestBody) null);
        Log.i("TAG", "getMoreThan2000Records queryMore2000: " + restRequest);
        clientMain.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                Log.i("TAG", "getMoreThan2000Records onSuccess21: " + result);
                result.consumeQuietly();
                try {
                    Log.i("TAGCON","onSuccess22: "+result);
                    if (result.asJSONObject().get("done").toString().matches("false") ) {
                        JSONArray records = result.asJSONObject().getJSONArray("records");
                        for (int i = 0; i < records.length(); i++) {
                            String id = records.getJSONObject(i).get("Id").toString();
                            String nm = records.getJSONObject(i).get("Name").toString();
                            String phone = records.getJSONObject(i).get("Phone").toString();
                            String  email = records.getJSONObject(i).get("Email").toString();
                            String type = "Lead";
                            JSONObject entry = new JSONObject();
                            entry.put("Id", id);
                            entry.put("Name", nm);
                            entry.put("Type", type);
                            if(phone != null && phone != "null") {
                                entry.put("Phone",phone);
                            }
                            else
                            {
                                entry.put("Phone","");
                            }
                            if(email != null && email != "null") {
                                entry.put("Email",email);
                            }
                            else
                            {
                                entry.put("Email","");
                            }
                            allCombineListByFragment.add(entry);
                        }
                        //query next
                        String nextRecords = result.asJSONObject().get("nextRecordsUrl").toString();
                        Log.i("TAG", "urlNext: " + nextRecords);
                        getMoreThan2000RecordsForLeadByFragment(nextRecords, new resultInterfaceForLeadContact() {
                            @Override
                            public void Success(List<JSONObject> allCombineListByFragment) {

                                listner.Success(allCombineListByFragment);
                            }

                            @Override
                            public void Error(Exception Error) {
                                listner.Error(Error);
                            }
                        });
                    } else {
                        //get result next
                        Log.i("TAG", "result23: " + result);
                        JSONArray records = result.asJSONObject().getJSONArray("records");
                        Log.i("TAG", "records length24: " + records.length());
                        for (int i = 0; i < records.length(); i++) {
                            String id = records.getJSONObject(i).get("Id").toString();
                            String nm = records.getJSONObject(i).get("Name").toString();
                            String phone = records.getJSONObject(i).get("Phone").toString();
                            String  email = records.getJSONObject(i).get("Email").toString();
                            String type = "Lead";
                            JSONObject entry = new JSONObject();
                            entry.put("Id", id);
                            entry.put("Name", nm);
                            entry.put("Type", type);
                            if(phone != null && phone != "null") {
                                entry.put("Phone",phone);
                            }
                            else
                            {
                                entry.put("Phone","");
                            }
                            if(email != null && email != "null") {
                                entry.put("Email",email);
                            }
                            else
                            {
                                entry.put("Email","");
                            }
                            allCombineListByFragment.add(entry);
                        }
                        // The buffer passed here is the static allCombineListByFragment itself,
                        // holding every contact and lead collected since the last reset.
                        listner.Success(allCombineListByFragment);
                    }
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Exception exception) {
                listner.Error(exception);
            }
        });
    }
    //---------------------Contacts calls--------------------------------
    public void getContactsByFragment(String query,Context context,resultInterface listner) throws UnsupportedEncodingException {
        // Reruns a Contact query for a caller. It replaces itemsContact with a new list, fills it
        // page by page as Contact objects and reports through listner. Example: if the server
        // returns pages of 2000, 2000 and 500 records, this method stores 2000, the follower adds
        // 2000 and then 500, and Success receives 4500 contacts.
        itemsContact = new ArrayList<>();
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(context), query);

        clientMain.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                // Parsing here runs directly in the network callback, not posted to the UI thread,
                // so the listener is called from that callback as well.
                result.consumeQuietly();
                try {
                    Log.i("TAGCON","onSuccess: "+result);
                    if (result.asJSONObject().get("done").toString().matches("false") ) {
                        JSONArray records = result.asJSONObject().getJSONArray("records");
                        for (int i = 0; i < records.length(); i++) {
                            Contact cnt = new Contact();
                            cnt.id = records.getJSONObject(i).getString("Id");
                            cnt.name = records.getJSONObject(i).getString("Name");
                            // getString turns a JSON null into the text null. Depending on the
                            // test below, the Contact gets either that read text or an empty
                            // string for phone.
                            String ph = records.getJSONObject(i).getString("Phone");
                            if(ph != "null") {
                                cnt.phone = ph;
                            }
                            else {
                                cnt.phone = "";
                            }
                            String email = records.getJSONObject(i).get("Email").toString();
                            if(email != null && email != "null"){
                                cnt.email = email;
                            }
                            else {
                                cnt.email = "";
                            }

                            itemsContact.add(cnt);
                        }

                        //query next
                        String nextRecords = result.asJSONObject().get("nextRecordsUrl").toString();
                        Log.i("TAG", "urlNext: " + nextRecords);
                        // The follower keeps appending to the same static itemsContact, and its
                        // final Success passes that list on through this forwarding listener.
                        getMoreThan2000RecordsForContactByFragment(nextRecords,new resultInterface(){
                            @Override
                            public void Success(List<Contact> itemsContact) {

                                listner.Success(itemsContact);
                            }
                            @Override
                            public void Error(Exception Error) {
                                listner.Error(Error);
                            }
                        });
                    } else {
                        //get result next
                        Log.i("TAG", "result: " + result);
                        JSONArray records = result.asJSONObject().getJSONArray("records");
                        Log.i("TAG", "records length: " + records.length());
                        for (int i = 0; i < records.length(); i++) {
                            Contact cnt = new Contact();
                            cnt.id = records.getJSONObject(i).getString("Id");
                            cnt.name = records.getJSONObject(i).getString("Name");
                            String ph = records.getJSONObject(i).getString("Phone");
                            if(ph != "null") {
                                cnt.phone = ph;
                            }
                            else {
                                cnt.phone = "";
                            }
                            String email = records.getJSONObject(i).get("Email").toString();
                            if(email != null && email != "null"){
                                cnt.email = email;
                            }
                            else {
                                cnt.email = "";
                            }
                            itemsContact.add(cnt);
                        }
                        // The list handed to Success is the static itemsContact itself, not a
                        // copy.
                        listner.Success(itemsContact);


                    }
                } catch (Exception e) {
                    // Routes the failure to the listener. Records already added stay in
                    // itemsContact.
                    onError(e);
                }
            }
            @Override
            public void onError(final Exception exception) {
                {
                    Log.i("TAGCON","onError: "+exception);
                    listner.Error(exception);
                }
            }
        });

    }
    /**
     * Follower for getContactsByFragment. It appends each page's Contacts to the static
     * itemsContact, calls itself while done is false, and on the last page calls
     * listner.Success(itemsContact). The Email test here omits the null check, and
     * get().toString() either returns a string or throws before the test is reached.
     */
    private void getMoreThan2000RecordsForContactByFragment(String nextRecords, final resultInterface listner) {
        RestRequest restRequest = new RestRequest(RestRequest.RestMethod.GET, nextRecords, (RequestBody) null);
        Log.i("TAG", "getMoreThan2000Records queryMore: " + restRequest);
        clientMain.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                Log.i("TAG", "getMoreThan2000Records onSuccess: " + result);
                result.consumeQuietly();
                try {

                    if (result.asJSONObject().get("done").toString().matches("false") ) {
                        JSONArray records = result.asJSONObject().getJSONArray("records");

                        for (int i = 0; i < records.length(); i++) {
                            Contact cnt = new Contact();
                            cnt.id = records.getJSONObject(i).getString("Id");
                            cnt.name = records.getJSONObject(i).getString("Name");
                            String ph = records.getJSONObject(i).getString("Phone");
                            if(ph != "null") {
                                cnt.phone = ph;
                            }
                            else {
                                cnt.phone = "";
                            }
                            String email = records.getJSONObject(i).get("Email").toString();
                            if(email != "null"){
                                cnt.email = email;
                            }
                            else {
                                cnt.email = "";
                            }

                            itemsContact.add(cnt);
                        }

                        Log.i("TAG", "itemsonSuccess1: " + itemsContact);

                        //query next
                        String nextRecords = result.asJSONObject().get("nextRecordsUrl").toString();
                        // Each level wraps the listener once more. The final list travels back
                        // through every level unchanged to the caller of getContactsByFragment.
                        getMoreThan2000RecordsForContactByFragment(nextRecords,new resultInterface() {
                            @Override
                            public void Success(List<Contact> itemslist) {


                                listner.Success(itemslist);
                            }

                            @Override
                            public void Error(Exception failure) {
                                listner.Error(failure);
                            }
                        });
                    } else {

                        //get result next
                        Log.i("TAG", "result: " + result);
                        JSONArray records = result.asJSONObject().getJSONArray("records");

                        Log.i("TAG", "records length: " + records.length());


                        for (int i = 0; i < records.length(); i++) {
                            Contact cnt = new Contact();
                            cnt.id = records.getJSONObject(i).getString("Id");
                            cnt.name = records.getJSONObject(i).getString("Name");
                            String ph = records.getJSONObject(i).getString("Phone");

                            if(ph != "null") {
                                cnt.phone = ph;
                            }
                            else {
                                cnt.phone = "";
                            }

                            String email =records.getJSONObject(i).get("Email").toString();
                            if(email != "null"){
                                cnt.email = email;
                            }
                            else {
                                cnt.email = "";
                            }

                            itemsContact.add(cnt);
                        }
                        listner.Success(itemsContact);
                    }
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Exception exception) {
                listner.Error(exception);
            }
        });
    }
    /**
     * Stage 1 of the startup chain. Each record becomes both a Contact in itemsContact and a Type
     * Contact JSONObject in allCombineList, through two passes over the same page. The last page
     * starts getAccounts. A network or parse error also starts getAccounts, so the later stages
     * run even when contacts fail.
     */
    private void getContacts(String query) throws UnsupportedEncodingException {
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), query);

        clientMain.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                try {
                    if (result.asJSONObject().get("done").toString().matches("false") ) {
                        JSONArray records = result.asJSONObject().getJSONArray("records");
                        for (int i = 0; i < records.length(); i++) {
                            Contact cnt = new Contact();
                            cnt.id = records.getJSONObject(i).getString("Id");
                            cnt.name = records.getJSONObject(i).getString("Name");
                            String ph = records.getJSONObject(i).getString("Phone");
                            // The Contact object gets either the read phone text or an empty
                            // string, depending on this test against the text null.
                            if(ph != "null") {
                                cnt.phone = ph;
                            }
                            else {
                                cnt.phone = "";
                            }
                            String email = records.getJSONObject(i).get("Email").toString();
                            if(email != null && email != "null"){
                                cnt.email = email;
                            }
                            else {
                                cnt.email = "";
                            }

                            itemsContact.add(cnt);
                        }

                        // This second pass builds the merged-list entry for the same records. A
                        // missing field in any record throws out of the page, skipping the rest of
                        // it and any paging, and onError then moves on to getAccounts.
                        for (int i = 0; i < records.length(); i++) {
                            String id = records.getJSONObject(i).get("Id").toString();
                            String nm = records.getJSONObject(i).get("Name").toString();
                            String phone = records.getJSONObject(i).get("Phone").toString();
                            String  email = records.getJSONObject(i).get("Email").toString();
                            String type = "Contact";
                            JSONObject entry = new JSONObject();
                            entry.put("Id", id);
                            entry.put("Name", nm);
                            entry.put("Type", type);
                            if(phone != null && phone != "null") {
                                entry.put("Phone",phone);
                            }
                            else
                            {
                                entry.put("Phone","");
                            }
                            if(email != null && email != "null") {
                                entry.put("Email",email);
                            }
                            else
                            {
                                entry.put("Email","");
                            }

                            allCombineList.add(entry);

                        }
                        //query next
                        String nextRecords = result.asJSONObject().get("nextRecordsUrl").toString();
                        Log.i("TAG", "urlNext: " + nextRecords);
                        // Paging continues in the follower, which starts getAccounts from its own
                        // last page, so accounts are fetched only after the final contact page or
                        // after a failure.
                        getMoreThan2000RecordsForContact(nextRecords);

                    } else {
                        //get result next
                        Log.i("TAG", "result: " + result);
                        JSONArray records = result.asJSONObject().getJSONArray("records");
                        Log.i("TAG", "records length: " + records.length());

                        for (int i = 0; i < records.length(); i++) {
                            Contact cnt = new Contact();
                            cnt.id = records.getJSONObject(i).getString("Id");
                            cnt.name = records.getJSONObject(i).getString("Name");
                            String ph = records.getJSONObject(i).getString("Phone");
                            if(ph != "null") {
                                cnt.phone = ph;
                            }
                            else {
                                cnt.phone = "";
                            }
                            String email = records.getJSONObject(i).get("Email").toString();
                            if(email != null && email != "null"){
                                cnt.email = email;
                            }
                            else {
                                cnt.email = "";
                            }
                            itemsContact.add(cnt);
                        }
                        for (int i = 0; i < records.length(); i++) {
                            String id = records.getJSONObject(i).get("Id").toString();
                            String nm = records.getJSONObject(i).get("Name").toString();
                            String phone = records.getJSONObject(i).get("Phone").toString();
                            String  email = records.getJSONObject(i).get("Email").toString();
                            String type = "Contact";
                            JSONObject entry = new JSONObject();
                            entry.put("Id", id);
                            entry.put("Name", nm);
                            entry.put("Type", type);
                            if(phone != null && phone != "null") {
                                entry.put("Phone",phone);
                            }
                            else
                            {
                                entry.put("Phone","");
                            }
                            if(email != null && email != "null") {
                                entry.put("Email",email);
                            }
                            else
                            {
                                entry.put("Email","");
                            }

                            allCombineList.add(entry);

                        }


                        Log.i("TAG", "call getAccounts: ");
                        // The last contact page leads straight into accounts, with the next query
                        // started from the network callback.
                        getAccounts("SELECT Id, Name, Phone, Industry FROM Account ORDER BY Name ASC");

                    }
                } catch (Exception e) {
                    onError(e);
                }
            }

            // A failed contact request still moves the chain on to accounts, and any contacts
            // already stored stay in both lists.
            @Override
            public void onError(final Exception exception) {
                try {
                    getAccounts("SELECT Id, Name, Phone, Industry FROM Account ORDER BY Name ASC");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });


    }
    /**
     * Follower for getContacts. It adds each page to itemsContact and allCombineList in the same
     * two passes and calls itself on nextRecordsUrl while done is false. It starts getAccounts
     * from the last page or from any error. Parsing happens directly in the network callback,
     * without posting to the UI thread.
     */
    private void getMoreThan2000RecordsForContact(String nextRecords) {
        RestRequest restRequest = new RestRequest(RestRequest.RestMethod.GET, nextRecords, (RequestBody) null);
        Log.i("TAG", "getMoreThan2000Records queryMore: " + restRequest);
        clientMain.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                Log.i("TAG", "getMoreThan2000Records onSuccess: " + result);
                result.consumeQuietly();
                try {
                    if (result.asJSONObject().get("done").toString().matches("false") ) {
                        JSONArray records = result.asJSONObject().getJSONArray("records");

                        for (int i = 0; i < records.length(); i++) {
                            Contact cnt = new Contact();
                            cnt.id = records.getJSONObject(i).getString("Id");
                            cnt.name = records.getJSONObject(i).getString("Name");
                            String ph = records.getJSONObject(i).getString("Phone");
                            if(ph != "null") {
                                cnt.phone = ph;
                            }
                            else {
                                cnt.phone = "";
                            }
                            String email = records.getJSONObject(i).get("Email").toString();
                            if(email != "null"){
                                cnt.email = email;
                            }
                            else {
                                cnt.email = "";
                            }

                            itemsContact.add(cnt);
                        }
                        Log.i("TAG", "itemsonSuccess1: " + itemsContact);

                        for (int i = 0; i < records.length(); i++) {
                            String id = records.getJSONObject(i).get("Id").toString();
                            String nm = records.getJSONObject(i).get("Name").toString();
                            String phone = records.getJSONObject(i).get("Phone").toString();
                            String  email = records.getJSONObject(i).get("Email").toString();
                            String type = "Contact";
                            JSONObject entry = new JSONObject();
                            entry.put("Id", id);
                            entry.put("Name", nm);
                            entry.put("Type", type);
                            if(phone != null && phone != "null") {
                                entry.put("Phone",phone);
                            }
                            else
                            {
                                entry.put("Phone","");
                            }
                            if(email != null && email != "null") {
                                entry.put("Email",email);
                            }
                            else
                            {
                                entry.put("Email","");
                            }

                            allCombineList.add(entry);

                        }
                        //query next
                        String nextRecords = result.asJSONObject().get("nextRecordsUrl").toString();
                        // Recursion continues page by page, and the nested callbacks keep
                        // appending to the same instance lists.
                        getMoreThan2000RecordsForContact(nextRecords);
                    } else {

                        //get result next
                        Log.i("TAG", "result: " + result);
                        JSONArray records = result.asJSONObject().getJSONArray("records");

                        Log.i("TAG", "records length: " + records.length());


                        for (int i = 0; i < records.length(); i++) {
                            Contact cnt = new Contact();
                            cnt.id = records.getJSONObject(i).getString("Id");
                            cnt.name = records.getJSONObject(i).getString("Name");
                            String ph = records.getJSONObject(i).getString("Phone");
                            if(ph != "null") {
                                cnt.phone = ph;
                            }
                            else {
                                cnt.phone = "";
                            }
                            String email =records.getJSONObject(i).get("Email").toString();
                            if(email != "null"){
                                cnt.email = email;
                            }
                            else {
                                cnt.email = "";
                            }
                            itemsContact.add(cnt);
                        }
                        for (int i = 0; i < records.length(); i++) {
                            String id = records.getJSONObject(i).get("Id").toString();
                            String nm = records.getJSONObject(i).get("Name").toString();
                            String phone = records.getJSONObject(i).get("Phone").toString();
                            String  email = records.getJSONObject(i).get("Email").toString();
                            String type = "Contact";
                            JSONObject entry = new JSONObject();
                            entry.put("Id", id);
                            entry.put("Name", nm);
                            entry.put("Type", type);
                            if(phone != null && phone != "null") {
                                entry.put("Phone",phone);
                            }
                            else
                            {
                                entry.put("Phone","");
                            }
                            if(email != null && email != "null") {
                                entry.put("Email",email);
                            }
                            else
                            {
                                entry.put("Email","");
                            }

                            allCombineList.add(entry);

                        }

                        // Last contact page: the chain moves on to accounts, with the query sent
                        // from this callback.
                        getAccounts("SELECT Id, Name, Phone, Industry FROM Account ORDER BY Name ASC");
                    }
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onError(final Exception exception) {
                try {
                    // Errors on any later contact page also move on to accounts, keeping whatever
                    // contacts were stored before.
                    getAccounts("SELECT Id, Name, Phone, Industry FROM Account ORDER BY Name ASC");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    //-----------------------Account calls-------------------------------
    public void getAccountsByFragment(String query,Context context,resultInterfaceForAccount listner) throws UnsupportedEncodingException {
        // Reruns an Account query for a caller. It replaces itemAccount, parses on the UI thread,
        // follows paging through getMoreThan2000RecordsForAccountByFragment and reports the static
        // itemAccount through listner.
        itemAccount = new ArrayList<AccountsModel>();
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(context), query);
        clientMain.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                UserMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // records is read before the done test because both branches parse the
                            // same array.
                            JSONArray records = result.asJSONObject().getJSONArray("records");

                            if (result.asJSONObject().get("done").toString().matches("false") ) {
                                for (int i = 0; i < records.length(); i++) {
                                    AccountsModel act = new AccountsModel();
                                    // Each record has its own try block. With done false, any
                                    // exception silently drops that record. On the last page only
                                    // a JSONException is caught and printed, and any other record
                                    // error aborts the page through onError.
                                    try{
                                        String name = records.getJSONObject(i).getString("Name");
                                        // A field that reads as the text null is not set on the
                                        // model, which then keeps its own default for that field.
                                        // Id is set without this test.
                                        if(!name.equals("null")) {
                                            act.setAc_name(name);
                                        }
                                        String phone = records.getJSONObject(i).getString("Phone");
                                        if(!phone.equals("null")) {
                                            act.setAc_Phone(phone);
                                        }
                                        String industry = records.getJSONObject(i).getString("Industry");
                                        if(!industry.equals("null")) {
                                            act.setAc_industry(industry);
                                        }
                                        String id = records.getJSONObject(i).getString("Id");
                                        act.setAcc_id(id);
                                        itemAccount.add(act);
                                    }
                                    catch(Exception e)
                                    {

                                    }

                                }
                                //query next
                                String nextRecords = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + nextRecords);
                                getMoreThan2000RecordsForAccountByFragment(nextRecords,new resultInterfaceForAccount(){
                                    @Override
                                    public void Success(List<AccountsModel> itemslist) {

                                        listner.Success(itemslist);
                                    }
                                    @Override
                                    public void Error(Exception Error) {
                                        listner.Error(Error);
                                    }
                                });
                            } else {
                                for (int i = 0; i < records.length(); i++) {
                                    AccountsModel act = new AccountsModel();
                                    try{
                                        String name = records.getJSONObject(i).getString("Name");
                                        if(!name.equals("null")) {
                                            act.setAc_name(name);
                                        }
                                        String phone = records.getJSONObject(i).getString("Phone");
                                        if(!phone.equals("null")) {
                                            act.setAc_Phone(phone);
                                        }
                                        String industry = records.getJSONObject(i).getString("Industry");
                                        if(!industry.equals("null")) {
                                            act.setAc_industry(industry);
                                        }
                                        String id = records.getJSONObject(i).getString("Id");
                                        act.setAcc_id(id);
                                        itemAccount.add(act);
                                    }
                                    catch(JSONException e)
                                    {
                                        e.printStackTrace();
                                    }

                                }

                                // Success receives the static itemAccount list itself, holding
                                // every page gathered since the reset at the start of this method.
                                listner.Success(itemAccount);
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {

                UserMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listner.Error(exception);

                    }
                });


            }
        });
    }
    /**
     * Follower for getAccountsByFragment. It appends each page to the static itemAccount, calls
     * itself while done is false, and calls listner.Success(itemAccount) on the last page. It
     * parses directly in the network callback, without posting to the UI thread.
     */
    private void getMoreThan2000RecordsForAccountByFragment(String nextRecords,final resultInterfaceForAccount listner) {
        RestRequest restRequest = new RestRequest(RestRequest.RestMethod.GET, nextRecords, (RequestBody) null);
        Log.i("TAG", "getMoreThan2000Records queryMore: " + restRequest);
        clientMain.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                Log.i("TAG", "getMoreThan2000Records onSuccess: " + result);
                result.consumeQuietly();
                try {
                    JSONArray records = result.asJSONObject().getJSONArray("records");
                    Log.i("TAG", "records length: " + records.length());
                    if (result.asJSONObject().get("done").toString().matches("false") ) {
                        for (int i = 0; i < records.length(); i++) {
                            AccountsModel act = new AccountsModel();
                            try{
                                String name = records.getJSONObject(i).getString("Name");
                                if(!name.equals("null")) {
                                    act.setAc_name(name);
                                }
                                String phone = records.getJSONObject(i).getString("Phone");
                                if(!phone.equals("null")) {
                                    act.setAc_Phone(phone);
                                }
                                String industry = records.getJSONObject(i).getString("Industry");
                                if(!industry.equals("null")) {
                                    act.setAc_industry(industry);
                                }
                                String id = records.getJSONObject(i).getString("Id");
                                act.setAcc_id(id);
                                itemAccount.add(act);
                            }
                            catch(Exception e)
                            {

                            }

                        }
                        //query next
                        String nextRecords = result.asJSONObject().get("nextRecordsUrl").toString();
                        Log.i("TAG", "urlNext: " + nextRecords);
                        // Each extra page adds one forwarding listener. The final list and any
                        // error pass back up unchanged.
                        getMoreThan2000RecordsForAccountByFragment(nextRecords,new resultInterfaceForAccount() {
                            @Override
                            public void Success(List<AccountsModel> itemAccount) {
                                listner.Success(itemAccount);
                            }

                            @Override
                            public void Error(Exception failure) {
                                listner.Error(failure);
                            }
                        });
                    } else {
                        for (int i = 0; i < records.length(); i++) {
                            AccountsModel act = new AccountsModel();
                            try{
                                String name = records.getJSONObject(i).getString("Name");
                                if(!name.equals("null")) {
                                    act.setAc_name(name);
                                }
                                String phone = records.getJSONObject(i).getString("Phone");
                                if(!phone.equals("null")) {
                                    act.setAc_Phone(phone);
                                }
                                String industry = records.getJSONObject(i).getString("Industry");
                                if(!industry.equals("null")) {
                                    act.setAc_industry(industry);
                                }
                                String id = records.getJSONObject(i).getString("Id");
                                act.setAcc_id(id);
                                itemAccount.add(act);
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }


                        }

                        listner.Success(itemAccount);
                    }
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onError(final Exception exception) {
                {
                    listner.Error(exception);
                }
            }
        });
    }
    /**
     * Stage 2 of the startup chain. It fills itemAccount from every page, parsing the first page
     * on the UI thread, then starts getopportunity from the last page or from any failure.
     */
    private void getAccounts(String query) throws UnsupportedEncodingException {
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), query);
        clientMain.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                UserMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONArray records = result.asJSONObject().getJSONArray("records");

                            // With done false the page is stored and paging continues in
                            // getMoreThan2000RecordsForAccount, which starts the opportunity stage
                            // when it finishes.
                            if (result.asJSONObject().get("done").toString().matches("false") ) {

                                for (int i = 0; i < records.length(); i++) {
                                    AccountsModel act = new AccountsModel();
                                    try{
                                        String name = records.getJSONObject(i).getString("Name");
                                        if(!name.equals("null")) {
                                            act.setAc_name(name);
                                        }
                                        String phone = records.getJSONObject(i).getString("Phone");
                                        if(!phone.equals("null")) {
                                            act.setAc_Phone(phone);
                                        }
                                        String industry = records.getJSONObject(i).getString("Industry");
                                        if(!industry.equals("null")) {
                                            act.setAc_industry(industry);
                                        }
                                        String id = records.getJSONObject(i).getString("Id");
                                        act.setAcc_id(id);
                                        itemAccount.add(act);
                                    }
                                    catch(Exception e)
                                    {

                                    }

                                }

                                //query next
                                String nextRecords = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + nextRecords);
                                // The follower takes over the chain, so this callback starts no
                                // opportunity query itself.
                                getMoreThan2000RecordsForAccount(nextRecords);
                            } else {

                                for (int i = 0; i < records.length(); i++) {
                                    AccountsModel act = new AccountsModel();
                                    try{
                                        String name = records.getJSONObject(i).getString("Name");
                                        if(!name.equals("null")) {
                                            act.setAc_name(name);
                                        }
                                        String phone = records.getJSONObject(i).getString("Phone");
                                        if(!phone.equals("null")) {
                                            act.setAc_Phone(phone);
                                        }
                                        String industry = records.getJSONObject(i).getString("Industry");
                                        if(!industry.equals("null")) {
                                            act.setAc_industry(industry);
                                        }
                                        String id = records.getJSONObject(i).getString("Id");
                                        act.setAcc_id(id);
                                        itemAccount.add(act);
                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }

                                Log.i("TAG", "getopportunity call: ");
                                // Only a complete account load reaches this call on the success
                                // path, and it runs on the UI thread because this Runnable was
                                // posted.
                                getopportunity("SELECT Id,Name,StageName, IsWon, CloseDate FROM Opportunity ORDER BY Name ASC");
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            // A network failure is posted to the UI thread and still moves the chain on to
            // opportunities.
            @Override
            public void onError(final Exception exception) {
                UserMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getopportunity("SELECT Id,Name,StageName, IsWon, CloseDate FROM Opportunity ORDER BY Name ASC");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }
    /**
     * Follower for getAccounts. It appends pages to itemAccount, calls itself while done is false,
     * and then starts getopportunity, which any error also starts. It parses directly in the
     * network callback.
     */
    private void getMoreThan2000RecordsForAccount(String nextRecords) {
        RestRequest restRequest = new RestRequest(RestRequest.RestMethod.GET, nextRecords, (RequestBody) null);
        Log.i("TAG", "getMoreThan2000Records queryMore: " + restRequest);
        clientMain.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                Log.i("TAG", "getMoreThan2000Records onSuccess: " + result);
                result.consumeQuietly();
                try {
                    JSONArray records = result.asJSONObject().getJSONArray("records");
                    Log.i("TAG", "records length: " + records.length());
                    if (result.asJSONObject().get("done").toString().matches("false") ) {
                        for (int i = 0; i < records.length(); i++) {
                            AccountsModel act = new AccountsModel();
                            try{
                                String name = records.getJSONObject(i).getString("Name");
                                if(!name.equals("null")) {
                                    act.setAc_name(name);
                                }
                                String phone = records.getJSONObject(i).getString("Phone");
                                if(!phone.equals("null")) {
                                    act.setAc_Phone(phone);
                                }
                                String industry = records.getJSONObject(i).getString("Industry");
                                if(!industry.equals("null")) {
                                    act.setAc_industry(industry);
                                }
                                String id = records.getJSONObject(i).getString("Id");
                                act.setAcc_id(id);
                                itemAccount.add(act);
                            }
                            catch(Exception e)
                            {

                            }


                        }
                        //query next
                        String nextRecords = result.asJSONObject().get("nextRecordsUrl").toString();
                        Log.i("TAG", "urlNext: " + nextRecords);
                        getMoreThan2000RecordsForAccount(nextRecords);
                    } else {
                        for (int i = 0; i < records.length(); i++) {
                            AccountsModel act = new AccountsModel();
                            try{
                                String name = records.getJSONObject(i).getString("Name");
                                if(!name.equals("null")) {
                                    act.setAc_name(name);
                                }
                                String phone = records.getJSONObject(i).getString("Phone");
                                if(!phone.equals("null")) {
                                    act.setAc_Phone(phone);
                                }
                                String industry = records.getJSONObject(i).getString("Industry");
                                if(!industry.equals("null")) {
                                    act.setAc_industry(industry);
                                }
                                String id = records.getJSONObject(i).getString("Id");
                                act.setAcc_id(id);
                                itemAccount.add(act);
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }


                        }
                        // Called from the network callback here, not posted to the UI thread as in
                        // getAccounts.
                        getopportunity("SELECT Id,Name,StageName, IsWon, CloseDate FROM Opportunity ORDER BY Name ASC");
                    }
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onError(final Exception exception) {
                try {
                    getopportunity("SELECT Id,Name,StageName, IsWon, CloseDate FROM Opportunity ORDER BY Name ASC");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    //--------------------------Opportunity calls----------------------
    public void getOppByFragment(String query,Context context,resultInterfaceForOpp listner) throws UnsupportedEncodingException {
        // Replaces the static itemsOpportunity, pages through the query, and reports once with the
        // full list.
        itemsOpportunity = new ArrayList<OpportunityModel>();
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(context), query);

        clientMain.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();

                UserMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONArray records = result.asJSONObject().getJSONArray("records");
                            // With done false the first page is stored and the follower reports
                            // the final list. Otherwise this page is the whole result.
                            if (result.asJSONObject().get("done").toString().matches("false") ) {
                                for (int i = 0; i < records.length(); i++) {
                                    OpportunityModel opp = new OpportunityModel();
                                    try{
                                        String name = records.getJSONObject(i).getString("Name");
                                        if(!name.equals("null")) {
                                            opp.setOp_name(name);
                                        }
                                        String stage = records.getJSONObject(i).getString("StageName");
                                        if(!stage.equals("null")) {
                                            opp.setOp_stage(stage);
                                        }
                                        // CloseDate is stored as the raw text from the JSON,
                                        // without date parsing. A null close date leaves the
                                        // model's field unset.
                                        String date = records.getJSONObject(i).getString("CloseDate");
                                        if(!date.equals("null")) {
                                            opp.setOp_closeDate(date);
                                        }
                                        String id = records.getJSONObject(i).getString("Id");
                                        opp.setOpp_id(id);
                                        itemsOpportunity.add(opp);
                                    }catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                //query next
                                String nextRecords = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + nextRecords);
                                // This anonymous listener only forwards the follower's result or
                                // error to the caller's listner.
                                getMoreThan2000RecordsForOppByFragment(nextRecords,new resultInterfaceForOpp(){
                                    @Override
                                    public void Success(List<OpportunityModel> itemslist) {
                                        listner.Success(itemslist);
                                    }
                                    @Override
                                    public void Error(Exception Error) {
                                        listner.Error(Error);
                                    }
                                });
                            } else {
                                for (int i = 0; i < records.length(); i++) {
                                    OpportunityModel opp = new OpportunityModel();
                                    try{
                                        String name = records.getJSONObject(i).getString("Name");
                                        if(!name.equals("null")) {
                                            opp.setOp_name(name);
                                        }
                                        String stage = records.getJSONObject(i).getString("StageName");
                                        if(!stage.equals("null")) {
                                            opp.setOp_stage(stage);
                                        }
                                        String date = records.getJSONObject(i).getString("CloseDate");
                                        if(!date.equals("null")) {
                                            opp.setOp_closeDate(date);
                                        }
                                        String id = records.getJSONObject(i).getString("Id");
                                        opp.setOpp_id(id);
                                        itemsOpportunity.add(opp);
                                    }catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // listner receives the static itemsOpportunity itself.
                                listner.Success(itemsOpportunity);
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });


            }

            @Override
            public void onError(final Exception exception) {

                UserMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Network failures reach the caller's listener on the UI thread.
                        Log.i("TAG", "run: " + exception);
                        listner.Error(exception);
                    }
                });


            }
        });
    }
    /**
     * Page follower for getOppByFragment. It appends to itemsOpportunity and reports the whole list
     * on the last page.
     */
    public void getMoreThan2000RecordsForOppByFragment(String nextRecords,final resultInterfaceForOpp listner) {
        RestRequest restRequest = new RestRequest(RestRequest.RestMethod.GET, nextRecords, (RequestBody) null);
        Log.i("TAG", "getMoreThan2000Records queryMore: " + restRequest);
        clientMain.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                Log.i("TAG", "getMoreThan2000Records onSuccess: " + result);
                result.consumeQuietly();
                try {
                    JSONArray records = result.asJSONObject().getJSONArray("records");
                    Log.i("TAG", "records length: " + records.length());
                    // This follower parses directly in the network callback, so its Success and
                    // Error calls are not posted to the UI thread, unlike those for the first
                    // page.
                    if (result.asJSONObject().get("done").toString().matches("false") ) {
                        for (int i = 0; i < records.length(); i++) {
                            OpportunityModel opp = new OpportunityModel();
                            try{
                                String name = records.getJSONObject(i).getString("Name");
                                if(!name.equals("null")) {
                                    opp.setOp_name(name);
                                }
                                String stage = records.getJSONObject(i).getString("StageName");
                                if(!stage.equals("null")) {
                                    opp.setOp_stage(stage);
                                }
                                String date = records.getJSONObject(i).getString("CloseDate");
                                if(!date.equals("null")) {
                                    opp.setOp_closeDate(date);
                                }

                                String id = records.getJSONObject(i).getString("Id");
                                opp.setOpp_id(id);
                                itemsOpportunity.add(opp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        //query next
                        String nextRecords = result.asJSONObject().get("nextRecordsUrl").toString();
                        Log.i("TAG", "urlNext: " + nextRecords);
                        getMoreThan2000RecordsForOppByFragment(nextRecords, new resultInterfaceForOpp() {
                            @Override
                            public void Success(List<OpportunityModel> itemsOpportunity) {
                                listner.Success(itemsOpportunity);
                            }

                            @Override
                            public void Error(Exception failure) {
                                listner.Error(failure);
                            }
                        });
                    } else {
                        for (int i = 0; i < records.length(); i++) {
                            OpportunityModel opp = new OpportunityModel();

                            try{
                                String name = records.getJSONObject(i).getString("Name");
                                if(!name.equals("null")) {
                                    opp.setOp_name(name);
                                }
                                String stage = records.getJSONObject(i).getString("StageName");
                                if(!stage.equals("null")) {
                                    opp.setOp_stage(stage);
                                }
                                String date = records.getJSONObject(i).getString("CloseDate");
                                if(!date.equals("null")) {
                                    opp.setOp_closeDate(date);
                                }

                                String id = records.getJSONObject(i).getString("Id");
                                opp.setOpp_id(id);
                                itemsOpportunity.add(opp);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        listner.Success(itemsOpportunity);
                    }
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onError(final Exception exception) {
                // The error is passed on first and logged afterwards.
                listner.Error(exception);
                Log.i("TAG", "onError: " + exception);
            }

        });
    }
    /**
     * Stage 3 of the startup chain; it appends to itemsOpportunity. Its last page, or any failure,
     * starts getLead.
     */
    private void getopportunity(String query) throws UnsupportedEncodingException {
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), query);

        clientMain.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                UserMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONArray records = result.asJSONObject().getJSONArray("records");

                            // With done false the page is stored and
                            // getMoreThan2000RecordsForOpportunity carries the chain on to leads.
                            // Otherwise the lead stage starts below.
                            if (result.asJSONObject().get("done").toString().matches("false") ) {

                                for (int i = 0; i < records.length(); i++) {
                                    OpportunityModel opp = new OpportunityModel();
                                    try {
                                        String name = records.getJSONObject(i).getString("Name");
                                        if(!name.equals("null")) {
                                            opp.setOp_name(name);
                                        }
                                        String stage = records.getJSONObject(i).getString("StageName");
                                        if(!stage.equals("null")) {
                                            opp.setOp_stage(stage);
                                        }
                                        String date = records.getJSONObject(i).getString("CloseDate");
                                        if(!date.equals("null")) {
                                            opp.setOp_closeDate(date);
                                        }
                                        String id = records.getJSONObject(i).getString("Id");
                                        opp.setOpp_id(id);
                                        itemsOpportunity.add(opp);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                //query next
                                String nextRecords = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + nextRecords);
                                // The follower starts getLead from its own last page, so this
                                // callback does not.
                                getMoreThan2000RecordsForOpportunity(nextRecords);
                            } else {

                                for (int i = 0; i < records.length(); i++) {
                                    OpportunityModel opp = new OpportunityModel();
                                    try {
                                        String name = records.getJSONObject(i).getString("Name");
                                        if(!name.equals("null")) {
                                            opp.setOp_name(name);
                                        }
                                        String stage = records.getJSONObject(i).getString("StageName");
                                        if(!stage.equals("null")){
                                            opp.setOp_stage(stage);
                                        }
                                        String date = records.getJSONObject(i).getString("CloseDate");
                                        if(!date.equals("null")){
                                            opp.setOp_closeDate(date);
                                        }
                                        String id = records.getJSONObject(i).getString("Id");
                                        opp.setOpp_id(id);
                                        itemsOpportunity.add(opp);
                                    }
                                    catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                Log.i("TAG", "getLead call: ");
                                // Starts the last stage, on the UI thread, once all opportunity
                                // pages are in.
                                getLead("SELECT Id, Name, FirstName, LastName, Company, Website,Email,Phone FROM Lead ORDER BY Name ASC");

                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                // A failed opportunity request is posted to the UI thread and still moves on to
                // leads, so afterQuerry is reached regardless.
                UserMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getLead("SELECT Id, Name, FirstName, LastName, Company, Website,Email,Phone FROM Lead ORDER BY Name ASC");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });


    }
    /**
     * Follower for getopportunity. It appends pages to itemsOpportunity until done is no longer
     * false, then starts getLead, which any error also starts. Its Lead query text differs from
     * the one in getopportunity only in spacing.
     */
    private void getMoreThan2000RecordsForOpportunity(String nextRecords) {
        RestRequest restRequest = new RestRequest(RestRequest.RestMethod.GET, nextRecords, (RequestBody) null);
        Log.i("TAG", "getMoreThan2000Records queryMore: " + restRequest);
        clientMain.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                Log.i("TAG", "getMoreThan2000Records onSuccess: " + result);
                result.consumeQuietly();
                try {
                    JSONArray records = result.asJSONObject().getJSONArray("records");
                    Log.i("TAG", "records length: " + records.length());
                    if (result.asJSONObject().get("done").toString().matches("false") ) {
                        for (int i = 0; i < records.length(); i++) {
                            OpportunityModel opp = new OpportunityModel();
                            try {
                                String name = records.getJSONObject(i).getString("Name");
                                if(!name.equals("null")) {
                                    opp.setOp_name(name);
                                }
                                String stage = records.getJSONObject(i).getString("StageName");
                                if(!stage.equals("null")){
                                    opp.setOp_stage(stage);
                                }
                                String date = records.getJSONObject(i).getString("CloseDate");
                                if(!date.equals("null")){
                                    opp.setOp_closeDate(date);
                                }
                                String id = records.getJSONObject(i).getString("Id");
                                opp.setOpp_id(id);
                                itemsOpportunity.add(opp);
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                        String nextRecords = result.asJSONObject().get("nextRecordsUrl").toString();
                        Log.i("TAG", "urlNext: " + nextRecords);
                        getMoreThan2000RecordsForOpportunity(nextRecords);
                    } else {
                        for (int i = 0; i < records.length(); i++) {
                            OpportunityModel opp = new OpportunityModel();
                            try {
                                String name = records.getJSONObject(i).getString("Name");
                                if(!name.equals("null")) {
                                    opp.setOp_name(name);
                                }
                                String stage = records.getJSONObject(i).getString("StageName");
                                if(!stage.equals("null")) {
                                    opp.setOp_stage(stage);
                                }

                                String date = records.getJSONObject(i).getString("CloseDate");
                                if(!date.equals("null")){
                                    opp.setOp_closeDate(date);

                                }
                                String id = records.getJSONObject(i).getString("Id");
                                opp.setOpp_id(id);
                                itemsOpportunity.add(opp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Called from the network callback, not posted, and getLead posts its own
                        // parsing to the UI thread.
                        getLead("SELECT Id,Name,FirstName,LastName,Company,Website,Email,Phone FROM Lead ORDER BY Name ASC");
                    }
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onError(final Exception exception) {
                try {
                    getLead("SELECT Id,Name,FirstName,LastName,Company,Website,Email,Phone FROM Lead ORDER BY Name ASC");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //-----------------------Lead calls------------------------------
    public void getLead(String query) throws UnsupportedEncodingException {
        // Final stage of the startup chain. Each Lead goes into itemsLead and, as a Type
        // "Lead" entry, into allCombineList after the contacts. On the last page the merged list
        // is sorted by Name and copied into items_Lead_contact, then afterQuerry builds the UI.
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(this), query);

        clientMain.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                result.consumeQuietly();
                UserMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Both branches parse records in two passes: LeadModel objects for
                            // itemsLead, then merged JSONObject entries appended after the
                            // contacts in allCombineList.
                            JSONArray records = result.asJSONObject().getJSONArray("records");
                            if (result.asJSONObject().get("done").toString().matches("false") ) {

                                for (int i = 0; i < records.length(); i++) {
                                    LeadModel leadmodel = new LeadModel();
                                    // A JSONException inside this try skips only that LeadModel.
                                    // The matching merged entry in the second pass is built
                                    // separately.
                                    try {
                                        String name = records.getJSONObject(i).getString("Name");
                                        if(!name.equals("null")) {
                                            leadmodel.setLead_name(name);
                                        }
                                        String phone = records.getJSONObject(i).getString("Phone");
                                        if(!phone.equals("null")) {
                                            leadmodel.setLead_Phone(phone);
                                        }
                                        String Company = records.getJSONObject(i).getString("Company");
                                        if(!Company.equals("null")) {
                                            leadmodel.setLead_company(Company);
                                        }
                                        String id = records.getJSONObject(i).getString("Id");
                                        leadmodel.setLead_id(id);
                                        itemsLead.add(leadmodel);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                // The second pass reads each field with get. A missing Email, for
                                // example, throws out of the page into onError, which calls
                                // afterQuerry without sorting, so items_Lead_contact stays empty.
                                for (int i = 0; i < records.length(); i++) {
                                    String id = records.getJSONObject(i).get("Id").toString();
                                    String nm = records.getJSONObject(i).get("Name").toString();
                                    String phone = records.getJSONObject(i).get("Phone").toString();
                                    String  email = records.getJSONObject(i).get("Email").toString();
                                    String type = "Lead";
                                    JSONObject entry = new JSONObject();
                                    entry.put("Id", id);
                                    entry.put("Name", nm);
                                    entry.put("Type", type);
                                    if(phone != null && phone != "null") {
                                        entry.put("Phone",phone);
                                    }
                                    else
                                    {
                                        entry.put("Phone","");
                                    }
                                    if(email != null && email != "null") {
                                        entry.put("Email",email);
                                    }
                                    else
                                    {
                                        entry.put("Email","");
                                    }

                                    allCombineList.add(entry);

                                }

                                //query next
                                String nextRecords = result.asJSONObject().get("nextRecordsUrl").toString();
                                Log.i("TAG", "urlNext: " + nextRecords);
                                // The follower sorts, copies and calls afterQuerry after the final
                                // Lead page.
                                getMoreThan2000RecordsForLead(nextRecords);
                            } else {

                                for (int i = 0; i < records.length(); i++) {
                                    LeadModel leadmodel = new LeadModel();
                                    try {
                                        String name = records.getJSONObject(i).getString("Name");
                                        if(!name.equals("null")) {
                                            leadmodel.setLead_name(name);
                                        }
                                        String phone = records.getJSONObject(i).getString("Phone");
                                        if(!phone.equals("null")) {
                                            leadmodel.setLead_Phone(phone);
                                        }
                                        String Company = records.getJSONObject(i).getString("Company");
                                        if(!Company.equals("null")) {
                                            leadmodel.setLead_company(Company);

                                        }
                                        String id = records.getJSONObject(i).getString("Id");
                                        leadmodel.setLead_id(id);
                                        itemsLead.add(leadmodel);
                                    } catch(JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                for (int i = 0; i < records.length(); i++) {
                                    String id = records.getJSONObject(i).get("Id").toString();
                                    String nm = records.getJSONObject(i).get("Name").toString();
                                    String phone = records.getJSONObject(i).get("Phone").toString();
                                    String  email = records.getJSONObject(i).get("Email").toString();
                                    String type = "Lead";
                                    JSONObject entry = new JSONObject();
                                    entry.put("Id", id);
                                    entry.put("Name", nm);
                                    entry.put("Type", type);
                                    if(phone != null && phone != "null") {
                                        entry.put("Phone",phone);
                                    }
                                    else
                                    {
                                        entry.put("Phone","");
                                    }
                                    if(email != null && email != "null") {
                                        entry.put("Email",email);
                                    }
                                    else
                                    {
                                        entry.put("Email","");
                                    }

                                    allCombineList.add(entry);

                                }
                                // Sort contacts and leads together by name
                                Collections.sort(allCombineList, new Comparator<JSONObject>() {
                                    private static final String KEY_NAME = "Name";
                                    @Override
                                    public int compare(JSONObject a, JSONObject b) {
                                        String valA = new String();
                                        String valB = new String();

                                        try {
                                            // Every Name was stored as a string, so the cast
                                            // holds. If a key were absent, the value not yet read
                                            // would stay an empty string and sort first.
                                            valA = (String) a.get(KEY_NAME);
                                            valB = (String) b.get(KEY_NAME);
                                        }
                                        catch (JSONException e) {
                                        }
                                        return valA.compareTo(valB);
                                    }
                                });
                                Log.i("TAG", "allCombineList.size(): " + allCombineList.size());
                                // Copies each merged entry, in sorted order, into
                                // items_Lead_contact as a ContactLead. It appends, so the list
                                // holds every entry from each completed load since it was last
                                // replaced.
                                for (int i = 0; i < allCombineList.size(); i++) {

                                    Log.i("TAG","Name : "+allCombineList.get(i).get("Name")+"  Type : "+allCombineList.get(i).get("Type"));
                                    ContactLead lead = new ContactLead();

                                    lead.id = allCombineList.get(i).get("Id").toString();
                                    lead.name = allCombineList.get(i).get("Name").toString();
                                    lead.phone = allCombineList.get(i).get("Phone").toString();
                                    lead.email = allCombineList.get(i).get("Email").toString();
                                    lead.type = allCombineList.get(i).get("Type").toString();
                                    items_Lead_contact.add(lead);
                                }
                                // Runs on the UI thread because this Runnable was posted with
                                // runOnUiThread.
                                afterQuerry();
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                UserMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("TAG", "run: " + exception);
                        afterQuerry();
                    }
                });


            }
        });
    }
    /**
     * Follower for getLead. It uses the same two passes per page, calls itself while done is
     * false, and on the last page does the same sort and copy into items_Lead_contact. Parsing
     * runs in the network callback, so afterQuerry is posted to the UI thread with a method
     * reference.
     */
    public void getMoreThan2000RecordsForLead(String nextRecords) {
        RestRequest restRequest = new RestRequest(RestRequest.RestMethod.GET, nextRecords, (RequestBody) null);
        Log.i("TAG", "getMoreThan2000Records queryMore: " + restRequest);
        clientMain.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, final RestResponse result) {
                Log.i("TAG", "getMoreThan2000Records onSuccess: " + result);
                result.consumeQuietly();
                try {
                    JSONArray records = result.asJSONObject().getJSONArray("records");
                    Log.i("TAG", "records length: " + records.length());
                    if (result.asJSONObject().get("done").toString().matches("false") ) {
                        for (int i = 0; i < records.length(); i++) {
                            LeadModel leadmodel = new LeadModel();
                            try {
                                String name = records.getJSONObject(i).getString("Name");
                                if(!name.equals("null")) {
                                    leadmodel.setLead_name(name);
                                }
                                String phone = records.getJSONObject(i).getString("Phone");
                                if(!phone.equals("null")) {
                                    leadmodel.setLead_Phone(phone);
                                }
                                String Company = records.getJSONObject(i).getString("Company");
                                if(!Company.equals("null")) {
                                    leadmodel.setLead_company(Company);
                                }
                                String id = records.getJSONObject(i).getString("Id");
                                leadmodel.setLead_id(id);
                                itemsLead.add(leadmodel);

                            } catch(JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        for (int i = 0; i < records.length(); i++) {
                            String id = records.getJSONObject(i).get("Id").toString();
                            String nm = records.getJSONObject(i).get("Name").toString();
                            String phone = records.getJSONObject(i).get("Phone").toString();
                            String  email = records.getJSONObject(i).get("Email").toString();
                            String type = "Lead";
                            JSONObject entry = new JSONObject();
                            entry.put("Id", id);
                            entry.put("Name", nm);
                            entry.put("Type", type);
                            if(phone != null && phone != "null") {
                                entry.put("Phone",phone);
                            }
                            else
                            {
                                entry.put("Phone","");
                            }
                            if(email != null && email != "null") {
                                entry.put("Email",email);
                            }
                            else
                            {
                                entry.put("Email","");
                            }

                            allCombineList.add(entry);

                        }
                        //query next
                        String nextRecords = result.asJSONObject().get("nextRecordsUrl").toString();
                        Log.i("TAG", "urlNext: " + nextRecords);
                        getMoreThan2000RecordsForLead(nextRecords);
                    } else {
                        for (int i = 0; i < records.length(); i++) {
                            LeadModel leadmodel = new LeadModel();
                            try {
                                String name = records.getJSONObject(i).getString("Name");
                                if(!name.equals("null")) {
                                    leadmodel.setLead_name(name);
                                }
                                String phone = records.getJSONObject(i).getString("Phone");
                                if(!phone.equals("null")) {
                                    leadmodel.setLead_Phone(phone);

                                }
                                String Company = records.getJSONObject(i).getString("Company");
                                if(!Company.equals("null")) {
                                    leadmodel.setLead_company(Company);
                                }
                                String id = records.getJSONObject(i).getString("Id");
                                leadmodel.setLead_id(id);
                                itemsLead.add(leadmodel);

                            } catch(JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        for (int i = 0; i < records.length(); i++) {
                            String id = records.getJSONObject(i).get("Id").toString();
                            String nm = records.getJSONObject(i).get("Name").toString();
                            String phone = records.getJSONObject(i).get("Phone").toString();
                            String  email = records.getJSONObject(i).get("Email").toString();
                            String type = "Lead";
                            JSONObject entry = new JSONObject();
                            entry.put("Id", id);
                            entry.put("Name", nm);
                            entry.put("Type", type);
                            if(phone != null && phone != "null") {
                                entry.put("Phone",phone);
                            }
                            else
                            {
                                entry.put("Phone","");
                            }
                            if(email != null && email != "null") {
                                entry.put("Email",email);
                            }
                            else
                            {
                                entry.put("Email","");
                            }

                            allCombineList.add(entry);

                        }

                        // Same stable, case-sensitive sort by Name as in getLead. Both copies must
                        // change together so the merged order does not depend on how many Lead
                        // pages came back.
                        Collections.sort(allCombineList, new Comparator<JSONObject>() {
                            private static final String KEY_NAME = "Name";
                            @Override
                            public int compare(JSONObject a, JSONObject b) {
                                String valA = new String();
                                String valB = new String();

                                try {
                                    valA = (String) a.get(KEY_NAME);
                                    valB = (String) b.get(KEY_NAME);
                                }
                                catch (JSONException e) {
                                }
                                return valA.compareTo(valB);
                            }
                        });
                        Log.i("TAG", "allCombineList.size(): " + allCombineList.size());
                        for (int i = 0; i < allCombineList.size(); i++) {

                            Log.i("TAG","Name : "+allCombineList.get(i).get("Name")+"  Type : "+allCombineList.get(i).get("Type"));
                            ContactLead lead = new ContactLead();

                            lead.id = allCombineList.get(i).get("Id").toString();
                            lead.name = allCombineList.get(i).get("Name").toString();
                            lead.phone = allCombineList.get(i).get("Phone").toString();
                            lead.email = allCombineList.get(i).get("Email").toString();
                            lead.type = allCombineList.get(i).get("Type").toString();
                            items_Lead_contact.add(lead);
                        }

                        // afterQuerry works with views, so it is posted to the UI thread instead
                        // of being called from this callback.
                        runOnUiThread(UserMainActivity.this::afterQuerry);
                    }
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onError(final Exception exception) {
                // Even when a later Lead page fails, the UI is built with whatever the lists
                // already hold, and the progress dialog is dismissed.
                runOnUiThread(UserMainActivity.this::afterQuerry);
            }

        });
    }
    @Override
    protected void onDestroy() {
        // Clears _user only when it still points at this instance, so a newer instance that has
        // already set it keeps its reference.
        if (_user == this) {
            _user = null;
        }
        super.onDestroy();
    }

    /**
     * Required by SalesforceActivityInterface. Nothing happens here after logout completes.
     */
    @Override
    public void onLogoutComplete() {
    }

    /**
     * Required by SalesforceActivityInterface. A user switch triggers nothing in this activity,
     * and the lists and clientMain keep their current contents.
     */
    @Override
    public void onUserSwitched() {

    }
    @Nullable
    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        return null;
    }
}

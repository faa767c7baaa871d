/*
 * Shows a searchable list of records from the Contact query, sorted by Name, and lets the user
 * switch between four filters: all rows, rows owned by the signed-in user, rows created this week
 * and rows created last week. Each filter sends a query string through
 * UserMainActivity.getContactsLeadByFragment. The Success callback sorts the JSON rows, turns them
 * into ContactLead objects in the static UserMainActivity.items_Lead_contact list, and posts
 * onResume to the UI thread. onResume draws from that static list and the static filterText. It
 * shows either the list or the "no record" text, wires item taps and search, and closes the
 * progress dialog. onCreateView runs one filter on its own when the "Check_First_Time" preferences
 * ask for it, and the filter dialog runs the others on demand.
 */
package com.ca.ctm.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.ca.ctm.Activity.LeadProfile;
import com.ca.ctm.Activity.ProfileInfo;
import com.ca.ctm.Activity.UserMainActivity;
import com.ca.ctm.Adapter.LeadWithContactAdapter;
import com.ca.ctm.Interface.resultInterfaceForLeadContact;
import com.ca.ctm.Model.ContactLead;
import com.ca.ctm.R;
import com.ca.ctm.utils.ItemAnimation;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The rows on screen come from the static UserMainActivity.items_Lead_contact list, not from a
 * field of this fragment. Any code that replaces that list changes what the next onResume draws.
 */
public class LeadPlusContact extends Fragment
{
    /**
     * The list view is looked up again in onResume from the saved root view, so it is always the
     * one inside this fragment's current layout.
     */
    RecyclerView recyclerView;
    /**
     * A new adapter is assigned here on every non-empty onResume. The search listener reads this
     * field when the text changes, so it filters whichever adapter is current at that moment.
     */
    LeadWithContactAdapter mAdapter;
    /**
     * One blocking progress dialog is shared by every request of this view. Each filter shows it
     * before its query, and only onResume dismisses it.
     */
    ProgressDialog dialogmain;
    /**
     * Holds the raw JSON rows of the current request. Success appends to this field instead of
     * replacing it, so every filter assigns a fresh list before sending its query. Without that
     * reset, rows from an earlier filter would stay mixed in with the new ones.
     */
    List<JSONObject> contactLead = new ArrayList<>();
    /**
     * The search box above the list. Its text listener is attached only when onResume has rows to
     * show.
     */
    SearchView sv;
    /**
     * _notRecord_found takes the list's place when there are no rows. filterContactLeadType
     * displays filterText as the label of the active filter.
     */
    TextView _notRecord_found, filterContactLeadType;
    /**
     * Static, so the chosen filter label outlives this fragment instance and the next instance
     * shows it too. It starts as the label of the unfiltered query.
     */
    static String filterText = "All Contact/Lead";
    /**
     * The tap target that opens the filter dialog built in onCreateView.
     */
    RelativeLayout spinnerClick;
    /**
     * The root of the inflated layout. It is kept so onResume can look views up again after
     * onCreateView has returned.
     */
    View view;




    /**
     * Android needs a public no-argument constructor to recreate a fragment. All setup happens in
     * onCreateView instead.
     */
    public LeadPlusContact()
    {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, prepares the list, the progress dialog and the filter dialog, and on a
     * first run may start one query. It returns before any query reply arrives; replies are drawn
     * later by onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        Log.i("TAG", "onCreateView: ");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_lead_plus_contact, container, false);
        _notRecord_found = view.findViewById(R.id.not_record);

        // setCancelable(false) stops the user from closing the progress dialog with Back while a
        // query runs. It stays up until onResume dismisses it.
        dialogmain = new ProgressDialog(getContext());
        dialogmain.setMessage("Please wait....");
        dialogmain.setCancelable(false);

        filterContactLeadType = view.findViewById(R.id.filterLeadType);

        spinnerClick = view.findViewById(R.id.filterClickLead);
        recyclerView = view.findViewById(R.id.recyclerViewSalesforce_Lead_contact);
        sv = view.findViewById(R.id.searchLeadContactFragment);

        // onResume repeats this vertical layout manager setup and installs a fresh one each time
        // it draws.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);


        // The "Check_First_Time" preferences file supplies three values here. Type decides whether
        // the automatic load runs at all, checkBox must equal LeadContact for this list to load,
        // and radioButton picks which of the four filters runs.
        SharedPreferences sharedPref = getContext().getSharedPreferences("Check_First_Time", Context.MODE_PRIVATE);
        // The editor is used only inside the first-run block below, to flip Type.
        SharedPreferences.Editor editor = sharedPref.edit();

       // Both values are read once and are final so the anonymous callbacks below can use them. An
       // absent key yields the default given here, which matches none of the names tested below.
       final String checkBox = sharedPref.getString("checkBox", "");
       final  String radioButton = sharedPref.getString("radioButton", "");

        Log.i("TAG", "objectType: "+checkBox);
        Log.i("TAG", "filterType: "+radioButton);

        Log.i("TAG", "matches: "+sharedPref.getString("Type", ""));

         // String.matches tests a regular expression against the whole string, so only the exact
         // value First passes; with plain words like these it acts as equals, and Firsts fails.
         // The block runs only while Type is First.
         if (sharedPref.getString("Type", "").matches("First"))
         {
             // Writing Second straight away makes later creations of this view skip the automatic
             // load unless Type is set back to First. commit writes synchronously, so the flag is
             // stored before any query starts.
             editor.putString("Type", "Second");
             editor.commit();

             // The four filter branches below are separate if statements, not else-if. Since
             // radioButton holds one value and the four names differ, at most one branch matches.
             if (checkBox.matches("LeadContact"))
             {
                 if (radioButton.matches("NewThisWeek"))
                 {
                     // The dialog is shown before the request so the user cannot act while rows
                     // load. This branch's callbacks all end in onResume, which closes it.
                     dialogmain.show();
                     // The list is reset before the request because Success appends to the field
                     // as it stands when Success runs.
                     contactLead = new ArrayList<>();

                     // In these automatic branches the label is set before the request, so it is
                     // ready whenever onResume runs.
                     filterText = "NewThisWeek";
                     // Every query in this fragment goes through getContactsLeadByFragment on a
                     // new UserMainActivity object. The second argument differs per filter: 3 for
                     // this week, 4 for last week, 2 for the owner filter and 1 for all rows.
                     UserMainActivity userMainActivity = new UserMainActivity();
                     try {
                         // The row loop below reads Id, Name, Phone, Email and Type, so each row
                         // handed to Success needs all five keys to end up in the list. THIS_WEEK
                         // is a SOQL date literal.
                         userMainActivity.getContactsLeadByFragment("select Id,Name,Phone,Email from Contact WHERE CreatedDate = THIS_WEEK ORDER BY Name ASC", 3, getContext(), new resultInterfaceForLeadContact() {
                             @Override
                             public void Success(List<JSONObject> itemsContact) {
                                 Log.i("TAG", "Success by jordan: "+itemsContact.size());
                                 Log.i("TAG", "itemsContact: "+itemsContact);
                                 // The size check only skips the copy loop. An empty reply leaves
                                 // contactLead empty and leads to the else branch below.
                                 if(itemsContact.size() >0){
                                     for (int i=0 ; i<itemsContact.size();i++){
                                         contactLead.add(itemsContact.get(i));
                                     }
                                 }
                                 Log.i("TAG", "contactLead contact: "+contactLead.size());

                                 // Rows are sorted and converted only when at least one arrived.
                                 if (contactLead.size() > 0)
                                 {
                                     // Sorts by Name with String.compareTo, which is
                                     // case-sensitive and compares UTF-16 code units. For example,
                                     // Zoe sorts before adam because 'Z' (90) is lower than 'a'
                                     // (97). Collections.sort is stable, so rows with equal names
                                     // keep the reply's order.
                                     Collections.sort(contactLead, new Comparator<JSONObject>() {
                                         @Override
                                         public int compare(JSONObject lhs, JSONObject rhs) {
                                             // Both sides start as empty strings. If the left row
                                             // has no Name key, get throws before the right row is
                                             // read, so both stay empty and the pair compares as
                                             // 0. If only the right row has no Name, the result is
                                             // positive and that row sorts first.
                                             String valA = new String();
                                             String valB = new String();

                                             try {
                                                 valA = (String) lhs.get(KEY_NAME);
                                                 valB = (String) rhs.get(KEY_NAME);
                                             } catch (JSONException e) {
                                             }
                                             return valA.compareTo(valB);
                                         }

                                         // The key that compare reads. A field of an anonymous
                                         // class may be declared after the method that uses it.
                                         private static final String KEY_NAME = "Name";
                                     });

                                     // A new list object is assigned instead of clearing the old
                                     // one, and onResume later builds a new adapter around it.
                                     UserMainActivity.items_Lead_contact = new ArrayList<ContactLead>();

                                     // Each sorted row becomes a ContactLead with every value
                                     // turned into text by toString. A row without any of the five
                                     // keys throws JSONException, which is printed, and the
                                     // half-filled object is never added. So this list can end up
                                     // shorter than contactLead.
                                     for (int i = 0; i < contactLead.size(); i++) {
                                         try {
                                             ContactLead simpleData = new ContactLead();

                                             // toString turns a JSON null into the text "null"
                                             // instead of failing.
                                             simpleData.id = contactLead.get(i).get("Id").toString();
                                             simpleData.name = contactLead.get(i).get("Name").toString();
                                             simpleData.phone = contactLead.get(i).get("Phone").toString();
                                             simpleData.email = contactLead.get(i).get("Email").toString();
                                             // onResume's click handler uses type to choose
                                             // between the contact screen and the lead screen.
                                             simpleData.type = contactLead.get(i).get("Type").toString();
                                             UserMainActivity.items_Lead_contact.add(simpleData);

                                         } catch (JSONException e) {
                                             e.printStackTrace();
                                         }
                                     }

                                     // onResume redraws the list from items_Lead_contact and
                                     // closes the progress dialog. It is posted to the UI thread
                                     // because it changes views, while the fragment has its
                                     // activity.
                                     if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
                                     {
                                         @Override
                                         public void run()
                                         {
                                             onResume();
                                         }
                                     });
                                 }
                                 else
                                 {
                                     // No results: items_Lead_contact is emptied, and onResume
                                     // shows the "no record" text, updates the label and closes
                                     // the progress dialog.
                                     UserMainActivity.items_Lead_contact = new ArrayList<ContactLead>();
                                     if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
                                     {
                                         @Override
                                         public void run()
                                         {
                                             onResume();
                                         }
                                     });
                                 }


                             }
                             // On failure the shared list is left as it was, and onResume redraws
                             // it under the new filter label. That closes the progress dialog and
                             // shows the rows from the previous request, or the empty state.
                             @Override
                             public void Error(Exception e)
                             {
                                 Log.i("TAG", "Error: "+e);
                                 if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
                                 {
                                     @Override
                                     public void run()
                                     {
                                         onResume();
                                     }
                                 });

                             }
                         });
                     } catch (UnsupportedEncodingException e) {
                         // A failure to encode the request is only printed, and this branch ends.
                         e.printStackTrace();
                     }
                 }
                 // The LastWeek branch repeats the steps above with the LAST_WEEK date literal and
                 // 4 as the second argument.
                 if (radioButton.matches("LastWeek"))
                 {
                     dialogmain.show();
                     // This reset must come before the request so that Success appends to an empty
                     // list.
                     contactLead = new ArrayList<>();
                     filterText = "LastWeek";
                     UserMainActivity userMainActivity = new UserMainActivity();
                     try {
                         // LAST_WEEK is the SOQL date literal for the calendar week before the
                         // current one. The server's ORDER BY is followed by a second sort on the
                         // device.
                         userMainActivity.getContactsLeadByFragment("select Id,Name,Phone,Email from Contact  WHERE CreatedDate = LAST_WEEK ORDER BY Name ASC", 4, getContext(), new resultInterfaceForLeadContact() {
                             @Override
                             public void Success(List<JSONObject> itemsContact) {
                                 Log.i("TAG", "Success by jordan: "+itemsContact.size());
                                 Log.i("TAG", "itemsContact: "+itemsContact);
                                 // The reply's rows are appended one by one to the fresh
                                 // contactLead list.
                                 if(itemsContact.size() >0){
                                     for (int i=0 ; i<itemsContact.size();i++){
                                         contactLead.add(itemsContact.get(i));
                                     }
                                 }
                                 Log.i("TAG", "contactLead contact: "+contactLead.size());

                                 if (contactLead.size() > 0)
                                 {
                                     // The same case-sensitive Name comparator as in the this-week
                                     // branch. A row without a Name key compares as an empty
                                     // string.
                                     Collections.sort(contactLead, new Comparator<JSONObject>() {
                                         @Override
                                         public int compare(JSONObject lhs, JSONObject rhs) {
                                             String valA = new String();
                                             String valB = new String();

                                             try {
                                                 valA = (String) lhs.get(KEY_NAME);
                                                 valB = (String) rhs.get(KEY_NAME);
                                             } catch (JSONException e) {
                                             }
                                             return valA.compareTo(valB);
                                         }

                                         private static final String KEY_NAME = "Name";
                                     });

                                     // The converted rows replace the shared list only after
                                     // sorting, so the list keeps the sorted order.
                                     UserMainActivity.items_Lead_contact = new ArrayList<ContactLead>();

                                     // Rows that lack one of the five keys are printed and
                                     // skipped, as in the other branches.
                                     for (int i = 0; i < contactLead.size(); i++) {
                                         try {
                                             ContactLead simpleData = new ContactLead();

                                             simpleData.id = contactLead.get(i).get("Id").toString();
                                             simpleData.name = contactLead.get(i).get("Name").toString();
                                             simpleData.phone = contactLead.get(i).get("Phone").toString();
                                             simpleData.email = contactLead.get(i).get("Email").toString();
                                             simpleData.type = contactLead.get(i).get("Type").toString();
                                             UserMainActivity.items_Lead_contact.add(simpleData);

                                         } catch (JSONException e) {
                                             e.printStackTrace();
                                         }
                                     }

                                     // Drawing happens only while the fragment still has an
                                     // activity; otherwise the reply is dropped here.
                                     if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
                                     {
                                         @Override
                                         public void run()
                                         {
                                             onResume();
                                         }
                                     });
                                 }
                                 else
                                 {
                                     // An empty reply clears the shared list, so onResume shows
                                     // the no-record text instead of the previous rows.
                                     UserMainActivity.items_Lead_contact = new ArrayList<ContactLead>();
                                     if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
                                     {
                                         @Override
                                         public void run()
                                         {
                                             onResume();
                                         }
                                     });
                                 }


                             }
                             @Override
                             public void Error(Exception e)
                             {
                                 // Errors are only logged. The redraw that follows keeps the
                                 // shared list unchanged.
                                 Log.i("TAG", "Error: "+e);
                                 if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
                                 {
                                     @Override
                                     public void run()
                                     {
                                         onResume();
                                     }
                                 });

                             }
                         });
                     } catch (UnsupportedEncodingException e) {
                         e.printStackTrace();
                     }
                 }
                 // The owner filter. It differs from the others only in its WHERE clause and the
                 // argument 2.
                 if (radioButton.matches("My"))
                 {
                     dialogmain.show();
                     contactLead = new ArrayList<>();
                     // The label that onResume shows for this filter.
                     filterText = "My Contact/Lead";
                     UserMainActivity userMainActivity = new UserMainActivity();
                     try {
                         // The signed-in user's id is read from UserMainActivity.clientMain and
                         // placed between quotes in the WHERE clause. The query keeps only rows
                         // whose OwnerId equals that id.
                         userMainActivity.getContactsLeadByFragment("select Id,Name,Phone,Email from Contact  WHERE OwnerId ='"+UserMainActivity.clientMain.getClientInfo().userId+"' ORDER BY Name ASC", 2, getContext(), new resultInterfaceForLeadContact() {
                             @Override
                             public void Success(List<JSONObject> itemsContact) {
                                 Log.i("TAG", "Success by jordan: "+itemsContact.size());
                                 Log.i("TAG", "itemsContact: "+itemsContact);
                                 if(itemsContact.size() >0){
                                     for (int i=0 ; i<itemsContact.size();i++){
                                         contactLead.add(itemsContact.get(i));
                                     }
                                 }
                                 Log.i("TAG", "contactLead contact: "+contactLead.size());

                                 // With at least one row the list is sorted and converted;
                                 // otherwise the shared list is emptied.
                                 if (contactLead.size() > 0)
                                 {
                                     Collections.sort(contactLead, new Comparator<JSONObject>() {
                                         @Override
                                         public int compare(JSONObject lhs, JSONObject rhs) {
                                             String valA = new String();
                                             String valB = new String();

                                             try {
                                                 valA = (String) lhs.get(KEY_NAME);
                                                 valB = (String) rhs.get(KEY_NAME);
                                             } catch (JSONException e) {
                                             }
                                             return valA.compareTo(valB);
                                         }

                                         private static final String KEY_NAME = "Name";
                                     });

                                     // The shared list is built fresh from the sorted owner rows.
                                     UserMainActivity.items_Lead_contact = new ArrayList<ContactLead>();

                                     for (int i = 0; i < contactLead.size(); i++) {
                                         try {
                                             ContactLead simpleData = new ContactLead();

                                             simpleData.id = contactLead.get(i).get("Id").toString();
                                             simpleData.name = contactLead.get(i).get("Name").toString();
                                             simpleData.phone = contactLead.get(i).get("Phone").toString();
                                             simpleData.email = contactLead.get(i).get("Email").toString();
                                             simpleData.type = contactLead.get(i).get("Type").toString();
                                             UserMainActivity.items_Lead_contact.add(simpleData);

                                         } catch (JSONException e) {
                                             e.printStackTrace();
                                         }
                                     }

                                     if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
                                     {
                                         @Override
                                         public void run()
                                         {
                                             onResume();
                                         }
                                     });
                                 }
                                 else
                                 {
                                     // No owned rows: the list is emptied and the empty state is
                                     // drawn.
                                     UserMainActivity.items_Lead_contact = new ArrayList<ContactLead>();
                                     if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
                                     {
                                         @Override
                                         public void run()
                                         {
                                             onResume();
                                         }
                                     });
                                 }


                             }
                             @Override
                             public void Error(Exception e)
                             {
                                 Log.i("TAG", "Error: "+e);
                                 if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
                                 {
                                     @Override
                                     public void run()
                                     {
                                         onResume();
                                     }
                                 });

                             }
                         });
                     } catch (UnsupportedEncodingException e) {
                         e.printStackTrace();
                     }
                 }
                 // The unfiltered branch. The query has no WHERE clause, so every row the query
                 // returns is listed.
                 if (radioButton.matches("All"))
                 {
                     // Here the list is reset before the dialog is shown. Both steps happen before
                     // the request, so their order has no effect.
                     contactLead = new ArrayList<>();
                     dialogmain.show();
                     filterText = "All Contact/Lead";
                     UserMainActivity userMainActivity = new UserMainActivity();
                     try {
                         // The second argument is 1 for this unfiltered query, the same value the
                         // dialog's all option uses.
                         userMainActivity.getContactsLeadByFragment("select Id,Name,Phone,Email from Contact ORDER BY Name ASC", 1, getContext(), new resultInterfaceForLeadContact() {
                             @Override
                             public void Success(List<JSONObject> itemsContact) {
                                 Log.i("TAG", "Success by jordan: "+itemsContact.size());
                                 Log.i("TAG", "itemsContact: "+itemsContact);
                                 if(itemsContact.size() >0){
                                     for (int i=0 ; i<itemsContact.size();i++){
                                         contactLead.add(itemsContact.get(i));
                                     }
                                 }
                                 Log.i("TAG", "contactLead contact: "+contactLead.size());

                                 // Only a non-empty reply reaches the sort.
                                 if (contactLead.size() > 0)
                                 {
                                     Collections.sort(contactLead, new Comparator<JSONObject>() {
                                         @Override
                                         public int compare(JSONObject lhs, JSONObject rhs) {
                                             String valA = new String();
                                             String valB = new String();

                                             try {
                                                 valA = (String) lhs.get(KEY_NAME);
                                                 valB = (String) rhs.get(KEY_NAME);
                                             } catch (JSONException e) {
                                             }
                                             return valA.compareTo(valB);
                                         }

                                         private static final String KEY_NAME = "Name";
                                     });

                                     // Rebuilt from scratch on every reply so that rows from
                                     // earlier filters do not stay.
                                     UserMainActivity.items_Lead_contact = new ArrayList<ContactLead>();

                                     for (int i = 0; i < contactLead.size(); i++) {
                                         try {
                                             ContactLead simpleData = new ContactLead();

                                             simpleData.id = contactLead.get(i).get("Id").toString();
                                             simpleData.name = contactLead.get(i).get("Name").toString();
                                             simpleData.phone = contactLead.get(i).get("Phone").toString();
                                             simpleData.email = contactLead.get(i).get("Email").toString();
                                             simpleData.type = contactLead.get(i).get("Type").toString();
                                             UserMainActivity.items_Lead_contact.add(simpleData);

                                         } catch (JSONException e) {
                                             e.printStackTrace();
                                         }
                                     }

                                     if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
                                     {
                                         @Override
                                         public void run()
                                         {
                                             onResume();
                                         }
                                     });
                                 }
                                 else
                                 {
                                     // An empty reply for all rows also yields the no-record view.
                                     UserMainActivity.items_Lead_contact = new ArrayList<ContactLead>();
                                     if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
                                     {
                                         @Override
                                         public void run()
                                         {
                                             onResume();
                                         }
                                     });
                                 }


                             }
                             @Override
                             public void Error(Exception e)
                             {
                                 // The failure is logged, and the redraw closes the progress
                                 // dialog.
                                 Log.i("TAG", "Error: "+e);
                                 if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
                                 {
                                     @Override
                                     public void run()
                                     {
                                         onResume();
                                     }
                                 });

                             }
                         });
                     } catch (UnsupportedEncodingException e) {
                         e.printStackTrace();
                     }
                 }
             }

         }



        // Each tap on the filter area builds a new Dialog. Each of its four options runs the same
        // query steps as the automatic branches, sets filterText from the option's own text, and
        // closes the dialog.
        spinnerClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The dialog uses the activity as its context. requestWindowFeature has to come
                // before setContentView, because Android rejects window features once content has
                // been added.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The window background is transparent so only the layout's own shapes show, and a
                // custom style supplies the enter and exit animations.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                dialog.setContentView(R.layout.spinner_bar_lead_contact);
                dialog.show();

                // The four option views and the cancel view come from the dialog's layout, so they
                // can only be found after setContentView.
                final TextView allLead = (TextView) dialog.findViewById(R.id.allLead);
                final TextView myLead = (TextView) dialog.findViewById(R.id.myLead);
                final TextView thisWeek = (TextView) dialog.findViewById(R.id.newThisWeek);
                final TextView lastWeek = (TextView) dialog.findViewById(R.id.lastWeek);
                final View cancel = dialog.findViewById(R.id.cancel);

                // Cancel only closes the dialog; filterText, contactLead and the list on screen
                // stay unchanged.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });

                // The all option. Its query and argument match the automatic all branch.
                allLead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // The list is reset before the request because the callback appends to
                        // whatever this field holds when it runs.
                        contactLead = new ArrayList<>();
                        // The progress dialog stays up until the redraw posted by a callback
                        // closes it.
                        dialogmain.show();
                        UserMainActivity userMainActivity = new UserMainActivity();
                        try {
                            userMainActivity.getContactsLeadByFragment("select Id,Name,Phone,Email from Contact ORDER BY Name ASC", 1, getContext(), new resultInterfaceForLeadContact() {
                                @Override
                                public void Success(List<JSONObject> itemsContact) {
                                    Log.i("TAG", "Success by jordan: "+itemsContact.size());
                                    Log.i("TAG", "itemsContact: "+itemsContact);
                                    if(itemsContact.size() >0){
                                        for (int i=0 ; i<itemsContact.size();i++){
                                            contactLead.add(itemsContact.get(i));
                                        }
                                    }
                                    Log.i("TAG", "contactLead contact: "+contactLead.size());

                                    // The sort and conversion run only when rows came back.
                                    if (contactLead.size() > 0)
                                    {
                                        // Sorts by Name with case-sensitive compareTo. Uppercase
                                        // names sort before lowercase ones, for example Zoe before
                                        // adam.
                                        Collections.sort(contactLead, new Comparator<JSONObject>() {
                                            @Override
                                            public int compare(JSONObject lhs, JSONObject rhs) {
                                                String valA = new String();
                                                String valB = new String();

                                                try {
                                                    valA = (String) lhs.get(KEY_NAME);
                                                    valB = (String) rhs.get(KEY_NAME);
                                                } catch (JSONException e) {
                                                }
                                                return valA.compareTo(valB);
                                            }

                                            private static final String KEY_NAME = "Name";
                                        });

                                        // The converted rows go into a new shared list, which
                                        // onResume then reads.
                                        UserMainActivity.items_Lead_contact = new ArrayList<ContactLead>();

                                        for (int i = 0; i < contactLead.size(); i++) {
                                            try {
                                                ContactLead simpleData = new ContactLead();

                                                simpleData.id = contactLead.get(i).get("Id").toString();
                                                simpleData.name = contactLead.get(i).get("Name").toString();
                                                simpleData.phone = contactLead.get(i).get("Phone").toString();
                                                simpleData.email = contactLead.get(i).get("Email").toString();
                                                simpleData.type = contactLead.get(i).get("Type").toString();
                                                UserMainActivity.items_Lead_contact.add(simpleData);

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                onResume();
                                            }
                                        });
                                    }
                                    else
                                    {
                                        // No rows: the list is emptied so onResume shows the
                                        // no-record text.
                                        UserMainActivity.items_Lead_contact = new ArrayList<ContactLead>();
                                        if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                onResume();
                                            }
                                        });
                                    }


                                }
                                @Override
                                public void Error(Exception e)
                                {
                                    // On error the list stays as it was, and the redraw closes the
                                    // progress dialog.
                                    Log.i("TAG", "Error: "+e);
                                    if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            onResume();
                                        }
                                    });

                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // In the dialog options the label is set after the request is handed off
                        // and is taken from the tapped option's text, so the label shows the words
                        // the user saw. The dialog closes at once, while the progress dialog stays
                        // until onResume.
                        filterText = allLead.getText().toString();
                        dialog.dismiss();
                    }
                });

                // The owner option. It builds the same owner-filtered query as the automatic
                // branch.
                myLead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        dialogmain.show();
                        // A fresh list for this request's rows, as in every filter.
                        contactLead = new ArrayList<>();
                        UserMainActivity userMainActivity = new UserMainActivity();
                        try {
                            // The query keeps only rows whose OwnerId equals the signed-in user's
                            // id from UserMainActivity.clientMain.
                            userMainActivity.getContactsLeadByFragment("select Id,Name,Phone,Email from Contact  WHERE OwnerId ='"+UserMainActivity.clientMain.getClientInfo().userId+"' ORDER BY Name ASC", 2, getContext(), new resultInterfaceForLeadContact() {
                                @Override
                                public void Success(List<JSONObject> itemsContact) {
                                    Log.i("TAG", "Success by jordan: "+itemsContact.size());
                                    Log.i("TAG", "itemsContact: "+itemsContact);
                                    if(itemsContact.size() >0){
                                        for (int i=0 ; i<itemsContact.size();i++){
                                            contactLead.add(itemsContact.get(i));
                                        }
                                    }
                                    Log.i("TAG", "contactLead contact: "+contactLead.size());

                                    // Only a non-empty reply is sorted and converted.
                                    if (contactLead.size() > 0)
                                    {
                                        Collections.sort(contactLead, new Comparator<JSONObject>() {
                                            @Override
                                            public int compare(JSONObject lhs, JSONObject rhs) {
                                                String valA = new String();
                                                String valB = new String();

                                                try {
                                                    valA = (String) lhs.get(KEY_NAME);
                                                    valB = (String) rhs.get(KEY_NAME);
                                                } catch (JSONException e) {
                                                }
                                                return valA.compareTo(valB);
                                            }

                                            private static final String KEY_NAME = "Name";
                                        });

                                        // The converted owner rows replace the shared list.
                                        UserMainActivity.items_Lead_contact = new ArrayList<ContactLead>();

                                        for (int i = 0; i < contactLead.size(); i++) {
                                            try {
                                                ContactLead simpleData = new ContactLead();

                                                simpleData.id = contactLead.get(i).get("Id").toString();
                                                simpleData.name = contactLead.get(i).get("Name").toString();
                                                simpleData.phone = contactLead.get(i).get("Phone").toString();
                                                simpleData.email = contactLead.get(i).get("Email").toString();
                                                simpleData.type = contactLead.get(i).get("Type").toString();
                                                UserMainActivity.items_Lead_contact.add(simpleData);

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                onResume();
                                            }
                                        });
                                    }
                                    else
                                    {
                                        // With no owned rows the list is emptied and the empty
                                        // state is shown.
                                        UserMainActivity.items_Lead_contact = new ArrayList<ContactLead>();
                                        if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                onResume();
                                            }
                                        });
                                    }


                                }
                                @Override
                                public void Error(Exception e)
                                {
                                    // The error is logged, and the redraw shows the previous rows
                                    // under the new label.
                                    Log.i("TAG", "Error: "+e);
                                    if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            onResume();
                                        }
                                    });

                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // The label comes from the option's own text.
                        filterText = myLead.getText().toString();
                        dialog.dismiss();
                    }
                });

                // The this-week option, with the same query as the automatic NewThisWeek branch.
                thisWeek.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        dialogmain.show();
                        contactLead = new ArrayList<>();
                        UserMainActivity userMainActivity = new UserMainActivity();
                        try {
                            // THIS_WEEK limits rows to those created in the current calendar week,
                            // and the second argument is 3.
                            userMainActivity.getContactsLeadByFragment("select Id,Name,Phone,Email from Contact  WHERE CreatedDate = THIS_WEEK ORDER BY Name ASC", 3, getContext(), new resultInterfaceForLeadContact() {
                                @Override
                                public void Success(List<JSONObject> itemsContact) {
                                    Log.i("TAG", "Success by jordan: "+itemsContact.size());
                                    Log.i("TAG", "itemsContact1: "+itemsContact);
                                    if(itemsContact.size() >0){
                                        for (int i=0 ; i<itemsContact.size();i++){
                                            contactLead.add(itemsContact.get(i));
                                        }
                                    }
                                    Log.i("TAG", "contactLead contact2: "+contactLead.size());

                                    // An empty reply skips straight to the empty state.
                                    if (contactLead.size() > 0)
                                    {
                                        Collections.sort(contactLead, new Comparator<JSONObject>() {
                                            @Override
                                            public int compare(JSONObject lhs, JSONObject rhs) {
                                                String valA = new String();
                                                String valB = new String();

                                                try {
                                                    valA = (String) lhs.get(KEY_NAME);
                                                    valB = (String) rhs.get(KEY_NAME);
                                                } catch (JSONException e) {
                                                }
                                                return valA.compareTo(valB);
                                            }

                                            private static final String KEY_NAME = "Name";
                                        });

                                        // The list is built fresh from the sorted rows of this
                                        // week.
                                        UserMainActivity.items_Lead_contact = new ArrayList<ContactLead>();

                                        for (int i = 0; i < contactLead.size(); i++) {
                                            try {
                                                ContactLead simpleData = new ContactLead();

                                                simpleData.id = contactLead.get(i).get("Id").toString();
                                                simpleData.name = contactLead.get(i).get("Name").toString();
                                                simpleData.phone = contactLead.get(i).get("Phone").toString();
                                                simpleData.email = contactLead.get(i).get("Email").toString();
                                                simpleData.type = contactLead.get(i).get("Type").toString();
                                                UserMainActivity.items_Lead_contact.add(simpleData);

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                onResume();
                                            }
                                        });
                                    }
                                    else
                                    {
                                        // An empty week clears the list, so the no-record text
                                        // appears.
                                        UserMainActivity.items_Lead_contact = new ArrayList<ContactLead>();
                                        if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                onResume();
                                            }
                                        });
                                    }

                                }
                                @Override
                                public void Error(Exception e)
                                {
                                    // On error the previous rows stay and the progress dialog
                                    // closes.
                                    Log.i("TAG", "Error: "+e);
                                    if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            onResume();
                                        }
                                    });

                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // The label is taken from the option's own text.
                        filterText = thisWeek.getText().toString();
                        dialog.dismiss();
                    }
                });

                // The last-week option, with the same query as the automatic LastWeek branch.
                lastWeek.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {

                        // The progress dialog is shown first, then the list is reset. Both happen
                        // before the request.
                        dialogmain.show();
                        contactLead = new ArrayList<>();
                        UserMainActivity userMainActivity = new UserMainActivity();
                        try {
                            // LAST_WEEK selects rows created in the previous calendar week, and
                            // the second argument is 4.
                            userMainActivity.getContactsLeadByFragment("select Id,Name,Phone,Email from Contact WHERE CreatedDate = LAST_WEEK ORDER BY Name ASC", 4, getContext(), new resultInterfaceForLeadContact() {
                                @Override
                                public void Success(List<JSONObject> itemsContact) {
                                    Log.i("TAG", "Success by jordan: "+itemsContact.size());
                                    Log.i("TAG", "itemsContact3: "+itemsContact);
                                    if(itemsContact.size() >0){
                                        for (int i=0 ; i<itemsContact.size();i++){
                                            contactLead.add(itemsContact.get(i));
                                        }
                                    }
                                    Log.i("TAG", "contactLead contact4: "+contactLead.size());

                                    // Sorting and conversion run only for a non-empty reply.
                                    if (contactLead.size() > 0)
                                    {
                                        Collections.sort(contactLead, new Comparator<JSONObject>() {
                                            @Override
                                            public int compare(JSONObject lhs, JSONObject rhs) {
                                                String valA = new String();
                                                String valB = new String();

                                                try {
                                                    valA = (String) lhs.get(KEY_NAME);
                                                    valB = (String) rhs.get(KEY_NAME);
                                                } catch (JSONException e) {
                                                }
                                                return valA.compareTo(valB);
                                            }

                                            private static final String KEY_NAME = "Name";
                                        });

                                        // The converted last-week rows replace the shared list.
                                        UserMainActivity.items_Lead_contact = new ArrayList<ContactLead>();

                                        for (int i = 0; i < contactLead.size(); i++) {
                                            try {
                                                ContactLead simpleData = new ContactLead();

                                                simpleData.id = contactLead.get(i).get("Id").toString();
                                                simpleData.name = contactLead.get(i).get("Name").toString();
                                                simpleData.phone = contactLead.get(i).get("Phone").toString();
                                                simpleData.email = contactLead.get(i).get("Email").toString();
                                                simpleData.type = contactLead.get(i).get("Type").toString();
                                                UserMainActivity.items_Lead_contact.add(simpleData);

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                onResume();
                                            }
                                        });
                                    }
                                    else
                                    {
                                        // No rows from last week: the list is emptied and the
                                        // empty state is drawn.
                                        UserMainActivity.items_Lead_contact = new ArrayList<ContactLead>();
                                        if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                onResume();
                                            }
                                        });
                                    }


                                }
                                @Override
                                public void Error(Exception e)
                                {
                                    // The error is logged, and the redraw keeps the earlier rows.
                                    Log.i("TAG", "Error: "+e);
                                    if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            onResume();
                                        }
                                    });

                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // The label comes from the option's text.
                        filterText = lastWeek.getText().toString();
                        dialog.dismiss();
                    }
                });
            }
        });

        // The view is returned before any query reply arrives. The framework then calls onResume,
        // which draws whatever items_Lead_contact holds at that moment; a started query redraws
        // when its reply comes.
        return view;
    }


    /**
     * onResume is called by the lifecycle and directly by the query callbacks through
     * runOnUiThread, so it may run many times. Each run rebuilds the layout manager and the
     * adapter from the current shared list.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // A query's reply can come after this list has left its screen; then there is nothing
        // to draw.
        if (getActivity() == null) return;

        // The add-contact button belongs to the activity's layout, and every draw of this list
        // hides it.
        FloatingActionButton addContact = (FloatingActionButton) getActivity().findViewById(R.id._addContact);
        addContact.setVisibility(View.GONE);

        Log.i("TAG", "onResume: ");

        // Looked up again from the root view saved in onCreateView.
        recyclerView = view.findViewById(R.id.recyclerViewSalesforce_Lead_contact);
        sv = view.findViewById(R.id.searchLeadContactFragment);

        // A new layout manager is created on each call because the whole list is set up again
        // every time.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(mLayoutManager);

        // Empty shared list: INVISIBLE hides the list but keeps its space in the layout, and the
        // no-record text takes its place. No adapter or search listener is attached on this path.
        if(UserMainActivity.items_Lead_contact.isEmpty()){
            recyclerView.setVisibility(View.INVISIBLE);
            _notRecord_found.setVisibility(View.VISIBLE);
            filterContactLeadType.setText(filterText);
            dialogmain.dismiss();
        }

        else
        {
            // Non-empty list: the list is shown, the no-record text is removed from the layout,
            // and the filter label is updated.
            recyclerView.setVisibility(View.VISIBLE);
            _notRecord_found.setVisibility(View.GONE);
            filterContactLeadType.setText(filterText);

            // A new adapter wraps the shared list on every draw, using the bottom-up item
            // animation. The previous adapter is dropped.
            mAdapter = new LeadWithContactAdapter(getContext(),UserMainActivity.items_Lead_contact, ItemAnimation.BOTTOM_UP);

            recyclerView.setAdapter(mAdapter);


            // A tap hands over the tapped ContactLead, which was built by one of the row loops in
            // onCreateView.
            mAdapter.setOnItemClickListener(new LeadWithContactAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ContactLead obj, int position) {

                    // Only a type of exactly "Contact" opens ProfileInfo. Any other value,
                    // including a differently cased one, opens LeadProfile.
                    if (obj.type.equals("Contact"))
                    {
                        Intent i = new Intent(getContext(), ProfileInfo.class);
                        // The contact id and an activity name go into the "ContactId" preferences
                        // file, not into the Intent. apply writes to disk in the background but
                        // updates the in-memory values at once, so they are visible in this
                        // process before startActivity runs.
                        SharedPreferences sharedPref = getContext().getSharedPreferences("ContactId", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("contactid", obj.id);
                        editor.putString("activityName", "com.ca.ctm.UserMainActivity");
                        editor.apply();
                        startActivity(i);
                    }
                    else
                    {

                        // Lead ids use a separate preferences file, "LeadId_Pref", under the key
                        // leadId.
                        SharedPreferences sharedPref1 = getContext().getSharedPreferences("LeadId_Pref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = sharedPref1.edit();
                        editor1.putString("leadId", obj.id);
                        editor1.apply();

                        // The Intent is built from the tapped item view's context, and the
                        // fragment's own startActivity launches the lead screen.
                        Intent i = new Intent(view.getContext(), LeadProfile.class);
                        startActivity(i);

                    }

                }
            });


            // The search listener is set again on every non-empty draw, replacing the previous
            // one, so it always reaches the current adapter through the field.
            sv.setOnQueryTextListener(new SearchView.OnQueryTextListener()
            {

                @Override
                public boolean onQueryTextSubmit(String query)
                {
                    // Returning false lets the SearchView run its default submit handling;
                    // submitting adds no extra step here.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText)
                {

                    // Each change to the text, including clearing it, is passed to the current
                    // adapter's filter.
                    mAdapter.getFilter().filter(newText);

                    // Returning false tells the SearchView the change is not fully handled, so it
                    // may still show its suggestions as usual.
                    return false;
                }
            });

            // The progress dialog closes once the new adapter is in place; the empty branch above
            // closes it as well.
            dialogmain.dismiss();
        }
    }
}

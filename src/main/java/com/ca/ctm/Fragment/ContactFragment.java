/*
 * Shows contacts in a scrolling list with a search box and a four-option filter, and opens a
 * contact's profile when a row is tapped. Unlike the account list, onCreateView can run one filter
 * query on its own. When the Check_First_Time preferences hold Type "First" and checkBox
 * "Contact", it flips Type to "Second" and runs the query that radioButton selects, if any. That
 * preset and the filter dialog's options both load through UserMainActivity.getContactsByFragment
 * and, on success, call onResume on the UI thread. onResume draws from the static
 * UserMainActivity.itemsContact list, labels the filter from the static filterText, rebuilds the
 * adapter and layout, and dismisses the progress dialog.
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
import android.support.v4.view.ViewCompat;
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

import com.ca.ctm.Activity.ProfileInfo;
import com.ca.ctm.Activity.UserMainActivity;
import com.ca.ctm.Adapter.AdapterListAnimation;
import com.ca.ctm.Interface.resultInterface;
import com.ca.ctm.Model.Contact;
import com.ca.ctm.R;
import com.ca.ctm.utils.ItemAnimation;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ContactFragment extends Fragment {
    /**
     * Progress dialog shown at once in onCreateView and shown again before each query. It is taken
     * down by onResume or by a failed query's Error.
     */
    ProgressDialog dialogmain;

    /**
     * Shown instead of the list when UserMainActivity.itemsContact is empty.
     */
    TextView _notRecord_found;
    View view;
    private RecyclerView recyclerView;

    /**
     * Rebuilt by each onResume that finds rows; the search listener reads this field whenever the
     * text changes.
     */
    private AdapterListAnimation mAdapter;

    private int animation_type = ItemAnimation.BOTTOM_UP;


    private static final String SAVED_BUNDLE_TAG = "saved_bundle";

    RelativeLayout spinnerClick;

    /**
     * Label of the filter last chosen, filled from filterText by onResume.
     */
    TextView filterContactType;


    /**
     * Static, so the label outlives this fragment instance. The preset in onCreateView writes
     * fixed words ("NewThisWeek", "LastWeek", "My Contact", "All Contact"), while the dialog
     * writes the tapped option's text. As a result, the same filter can be labelled differently
     * depending on how it was chosen.
     */
    static String filterText="All Contact";

    SearchView sv;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_contact, container, false);

        _notRecord_found = view.findViewById(R.id.not_record);

        dialogmain = new ProgressDialog(getContext());
        dialogmain.setMessage("Please wait....");
        dialogmain.setCancelable(false);
        // Shown before the preset check below, so it is already up if a preset query starts.
        dialogmain.show();

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewSalesforceContacts);
        sv = view.findViewById(R.id.searchContactFragment);


        spinnerClick = view.findViewById(R.id.filterClick);

        filterContactType = view.findViewById(R.id.filterContactType);

        // Check_First_Time supplies the preset: checkBox says which list it is for, radioButton
        // says which filter, and Type gates whether it still runs.
        SharedPreferences checkBoxPref = getContext().getSharedPreferences("Check_First_Time",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor checkBoxPref_Editor = checkBoxPref.edit();

        String checkBox = checkBoxPref.getString("checkBox", "");

        String radioType = checkBoxPref.getString("radioButton","");

        String Type = checkBoxPref.getString("Type","");

        // String.matches needs the whole value to match, and none of these patterns holds a regex
        // metacharacter, so each test is an exact comparison. A missing key reads as its default
        // and matches none of them.
        if (Type.matches("First")){
            // Type is flipped to "Second" and committed synchronously before any query starts. The
            // preset therefore runs once for each time Type is set to "First", whether or not its
            // query then succeeds.
            checkBoxPref_Editor.putString("Type","Second");
            checkBoxPref_Editor.commit();
            // Type is already flipped at this point, so a checkBox value other than "Contact"
            // consumes the preset without running a query.
            if (checkBox.matches("Contact")){

                // These four checks are separate ifs, but their literals differ and each is an
                // exact match, so at most one of them starts a query.
                if (radioType.matches("NewThisWeek")){

                    dialogmain.show();

                    // Set before the query starts, so any onResume after this point labels the
                    // list "NewThisWeek".
                    filterText="NewThisWeek";

                    UserMainActivity userMainActivity = new UserMainActivity();
                    try {
                        // Contacts created in the current week, sorted by Name ascending; the
                        // preset branches send the same queries as the matching dialog options
                        // below.
                        userMainActivity.getContactsByFragment("select Id,Name,Phone,Email from Contact WHERE CreatedDate = THIS_WEEK ORDER BY Name ASC", getContext(), new resultInterface(){

                            @Override
                            public void Success(List<Contact> result) {
                                // result is only logged; onResume draws from the static
                                // UserMainActivity.itemsContact, not from this list.
                                Log.i("TAG", "Success by jordan: "+result.size());

                                // onResume touches views, so it is posted to the UI thread in case
                                // the callback arrives on another thread; not once the fragment
                                // has left its activity.
                                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onResume();
                                    }
                                });
                            }

                            @Override
                            public void Error(Exception exception) {
                                Log.i("TAG", "Error: "+exception);
                                // On failure the list is not redrawn, so earlier rows stay on
                                // screen. Only the progress dialog is dismissed, and only while
                                // the fragment is attached.
                                if (getActivity() != null) dialogmain.dismiss();
                            }
                        });
                    } catch (UnsupportedEncodingException e){
                        // The catch only prints the trace, and setup continues with the remaining
                        // checks and the filter button.
                        e.printStackTrace();
                    }



                }


                if (radioType.matches("LastWeek")){

                    dialogmain.show();

                    filterText="LastWeek";

                    UserMainActivity userMainActivity = new UserMainActivity();
                    try {
                        // Contacts created in the week before the current one.
                        userMainActivity.getContactsByFragment("select Id,Name,Phone,Email from Contact WHERE CreatedDate = LAST_WEEK ORDER BY Name ASC", getContext(), new resultInterface(){

                            @Override
                            public void Success(List<Contact> result) {
                                Log.i("TAG", "Success by jordan: "+result.size());

                                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onResume();
                                    }
                                });
                            }

                            @Override
                            public void Error(Exception exception) {
                                Log.i("TAG", "Error: "+exception);
                                if (getActivity() != null) dialogmain.dismiss();
                            }
                        });
                    } catch (UnsupportedEncodingException e){
                        e.printStackTrace();
                    }



                }

                if (radioType.matches("My")){

                    dialogmain.show();



                    filterText="My Contact";

                    UserMainActivity userMainActivity = new UserMainActivity();
                    try {
                        // This query also selects OwnerId, and keeps contacts whose OwnerId equals
                        // the userId from UserMainActivity.clientMain's client info, placed
                        // between single quotes.
                        userMainActivity.getContactsByFragment("select Id,Name,Phone,Email,OwnerId from Contact WHERE OwnerId = '"+UserMainActivity.clientMain.getClientInfo().userId+"' ORDER BY Name ASC", getContext(), new resultInterface(){

                            @Override
                            public void Success(List<Contact> result) {
                                Log.i("TAG", "Success by jordan: "+result.size());

                                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onResume();
                                    }
                                });
                            }

                            @Override
                            public void Error(Exception exception) {
                                Log.i("TAG", "Error: "+exception);
                                if (getActivity() != null) dialogmain.dismiss();
                            }
                        });
                    } catch (UnsupportedEncodingException e){
                        e.printStackTrace();
                    }

                }
                if (radioType.matches("All")){

                    filterText="All Contact";

                    dialogmain.show();

                    UserMainActivity userMainActivity = new UserMainActivity();
                    try {
                        // No WHERE clause: every contact comes back, sorted by Name ascending.
                        userMainActivity.getContactsByFragment("select Id,Name,Phone,Email from Contact ORDER BY Name ASC", getContext(), new resultInterface(){

                            @Override
                            public void Success(List<Contact> result) {
                                Log.i("TAG", "Success by jordan: "+result.size());

                                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onResume();
                                    }
                                });
                            }

                            @Override
                            public void Error(Exception exception) {
                                Log.i("TAG", "Error: "+exception);
                                if (getActivity() != null) dialogmain.dismiss();
                            }
                        });
                    } catch (UnsupportedEncodingException e){
                        e.printStackTrace();
                    }



                }
            }
        }

        // Each tap builds a fresh Dialog from spinner_bar, so the option listeners below are
        // attached anew every time and belong to that dialog alone.
        spinnerClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                dialog.setContentView(R.layout.spinner_bar);
                dialog.show();

                // These lookups go through the dialog and only work after setContentView has given
                // it its layout.
                TextView allContact = (TextView) dialog.findViewById(R.id.allContact);
                TextView myContact = (TextView) dialog.findViewById(R.id.myContact);
                TextView thisWeek = (TextView) dialog.findViewById(R.id.newThisWeek);
                TextView lastWeek = (TextView) dialog.findViewById(R.id.lastWeek);

                View cancel = dialog.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });




                allContact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Shown again because onResume dismissed it after the last draw. It stays
                        // until this query's Success leads to onResume or its Error dismisses it.
                        dialogmain.show();

                        UserMainActivity userMainActivity = new UserMainActivity();
                        try {
                            // The four options send the same field list and order as the preset
                            // queries above and differ from each other only in their WHERE clause.
                            userMainActivity.getContactsByFragment("select Id,Name,Phone,Email from Contact ORDER BY Name ASC", getContext(), new resultInterface(){

                                @Override
                                public void Success(List<Contact> result) {
                                    // Only logged; the redraw reads UserMainActivity.itemsContact.
                                    Log.i("TAG", "Success by jordan: "+result.size());

                                    if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onResume();
                                        }
                                    });
                                }

                                @Override
                                public void Error(Exception exception) {
                                    Log.i("TAG", "Error: "+exception);
                                    if (getActivity() != null) dialogmain.dismiss();
                                }
                            });
                        } catch (UnsupportedEncodingException e){
                            // The catch only prints the trace; filterText and the option dialog's
                            // dismissal below still take effect.
                            e.printStackTrace();
                        }
                        // The tapped option's own text, written after the query call returns;
                        // onResume copies it into filterContactType when it next runs.
                        filterText = allContact.getText().toString();

                        // Only the option dialog closes; dialogmain stays up until the query
                        // answers.
                        dialog.dismiss();
                    }
                });

                myContact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                       dialogmain.show();

                        UserMainActivity userMainActivity = new UserMainActivity();
                        try {
                            // Same owner filter as the "My" preset, with OwnerId among the
                            // selected fields.
                            userMainActivity.getContactsByFragment("select Id,Name,Phone,Email,OwnerId from Contact WHERE OwnerId = '"+UserMainActivity.clientMain.getClientInfo().userId+"' ORDER BY Name ASC", getContext(), new resultInterface(){

                                @Override
                                public void Success(List<Contact> result) {
                                    Log.i("TAG", "Success by jordan: "+result.size());

                                    if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onResume();
                                        }
                                    });
                                }

                                @Override
                                public void Error(Exception exception) {
                                    Log.i("TAG", "Error: "+exception);
                                    if (getActivity() != null) dialogmain.dismiss();
                                }
                            });
                        } catch (UnsupportedEncodingException e){
                            e.printStackTrace();
                        }
                        filterText = myContact.getText().toString();
                        dialog.dismiss();
                    }
                });

                thisWeek.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialogmain.show();

                        UserMainActivity userMainActivity = new UserMainActivity();
                        try {
                            // Same query as the "NewThisWeek" preset.
                            userMainActivity.getContactsByFragment("select Id,Name,Phone,Email from Contact WHERE CreatedDate = THIS_WEEK ORDER BY Name ASC", getContext(), new resultInterface(){

                                @Override
                                public void Success(List<Contact> result) {
                                    Log.i("TAG", "Success by jordan: "+result.size());

                                    if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onResume();
                                        }
                                    });
                                }

                                @Override
                                public void Error(Exception exception) {
                                    Log.i("TAG", "Error: "+exception);
                                    if (getActivity() != null) dialogmain.dismiss();
                                }
                            });
                        } catch (UnsupportedEncodingException e){
                            e.printStackTrace();
                        }
                        filterText = thisWeek.getText().toString();
                        dialog.dismiss();
                    }
                });

                lastWeek.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialogmain.show();

                        UserMainActivity userMainActivity = new UserMainActivity();
                        try {
                            // Same query as the "LastWeek" preset.
                            userMainActivity.getContactsByFragment("select Id,Name,Phone,Email from Contact WHERE CreatedDate = LAST_WEEK ORDER BY Name ASC", getContext(), new resultInterface(){

                                @Override
                                public void Success(List<Contact> result) {
                                    Log.i("TAG", "Success by jordan: "+result.size());

                                    if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onResume();
                                        }
                                    });
                                }

                                @Override
                                public void Error(Exception exception) {
                                    Log.i("TAG", "Error: "+exception);
                                    if (getActivity() != null) dialogmain.dismiss();
                                }
                            });
                        } catch (UnsupportedEncodingException e){
                            e.printStackTrace();
                        }
                        filterText = lastWeek.getText().toString();

                        dialog.dismiss();
                    }
                });
            }
        });


        return view;


    }

    @Override
    public void onResume() {
        super.onResume();
        // A query's reply can come after this list has left its screen; then there is nothing
        // to draw.
        if (getActivity() == null) return;
        FloatingActionButton buttonAdd = getActivity().findViewById(R.id._addContact);
        // The add button lives in the hosting activity's layout; the contact list shows it,
        // undoing the GONE set by the account list's onResume.
        buttonAdd.setVisibility(View.VISIBLE);
        if(UserMainActivity.itemsContact.isEmpty()){
            // Empty list: INVISIBLE keeps the RecyclerView's place while the no-record text shows,
            // and the previous adapter stays attached but unseen.
            recyclerView.setVisibility(View.INVISIBLE);
            _notRecord_found.setVisibility(View.VISIBLE);
            filterContactType.setText(filterText);
            dialogmain.dismiss();
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            filterContactType.setText(filterText);
            _notRecord_found.setVisibility(View.GONE);
            // A new adapter over the same static list is built on every call, so the click
            // listener is set on it again right after.
            mAdapter = new AdapterListAnimation(getActivity(), UserMainActivity.itemsContact);

            mAdapter.setOnItemClickListener(new AdapterListAnimation.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Contact contact, int position) {
                    // The Intent carries no extras; the contact's id and the activityName value
                    // are written to the ContactId preferences instead.
                    Intent intent = new Intent(getContext(),ProfileInfo.class);

                    SharedPreferences sharedPreferences = getContext().getSharedPreferences("ContactId",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor_Login = sharedPreferences.edit();
                    editor_Login.putString("contactid", contact.id);
                    editor_Login.putString("activityName", "com.ca.ctm.UserMainActivity");
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the values are already readable when startActivity runs.
                    editor_Login.apply();

                    startActivity(intent);
                }
            });
        // Layout setup is redone on every call, unlike the account list, which sets its manager
        // once in onCreateView. The later setNestedScrollingEnabled(true) on the view itself
        // replaces the false set here through ViewCompat, so nested scrolling ends up on.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.getLayoutManager().setAutoMeasureEnabled(true);
        recyclerView.setNestedScrollingEnabled(true);
        // Not fixed size, since each filter can change the row count and so the list's size.
        recyclerView.setHasFixedSize(false);

        // The adapter is attached only after the layout manager above is in place.
        recyclerView.setAdapter(mAdapter);




            // Attached only in this branch, so if the list has never had rows, typing in the box
            // filters nothing. At each change it reads the mAdapter field, so it filters the
            // adapter built last.
            sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Returning false leaves submit to the SearchView's default handling;
                    // filtering has already happened as the text changed.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Every change passes the whole current text to the adapter's filter.
                    mAdapter.getFilter().filter(s);
                    return false;
                }
            });
        // Closes the progress dialog once the adapter and search listener are in place.
        dialogmain.dismiss();
        }
    }
}

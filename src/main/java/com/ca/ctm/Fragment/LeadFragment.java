/*
 * Loads Salesforce Lead records with a SOQL query chosen by a filter, collects them page by page
 * into the shared list UserMainActivity.itemsLead, and redraws a searchable RecyclerView from that
 * list. getLeadByFragment empties the list and sends the first query. While a reply reports done
 * as false, its records are appended and the next page is fetched through
 * getMoreThan2000RecordsForLeadByFragment, which calls itself until done is true. The last page
 * triggers onResume, which also serves as the refresh routine: it builds a new adapter over the
 * list, wires row clicks and search, and dismisses the shared progress dialog. The filter comes
 * either once from shared preferences when the view is first created, or from a pop-up dialog, and
 * filterText carries the label shown above the list.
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
import com.ca.ctm.Activity.UserMainActivity;
import com.ca.ctm.Adapter.SeeLeadAdapter;
import com.ca.ctm.Model.LeadModel;
import com.ca.ctm.R;
import com.salesforce.androidsdk.rest.ApiVersionStrings;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.rest.RestRequest;
import com.salesforce.androidsdk.rest.RestResponse;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists Salesforce leads for one of four filters: all, owned by the current user, created this
 * week, or created last week. Results are stored in the shared UserMainActivity.itemsLead
 * list and rendered from it in onResume.
 */
public class LeadFragment extends Fragment {
    RecyclerView recyclerView;
    /**
     * Replaced by a new adapter on every refresh in onResume. The search listener reads this field
     * when text changes, so it always filters the newest adapter.
     */
    SeeLeadAdapter mAdapter;
    /**
     * Kept because onResume looks up the RecyclerView through this inflated view.
     */
    View view;
    RelativeLayout spinnerClick;
    TextView _notRecord_found;
    TextView filterLeadType;
    /**
     * Static, so the label is shared by every instance of this fragment and survives its
     * recreation. It is read only in onResume, where it is written into filterLeadType.
     */
    static String filterText = "All Lead";
    /**
     * One dialog serves every load. It is shown before each query and dismissed by onResume or by
     * either error handler.
     */
    ProgressDialog dialogmain;
    SearchView sv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lead, container, false);

        _notRecord_found = (TextView) view.findViewById(R.id.not_record);

        // The progress dialog cannot be cancelled by the user. It closes when onResume dismisses
        // it, or when a query fails.
        dialogmain = new ProgressDialog(getContext());
        dialogmain.setMessage("Please wait....");
        dialogmain.setCancelable(false);
        // Shown on every view creation, even when no query follows. In that case the onResume that
        // runs after view creation dismisses it, because both branches there call dismiss.
        dialogmain.show();


        filterLeadType = (TextView) view.findViewById(R.id.filterLeadType);
        spinnerClick = (RelativeLayout) view.findViewById(R.id.filterClickLead);
        sv = (SearchView) view.findViewById(R.id.searchLeadFragment);
        // use a linear layout manager
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewSalesforce_Lead);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // This manager is replaced when onResume runs, which sets up the list again.
        recyclerView.setLayoutManager(mLayoutManager);


        /* On the first visit, load leads with the filter stored in shared preferences */

        SharedPreferences pref = getContext().getSharedPreferences("Check_First_Time", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Missing keys read as an empty string, so an absent entry matches none of the checks
        // below.
        String checkBox = pref.getString("checkBox", "");
        String radioButton = pref.getString("radioButton", "");
        String check_type = pref.getString("Type", "");

        // String.matches needs the whole value to match the pattern, so only the exact text
        // "First" passes, and an absent "Type" key fails.
        if (check_type.matches("First")) {

            // The flag is written with a synchronous commit before any query is sent, so later
            // view creations skip this block unless "Type" is set back to "First".
            editor.putString("Type", "Second");
            editor.commit();

            // If checkBox is not "Lead", or radioButton matches none of the four values, no query
            // is sent here. The list shown is then whatever itemsLead already holds.
            if (checkBox.matches("Lead")) {

                // These four tests are separate ifs, but one radioButton value can equal at most
                // one of the literals, so at most one query is sent from here.
                if (radioButton.matches("NewThisWeek")) {
                    dialogmain.show();
                    try {
                        getLeadByFragment("SELECT Id, Name, FirstName, LastName, Company, Website, Phone FROM Lead  WHERE CreatedDate = THIS_WEEK ORDER BY Name ASC");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Preference-driven loads use fixed label strings, while the pop-up dialog
                    // below takes the label from the text of the row that was tapped.
                    filterText = "NewThisWeek";

                }
                if (radioButton.matches("LastWeek")) {
                    dialogmain.show();
                    filterText = "LastWeek";
                    try {
                        getLeadByFragment("SELECT Id, Name, FirstName, LastName, Company, Website, Phone FROM Lead  WHERE CreatedDate = LAST_WEEK ORDER BY Name ASC");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
                if (radioButton.matches("My")) {
                    dialogmain.show();
                    filterText = "My Lead";
                    try {
                        // The owner filter uses the user id from the client info of
                        // UserMainActivity.clientMain, inserted between quotes in the WHERE
                        // clause.
                        getLeadByFragment("SELECT Id, Name, FirstName, LastName, Company, Website, Phone FROM Lead WHERE OwnerId ='" + UserMainActivity.clientMain.getClientInfo().userId + "' ORDER BY Name ASC");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }

                if (radioButton.matches("All")) {
                    filterText = "All Lead";
                    dialogmain.show();
                    try {
                        getLeadByFragment("SELECT Id, Name, FirstName, LastName, Company, Website, Phone FROM Lead ORDER BY Name ASC");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            }

        }

        // Each tap on the filter area builds a fresh pop-up dialog. Its listeners capture that
        // dialog in order to close it after a choice.
        spinnerClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Sets the open and close animation style for this dialog's window.
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                dialog.setContentView(R.layout.spinner_bar_lead);
                dialog.show();

                final TextView allLead = (TextView)dialog.findViewById(R.id.allLead);
                final TextView myLead = (TextView)dialog.findViewById(R.id.myLead);
                final TextView thisWeek = (TextView)dialog.findViewById(R.id.newThisWeek);
                final TextView lastWeek = (TextView)dialog.findViewById(R.id.lastWeek);

                View btnCancel = dialog.findViewById(R.id.cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                allLead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The progress dialog is shown again before the new query. Calling show on
                        // a dialog that is already visible keeps it on screen.
                        dialogmain.show();
                        try {
                            getLeadByFragment("SELECT Id, Name, FirstName, LastName, Company, Website, Phone FROM Lead ORDER BY Name ASC");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // The label is set after the request is sent. The list is redrawn only
                        // later, through runOnUiThread from the reply callback, and by then this
                        // label is in place.
                        filterText = allLead.getText().toString();
                        dialog.dismiss();
                    }
                });

                myLead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogmain.show();
                        try {
                            getLeadByFragment("SELECT Id, Name, FirstName, LastName, Company, Website, Phone FROM Lead WHERE OwnerId ='"+UserMainActivity.clientMain.getClientInfo().userId+"' ORDER BY Name ASC");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        filterText = myLead.getText().toString();
                        dialog.dismiss();
                    }
                });

                thisWeek.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogmain.show();
                        try {
                            getLeadByFragment("SELECT Id, Name, FirstName, LastName, Company, Website, Phone FROM Lead  WHERE CreatedDate = THIS_WEEK ORDER BY Name ASC");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        filterText = thisWeek.getText().toString();
                        dialog.dismiss();
                    }
                });

                lastWeek.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogmain.show();
                        try {
                            getLeadByFragment("SELECT Id, Name, FirstName, LastName, Company, Website, Phone FROM Lead  WHERE CreatedDate = LAST_WEEK ORDER BY Name ASC");
                        } catch (UnsupportedEncodingException e) {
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
        // The floating button belongs to the host activity. It is hidden each time this list is
        // shown or refreshed.
        FloatingActionButton button = (FloatingActionButton) getActivity().findViewById(R.id._addContact);
        button.setVisibility(View.GONE);
        // The list is looked up and given a layout manager again because this method is also
        // called directly as a refresh after a query completes.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewSalesforce_Lead);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        // The list is empty either when the query matched nothing or when a reply has not arrived
        // yet, because getLeadByFragment empties the list when it sends. In both cases the
        // not-found text shows and the progress dialog is dismissed.
        if (UserMainActivity.itemsLead.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
            _notRecord_found.setVisibility(View.VISIBLE);
            filterLeadType.setText(filterText);
            dialogmain.dismiss();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            _notRecord_found.setVisibility(View.GONE);

            filterLeadType.setText(filterText);

            // The adapter gets the list object that exists at this moment. A later
            // getLeadByFragment puts a new list in the shared field, and this adapter keeps the
            // old one until the next refresh.
            mAdapter = new SeeLeadAdapter(getContext(), UserMainActivity.itemsLead);
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new SeeLeadAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, LeadModel obj, int position) {
                    // The tapped row's id is saved under "leadId" in the "LeadId_Pref" preferences
                    // before LeadProfile starts. The intent itself carries no extras. apply writes
                    // in the background and does not block the tap.
                    SharedPreferences leadId = getContext().getSharedPreferences("LeadId_Pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editorLead = leadId.edit();
                    editorLead.putString("leadId", obj.lead_id);
                    editorLead.apply();
                    Intent intent = new Intent(view.getContext(), LeadProfile.class);
                    startActivity(intent);

                }
            });
            // Registered only when there are rows to search.
            sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filters on every keystroke. Both callbacks return false, so the SearchView
                    // goes on with its default handling.
                    mAdapter.getFilter().filter(newText);
                    return false;
                }


            });

            dialogmain.dismiss();
        }

    }

    /*================================= All Leads get Data by Salesforce API =============================================================*/

    public void getLeadByFragment(final String queryData) throws UnsupportedEncodingException {
        // A new list replaces the shared field, so records from this query never mix with an
        // earlier result. Any adapter built before this keeps its old list.
        UserMainActivity.itemsLead = new ArrayList<LeadModel>();
        // Builds a query request for the API version that ApiVersionStrings reports for this
        // context. Encoding the SOQL text is what can raise the declared
        // UnsupportedEncodingException.
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(getContext()), queryData);
        // send the request
        UserMainActivity.clientMain.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {
                    @Override
                    public void onSuccess(RestRequest request, final RestResponse result) {
                        // Reads the whole response body here, so the UI-thread code below can
                        // parse it without network access.
                        result.consumeQuietly(); // consume before going back to main thread
                        // When the fragment is no longer attached to an activity, the reply is
                        // dropped and no parsing takes place.
                        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.i("TAG", "records: "+String.valueOf(result));
                                    JSONArray records = result.asJSONObject().getJSONArray("records");
                                    // done is a JSON boolean, and its toString gives "false" when
                                    // more pages remain on the server.
                                    boolean moreRecords = result.asJSONObject().get("done").toString().matches("false");
                                    // For example, if the first reply holds 2 records with done
                                    // false, both are added and the next page is requested. If
                                    // that page holds 1 record with done true, the list ends with
                                    // 3 items and onResume draws 3 rows.
                                    if (moreRecords){
                                        for (int i = 0; i < records.length(); i++) {
                                            LeadModel rm = new LeadModel();
                                            try {
                                                String leadname = records.getJSONObject(i).getString("Name");
                                                // org.json returns the text "null" for a JSON null,
                                                // so that field's setter is skipped and the model
                                                // keeps its default value.
                                                if (!leadname.equals("null")) {
                                                    rm.setLead_name(leadname);
                                                }
                                                String contactphone = records.getJSONObject(i).getString("Phone");
                                                if (!contactphone.equals("null")) {
                                                    rm.setLead_Phone(contactphone);
                                                }
                                                String company = records.getJSONObject(i).getString("Company");
                                                if (!company.equals("null")) {
                                                    rm.setLead_company(company);
                                                }
                                                // Id has no null check. A record that lacks a
                                                // required key throws JSONException, which skips
                                                // only that record while the loop continues.
                                                String lead_id = records.getJSONObject(i).getString("Id");

                                                rm.setLead_id(lead_id);
                                                UserMainActivity.itemsLead.add(rm);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        // nextRecordsUrl is passed as given to the follow-up
                                        // request. The progress dialog stays up while the
                                        // remaining pages load.
                                        String urlNext = result.asJSONObject().get("nextRecordsUrl").toString();
                                        Log.i("TAG", "urlNext: "+urlNext);
                                        getMoreThan2000RecordsForLeadByFragment(urlNext);

                                    }else {

                                        for (int i = 0; i < records.length(); i++) {
                                            LeadModel rm = new LeadModel();
                                            try {
                                                String leadname = records.getJSONObject(i).getString("Name");
                                                if (!leadname.equals("null")) {
                                                    rm.setLead_name(leadname);
                                                }
                                                String contactphone = records.getJSONObject(i).getString("Phone");
                                                if (!contactphone.equals("null")) {
                                                    rm.setLead_Phone(contactphone);
                                                }
                                                String company = records.getJSONObject(i).getString("Company");
                                                if (!company.equals("null")) {
                                                    rm.setLead_company(company);
                                                }
                                                String lead_id = records.getJSONObject(i).getString("Id");

                                                rm.setLead_id(lead_id);
                                                UserMainActivity.itemsLead.add(rm);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                        // Called directly as the refresh routine. This runs on the
                                        // UI thread, inside the posted Runnable.
                                        onResume();
                                    }

                                } catch (Exception e) {
                                    // Any parse failure goes to onError, which logs it and
                                    // closes the progress dialog. Records already added stay in
                                    // the list, and no refresh is triggered.
                                    onError(e);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final Exception exception) {
                        // Posts the logging and the dialog dismissal to the UI thread, and only
                        // while the fragment is still attached.
                        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("TAG", "run: "+String.valueOf(exception));
                                dialogmain.dismiss();
                            }
                        });

                    }
                }

        );
    }





    /**
     * Fetches one follow-up page from the given URL, appends its records to the shared list, and
     * either asks for the next page or, when done is true, refreshes the view.
     */
    public void getMoreThan2000RecordsForLeadByFragment(String urlNext){
        RequestBody requestBody = null ;
        // A GET with a null body. The URL from the previous reply points at the next batch of the
        // same query.
        RestRequest queryMore = new RestRequest(RestRequest.RestMethod.GET, urlNext, requestBody);
        Log.i("TAG", "getMoreThan2000Records queryMore: "+queryMore);

        // send the request
        UserMainActivity.clientMain.sendAsync(queryMore, new RestClient.AsyncRequestCallback() {
            @Override
            public void onSuccess(RestRequest request, RestResponse response) {
                Log.i("TAG", "getMoreThan2000Records onSuccess: "+response);
                // Unlike the first page, this page is parsed on the callback thread. Only the
                // final refresh is handed to runOnUiThread.
                response.consumeQuietly(); // consume before going back to main thread
                // This callback parses the response on the callback thread and hands only the
                // refresh of the views to runOnUiThread.
                try {
                    JSONArray records = response.asJSONObject().getJSONArray("records");
                    Log.i("TAG", "records length: "+records.length());
                    boolean moreRecords = response.asJSONObject().get("done").toString().matches("false");
                    // Same branching as the first page: false means the server holds more records
                    // for this query.
                    if (moreRecords){
                        for (int i = 0; i < records.length(); i++) {
                            LeadModel rm = new LeadModel();
                            try {
                                String leadname = records.getJSONObject(i).getString("Name");
                                if (!leadname.equals("null")) {
                                    rm.setLead_name(leadname);
                                }
                                String contactphone = records.getJSONObject(i).getString("Phone");
                                if (!contactphone.equals("null")) {
                                    rm.setLead_Phone(contactphone);
                                }
                                String company = records.getJSONObject(i).getString("Company");
                                if (!company.equals("null")) {
                                    rm.setLead_company(company);
                                }
                                String lead_id = records.getJSONObject(i).getString("Id");

                                rm.setLead_id(lead_id);
                                UserMainActivity.itemsLead.add(rm);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        String urlNext = response.asJSONObject().get("nextRecordsUrl").toString();
                        Log.i("TAG", "urlNext: "+urlNext);
                        // Sends the next request from inside this callback. Each page adds to the
                        // same list object until a reply arrives with done true.
                        getMoreThan2000RecordsForLeadByFragment(urlNext);
                    }else {

                        for (int i = 0; i < records.length(); i++) {
                            LeadModel rm = new LeadModel();
                            try {
                                String leadname = records.getJSONObject(i).getString("Name");
                                if (!leadname.equals("null")) {
                                    rm.setLead_name(leadname);
                                }
                                String contactphone = records.getJSONObject(i).getString("Phone");
                                if (!contactphone.equals("null")) {
                                    rm.setLead_Phone(contactphone);
                                }
                                String company = records.getJSONObject(i).getString("Company");
                                if (!company.equals("null")) {
                                    rm.setLead_company(company);
                                }
                                String lead_id = records.getJSONObject(i).getString("Id");

                                rm.setLead_id(lead_id);
                                UserMainActivity.itemsLead.add(rm);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // Posts onResume as a method reference, so the refresh, adapter creation
                        // and dialog dismissal run on the UI thread, and only while the fragment
                        // is attached.
                        if (getActivity() != null) getActivity().runOnUiThread(LeadFragment.this::onResume);
                    }
                } catch (Exception e) {
                    // Passes the failure to this callback's own onError. Records already added
                    // stay in the list, and no refresh is triggered.
                    onError(e);
                }


            }

            @Override
            public void onError(Exception exception) {
                Log.i("TAG", "onError: "+exception);
                // Logs the failure and closes the progress dialog only while the fragment is still
                // attached to an activity.
                if (getActivity() != null) dialogmain.dismiss();
            }
        });
    }
    /*================================= End All Leads get Data by Salesforce API =============================================================*/


}

/*
 * Shows opportunity records in a vertical RecyclerView, with a filter popup offering four queries
 * and a search box. onCreateView inflates the layout, shows a blocking progress dialog and wires
 * the filter row; each filter runs its query through UserMainActivity.getOppByFragment. A
 * successful query posts a call to onResume, and a failed one only closes the dialog. onResume
 * reads the static UserMainActivity.itemsOpportunity, shows either the empty message or a new
 * adapter, and attaches the item-click and search listeners. The progress dialog shown at creation
 * is closed only by onResume or an Error callback.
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

import com.ca.ctm.Activity.OpportunityProfile;
import com.ca.ctm.Activity.UserMainActivity;
import com.ca.ctm.Activity.SeeOpportunityAdapter;
import com.ca.ctm.Interface.resultInterfaceForOpp;
import com.ca.ctm.Model.OpportunityModel;
import com.ca.ctm.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Lists opportunities from UserMainActivity.itemsOpportunity. A filter dialog reruns the fetch with
 * another query, and a search box filters the adapter.
 */
public class OpportunityFragment extends Fragment {
    /**
     * Root view inflated in onCreateView; onResume looks up the list through it, so onResume must
     * not run before onCreateView has set it.
     */
    View view;
    SearchView sv ;
    SeeOpportunityAdapter mAdapter;
    RecyclerView recyclerView;
    /**
     * One non-cancelable progress dialog, shared by the first load and every filter query: shown
     * before each fetch, dismissed by onResume in either branch or by an Error callback.
     */
    ProgressDialog dialogmain ;
    /**
     * Static, so the last chosen filter label outlives this fragment instance and appears in the
     * header whenever any instance next runs onResume.
     */
    static String filterText = "All Opportunity";
    /**
     * filterOppType shows filterText above the list; _notRecord_found is shown in place of the
     * list when the source list is empty.
     */
    TextView filterOppType,_notRecord_found;
     /**
      * Row that opens the filter popup when tapped.
      */
     RelativeLayout spinnerClick;
    /**
     * Adds nothing to the base onCreate; all view setup happens in onCreateView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
    /**
     * Builds the view and shows the progress dialog before any data is drawn, so the first load
     * relies on onResume running after this returns to draw the list and close the dialog.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_opportunity, container, false);
        _notRecord_found=(TextView)view.findViewById(R.id.not_record);

        dialogmain = new ProgressDialog(getContext());
        dialogmain.setMessage("Please wait....");
        // Not cancelable, so back cannot close it while a query is running.
        dialogmain.setCancelable(false);
        dialogmain.show();
        filterOppType = (TextView) view.findViewById(R.id.filterOppType);
        spinnerClick = (RelativeLayout) view.findViewById(R.id.filterClickOpp);
        sv = (SearchView)view.findViewById(R.id.searchOpportunityFragment);
        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerViewSalesforceOpp);
        // Vertical linear layout for the list; onResume sets a fresh one each time it runs.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        // Each tap builds a new untitled popup with a transparent background and its own
        // animation, holding four filter labels and a cancel button.
        spinnerClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                dialog.setContentView(R.layout.spinner_bar_opp);
                dialog.show();
                // filterText is later set from these labels' own text, so the header shows
                // whatever the popup layout's labels say.
                final TextView allOpp = (TextView) dialog.findViewById(R.id.allopp);
                final TextView myopp = (TextView) dialog.findViewById(R.id.myOpp);
                final TextView thisWeek = (TextView) dialog.findViewById(R.id.newThisWeek);
                final TextView lastWeek = (TextView) dialog.findViewById(R.id.lastWeek);
                (dialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                allOpp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The progress dialog is shown before the call; filterText and the popup
                        // are updated once getOppByFragment returns, and the header picks up the
                        // new label only when onResume next runs.
                        dialogmain.show();
                        UserMainActivity userMainActivity = new UserMainActivity();

                        try {
                            // All four queries select the same fields and sort by Name ascending;
                            // only the WHERE clause differs. onResume reads the static
                            // UserMainActivity.itemsOpportunity, not modelList, so the list shown is
                            // whatever that field holds when onResume runs.
                            userMainActivity.getOppByFragment("SELECT Id,Name,StageName, IsWon, CloseDate FROM Opportunity ORDER BY Name ASC", getContext(), new resultInterfaceForOpp() {
                                @Override
                                public void Success(List<OpportunityModel> modelList) {

                                    Log.i("TAG", "Success by morgan: " + modelList.size() + "");
                                    // The refresh touches views, so it is posted to the UI thread,
                                    // while the fragment has its activity. onResume is called
                                    // directly to rebuild the list and dismiss the progress dialog.
                                    if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onResume();
                                        }
                                    });
                                }

                                @Override
                                public void Error(Exception e) {
                                    Log.i("TAG", "Error: " + e);
                                    // On failure the list is not redrawn; only the progress dialog
                                    // is closed, while the fragment still has its activity, and
                                    // filterText is still set to the chosen label below.
                                    if (getActivity() != null) dialogmain.dismiss();
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        filterText = allOpp.getText().toString();
                        dialog.dismiss();
                    }
                });
                myopp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogmain.show();
                        UserMainActivity userMainActivity = new UserMainActivity();
                        // Takes the user id from the client info of the static
                        // UserMainActivity.clientMain.
                        String userID = UserMainActivity.clientMain.getClientInfo().userId;
                        // Keeps only records whose OwnerId equals that user id; the id is placed
                        // between single quotes in the query text.
                        String query="SELECT Id,Name,StageName, IsWon, CloseDate FROM Opportunity WHERE OwnerId ='"+ userID +"' ORDER BY Name ASC";
                        try {
                            userMainActivity.getOppByFragment(query, getContext(), new resultInterfaceForOpp() {
                                @Override
                                public void Success(List<OpportunityModel> modelList) {
                                    Log.i("TAG", "Success by morgan: " + modelList.size() + "");
                                    if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onResume();
                                        }
                                    });
                                }

                                @Override
                                public void Error(Exception e) {
                                    Log.i("TAG", "Error: " + e);
                                    if (getActivity() != null) dialogmain.dismiss();
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        filterText = myopp.getText().toString();
                        dialog.dismiss();
                    }
                });
                thisWeek.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogmain.show();
                        UserMainActivity userMainActivity = new UserMainActivity();

                        try {
                            // THIS_WEEK is a Salesforce query-language date literal matching
                            // records created in the current week.
                            userMainActivity.getOppByFragment("SELECT Id,Name,StageName, IsWon, CloseDate FROM Opportunity WHERE CreatedDate = THIS_WEEK ORDER BY Name ASC", getContext(), new resultInterfaceForOpp() {
                                @Override
                                public void Success(List<OpportunityModel> modelList) {
                                    Log.i("TAG", "Success by morgan: " + modelList.size() + "");
                                    if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onResume();
                                        }
                                    });
                                }

                                @Override
                                public void Error(Exception e) {
                                    Log.i("TAG", "Error: " + e);
                                    if (getActivity() != null) dialogmain.dismiss();
                                }
                            });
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
                        UserMainActivity userMainActivity = new UserMainActivity();
                        try {
                            // LAST_WEEK is the matching date literal for the week before the
                            // current one.
                            userMainActivity.getOppByFragment("SELECT Id,Name,StageName, IsWon, CloseDate FROM Opportunity WHERE CreatedDate = LAST_WEEK ORDER BY Name ASC", getContext(), new resultInterfaceForOpp() {
                                @Override
                                public void Success(List<OpportunityModel> modelList) {
                                    Log.i("TAG", "Success by morgan: " + modelList.size() + "");
                                    if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onResume();
                                        }
                                    });
                                }

                                @Override
                                public void Error(Exception e) {
                                    Log.i("TAG", "Error: " + e);
                                    if (getActivity() != null) dialogmain.dismiss();
                                }
                            });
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
    /**
     * Runs from the lifecycle and also when a filter query succeeds. Each run rebuilds the list
     * from UserMainActivity.itemsOpportunity, and both branches set the header to filterText and
     * close the progress dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A query's reply can come after this list has left its screen; then there is nothing
        // to draw.
        if (getActivity() == null) return;

        // Hides the host activity's floating button with id _addContact each time the list is
        // drawn, including refreshes after a filter query.
        FloatingActionButton fab = (FloatingActionButton)getActivity().findViewById(R.id._addContact);
        fab.setVisibility(View.GONE);

        // The RecyclerView is looked up again through view and given a new layout manager on every
        // run.
        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerViewSalesforceOpp);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // On an empty list the RecyclerView becomes INVISIBLE, keeping its space, and the
        // not-found message shows; any earlier adapter stays attached and the listeners are not
        // set again.
        if(UserMainActivity.itemsOpportunity.isEmpty())
        {
            recyclerView.setVisibility(View.INVISIBLE);
            _notRecord_found.setVisibility(View.VISIBLE);
            filterOppType.setText(filterText);
            dialogmain.dismiss();
        }
        else{
            recyclerView.setVisibility(View.VISIBLE);
            _notRecord_found.setVisibility(View.GONE);
            filterOppType.setText(filterText);
            // A new adapter is built on each run over the static list, and the click and search
            // listeners below are set on it, so the search box always filters the adapter now
            // shown.
            mAdapter = new SeeOpportunityAdapter(getContext(), UserMainActivity.itemsOpportunity);
            recyclerView.setAdapter(mAdapter);

            //pass model values on new page
            mAdapter.setOnItemClickListener(new SeeOpportunityAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, OpportunityModel obj, int position) {
                    Intent i = new Intent(view.getContext(),OpportunityProfile.class);
                    // The chosen record's id is passed through the OpportunityId_Pref preferences
                    // under the key opportunityId, not as an Intent extra. apply updates the
                    // in-memory value at once, so reads in this process see it before the disk
                    // write ends.
                    SharedPreferences pref = getContext().getSharedPreferences("OpportunityId_Pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("opportunityId", obj.opp_id);
                    editor.apply();
                    startActivity(i);
                }
            });

            //search filter
            sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to the SearchView's default handling;
                    // filtering already happens as the text changes.
                    return false;
                }
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Each change filters with the full current text. For example, typing "A" then
                    // "c" filters with "A", then with "Ac"; clearing the box passes an empty
                    // string.
                    mAdapter.getFilter().filter(newText);
                    return false;
                }
            });


            dialogmain.dismiss();
        }
    }
}

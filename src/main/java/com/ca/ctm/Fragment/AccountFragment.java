/*
 * Shows accounts in a scrolling list with a search box and a four-option filter, and opens an
 * account's profile when a row is tapped. onCreateView puts up the progress dialog and wires the
 * filter button. Each filter option runs a query through UserMainActivity.getAccountsByFragment
 * and, on success, calls onResume again on the UI thread. onResume does all the drawing: it reads
 * the static UserMainActivity.itemAccount list, shows either the rows or the no-record text,
 * copies the static filterText into the filter label, and dismisses the progress dialog. No query
 * starts from onCreateView, so the first draw shows whatever itemAccount already holds.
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
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.ca.ctm.Activity.AccountProfile;
import com.ca.ctm.Activity.UserMainActivity;
import com.ca.ctm.Adapter.SeeAccountAdapter;
import com.ca.ctm.Interface.resultInterfaceForAccount;
import com.ca.ctm.Model.AccountsModel;
import com.ca.ctm.Model.Contact;
import com.ca.ctm.R;
import com.ca.ctm.utils.ItemAnimation;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class AccountFragment extends Fragment {
    /**
     * Progress dialog shared by onCreateView, the four filter options and onResume. Each option
     * shows it again before its query, and onResume or a failed query's Error takes it down.
     */
    ProgressDialog dialogmain;

    /**
     * Shown instead of the list when UserMainActivity.itemAccount is empty, and hidden again once
     * it has rows.
     */
    TextView _notRecord_found;
    View view;
    private RecyclerView recyclerView;

    private List<Contact> items = new ArrayList();
    private SeeAccountAdapter mAdapter;

    private int animation_type = ItemAnimation.BOTTOM_UP;

    /**
     * Tapping this row opens the filter dialog; filterAccountType below shows the label of the
     * filter last chosen.
     */
    RelativeLayout spinnerClick;

    TextView filterAccountType;

    /**
     * Static, so the chosen label outlives this fragment instance and a new one shows it too. It
     * starts at "All Account", and each filter option overwrites it with the tapped option's own
     * text.
     */
    static String filterText="All Account";

    /**
     * The search box; its text listener is attached in onResume, and only once there are rows to
     * filter.
     */
    SearchView sv;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_account, container, false);

        _notRecord_found = view.findViewById(R.id.not_record);

        // The dialog cannot be cancelled, so it stays up until onResume dismisses it, or a failed
        // query does. onResume does that in both the empty and the non-empty branch.
        dialogmain = new ProgressDialog(getContext());
        dialogmain.setMessage("Please wait....");
        dialogmain.setCancelable(false);
        dialogmain.show();

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewSalesforceAccount);
        sv = view.findViewById(R.id.searchAccountFragment);
        filterAccountType = view.findViewById(R.id.filterAccountType);


        spinnerClick = view.findViewById(R.id.filterClickAccount);

        // Vertical LinearLayoutManager set once here; onResume only swaps adapters on it.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(OrientationHelper.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

            // Each tap builds a fresh Dialog, so the option listeners below are attached anew
            // every time and belong to that dialog alone.
            spinnerClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    dialog.setContentView(R.layout.spinner_bar_account);
                    dialog.show();

                    // These lookups go through the dialog and only work after setContentView above
                    // has given it the spinner_bar_account layout.
                    TextView allAccount = (TextView) dialog.findViewById(R.id.allAccount);
                    TextView myAccount = (TextView) dialog.findViewById(R.id.myAccount);
                    TextView thisWeek = (TextView) dialog.findViewById(R.id.newThisWeek);
                    TextView lastWeek = (TextView) dialog.findViewById(R.id.lastWeek);

                    View cancel = dialog.findViewById(R.id.cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });




                    allAccount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Shown again because onResume dismissed it after the last draw. It
                            // stays until this query's Success leads to onResume or its Error
                            // dismisses it.
                            dialogmain.show();

                            UserMainActivity userMainActivity = new UserMainActivity();
                            try {
                                // No WHERE clause, so every account comes back, sorted by Name
                                // ascending. All four options ask for the same fields and order
                                // and differ only in their WHERE clause.
                                userMainActivity.getAccountsByFragment("SELECT Id, Name, Phone, Industry FROM Account ORDER BY Name ASC", getContext(), new resultInterfaceForAccount(){

                                    @Override
                                    public void Success(List<AccountsModel> result) {
                                        // result is only logged here; onResume draws from the
                                        // static UserMainActivity.itemAccount, not from this list.
                                        Log.i("TAG", "Success by jordan: "+result.size());

                                        // onResume touches views, so it is posted to the UI thread
                                        // in case the callback arrives on another thread; not once
                                        // the fragment has left its activity.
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
                                        // The list is not redrawn on failure, so the rows of the
                                        // previous query stay on screen. Only the progress dialog
                                        // is dismissed, and only while the fragment is attached.
                                        if (getActivity() != null) dialogmain.dismiss();
                                    }
                                });
                            } catch (UnsupportedEncodingException e){
                                // The catch only prints the trace; filterText and the option
                                // dialog's dismissal below still take effect.
                                e.printStackTrace();
                            }
                            // Written after the query call returns; onResume copies this into
                            // filterAccountType when it next runs, so the label matches the
                            // option's text as the dialog shows it.
                            filterText = allAccount.getText().toString();
                            // Only the option dialog closes here; dialogmain stays up until the
                            // query answers.
                            dialog.dismiss();
                        }
                    });

                    myAccount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialogmain.show();

                            UserMainActivity userMainActivity = new UserMainActivity();
                            try {
                                // Keeps accounts whose OwnerId equals the userId from
                                // UserMainActivity.clientMain's client info, which is placed
                                // between single quotes in the query text.
                                userMainActivity.getAccountsByFragment("SELECT Id, Name, Phone, Industry FROM Account WHERE OwnerId = '"+UserMainActivity.clientMain.getClientInfo().userId+"' ORDER BY Name ASC", getContext(), new resultInterfaceForAccount(){

                                    @Override
                                    public void Success(List<AccountsModel> result) {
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
                            filterText = myAccount.getText().toString();
                            dialog.dismiss();
                        }
                    });

                    thisWeek.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialogmain.show();

                            UserMainActivity userMainActivity = new UserMainActivity();
                            try {
                                // THIS_WEEK selects accounts whose CreatedDate falls in the
                                // current week; the label saved below is this option's text.
                                userMainActivity.getAccountsByFragment("SELECT Id, Name, Phone, Industry FROM Account WHERE CreatedDate = THIS_WEEK ORDER BY Name ASC", getContext(), new resultInterfaceForAccount(){

                                    @Override
                                    public void Success(List<AccountsModel> result) {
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
                                // Same as the option above but with LAST_WEEK, the week before the
                                // current one.
                                userMainActivity.getAccountsByFragment("SELECT Id, Name, Phone, Industry FROM Account WHERE CreatedDate = LAST_WEEK ORDER BY Name ASC", getContext(), new resultInterfaceForAccount(){

                                    @Override
                                    public void Success(List<AccountsModel> result) {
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

    /**
     * Runs from the lifecycle and again from each filter query's Success, so it rebuilds the
     * screen from the shared list every time it is called.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A query's reply can come after this list has left its screen; then there is nothing
        // to draw.
        if (getActivity() == null) return;
        // The add button belongs to the hosting activity's layout; the account list hides it,
        // while the contact list's onResume shows it again.
        FloatingActionButton buttonAdd = getActivity().findViewById(R.id._addContact);
                buttonAdd.setVisibility(View.GONE);

                // Empty list: INVISIBLE keeps the RecyclerView's place in the layout while the
                // no-record text shows, and the previous adapter stays attached but unseen.
                if(UserMainActivity.itemAccount.isEmpty()){
                    recyclerView.setVisibility(View.INVISIBLE);
                    _notRecord_found.setVisibility(View.VISIBLE);
                    filterAccountType.setText(filterText);
                    dialogmain.dismiss();
        }else{
                    recyclerView.setVisibility(View.VISIBLE);
                    filterAccountType.setText(filterText);
                    _notRecord_found.setVisibility(View.GONE);
                    // A new adapter over the same static list is built on every call, so the click
                    // listener has to be set on it again right after.
                    mAdapter = new SeeAccountAdapter(getContext(), UserMainActivity.itemAccount);
                    recyclerView.setAdapter(mAdapter);

                    mAdapter.setOnItemClickListener(new SeeAccountAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, AccountsModel contact, int position) {
                            // The Intent carries no extras; the id and the "mainList" marker are
                            // written to the AccountId_Pref preferences instead.
                            Intent intent = new Intent(view.getContext(), AccountProfile.class);
                            String accountId = contact.getAcc_id().toString();

                            SharedPreferences sharedPreferences = getContext().getSharedPreferences("AccountId_Pref",
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor_Login = sharedPreferences.edit();
                            editor_Login.putString("accountId", accountId);
                            editor_Login.putString("account", "mainList");
                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background, so the values are already readable when
                            // startActivity runs next.
                            editor_Login.apply();

                            startActivity(intent);
                        }
                    });




                    // Set only in this branch, so if the list has never had rows, typing in the
                    // box filters nothing. The listener reads the mAdapter field at each change,
                    // so it always filters the adapter built last.
                    sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String s) {
                            // Returning false leaves submit to the SearchView's default handling;
                            // filtering already happened as the text changed.
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String s) {
                            // Every change passes the whole current text, not just the new
                            // characters, to the adapter's filter.
                            mAdapter.getFilter().filter(s);
                            return false;
                        }
                    });
                    dialogmain.dismiss();


        }
        }
}

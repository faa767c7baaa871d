/*
 * Lists the accounts in ProfileInfo.associatedAccountList behind a blocking progress dialog, with
 * search and tap-through to a profile screen. onCreate resets the static accounts list, and
 * getAccounts fills it and returns that same list to the adapter. A tap saves the account's index
 * under "position" in "AccountId_Pref" and starts Account_Profile_AssociatedAccount. The dialog is
 * dismissed either at the end of the try or in the catch, so it never outlives onCreate's setup.
 */
package com.ca.ctm.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.ca.ctm.Adapter.SeeAllAccountAdapter;
import com.ca.ctm.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeeAssociatedAccount extends AppCompatActivity {
    RecyclerView rvAccpont;
    SearchView sv;
    /**
     * Shared static list. getAccounts appends to it and returns it, and the adapter holds that
     * same object.
     */
    static ArrayList<AccountModel> accounts = new ArrayList<>();
    TextView title_Text;
    LinearLayout backButton;
    ProgressDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_related_account);
        // Cleared on every create because getAccounts only appends.
        accounts = new ArrayList<>();

        // Shown before parsing starts and cannot be cancelled. Unlike the contact screen, it is
        // dismissed here in onCreate, not inside the parse method.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait..");
        dialog.setCancelable(false);
        dialog.show();
        title_Text = (TextView)findViewById(R.id.acc_title);
        rvAccpont = (RecyclerView) findViewById(R.id.recyclerAccount);
        backButton = (LinearLayout)findViewById(R.id.backButtonacn);
        sv = (SearchView) findViewById(R.id.searchAssociatedAccountFragment);

        try {
            // The empty array is replaced at once. This screen has no title check and always reads
            // the associated-account list.
            JSONArray accJson = new JSONArray ();

            accJson = ProfileInfo.associatedAccountList;
            Log.i("TAG", "accJson: " + accJson);

            rvAccpont.clearFocus();
            rvAccpont.removeAllViews();
            rvAccpont.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            rvAccpont.setItemAnimator(new DefaultItemAnimator());
            // getAccounts runs before the adapter exists, and the adapter gets the static accounts
            // list itself.
            final SeeAllAccountAdapter adapter = new SeeAllAccountAdapter (getBaseContext(), getAccounts(accJson));
            rvAccpont.setAdapter(adapter);
            adapter.setOnItemClickListener(new SeeAllAccountAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, AccountModel obj, int position) {
                    Intent intent = new Intent(view.getContext(), Account_Profile_AssociatedAccount.class);
                    SharedPreferences pref = view.getContext().getSharedPreferences("AccountId_Pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    // The index comes from the full accounts list, not the row position, because a
                    // search can narrow the rows.
                    editor.putInt("position", accounts.indexOf(obj));
                    editor.apply();
                    startActivity(intent);
                }
            });

            sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    adapter.getFilter().filter(newText);
                    return false;
                }
            });


            // Dismissed only after the adapter and both listeners are in place.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            // Dismissing here too keeps a setup failure from leaving the screen blocked by a
            // dialog that cannot be cancelled.
            dialog.dismiss();
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Fields reading "null" are left unset. Any exception, including a missing key, drops the
     * whole record, with a line in the log. Because Id is read last, a record without Id is lost
     * even after all its other fields have parsed.
     */
    private ArrayList<AccountModel> getAccounts(JSONArray accJson) {
        Log.i("TAG", "acclist: " + accJson);
        for (int i = 0; i < accJson.length(); i++) {
            AccountModel p = new AccountModel();
            try {
                String name = accJson.getJSONObject(i).getString("Name");
                if (!name.equals("null")) {
                    p.setAc_name(name);
                }

                String phone = accJson.getJSONObject(i).getString("Phone");
                if (!phone.equals("null")) {
                    p.setAc_Phone(phone);
                }

                String industry = accJson.getJSONObject(i).getString("Industry");
                if (!industry.equals("null")) {
                    p.setAc_industry(industry);
                }

                String type = accJson.getJSONObject(i).getString("Type");
                Log.i("TAGAC", "type: " + type);
                if (!type.equals("null")) {
                    p.setType(type);
                }

                String billingAddress = accJson.getJSONObject(i).getString("BillingAddress");
                Log.i("TAGAC", "billingAddress: " + billingAddress);
                if (!billingAddress.equals("null")) {
                    // BillingAddress is a nested object sent as JSON text. Only its country is
                    // kept, stored as the billing address. A country of "null" leaves it unset.
                    JSONObject jRec = new JSONObject(billingAddress);
                    String country = jRec.get("country").toString();
                    if (!country.equals("null")) {
                        p.setBillingAddress(country);
                    }
                }

                String contactjson = accJson.getJSONObject(i).getString("Contacts");
                String opportunityJson = accJson.getJSONObject(i).getString("Opportunities");

                // Contacts is a subquery result whose totalSize gives the count. For example,
                // {"totalSize":3,...} stores "3". matches("null") has no special regex characters,
                // so it acts as an equality test. A JSON null stores "0".
                if (!contactjson.matches("null")) {
                    JSONObject jcontcObj = new JSONObject(contactjson);
                    String con = jcontcObj.get("totalSize").toString();
                    p.setContactTotal(con);
                } else {
                    p.setContactTotal("0");
                }
                if (!opportunityJson.matches("null")) {
                    JSONObject jopporObj = new JSONObject(opportunityJson);
                    String oppor = jopporObj.get("totalSize").toString();
                    p.setOpportunityTotal(oppor);
                } else {
                    p.setOpportunityTotal("0");
                }
                String accID = accJson.getJSONObject(i).getString("Id");
                p.setAcc_id(accID);

                accounts.add(p);

            } catch (Exception e) {
                Log.i("TAG", "account left out: " + e);
            }
        }
        return accounts;
    }
    @Override
    public void onBackPressed() {
        finish();
    }
}

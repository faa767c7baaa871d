/*
 * Shows a searchable list of opportunities and opens the tapped one in a card pager. onCreate
 * picks a JSON array from ProfileInfo by the title passed in the intent. getOpportunities parses
 * that array into the static opportunities list, and the adapter is built on that same list. A tap
 * saves the row's index in that list under "position" in "OpportunityId_Pref", and
 * SeeAllOpportunity_PagerList reads both that value and the static list. The list must be reset
 * before parsing, because parsing only appends.
 */
package com.ca.ctm.Activity;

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

import com.ca.ctm.Model.OpportunityModel;
import com.ca.ctm.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeeAllOpportunity extends AppCompatActivity {

    RecyclerView rv;
    /**
     * Public and static so SeeAllOpportunity_PagerList can read this same object. Indexes saved on
     * tap refer to positions in it.
     */
    public static ArrayList<OpportunityModel> opportunities = new ArrayList<>();
    static TextView titleOp;
    SearchView sv;
    LinearLayout backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on each create because getOpportunities appends rather than replaces.
        opportunities = new ArrayList<>();
        setContentView(R.layout.activity_see_all_opportunity);
        sv = (SearchView) findViewById(R.id.searchoppFragment);
        rv = (RecyclerView) findViewById(R.id.recyclerOppall);
        backButton = (LinearLayout)findViewById(R.id.backButton22);
        titleOp = (TextView)findViewById(R.id.titleOPP);
        String tiltetext = getIntent().getStringExtra("title");
        titleOp.setText(tiltetext);
        
        try {
            // Stays empty when the title matches neither text. The length check below then skips
            // all list setup.
            JSONArray jsonArray = new JSONArray();
            if(titleOp.getText().toString().equals("Related Opportunity List")){
                jsonArray = ProfileInfo.recordListRelatedOpportunity;
            }
            if(titleOp.getText().toString().equals("Associated Opportunity List")){
                jsonArray =  ProfileInfo.recordsOpp;
            }
        // With an empty array, no layout manager, adapter, click listener or search listener is
        // set, so the screen shows no rows and typing in the search box does nothing.
        if (jsonArray.length() > 0) {
            rv.clearFocus();
            rv.removeAllViews();
            rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            rv.setItemAnimator(new DefaultItemAnimator());
            // getOpportunities runs first and returns the static list itself, so the adapter and
            // opportunities share one object.
            final SeeOpportunityAdapter adapter = new SeeOpportunityAdapter(getBaseContext(), getOpportunities(jsonArray));
            rv.setAdapter(adapter);

            adapter.setOnItemClickListener(new SeeOpportunityAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, OpportunityModel obj, int position) {
                    Intent intent = new Intent(view.getContext(), SeeAllOpportunity_PagerList.class);
                    SharedPreferences pref = view.getContext().getSharedPreferences("OpportunityId_Pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    // Saves the index in the full opportunities list, not the row position,
                    // because a search can narrow the rows so the two differ.
                    editor.putInt("position", opportunities.indexOf(obj));
                    editor.apply();
                    view.getContext().startActivity(intent);
                }
            });

            sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Each change to the query reruns the adapter's filter. Returning false leaves
                    // SearchView's default handling in place.
                    adapter.getFilter().filter(newText);
                    return false;
                }
            });
        }
    }catch (Exception e){
        // Any failure during setup is only printed. The back button is still wired because that
        // step comes after the try.
        e.printStackTrace();
    }

    backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    });
    }


    /**
     * Appends one OpportunityModel per entry and returns the static list. A field whose text reads
     * "null" is left unset here, not set to "". A missing key throws JSONException and drops that
     * entry.
     */
    private ArrayList<OpportunityModel> getOpportunities(JSONArray jsonArray) {
        Log.i("TAG", "datalis--:" + jsonArray);
        Log.i("TAG", "datalist.length()---: " + jsonArray.length());

        for (int i = 0; i < jsonArray.length(); i++) {
            OpportunityModel p = new OpportunityModel();
            try {
                String name = jsonArray.getJSONObject(i).getString("Name");
                if (!name.equals("null")) {
                    p.setOp_name(name);
                }

                String stage = jsonArray.getJSONObject(i).getString("StageName");
                if (!stage.equals("null")) {
                    p.setOp_stage(stage);
                }

               String closeDate = jsonArray.getJSONObject(i).getString("CloseDate");
                if (!closeDate.equals("null")) {
                    p.setOp_closeDate(closeDate);
                }

                String oppId = jsonArray.getJSONObject(i).getString("Id");
                    // Stored with no "null" check, so a JSON null Id is kept as the text "null".
                    p.setOpp_id(oppId);
                String probability = jsonArray.getJSONObject(i).getString("Probability");
                if (!probability.equals("null")) {
                    p.setOpp_Probability(probability);
                }
                String Account = jsonArray.getJSONObject(i).getString("Account");
                if (!Account.equals("null")) {
                    // Account is a nested object that getString returns as JSON text. It is parsed
                    // again so only its Name is kept. A JSON null Name comes through
                    // get().toString() as "null" and is stored as is.
                    JSONObject jRec = new JSONObject(Account);
                    String AccName = jRec.get("Name").toString();
                    p.setOpp_Account(AccName);
                }
                String amount = jsonArray.getJSONObject(i).getString("Amount");
                if (!amount.equals("null")) {
                    p.setOpp_Amount(amount);
                }
                String leadSource = jsonArray.getJSONObject(i).getString("LeadSource");
                if (!leadSource.equals("null")) {
                    p.setOpp_LeadSource(leadSource);
                }

                // Added only after every field has parsed, so an entry that fails part way never
                // reaches the list.
                opportunities.add(p);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return opportunities;
    }
    @Override
    public void onBackPressed() {
        finish();
    }
}

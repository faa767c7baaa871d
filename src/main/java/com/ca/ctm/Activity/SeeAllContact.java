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

import com.ca.ctm.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists contacts taken from a JSON array in ProfileInfo. The "title" extra picks which array is
 * used, and it also becomes the screen title.
 */
public class SeeAllContact extends AppCompatActivity {

    static String tiltetext;
    RecyclerView rvContact;
    /**
     * Shared static list. getContacts appends to it and returns this same object, so the adapter
     * holds this list and not a copy.
     */
    static ArrayList<ContactModel> contacts = new ArrayList<>();
    TextView title_Text;
    SearchView sv;
    LinearLayout backButton;
    ProgressDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_all_contact);

        // The dialog cannot be cancelled, so it blocks input until getContacts dismisses it at the
        // end of parsing.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait..");
        dialog.setCancelable(false);
        dialog.show();
        // A new list on every create. getContacts appends, so without this, rows from an earlier
        // opening would show again.
        contacts = new ArrayList<>();
        title_Text = (TextView)findViewById(R.id.contact_title);
        sv = (SearchView) findViewById(R.id.searchConFragment);
        rvContact = (RecyclerView) findViewById(R.id.recyclerConall);

        tiltetext = getIntent().getStringExtra("title");
        title_Text.setText(tiltetext);
        backButton = (LinearLayout)findViewById(R.id.backButtoncnt);

        try {
            // Stays empty when the title matches neither string, which gives an empty list.
            JSONArray contactJson = new JSONArray();

            // The source is chosen by the exact title text, so the caller's "title" extra must
            // match these strings character for character.
            if(title_Text.getText().toString().equals("Related Contact List")){
                contactJson = ProfileInfo.recordListRelatedContact;
            }
            if(title_Text.getText().toString().equals("Associated Contact List")){
                contactJson = ProfileInfo.recordsContact;
            }
            Log.i("TAG", "contactJson: " + contactJson);

            rvContact.clearFocus();
            rvContact.removeAllViews();
            rvContact.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            rvContact.setItemAnimator(new DefaultItemAnimator());
            // getContacts runs before the adapter exists, and it dismisses the progress dialog on
            // its way out.
            final SeeContactAdapter adapter = new SeeContactAdapter(getBaseContext(), getContacts(contactJson));
            rvContact.setAdapter(adapter);

            adapter.setOnItemClickListener(new SeeContactAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ContactModel contactModel, int pos) {
                    Intent intent = new Intent(view.getContext(), Contact_Profile_Pager_Activity.class);
                    // The tapped contact's place in contacts goes into shared preferences under
                    // "position", not into the intent. apply() writes to disk later, but the
                    // in-memory value is already visible to readers in the same process when the
                    // next activity starts.
                    SharedPreferences pref = view.getContext().getSharedPreferences("ContactId_Pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("position", contacts.indexOf(contactModel));
                    editor.apply();
                    view.getContext().startActivity(intent);
                }
            });


            sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit handling to SearchView's default behaviour.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filters on every keystroke. An empty query is passed on to the filter
                    // unchanged.
                    adapter.getFilter().filter(newText);
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    protected void overridePendingTransitionExit() {
        // overridePendingTransition only takes effect when called right after startActivity or
        // finish().
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

    }
    /**
     * Builds one ContactModel per array entry and appends it to contacts. getString turns a JSON
     * null into the text "null", so each such field is stored as "". A missing key throws
     * JSONException, and that whole record is skipped. An empty array adds nothing, but the dialog
     * is still dismissed.
     */
    private ArrayList<ContactModel> getContacts(JSONArray contactJson) {
        Log.i("TAG", "datalis--:" + contactJson);
        Log.i("TAG", "datalist.length()---: " + contactJson.length());
        for (int i = 0; i < contactJson.length(); i++) {
            ContactModel p = new ContactModel();
            try {
                String name = contactJson.getJSONObject(i).getString("Name");
                if (!name.equals("null")) {
                    p.setContactName(name);
                }else
                {
                    p.setContactName("");
                }

                String email = contactJson.getJSONObject(i).getString("Email");
                if (!email.equals("null")) {
                    p.setContactEmail(email);
                }else
                {
                    p.setContactEmail("");
                }
                String mPhone = contactJson.getJSONObject(i).getString("MobilePhone");
                if (!mPhone.equals("null")) {
                    p.setContactPhone(mPhone);
                }else
                {
                    p.setContactPhone("");
                }
                String id = contactJson.getJSONObject(i).getString("Id");
                if (!id.equals("null")) {
                    p.setConId(id);
                }else
                {
                    p.setConId("");
                }

                String phone = contactJson.getJSONObject(i).getString("Phone");
                if (!phone.equals("null")) {
                    p.setPhone(phone);
                }else
                {
                    p.setPhone("");
                }
                String dept = contactJson.getJSONObject(i).getString("Department");
                if (!dept.equals("null")) {
                    p.setDepartment(dept);
                }else
                {
                    p.setDepartment("");
                }
                String leadSource = contactJson.getJSONObject(i).getString("LeadSource");
                if (!leadSource.equals("null")) {
                    p.setLeadSource(leadSource);
                }else
                {
                    p.setLeadSource("");
                }

                // Account is a nested object whose text form is parsed again to read its Name.
                // matches("null") has no regex metacharacters, so it behaves like an exact
                // equality check.
                String accounts = contactJson.getJSONObject(i).getString("Account");
                if (!accounts.matches("null")) {
                    JSONObject jRec = new JSONObject(accounts);
                    String accountName = jRec.get("Name").toString();
                    if (!accountName.matches("null")) {
                        p.setAccountName(accountName);
                    }else{

                        p.setAccountName("");
                    }
                }else
                {
                    p.setAccountName("");
                }
                contacts.add(p);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Closes the dialog opened in onCreate once every record has been tried.
        dialog.dismiss();
        return contacts;
    }
    @Override
    public void onBackPressed() {
        finish();
    }


}

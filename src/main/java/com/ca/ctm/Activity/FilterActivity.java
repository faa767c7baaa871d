/*
 * Lets the user pick one record type (lead, contact or both) with three checkboxes that act as a
 * single choice, then pick a scope in a dialog, and saves both to the "Check_First_Time"
 * preferences before moving on to UserMainActivity. Checking a box clears the other two and opens
 * the dialog. The dialog's row taps drive four radio buttons by hand. Its Next button reads the
 * activity's checkboxes and the dialog's radios together, writes them, and finishes this activity.
 */
package com.ca.ctm.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ca.ctm.R;

public class FilterActivity extends AppCompatActivity {
    SharedPreferences sharedpreferences;
    /**
     * Obtained fresh from sharedpreferences on each Next tap, and null until the first one.
     */
    SharedPreferences.Editor editor;
    CheckBox leadChekBox;
    CheckBox contactCheckbox;
    CheckBox leadContactCheckBox;
    String filterChoice = "";
    /**
     * Reassigned to the Next button of whichever dialog was opened last.
     */
    Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // The file name and the keys written below must match what the reading side expects.
        sharedpreferences = getSharedPreferences("Check_First_Time", Context.MODE_PRIVATE);
        leadChekBox = (CheckBox)findViewById(R.id.checkBox_lead);
        contactCheckbox = (CheckBox)findViewById(R.id.checkBox_contact);
        leadContactCheckBox = (CheckBox)findViewById(R.id.checkBox_contact_lead);

        // Only a change to checked opens the dialog. Unchecking the other two boxes fires their
        // listeners with isChecked false, so they do nothing and no second dialog opens.
        leadChekBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    contactCheckbox.setChecked(false);
                    leadContactCheckBox.setChecked(false);
                    OpenRelatedDialog();
                }
            }
        });

        // Same pattern as the lead box: it keeps this box as the only one checked and then opens
        // the dialog.
        contactCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    leadChekBox.setChecked(false);
                    leadContactCheckBox.setChecked(false);
                    OpenRelatedDialog();
                }
            }
        });
        // Same pattern again, for the combined contact/lead choice.
        leadContactCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    leadChekBox.setChecked(false);
                    contactCheckbox.setChecked(false);
                    OpenRelatedDialog();
                }
            }
        });
    }
    // Open Dialog
    public void OpenRelatedDialog() {
        // A new dialog is built on every call. Each one captures its own radio buttons in the
        // listeners below, so they never affect a dialog opened earlier.
        final Dialog dialog = new Dialog(FilterActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.setContentView(R.layout.filter_related);
        dialog.show();
        nextButton = (Button) dialog.findViewById(R.id.button_next);
        final TextView allText = (TextView) dialog.findViewById(R.id.textALl);
        final TextView myText = (TextView) dialog.findViewById(R.id.textMy);
        final RadioButton rb_radioAllcontact = (RadioButton) dialog.findViewById(R.id.radioAllcontact);
        final RadioButton rb_radioMycontact = (RadioButton) dialog.findViewById(R.id.radioMycontact);
        final RadioButton rb_radioBLastWeekcontact = (RadioButton) dialog.findViewById(R.id.radioBLastWeekcontact);
        final RadioButton rb_radioNewThisweekcontact = (RadioButton) dialog.findViewById(R.id.radioNewThisweekcontact);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.l1);
        LinearLayout layout1 = (LinearLayout) dialog.findViewById(R.id.l2);
        LinearLayout layout2 = (LinearLayout) dialog.findViewById(R.id.l3);
        LinearLayout layout3 = (LinearLayout) dialog.findViewById(R.id.l4);
        // When this method runs, the box that was just checked is the only one still checked, so
        // exactly one of these three blocks sets the labels.
        if (leadChekBox.isChecked()){
            allText.setText("All Lead");
            myText.setText("My Lead");
        }
        if (contactCheckbox.isChecked()){
            allText.setText("All Contact");
            myText.setText("My Contact");
        }
        if (leadContactCheckBox.isChecked()){
            allText.setText("All Contact/Lead");
            myText.setText("My Contact/Lead");
        }
        // Rows l1 to l4 stand in for a radio group: each tap checks its own radio button and
        // clears the other three. Only this first row, the "All" choice, also resets filterChoice.
        View.OnClickListener clearListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_radioAllcontact.setChecked(true);
                rb_radioMycontact.setChecked(false);
                rb_radioBLastWeekcontact.setChecked(false);
                rb_radioNewThisweekcontact.setChecked(false);
                filterChoice = "";
            }
        };
        layout.setOnClickListener(clearListener);
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_radioAllcontact.setChecked(false);
                rb_radioMycontact.setChecked(true);
                rb_radioBLastWeekcontact.setChecked(false);
                rb_radioNewThisweekcontact.setChecked(false);
            }
        });
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_radioAllcontact.setChecked(false);
                rb_radioMycontact.setChecked(false);
                rb_radioBLastWeekcontact.setChecked(true);
                rb_radioNewThisweekcontact.setChecked(false);
            }
        });
        layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_radioAllcontact.setChecked(false);
                rb_radioMycontact.setChecked(false);
                rb_radioBLastWeekcontact.setChecked(false);
                rb_radioNewThisweekcontact.setChecked(true);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "key" is always set to "Sync", and "Type" to "First", whatever options were
                // chosen.
                editor = sharedpreferences.edit();
                editor.putString("key", "Sync");
                // If no radio is checked, "radioButton" is not written and any earlier stored
                // value stays. The blocks run in order, so if more than one were checked the last
                // match wins and "All" overrides the others.
                if (rb_radioNewThisweekcontact.isChecked()) {
                    editor.putString("radioButton", "NewThisWeek");
                }
                if (rb_radioBLastWeekcontact.isChecked()) {
                    editor.putString("radioButton", "LastWeek");
                }
                if (rb_radioMycontact.isChecked()) {
                    editor.putString("radioButton", "My");
                }
                if (rb_radioAllcontact.isChecked()) {
                    editor.putString("radioButton", "All");
                }
                // The activity's checkboxes are read at tap time. The listeners leave one of them
                // checked, so one of Lead, Contact or LeadContact is written.
                if (leadChekBox.isChecked()) {
                    editor.putString("checkBox", "Lead");
                }
                if (contactCheckbox.isChecked()) {
                    editor.putString("checkBox", "Contact");
                }
                if (leadContactCheckBox.isChecked()) {
                    editor.putString("checkBox", "LeadContact");
                }
                editor.putString("Type", "First");
                // commit() writes synchronously, so the values are stored before UserMainActivity
                // starts and can read them.
                editor.commit();
                Intent Filter = new Intent(FilterActivity.this, UserMainActivity.class);
                dialog.dismiss();
                startActivity(Filter);
                // finish() removes this screen, so Back from UserMainActivity does not return to
                // the filter choice.
                finish();
            }
        });
    }
}

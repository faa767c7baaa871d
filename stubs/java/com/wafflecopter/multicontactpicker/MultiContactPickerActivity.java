// Stand-in for the MultiContactPicker library's picker screen (no registry here serves it): lists
// the phone's contacts (name, phone numbers, e-mails from ContactsContract), lets the user tick
// them, and returns the ticked ones with "Done"; back cancels.
package com.wafflecopter.multicontactpicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MultiContactPickerActivity extends Activity {
    private final ArrayList<ContactResult> contacts = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(MultiContactPicker.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setTitle("Select contacts");
        // Contacts load synchronously on the main thread before the list is built, so a large
        // address book holds up this screen; the library queries contacts off the main thread.
        load();
        // A plain ListView with no search field or fast-scroll bar, unlike the library's
        // searchable list whose scroll bar the builder styles.
        list = new ListView(this);
        boolean single = getIntent().getIntExtra(MultiContactPicker.EXTRA_CHOICE_MODE, 0) == MultiContactPicker.CHOICE_MODE_SINGLE;
        list.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        ArrayList<String> rows = new ArrayList<>();
        for (ContactResult c : contacts) {
            rows.add(c.getDisplayName() + (c.getPhoneNumbers().isEmpty() ? "" : "\n" + c.getPhoneNumbers().get(0)));
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ContactResult> picked = new ArrayList<>();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                for (int i = 0; i < contacts.size(); i++) {
                    if (checked.get(i)) {
                        picked.add(contacts.get(i));
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra(MultiContactPicker.EXTRA_RESULT, picked));
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /** Reads every contact with its phone numbers and e-mails, ordered by name. */
    private void load() {
        Map<String, ContactResult> byId = new LinkedHashMap<>();
        Cursor c = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null,
                ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        if (c != null) {
            while (c.moveToNext()) {
                byId.put(c.getString(0), new ContactResult(c.getString(1)));
            }
            c.close();
        }
        c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                ContactResult contact = byId.get(c.getString(0));
                if (contact != null) {
                    contact.getPhoneNumbers().add(c.getString(1));
                }
            }
            c.close();
        }
        c = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.ADDRESS}, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                ContactResult contact = byId.get(c.getString(0));
                if (contact != null) {
                    contact.getEmails().add(c.getString(1));
                }
            }
            c.close();
        }
        contacts.addAll(byId.values());
    }
}

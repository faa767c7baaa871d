package com.ca.ctm.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ca.ctm.R;

import java.util.List;

/**
 * The names of the phone contacts that were copied into the org.
 */
public class SaveSyncContactAdapter extends ArrayAdapter<String> {
    public SaveSyncContactAdapter(Context context, List<String> names) {
        super(context, R.layout.sync_contact_item, R.id.syncContactName, names);
    }
}

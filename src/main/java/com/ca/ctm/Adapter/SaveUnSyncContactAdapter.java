package com.ca.ctm.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ca.ctm.R;

import java.util.List;

/**
 * The names of the phone contacts that were not copied: already in the org, or refused by it.
 */
public class SaveUnSyncContactAdapter extends ArrayAdapter<String> {
    public SaveUnSyncContactAdapter(Context context, List<String> names) {
        super(context, R.layout.unsync_contact_item, R.id.syncContactName, names);
    }
}

package com.ca.ctm.Adapter;

import android.content.Context;

import com.ca.ctm.Model.ContactLead;

import java.util.List;

/**
 * The contacts and leads an e-mail can go to: the same rows (name, e-mail, Lead or Contact) and
 * listener as the main screen's Lead + Contact list.
 */
public class ToListAdapter extends LeadWithContactAdapter {
    public ToListAdapter(Context context, List<ContactLead> items, int animation_type) {
        super(context, items, animation_type);
    }
}

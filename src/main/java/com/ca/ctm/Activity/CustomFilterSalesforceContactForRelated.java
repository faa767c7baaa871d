/*
 * NameFilter matches each contact's contactName off the UI thread, then publish hands the matching
 * rows to the adapter on the UI thread and redraws it.
 */
package com.ca.ctm.Activity;

import com.ca.ctm.utils.NameFilter;

import java.util.ArrayList;

/**
 * Narrows a SeeContactAdapter to the contacts whose name contains the typed text.
 */
public class CustomFilterSalesforceContactForRelated extends NameFilter<ContactModel> {

    private final SeeContactAdapter adapter;

    public CustomFilterSalesforceContactForRelated(ArrayList<ContactModel> filterList, SeeContactAdapter adapter) {
        super(filterList);
        this.adapter = adapter;
    }

    @Override
    protected String nameOf(ContactModel item) {
        // A null contactName keeps the contact out of every result, even an empty search.
        return item.contactName;
    }

    @Override
    protected void publish(ArrayList<ContactModel> rows) {
        adapter.items = rows;
        adapter.notifyDataSetChanged();
    }
}

/*
 * Feeds NameFilter each opportunity's op_name to match against, then swaps the matching rows into
 * the adapter's list and redraws it.
 */
package com.ca.ctm.Activity;

import com.ca.ctm.Model.OpportunityModel;
import com.ca.ctm.utils.NameFilter;

import java.util.ArrayList;

/**
 * Narrows a SeeOpportunityAdapter to the opportunities whose name contains the typed text.
 */
public class CustomFilterOpportunity extends NameFilter<OpportunityModel> {

    private final SeeOpportunityAdapter adapter;

    public CustomFilterOpportunity(ArrayList<OpportunityModel> filterList, SeeOpportunityAdapter adapter) {
        super(filterList);
        this.adapter = adapter;
    }

    @Override
    protected String nameOf(OpportunityModel item) {
        return item.op_name;
    }

    @Override
    protected void publish(ArrayList<OpportunityModel> rows) {
        // Replaces the adapter's list; the filter matches against its own full copy, so widening
        // the search later brings rows back.
        adapter.items = rows;
        adapter.notifyDataSetChanged();
    }
}

/*
 * Puts LeadModel records into RecordListAdapter rows with the bottom-up entry animation fixed, and
 * forwards taps to a listener the screen may set.
 */
package com.ca.ctm.Adapter;

import android.content.Context;
import android.view.View;

import com.ca.ctm.Model.LeadModel;
import com.ca.ctm.utils.ItemAnimation;

import java.util.List;

/**
 * The main screen's leads: name, phone and company.
 */
public class SeeLeadAdapter extends RecordListAdapter<LeadModel> {

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, LeadModel obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public SeeLeadAdapter(Context context, List<LeadModel> items) {
        super(items, ItemAnimation.BOTTOM_UP);
    }

    @Override
    protected String[] textsOf(LeadModel item) {
        // The lead name is element 0, the one the search filter matches; null fields, or the text
        // "null", show blank.
        return new String[]{item.lead_name, item.lead_Phone, item.lead_company};
    }

    @Override
    protected void onItemClick(View view, LeadModel item, int position) {
        // If no listener has been set, the tap is ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, item, position);
        }
    }
}

/*
 * Turns each ContactLead into the three row texts RecordListAdapter binds, and passes row taps to
 * a listener the screen may set. The base class does the inflating, the entry animation and the
 * name search.
 */
package com.ca.ctm.Adapter;

import android.content.Context;
import android.view.View;

import com.ca.ctm.Model.ContactLead;

import java.util.List;

/**
 * The merged Lead + Contact list: name, e-mail, and whether the row is a Lead or a Contact.
 */
public class LeadWithContactAdapter extends RecordListAdapter<ContactLead> {

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, ContactLead obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public LeadWithContactAdapter(Context context, List<ContactLead> items, int animation_type) {
        super(items, animation_type);
    }

    @Override
    protected String[] textsOf(ContactLead item) {
        // The name comes first because the base filter matches on element 0. A null type, or the
        // text "null", shows as a blank line.
        return new String[]{item.name, item.email, item.type};
    }

    @Override
    protected void onItemClick(View view, ContactLead item, int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, item, position);
        }
    }
}

/*
 * Gives RecordListAdapter a list of Contact items to show with the BOTTOM_UP ItemAnimation.
 * textsOf hands over each contact's name, phone and email in that order. Row clicks are passed on
 * to the listener set with setOnItemClickListener.
 */
package com.ca.ctm.Adapter;

import android.content.Context;
import android.view.View;

import com.ca.ctm.Model.Contact;
import com.ca.ctm.utils.ItemAnimation;

import java.util.List;

/**
 * The main screen's contacts: name, phone and e-mail.
 */
public class AdapterListAnimation extends RecordListAdapter<Contact> {

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Contact obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterListAnimation(Context context, List<Contact> items) {
        super(items, ItemAnimation.BOTTOM_UP);
    }

    @Override
    protected String[] textsOf(Contact item) {
        return new String[]{item.name, item.phone, item.email};
    }

    @Override
    protected void onItemClick(View view, Contact item, int position) {
        // With no listener set, a click is ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, item, position);
        }
    }
}

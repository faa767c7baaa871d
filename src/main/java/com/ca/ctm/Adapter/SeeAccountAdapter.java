/*
 * Feeds AccountsModel rows into RecordListAdapter with the bottom-up entry animation fixed, and
 * passes taps on to a listener the screen may set.
 */
package com.ca.ctm.Adapter;

import android.content.Context;
import android.view.View;

import com.ca.ctm.Model.AccountsModel;
import com.ca.ctm.utils.ItemAnimation;

import java.util.List;

/**
 * The main screen's accounts: name, phone and industry.
 */
public class SeeAccountAdapter extends RecordListAdapter<AccountsModel> {

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, AccountsModel obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public SeeAccountAdapter(Context context, List<AccountsModel> items) {
        super(items, ItemAnimation.BOTTOM_UP);
    }

    @Override
    protected String[] textsOf(AccountsModel item) {
        // Element 0, the account name, is what the search filter matches; null fields, or the text
        // "null", show blank.
        return new String[]{item.ac_name, item.ac_Phone, item.ac_industry};
    }

    @Override
    protected void onItemClick(View view, AccountsModel item, int position) {
        // With no listener set, taps are dropped.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, item, position);
        }
    }
}

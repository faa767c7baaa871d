/*
 * Shows AccountModel records through RecordListAdapter with the bottom-up entry animation fixed,
 * and forwards row taps to a listener the screen may set.
 */
package com.ca.ctm.Adapter;

import android.content.Context;
import android.view.View;

import com.ca.ctm.Activity.AccountModel;
import com.ca.ctm.utils.ItemAnimation;

import java.util.List;

/**
 * A contact's parent accounts: name, phone and industry.
 */
public class SeeAllAccountAdapter extends RecordListAdapter<AccountModel> {

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, AccountModel obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public SeeAllAccountAdapter(Context context, List<AccountModel> items) {
        super(items, ItemAnimation.BOTTOM_UP);
    }

    @Override
    protected String[] textsOf(AccountModel item) {
        // The account name goes first because the base filter searches element 0; null fields, or
        // the text "null", show blank.
        return new String[]{item.ac_name, item.ac_Phone, item.ac_industry};
    }

    @Override
    protected void onItemClick(View view, AccountModel item, int position) {
        // Taps do nothing until a listener is set.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, item, position);
        }
    }
}

/*
 * Gives the account pager its pages. The count is read from SeeAssociatedAccount.accounts on every
 * call, each page is the CardFragmentAccountProfile made for its position, and CardPagerAdapter
 * reaches each page's card through cardViewOf.
 */
package com.ca.ctm.Activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;

import com.ca.ctm.Adapter.CardPagerAdapter;

/**
 * One CardFragmentAccountProfile a page, over SeeAssociatedAccount.accounts.
 */
public class CardFragmentPagerAdapterForAccount extends CardPagerAdapter {

    public CardFragmentPagerAdapterForAccount(FragmentManager fm, float baseElevation) {
        super(fm, baseElevation);
    }

    @Override
    public int getCount() {
        return SeeAssociatedAccount.accounts.size();
    }

    @Override
    public Fragment getItem(int position) {
        return CardFragmentAccountProfile.getInstance(position);
    }

    @Override
    protected CardView cardViewOf(Fragment fragment) {
        // The cast holds because getItem only ever builds CardFragmentAccountProfile pages.
        return ((CardFragmentAccountProfile) fragment).getCardView();
    }
}

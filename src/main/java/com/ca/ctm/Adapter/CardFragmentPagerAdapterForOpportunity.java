/*
 * Gives the opportunity pager its pages. The count is read from SeeAllOpportunity.opportunities on
 * every call, each page is the CardFragmentForOpportunity made for its position, and
 * CardPagerAdapter reaches each page's card through cardViewOf.
 */
package com.ca.ctm.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;

import com.ca.ctm.Activity.CardFragmentForOpportunity;
import com.ca.ctm.Activity.SeeAllOpportunity;

/**
 * One CardFragmentForOpportunity a page, over SeeAllOpportunity.opportunities.
 */
public class CardFragmentPagerAdapterForOpportunity extends CardPagerAdapter {

    public CardFragmentPagerAdapterForOpportunity(FragmentManager fm, float baseElevation) {
        super(fm, baseElevation);
    }

    @Override
    public int getCount() {
        return SeeAllOpportunity.opportunities.size();
    }

    @Override
    public Fragment getItem(int position) {
        return CardFragmentForOpportunity.getInstance(position);
    }

    @Override
    protected CardView cardViewOf(Fragment fragment) {
        // The cast holds because getItem only ever builds CardFragmentForOpportunity pages.
        return ((CardFragmentForOpportunity) fragment).getCardView();
    }
}

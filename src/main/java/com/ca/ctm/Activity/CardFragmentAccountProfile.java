/*
 * Renders one account as a pager card. getInstance saves the page index in the fragment arguments,
 * and onCreateView uses that index to read the static accounts list and fill the card's text
 * views. The list is shared by every instance and is pointed at SeeAssociatedAccount.accounts each
 * time one is constructed, so the cards and the hosting activity read the same entries. The
 * timeline button saves the account id for TimeLineView and then starts it.
 */
package com.ca.ctm.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ca.ctm.R;

import java.util.ArrayList;
import java.util.List;

public class CardFragmentAccountProfile extends Fragment {
    /**
     * Shared by all instances; it only points at another list, and the list's contents belong to
     * SeeAssociatedAccount.
     */
    static List<AccountModel> accounts=new ArrayList<>();

    private CardView cardView;
    /**
     * Points the static list at SeeAssociatedAccount.accounts on every construction, including
     * when the framework recreates the fragment through this no-arg constructor.
     */
    public CardFragmentAccountProfile() {

        accounts=SeeAssociatedAccount.accounts;
    }




    /**
     * The index goes into the arguments rather than a field, so it survives when the framework
     * recreates the fragment.
     */
    public static Fragment getInstance(int position) {
        CardFragmentAccountProfile f = new CardFragmentAccountProfile();
        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_fragment_account_profile, container, false);
        cardView = (CardView) view.findViewById(R.id.cardView);
        // Reserves room for up to eight times the resting elevation, so the card can be raised
        // later without its shadow being clipped.
        cardView.setMaxCardElevation(cardView.getCardElevation() * 8.0F);

        TextView totalcontact = view.findViewById(R.id.totalcontactforaccount);
        TextView totalOpportunity=view.findViewById(R.id.totalopportunityforaccount);
        Button timeLinebutton = view.findViewById(R.id.timelineButton);
        // Every lookup uses the argument position, which must be below accounts.size() or get
        // throws; a null field shows as empty text.
        totalcontact.setText(accounts.get(getArguments().getInt("position")).contactTotal);
        totalOpportunity.setText(accounts.get(getArguments().getInt("position")).opportunityTotal);

        ((TextView) view.findViewById(R.id.title)).setText(accounts.get(getArguments().getInt("position")).ac_name);
        ((TextView) view.findViewById(R.id.typeAccount)).setText(accounts.get(getArguments().getInt("position")).type);
        ((TextView) view.findViewById(R.id.industryAccount)).setText(accounts.get(getArguments().getInt("position")).ac_industry);
        ((TextView) view.findViewById(R.id.mobileAccount)).setText(accounts.get(getArguments().getInt("position")).ac_Phone);
        ((TextView) view.findViewById(R.id.billingCountryAccount)).setText(accounts.get(getArguments().getInt("position")).billingAddress);
        view.findViewById(R.id.associatedaccount).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the pager and the other ancestors not to intercept this gesture, so the
                // inner view gets the drag; returning false still lets the touched view handle the
                // event.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
timeLinebutton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        SharedPreferences.Editor sb=getContext().getSharedPreferences("TimeLineId", Context.MODE_PRIVATE).edit();
        // Reads acc_id at click time, so the id comes from whatever the shared list holds then.
        sb.putString("Id",accounts.get(getArguments().getInt("position")).acc_id);
        sb.putString("Object","Account");
        sb.putString("ActivityName","com.ca.ctm.Account_Profile_AssociatedAccount");
        sb.apply();
        Intent intent=new Intent(getActivity(),TimeLineView.class);
        startActivity(intent);
    }
});
        return view;
    }

    /**
     * Returns null until onCreateView has run.
     */
    public CardView getCardView() {
        return cardView;
    }
}

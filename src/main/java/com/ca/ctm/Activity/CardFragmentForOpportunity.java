/*
 * Renders one opportunity as a pager card. getInstance saves the page index in the fragment
 * arguments, and onCreateView uses it to read that opportunity from the static list and fill the
 * title, stage, probability, account, amount, close date and lead source. The list is shared by
 * every instance and is pointed at SeeAllOpportunity.opportunities on each construction, so all
 * cards read the same entries. The timeline button saves the opportunity id with object type
 * Opportunity for TimeLineView and then starts it.
 */
package com.ca.ctm.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ca.ctm.Model.OpportunityModel;
import com.ca.ctm.R;

import java.util.ArrayList;
import java.util.List;

// This fragment are use to Display Cards in ViewPagers
public class CardFragmentForOpportunity extends Fragment {

    /**
     * Shared static reference; each constructor call points it at SeeAllOpportunity.opportunities,
     * which owns the entries.
     */
    static List<OpportunityModel> opportunity=new ArrayList<>();
  private CardView cardView;
    /**
     * Rebinds to SeeAllOpportunity.opportunities on every construction, including framework
     * recreation through this no-arg constructor.
     */
    public CardFragmentForOpportunity(){
        opportunity = SeeAllOpportunity.opportunities;
        Log.i("TAG", "opportunity: "+opportunity.size());
    }
    /**
     * The index is kept in the arguments bundle so a recreated fragment still knows which
     * opportunity it shows.
     */
    public static Fragment getInstance(int position){
        CardFragmentForOpportunity f = new CardFragmentForOpportunity();
        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }

    @SuppressLint("DefaultLocale")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_card_fragment_for_opportunity,container,false);
        cardView = (CardView) view.findViewById(R.id.cardView);
        // Reserves shadow room for up to eight times the resting elevation.
        cardView.setMaxCardElevation(cardView.getCardElevation() * 8.0F);
        // Here we have to create Elements for opportunities page
        TextView title=(TextView)view.findViewById(R.id.oppTitle);
        TextView stage=(TextView)view.findViewById(R.id.stage);
        TextView probability=(TextView)view.findViewById(R.id.probability);
        TextView accountName=(TextView)view.findViewById(R.id.account_name_opp);
       TextView amount= (TextView) view.findViewById(R.id.ammount_opp);
        TextView closeDate= (TextView) view.findViewById(R.id.closeDateOpp);
       TextView leadSource= (TextView) view.findViewById(R.id.leadSource);
        Button timelineButton=(Button)view.findViewById(R.id.timelineButton);

        // The drag in the card's scroll area is kept from the pager by asking the ancestors not to
        // intercept; returning false keeps the view's own handling.
        view.findViewById(R.id.scroll).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Each line reads a public field of the entry at the argument position; the position must
        // be below opportunity.size(), and a null field shows as empty text.
        title.setText(opportunity.get(getArguments().getInt("position")).op_name);
        stage.setText(opportunity.get(getArguments().getInt("position")).op_stage);
        probability.setText(opportunity.get(getArguments().getInt("position")).opp_Probability);
       accountName.setText(opportunity.get(getArguments().getInt("position")).opp_Account);
        amount.setText(opportunity.get(getArguments().getInt("position")).opp_Amount);
        closeDate.setText(opportunity.get(getArguments().getInt("position")).op_closeDate);
        leadSource.setText(opportunity.get(getArguments().getInt("position")).opp_LeadSource);
timelineButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        SharedPreferences.Editor sb=getContext().getSharedPreferences("TimeLineId", Context.MODE_PRIVATE).edit();
        // Reads opp_id at click time from the shared list, then tags the object type and a fixed
        // activity name before TimeLineView starts.
        sb.putString("Id",opportunity.get(getArguments().getInt("position")).opp_id);
        sb.putString("Object","Opportunity");
        sb.putString("ActivityName","com.ca.ctm.SeeAllOpportunity_PagerList");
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

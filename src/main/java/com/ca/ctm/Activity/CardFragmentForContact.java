/*
 * Renders one contact as a pager card. getInstance saves the page index in the fragment arguments,
 * and onCreateView reads that contact from the static list through its getters to fill the card.
 * The list is shared by every instance and is pointed at SeeAllContact.contacts on each
 * construction, so all cards read the same entries. The timeline button saves the contact id with
 * object type Contact for TimeLineView and then starts it.
 */
package com.ca.ctm.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ca.ctm.R;

import java.util.ArrayList;
import java.util.List;

public class CardFragmentForContact extends Fragment
{
    /**
     * Shared static reference; each new instance points it at SeeAllContact.contacts, which owns
     * the contents.
     */
    static  List<ContactModel> contact=new ArrayList<>();
    private CardView cardView;
    /**
     * Rebinds to SeeAllContact.contacts on every construction, including framework recreation,
     * so all cards share the same list.
     */
    public CardFragmentForContact(){
        contact = SeeAllContact.contacts;
        Log.i("TAG", "opportunity: "+contact.size());
    }
    /**
     * Stores the page index in the arguments, which outlive recreation of the fragment, unlike a
     * field.
     */
    public static Fragment getInstance(int position){
        CardFragmentForContact f = new CardFragmentForContact();
        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_card_fragment_for_contact, container, false);
        cardView = (CardView) view.findViewById(R.id.cardView);
        // Reserves shadow room for up to eight times the resting elevation.
        cardView.setMaxCardElevation(cardView.getCardElevation() * 8.0F);
        TextView conTitle=(TextView)view.findViewById(R.id.conTitle);
        TextView email=(TextView)view.findViewById(R.id.conemail);
        TextView  phoneNumber=(TextView)view.findViewById(R.id.phoneNumber);
        TextView accountNamneCon=(TextView)view.findViewById(R.id.account_name_con);
        TextView amount= (TextView) view.findViewById(R.id.ammount_opp);
        TextView leadSource= (TextView) view.findViewById(R.id.leadSource);
        Button timelineButton=(Button)view.findViewById(R.id.timelineButton);
        view.findViewById(R.id.contact_scroll).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps the pager from taking over drags that start in the contact scroll area;
                // returning false leaves normal handling in place.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // The argument position must be a valid index into contact, or get throws; a null getter
        // result shows as empty text.
        conTitle.setText(contact.get(getArguments().getInt("position")).getContactName());
        email.setText(contact.get(getArguments().getInt("position")).getContactEmail());
        phoneNumber.setText(contact.get(getArguments().getInt("position")).getPhone());
        accountNamneCon.setText(contact.get(getArguments().getInt("position")).getAccountName());
        // The department value goes into the view with id ammount_opp.
        amount.setText(contact.get(getArguments().getInt("position")).getDepartment());
        leadSource.setText(contact.get(getArguments().getInt("position")).getLeadSource());
        timelineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor sb=getContext().getSharedPreferences("TimeLineId", Context.MODE_PRIVATE).edit();
                // The id is read when the button is pressed, from whatever the shared list holds
                // then.
                sb.putString("Id",contact.get(getArguments().getInt("position")).getConId());
                sb.putString("Object","Contact");
                sb.putString("ActivityName","com.ca.ctm.Contact_Profile_Pager_Activity");
                sb.apply();
                Intent intent=new Intent(getActivity(),TimeLineView.class);
                startActivity(intent);
            }
        });
return view;
    }

    /**
     * Returns null before onCreateView has run.
     */
    public CardView getCardView() {
        return cardView;
    }
}

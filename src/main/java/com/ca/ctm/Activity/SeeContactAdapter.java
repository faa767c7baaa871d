/*
 * Adapter that shows contacts in a RecyclerView, one row each with name, email, phone and id. It
 * holds the caller's list, so its rows follow that list. It animates rows bottom-up the first time
 * each position appears, passes taps to a listener set from outside, and builds its search filter
 * once and reuses it.
 */
package com.ca.ctm.Activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ca.ctm.R;
import com.ca.ctm.utils.ItemAnimation;

import java.util.ArrayList;
import java.util.List;

public class SeeContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private Context ctx;
    /**
     * Created on the first getFilter call and reused after that.
     */
    CustomFilterSalesforceContactForRelated filter;
    public List<ContactModel> items = new ArrayList<>();
    private int animation_type = 0;
    public SeeContactAdapter(Context context, List<ContactModel> items) {
        this.items = items;
        this.ctx = context;
        this.animation_type = animation_type;
    }

    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;
    /**
     * True until the first scroll state change. It decides what setAnimation passes to
     * ItemAnimation.
     */
    private boolean on_attach = true;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.seeall_contact_list, parent, false);
        return new ContactViewHolder(view);
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView con_name, con_email, con_phone,con_Id;
        public View lyt_parent;

        public ContactViewHolder(View v) {
            super(v);
            con_name = (TextView) v.findViewById(R.id.contact_name);
            con_email = (TextView) v.findViewById(R.id.contact_email);
            con_phone = (TextView) v.findViewById(R.id.contact_phone1);
            con_Id = (TextView)v.findViewById(R.id.conId);

            lyt_parent = (View) v.findViewById(R.id.lyt_parent);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Log.e("onBindViewHolder", "onBindViewHolder : "+ position);
        if (holder instanceof ContactViewHolder) {
            ContactViewHolder ContactViewHolder = (ContactViewHolder) holder;
            ContactModel SalesforceContactModel = items.get(position);

            ContactViewHolder.con_name.setText(SalesforceContactModel.contactName);
            ContactViewHolder.con_email.setText(SalesforceContactModel.contactEmail);
            ContactViewHolder.con_phone.setText(SalesforceContactModel.contactPhone);
            ContactViewHolder.con_Id.setText(SalesforceContactModel.conId);


            ContactViewHolder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Reads items at the position bound to this row only when the tap happens,
                        // and passes that entry to the listener.
                        mOnItemClickListener.onItemClick(v,items.get(position),position);
                    }
                }
            });

            setAnimation(ContactViewHolder.itemView, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any scroll state change turns this off, and nothing turns it back on.
                on_attach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Animates only positions above lastPosition, so scrolling back never replays an animation.
     * For example, rows 0 to 5 bound on attach animate with their own positions. Row 6, bound
     * after a scroll, gets -1. Returning to row 2 does nothing, since 2 ≤ 6.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, ItemAnimation.BOTTOM_UP);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        // The count follows items, so rows change whenever that list changes.
        return items.size();
    }

    OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, ContactModel obj, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public Filter getFilter() {
        if(filter == null ) {
            // Casts items to ArrayList, so the list given to the constructor must be an ArrayList
            // by the time filtering starts. The filter also gets this adapter.
            filter=new CustomFilterSalesforceContactForRelated((ArrayList<ContactModel>) items,this);
        }
        return filter;
    }

}

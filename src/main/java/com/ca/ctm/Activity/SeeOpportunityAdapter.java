/*
 * Binds a list of opportunity records to a RecyclerView, inflating one row per record that shows
 * its name, stage, close date and id. Row clicks go to an optional listener along with the record
 * and its position. A row animates bottom-up the first time a position higher than any earlier one
 * is bound. Until the first scroll that animation receives the position, and afterwards it
 * receives -1. Filtering is handed to a CustomFilterOpportunity that is built on first request
 * over the same list.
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

import com.ca.ctm.Model.OpportunityModel;
import com.ca.ctm.R;
import com.ca.ctm.utils.ItemAnimation;

import java.util.ArrayList;
import java.util.List;

public class SeeOpportunityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Backing list for binding, counting and click lookups; the constructor replaces this default
     * with the caller's list by assignment, not by copying.
     */
    public List<OpportunityModel> items = new ArrayList<>();

    private Context ctx;
    SeeOpportunityAdapter.OnItemClickListener mOnItemClickListener;
    private int animation_type = 0;
    /**
     * Highest position animated so far; it starts at -1 so that position 0 animates on its first
     * bind.
     */
    private int lastPosition = -1;
    /**
     * Stays true until the first scroll-state change and decides which argument setAnimation
     * passes.
     */
    private boolean on_attach = true;
    CustomFilterOpportunity filter;

    public interface OnItemClickListener {
        void onItemClick(View view, OpportunityModel obj, int position);
    }

    public void setOnItemClickListener(final SeeOpportunityAdapter.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public SeeOpportunityAdapter(Context context, List<OpportunityModel> items) {
        this.items = items;
        ctx = context;
        this.animation_type = animation_type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.seeall_opportunity_list, parent, false);
        return new OppViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Log.e("onBindViewHolder", "onBindViewHolder : " + position);
        if (holder instanceof OppViewHolder) {
            OppViewHolder oppViewHolder = (OppViewHolder) holder;
            final OpportunityModel p = items.get(position);

            oppViewHolder.opp_name.setText(p.op_name);
            oppViewHolder.opp_stage.setText(p.op_stage);
            oppViewHolder.opp_closeDate.setText(p.op_closeDate);
            oppViewHolder.opp_id.setText(p.opp_id);
            // The listener captures the position from bind time and looks the record up again when
            // clicked; it does nothing while no listener is set.
            oppViewHolder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, items.get(position), position);
                    }
                }
            });
            setAnimation(oppViewHolder.itemView, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Any scroll-state change clears on_attach permanently, so rows bound after that animate
        // with -1 instead of their position.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                on_attach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    private void setAnimation(View view, int position) {
        // Only positions above the highest one animated so far are animated, so rows rebound while
        // scrolling back up do not animate; e.g. after binding 0 to 5, rebinding 3 is skipped,
        // while 6 animates and becomes the new mark.
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, ItemAnimation.BOTTOM_UP);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // The cast requires the constructor's list to be an ArrayList; the filter is built once
        // and reused, so it keeps the list it was first given.
        if (filter == null) {
            filter = new CustomFilterOpportunity((ArrayList<OpportunityModel>) items, this);
        }
        return filter;
    }


    /**
     * Looks up each row's views once per inflated row; the stage text goes into the view with id
     * email.
     */
    public class OppViewHolder extends RecyclerView.ViewHolder {
        public TextView opp_name, opp_id, opp_stage, opp_closeDate;
        public View lyt_parent;

        public OppViewHolder(View v) {
            super(v);
            opp_name = (TextView) v.findViewById(R.id.name);
            opp_stage = (TextView) v.findViewById(R.id.email);
            opp_closeDate = (TextView) v.findViewById(R.id.closedate);
            opp_id = (TextView) v.findViewById(R.id.op_id);
            lyt_parent = (View) v.findViewById(R.id.lyt_parent);

        }

    }

}

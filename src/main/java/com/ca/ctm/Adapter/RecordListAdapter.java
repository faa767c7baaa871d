/*
 * Gives the record lists one binding path: subclasses turn a record into three strings and take
 * taps, while this class inflates the shared row, fills it, animates it and owns the filter. The
 * filter swaps items, so the item count and binding follow whatever list it last published.
 */
package com.ca.ctm.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ca.ctm.R;
import com.ca.ctm.utils.ItemAnimation;
import com.ca.ctm.utils.NameFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The shape the record lists share: each row shows a record's name and two more lines, rows
 * animate in as the Activity adapters' do, a tap reports the record, and getFilter narrows the
 * rows by name.
 */
public abstract class RecordListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Reassigned by the filter, so after a search it is no longer the list given to the
     * constructor.
     */
    public List<T> items;
    private int animation_type;
    /**
     * Starting at -1 lets row 0 animate on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Stays true until the first scroll, so only the first screen of rows gets staggered delays.
     */
    private boolean on_attach = true;
    private Filter filter;

    protected RecordListAdapter(List<T> items, int animation_type) {
        this.items = items;
        this.animation_type = animation_type;
    }

    /** The name, then the two lines under it. */
    protected abstract String[] textsOf(T item);

    protected abstract void onItemClick(View view, T item, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_list_item, parent, false);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final T item = items.get(position);
        String[] texts = textsOf(item);
        int[] ids = {R.id.name, R.id.detail1, R.id.detail2};
        for (int i = 0; i < ids.length; i++) {
            TextView text = (TextView) holder.itemView.findViewById(ids[i]);
            // A null field and the literal text "null" both show as an empty line.
            text.setText(texts[i] == null || texts[i].equals("null") ? "" : texts[i]);
        }
        holder.itemView.findViewById(R.id.lyt_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, item, position);
            }
        });
        // Only rows reached for the first time going down animate; scrolling back to row 3 after
        // row 10 was bound shows it as it is.
        if (position > lastPosition) {
            // Before any scroll, row 3 waits (3 + 1) * 75 = 300 ms in ItemAnimation; after a
            // scroll, -1 starts it at once.
            ItemAnimation.animate(holder.itemView, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                on_attach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // Built once, from items as they are on the first call. NameFilter keeps that full
            // copy, so every search starts from it and not from the narrowed list.
            filter = new NameFilter<T>(items) {
                @Override
                protected String nameOf(T item) {
                    return textsOf(item)[0];
                }

                @Override
                protected void publish(ArrayList<T> rows) {
                    items = rows;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}

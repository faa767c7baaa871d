/*
 * Binds a list of PhoneContacts into record_list_item rows and keeps a selection keyed by adapter
 * position. Taps and long presses only report to the OnClickListener, and the caller decides when
 * to call toggleSelection or clearSelections. Each of those notifies the adapter, so the rebind
 * updates the rows' activated state. getSelectedItemCount and getSelectedItems both read the same
 * array.
 */
package com.ca.ctm.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ca.ctm.Model.PhoneContacts;
import com.ca.ctm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts (name and phone) with a selection: a long press or a tap while some rows
 * are selected toggles a row, and selected rows are highlighted.
 */
public class AdapterListPhoneContacts extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<PhoneContacts> items;
    /**
     * Holds only true entries, because toggleSelection deletes a key instead of storing false.
     * That makes size() equal to the number of selected rows.
     */
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onItemClick(View view, PhoneContacts obj, int pos);

        void onItemLongClick(View view, PhoneContacts obj, int pos);
    }

    public AdapterListPhoneContacts(List<PhoneContacts> items, Context context) {
        this.items = items;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_list_item, parent, false);
        // An empty anonymous holder is enough because each bind looks its views up again.
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final PhoneContacts contact = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(contact.name);
        ((TextView) holder.itemView.findViewById(R.id.detail1)).setText(contact.phone);
        ((TextView) holder.itemView.findViewById(R.id.detail2)).setText(contact.email);
        View parent = holder.itemView.findViewById(R.id.lyt_parent);
        // Set on every bind, because a recycled row still carries the activated state of the
        // position it showed before.
        parent.setActivated(selectedItems.get(position, false));
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onItemClick(v, contact, position);
                }
            }
        });
        parent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onItemLongClick(v, contact, position);
                }
                // Returning true consumes the long press, so the tap listener does not also fire
                // for the same touch.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public PhoneContacts getItem(int position) {
        return items.get(position);
    }

    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        // Example: toggling 3 twice first puts 3, then deletes it, and each time only row 3 is
        // rebound.
        notifyItemChanged(pos);
    }

    public void clearSelections() {
        selectedItems.clear();
        // Every row is rebound, since any of them may have been highlighted.
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /** The selected positions, in ascending order. */
    public List<Integer> getSelectedItems() {
        List<Integer> positions = new ArrayList<>(selectedItems.size());
        // SparseBooleanArray keeps its keys sorted, so keyAt walks them in ascending order.
        // Selecting 5 and then 2 returns [2, 5].
        for (int i = 0; i < selectedItems.size(); i++) {
            positions.add(selectedItems.keyAt(i));
        }
        return positions;
    }
}

package com.ca.ctm.utils;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Narrows a list to the rows whose name contains the typed text, in any case, and hands the rows
 * left to publish. The full list is kept, so clearing the text shows every row again.
 */
public abstract class NameFilter<T> extends Filter {

    private final List<T> filterList;

    protected NameFilter(List<T> filterList) {
        this.filterList = new ArrayList<>(filterList);
    }

    protected abstract String nameOf(T item);

    protected abstract void publish(ArrayList<T> rows);

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        ArrayList<T> filtered = new ArrayList<>();
        String text = constraint == null ? "" : constraint.toString().toUpperCase(Locale.ROOT);
        for (T item : filterList) {
            String name = nameOf(item);
            if (name != null && name.toUpperCase(Locale.ROOT).contains(text)) {
                filtered.add(item);
            }
        }
        FilterResults results = new FilterResults();
        results.count = filtered.size();
        results.values = filtered;
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        publish((ArrayList<T>) results.values);
    }
}

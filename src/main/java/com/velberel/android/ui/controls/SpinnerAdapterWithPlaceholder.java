package com.velberel.android.ui.controls;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * Wraps a spinner adapter with a placeholder at position 0, so a spinner starts with a prompt
 * instead of the first real item. getItem(0) is null; item i of the wrapped adapter is at i + 1.
 */
public class SpinnerAdapterWithPlaceholder implements SpinnerAdapter, ListAdapter {

    private static final int PLACEHOLDER = 1;

    private final SpinnerAdapter adapter;
    private final int placeholderLayout;
    private final int placeholderDropdownLayout;
    private final String placeholder;
    private final LayoutInflater inflater;
    private final Context context;

    /**
     * @param placeholderLayout         layout of the closed spinner while nothing is chosen; its
     *                                  TextView shows the placeholder
     * @param placeholderDropdownLayout layout of the placeholder row in the open list, or -1 to
     *                                  show an empty row there
     */
    public SpinnerAdapterWithPlaceholder(SpinnerAdapter adapter, int placeholderLayout,
                                         int placeholderDropdownLayout, String placeholder, Context context) {
        this.adapter = adapter;
        this.placeholderLayout = placeholderLayout;
        this.placeholderDropdownLayout = placeholderDropdownLayout;
        this.placeholder = placeholder;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return inflatePlaceholder(placeholderLayout, parent);
        }
        // No view reuse: the placeholder view and the item views are of different kinds.
        return adapter.getView(position - PLACEHOLDER, null, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            if (placeholderDropdownLayout == -1) {
                return new View(context);
            }
            return inflatePlaceholder(placeholderDropdownLayout, parent);
        }
        return adapter.getDropDownView(position - PLACEHOLDER, null, parent);
    }

    private View inflatePlaceholder(int layout, ViewGroup parent) {
        View view = inflater.inflate(layout, parent, false);
        TextView text = findTextView(view);
        if (text != null) {
            text.setText(placeholder);
        }
        return view;
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        // The placeholder stays even over an empty list, so the prompt is still shown.
        return adapter.getCount() + PLACEHOLDER;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : adapter.getItem(position - PLACEHOLDER);
    }

    @Override
    public long getItemId(int position) {
        return position >= PLACEHOLDER ? adapter.getItemId(position - PLACEHOLDER) : position - PLACEHOLDER;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // The placeholder can't be picked from the open list.
        return position != 0;
    }
}

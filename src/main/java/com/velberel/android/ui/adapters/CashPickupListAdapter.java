/*
 * Supplies service end points to a filterable list widget, such as an auto-complete field,
 * matching on each item's toString text. The constructor keeps the full list and starts the
 * visible list as that same reference. getFilter builds a Filter whose performFiltering runs a
 * case-insensitive substring match through filterServicePoints, and whose publishResults swaps in
 * the visible list. getCount and getItem read the visible list, not the ArrayAdapter's own
 * storage.
 */
package com.velberel.android.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.velberel.baseandroid.models.ServiceEndPoint;

import java.util.ArrayList;

public class CashPickupListAdapter  extends ArrayAdapter<ServiceEndPoint> implements Filterable {

    private ArrayList<ServiceEndPoint> originServicePoints;
    private ArrayList<ServiceEndPoint> filteredServicePoints;
    private Activity activity;

    public CashPickupListAdapter(Context context, int textViewResourceId, ArrayList<ServiceEndPoint> originServicePoints) {
        super(context, textViewResourceId);
        // The context must be an Activity, or this cast throws ClassCastException. The activity is
        // used to post work to the UI thread.
        activity = (Activity)context;
        this.originServicePoints = originServicePoints;
        this.filteredServicePoints = this.originServicePoints;
    }

    @Override
    public Filter getFilter() {
        Filter obj = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence sequence) {
                FilterResults results = new FilterResults();
                // A null constraint becomes "", and every string contains "", so all end points
                // pass.
                if (sequence == null) {
                    sequence = "";
                }
                if (originServicePoints != null) {
                    CharSequence query = sequence;
                    // The matching is posted to the UI thread, and that runnable is what fills in
                    // results.values and count.
                    activity.runOnUiThread(() -> {
                        ArrayList<ServiceEndPoint> filterResultsData = filterServicePoints(originServicePoints, query);
                        results.values = filterResultsData;
                        results.count = filterResultsData.size();
                    });
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // results.values stays null when the full list is null, and getCount then reports
                // 0.
                filteredServicePoints = (ArrayList<ServiceEndPoint>) results.values;
                if (filteredServicePoints != null && filteredServicePoints.size() > 0) {
                    addAll(filteredServicePoints);
                }
                // The change notification is posted to the UI thread so views are only touched
                // there.
                activity.runOnUiThread(() -> notifyDataSetChanged());
            }
        };
        return obj;
    }

    @Override
    public int getCount() {
        return filteredServicePoints == null ? 0 : filteredServicePoints.size();
    }

    @Override
    public ServiceEndPoint getItem(int index) {
        return filteredServicePoints.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    ArrayList<ServiceEndPoint> filterServicePoints(ArrayList<ServiceEndPoint> originServicePoints, CharSequence seq) {
        ArrayList<ServiceEndPoint> filterData = new ArrayList<>();
        for (ServiceEndPoint servicePoint : originServicePoints) {
            // Both sides are lowercased before the contains test. For example, an item whose
            // toString is "Main Street Branch" matches the query "STREET".
            if (servicePoint.toString().toLowerCase().contains(seq.toString().toLowerCase())) {
                filterData.add(servicePoint);
            }
        }
        return filterData;
    }
}

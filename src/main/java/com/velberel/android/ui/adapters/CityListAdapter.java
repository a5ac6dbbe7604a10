/*
 * Feeds partner service cities to a filterable list widget, matching typed text against each
 * city's toString. The full list and the visible list start as the same reference. The Filter from
 * getFilter computes matches with filterStateList, and publishResults replaces the visible list.
 * getCount and getItem answer from the visible list only.
 */
package com.velberel.android.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.velberel.baseandroid.models.parner_service.PartnerServiceCity;

import java.util.ArrayList;

public class CityListAdapter  extends ArrayAdapter<PartnerServiceCity> implements Filterable {

    private ArrayList<PartnerServiceCity> originCitiesList;
    private ArrayList<PartnerServiceCity> filteredCitiesList;
    private Activity activity;

    public CityListAdapter(Context context, int textViewResourceId, ArrayList<PartnerServiceCity> originCitiesList) {
        super(context, textViewResourceId);
        // The context is cast to Activity, so a non-activity context throws here. The activity
        // serves only to reach the UI thread.
        activity = (Activity)context;
        this.originCitiesList = originCitiesList;
        this.filteredCitiesList = this.originCitiesList;
    }

    @Override
    public Filter getFilter() {
        Filter obj = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence sequence) {
                FilterResults results = new FilterResults();
                // A null constraint is treated as empty text, which matches every city.
                if (sequence == null) {
                    sequence = "";
                }
                if (originCitiesList != null) {
                    CharSequence query = sequence;
                    // The match runs inside a runnable posted to the UI thread, and results is
                    // populated there rather than on the calling thread.
                    activity.runOnUiThread(() -> {
                        ArrayList<PartnerServiceCity> filterResultsData = filterStateList(originCitiesList, query);
                        results.values = filterResultsData;
                        results.count = filterResultsData.size();
                    });
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // If no values were set, because the original list was null, the visible list
                // becomes null and getCount yields 0.
                filteredCitiesList = (ArrayList<PartnerServiceCity>) results.values;
                if (filteredCitiesList != null && filteredCitiesList.size() > 0) {
                    addAll(filteredCitiesList);
                }
                // notifyDataSetChanged is posted to the UI thread so that list views redraw there.
                activity.runOnUiThread(() -> notifyDataSetChanged());
            }
        };
        return obj;
    }

    @Override
    public int getCount() {
        return filteredCitiesList == null ? 0 : filteredCitiesList.size();
    }

    @Override
    public PartnerServiceCity getItem(int index) {
        return filteredCitiesList.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    ArrayList<PartnerServiceCity> filterStateList(ArrayList<PartnerServiceCity> originCitiesList, CharSequence seq) {
        ArrayList<PartnerServiceCity> filterData = new ArrayList<>();
        for (PartnerServiceCity servicePoint : originCitiesList) {
            // The match is a case-insensitive substring test. For example, the query "ham" keeps a
            // city whose toString is "Hampton" and also one whose toString is "Durham".
            if (servicePoint.toString().toLowerCase().contains(seq.toString().toLowerCase())) {
                filterData.add(servicePoint);
            }
        }
        return filterData;
    }
}

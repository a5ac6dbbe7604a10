/*
 * Serves PartnerServiceState items to a list with a text filter. It keeps the full list and a
 * filtered list. getCount and getItem read only the filtered list. The filter matches
 * case-insensitively on each item's toString, and publishResults swaps in the filtered list and
 * asks for a redraw on the UI thread.
 */
package com.velberel.android.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.velberel.baseandroid.models.parner_service.PartnerServiceState;

import java.util.ArrayList;

public class StateListAdapter extends ArrayAdapter<PartnerServiceState> implements Filterable {
    /**
     * Used to post work to the UI thread. It is set by casting the constructor's context, so that
     * context must be an Activity or construction throws ClassCastException.
     */
    private Activity activity;
    /**
     * Backs getCount and getItem. It starts as the same list object as originStatesList and is
     * replaced by each published filter result.
     */
    private ArrayList<PartnerServiceState> filteredStateList;
    /**
     * The full list that every filter pass searches; nothing in this class reassigns it after
     * construction.
     */
    private ArrayList<PartnerServiceState> originStatesList;

    public StateListAdapter(Context context, int resId, ArrayList<PartnerServiceState> statesList){
        // No list is handed to the superclass, so its own store starts empty; counts and items
        // come from filteredStateList instead.
        super(context, resId);
        this.activity = (Activity) context;
        this.originStatesList = statesList;
        this.filteredStateList = statesList;
    }

    @Override
    public Filter getFilter(){
        return new Filter(){
            @Override
            protected FilterResults performFiltering(CharSequence cs) {
                FilterResults res = new FilterResults();
                // A null constraint becomes the empty string, which every toString contains, so it
                // matches all items.
                cs = cs != null ? cs : "";
                if(originStatesList != null) {
                    CharSequence text = cs;
                    // The match and the filling of res run in a task posted to the activity's UI
                    // thread.
                    activity.runOnUiThread(() -> {
                        ArrayList<PartnerServiceState> filterArrayList = filterStateList(originStatesList, text);
                        res.values = filterArrayList;
                        res.count = filterArrayList.size();
                    });
                }
                return res;
            }

            @Override
            protected void publishResults(CharSequence cs, FilterResults filterResults) {
                // A null values field, as when originStatesList is null, makes getCount return 0.
                filteredStateList = (ArrayList<PartnerServiceState>) filterResults.values;
                if(filteredStateList != null && filteredStateList.size() > 0){
                    addAll(filteredStateList);
                }
                activity.runOnUiThread(() -> notifyDataSetChanged());
            }
        };
    }

    @Override
    public int getCount(){
        return filteredStateList == null ? 0 : filteredStateList.size();
    }

    @Override
    public PartnerServiceState getItem(int i){
        // The index refers to filteredStateList, so a given position can name a different item
        // after each filter.
        return filteredStateList.get(i);
    }

    @Override
    public long getItemId(int i){
        // The position itself serves as the id, so an item's id can change between filters.
        return i;
    }

    ArrayList<PartnerServiceState> filterStateList(ArrayList<PartnerServiceState> statesList, CharSequence cs) {
        ArrayList<PartnerServiceState> filteredList = new ArrayList<>();
        for (PartnerServiceState state : statesList) {
            // Case-insensitive substring test on toString; for example the filter "new" keeps an
            // item whose toString gives "New York".
            if (state.toString().toLowerCase().contains(cs.toString().toLowerCase())) {
                filteredList.add(state);
            }
        }
        return filteredList;
    }
}

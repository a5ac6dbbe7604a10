/*
 * Displays a list of countries, showing each row's name and a flag image looked up by the
 * country's three-letter code. getView reuses recycled rows through a ViewHolder stored in the
 * row's tag, so findViewById runs only when a row is first inflated. The flag drawable is found by
 * reflection on the R.drawable class, and a missing or unreadable field clears the image instead
 * of failing.
 */
package com.velberel.android.models;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velberel.android.R;
import com.velberel.baseandroid.models.CountryModel;

import java.util.List;

public class CountriesListAdapter extends ArrayAdapter<CountryModel> {
    /**
     * Shared across calls and overwritten on every getView, so it only ever refers to the holder
     * of the row currently being bound.
     */
    private ViewHolder viewHolder;
    private List<CountryModel> values;
    private Context context;

    public CountriesListAdapter(Context context, int textViewResourceId, List<CountryModel> values) {
        super(context, textViewResourceId, values);
        this.values = values;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder attached as the tag; otherwise the stored holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.country_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.country_text);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.flag_imageview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textView.setText(values.get(position).getName());
        try {
            // For example, an ISO3 code of "USA" gives "flag_usa", and the int value of the
            // R.drawable field with that name becomes the resource id.
            String resourceName = "flag_" + values.get(position).getNameIso3().toLowerCase();
            int resourceId = R.drawable.class.getField(resourceName).getInt(null);
            viewHolder.imageView.setImageResource(resourceId);
        } catch (NoSuchFieldException e) {
            Log.w("CountriesListAdapter", "No flag drawable for country", e);
            viewHolder.imageView.setImageDrawable(null);
        } catch (IllegalAccessException e) {
            Log.w("CountriesListAdapter", "Cannot read flag drawable for country", e);
            viewHolder.imageView.setImageDrawable(null);
        }

        return convertView;

    }

    private static class ViewHolder {
        private TextView textView;
        private ImageView imageView;
    }
}

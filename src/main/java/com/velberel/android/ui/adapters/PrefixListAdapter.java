/*
 * Builds and fills a spinner of country dialling prefixes. setupSpinner asks CountryPrefixService
 * for the list; its callback wraps the list in this adapter, preselects an entry and reports
 * success through the given consumer. getView draws each closed-spinner row with the prefix text
 * and a flag from UIUtils, reusing row views through a tag-held ViewHolder.
 */
package com.velberel.android.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velberel.android.R;
import com.velberel.android.services.CountryPrefixService;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.PrefixCountryModel;
import com.velberel.baseandroid.utils.Consumer;

import java.util.List;

public class PrefixListAdapter extends ArrayAdapter<PrefixCountryModel> {

    private List<PrefixCountryModel> values;

    /**
     * Private; instances come only from createCountryPrefixListAdapter. ArrayAdapter works on the
     * same list, so getCount and getItem agree with values.
     */
    private PrefixListAdapter(Context context, int textViewResourceId, List<PrefixCountryModel> values) {
        super(context, textViewResourceId, values);
        this.values = values;
    }


    /**
     * Only this row view is customised; the dropdown list is drawn by ArrayAdapter from the layout
     * passed to the constructor.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A null convertView means a new row is inflated and its holder stored as the tag;
        // otherwise the tag from that earlier inflation is reused.
        if (convertView == null) {

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.prefix_list_item, parent, false);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.country_text);
            holder.imageView = convertView.findViewById(R.id.flag_imageview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Populate the data into the template view using the data object
        holder.textView.setText(values.get(position).getPrefixNumber());
        holder.imageView.setImageResource(UIUtils.getCountryIcon(values.get(position).getNameIso3()));
        // Return the completed view to render on screen
        return convertView;
    }

    private static class ViewHolder {
        private TextView textView;
        private ImageView imageView;
    }

    private static PrefixListAdapter createCountryPrefixListAdapter(Activity context, List<PrefixCountryModel> prefixCountryList) {

        return new PrefixListAdapter(context, R.layout.support_simple_spinner_dropdown_item, prefixCountryList);
    }


    public static void setupSpinner(Activity activity, CountryPrefixService countryPrefixService, Spinner spinner, Consumer<Boolean> consumer) {

        countryPrefixService.getCountryPrefixes(new Consumer<List<PrefixCountryModel>>() {
            @Override
            public void consume(List<PrefixCountryModel> prefixCountryList) {
                // A null list reports false and leaves the spinner's adapter untouched.
                if (prefixCountryList == null) {
                    consumer.consume(false);
                } else {
                    PrefixListAdapter countryPrefixListAdapter = createCountryPrefixListAdapter(activity, prefixCountryList);
                    spinner.setAdapter(countryPrefixListAdapter);

                    // The loop does not stop at a match, so the last entry with country id 4 is
                    // selected; if none matches, the spinner keeps its default selection.
                    for (int i = 0; i < countryPrefixListAdapter.getCount(); i++) {
                        if (countryPrefixListAdapter.getItem(i).getCountryId() == 4) {
                            spinner.setSelection(i);
                        }
                    }
                    // True is reported only after the adapter and selection are in place.
                    consumer.consume(true);
                }
            }
        });
    }
}

/*
 * Spinner adapter for service-point currencies that shows each currency's ISO code next to an icon
 * chosen by UIUtils.getCurrencyIcon. The closed spinner and the dropdown rows share one builder,
 * getCustomView, and differ only in a flag. When that flag is set, the closed view adds a triangle
 * drawable to the right of the text.
 */
package com.velberel.android.models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velberel.android.R;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.ServicePointCurrencyModel;

import java.util.List;

public class ServicePointCurrencyAdapter extends ArrayAdapter<ServicePointCurrencyModel> {

    private List<ServicePointCurrencyModel> currencies;
    private Context ctx;

    public ServicePointCurrencyAdapter(Context context, List<ServicePointCurrencyModel> values) {
        super(context, R.layout.spinner_value_layout, R.id.spinnerTextView, values);
        // This dropdown resource is not used for the rows, because getDropDownView builds its own
        // view from spinner_value_layout.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.currencies = values;
        this.ctx = context;
    }

    @Override
    public View getDropDownView(int pos, View convertView, ViewGroup parent) {
        return getCustomView(pos, parent, false);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        return getCustomView(pos, parent, true);
    }

    /**
     * A new view is inflated on every call and convertView is ignored, so rows are never recycled;
     * position must be a valid index into currencies.
     */
    private View getCustomView(int position, ViewGroup parent, boolean main) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mySpinner = inflater.inflate(R.layout.spinner_value_layout, parent, false);
        ServicePointCurrencyModel currency = currencies.get(position);
        TextView main_text = (TextView) mySpinner.findViewById(R.id.spinnerTextView);
        // The trailing space after the ISO code leaves a gap before the right-hand triangle shown
        // in the closed view.
        main_text.setText(String.format("%s ", currency.getNameIso()));
        ImageView image = (ImageView) mySpinner.findViewById(R.id.spinnerImages);
        image.setImageResource(UIUtils.getCurrencyIcon(currency.getNameIso()));

        // Only the closed spinner gets the triangle; dropdown rows pass false and show text and
        // icon alone.
        if(main) {
            main_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.triangle, 0);
        }
        return mySpinner;
    }
}

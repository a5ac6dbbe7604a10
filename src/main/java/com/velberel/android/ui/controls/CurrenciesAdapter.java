/*
 * Spinner adapter that shows each CurrencyModel as its ISO name with a matching currency icon.
 * Both the closed spinner view and the drop-down rows are built by getCustomView from
 * spinner_value_layout. Only the closed view gets a triangle arrow after the text.
 */
package com.velberel.android.ui.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velberel.android.R;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.CurrencyModel;

import java.util.List;

public class CurrenciesAdapter extends ArrayAdapter<CurrencyModel> {

    private Context ctx;

    /**
     * The same list given to the superclass; getCustomView reads positions from it directly.
     */
    private List<CurrencyModel> currencies;

    public CurrenciesAdapter(Context context, List<CurrencyModel> objects) {
        super(context, R.layout.spinner_value_layout, R.id.spinnerTextView, objects);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.currencies = objects;
        this.ctx = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent, true);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent, boolean showArrow) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not used. Passing false keeps the
        // row unattached, with parent supplying only layout params.
        View mySpinner = inflater.inflate(R.layout.spinner_value_layout, parent, false);

        CurrencyModel currencyModel = currencies.get(position);
        TextView main_text = (TextView) mySpinner .findViewById(R.id.spinnerTextView);
        // The ISO name is shown with a trailing space, for example "USD ".
        main_text.setText(currencyModel.getCurrency().getNameIso() + " ");

        ImageView left_icon = (ImageView) mySpinner.findViewById(R.id.spinnerImages);
        // The icon resource is looked up by the same ISO name through UIUtils.getCurrencyIcon.
        left_icon.setImageResource(UIUtils.getCurrencyIcon(currencyModel.getCurrency().getNameIso()));

        if(showArrow) {
            // Puts the triangle at the end of the text at its intrinsic size; drop-down rows pass
            // false and show no arrow.
            main_text.setCompoundDrawablesWithIntrinsicBounds(0, 0 , R.drawable.triangle, 0);
        }

        return mySpinner;
    }
}

/*
 * Menu row view that inflates a fixed layout into itself and, when built from XML, sets its icon
 * and label from the MenuItemControlValues attributes. All constructors funnel into the
 * three-argument one.
 */
package com.velberel.android.ui.menu.fragments.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velberel.android.R;

public class MenuItemControl extends RelativeLayout {

    public MenuItemControl(Context context) {
        this(context, null, 0);
    }

    public MenuItemControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Inflating with this as parent attaches the layout's views to this RelativeLayout, so
        // findViewById below finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.control_menu_item, this);
        ImageView img = (ImageView) findViewById(R.id.iv_image);
        TextView name = (TextView) findViewById(R.id.tv_name);

        if (attrs != null) {
            // Index 0 is read as the icon resource and index 1 as the label, following the
            // styleable's attribute order. A missing icon gives resource id 0 and a missing label
            // gives null text.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MenuItemControlValues, defStyle, 0);
            img.setImageResource(a.getResourceId(0, 0));
            name.setText(a.getText(1));
            // Recycling returns the TypedArray for reuse, so it must not be read after this line.
            a.recycle();
        }
    }

}

/*
 * Settings row with a title and a Switch, built from the SettingItemControlValues XML attributes,
 * with an arrow button that can replace the switch. Callers read and change the row's state, and
 * listen to it, only through the switch. All constructors funnel into the three-argument one.
 */
package com.velberel.android.ui.menu.fragments.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.velberel.android.R;

public class SettingItemControl extends RelativeLayout {

    private Switch mButton;
    private ImageButton arrowButton;

    public SettingItemControl(Context context) {
        this(context, null, 0);
    }

    public SettingItemControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.control_setting_item, this);

        TextView name = (TextView) findViewById(R.id.tv_title);
        mButton = (Switch) findViewById(R.id.sw_btn);
        arrowButton = (ImageButton)findViewById(R.id.change_password_arrow);

        if (attrs != null) {
            // Index 1 supplies the title and index 0 the switch's first checked state, which is
            // false when the attribute is absent. Code-only creation skips this, leaving the title
            // and switch at their layout defaults.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingItemControlValues, defStyle, 0);
            name.setText(a.getText(1));
            mButton.setChecked(a.getBoolean(0, false));
            a.recycle();
        }
    }

    public void showArrowInsteadSwitch() {
        // INVISIBLE keeps the switch's space in the layout, unlike GONE. The switch also keeps its
        // state, so isChecked still reads it.
        mButton.setVisibility(INVISIBLE);
        arrowButton.setVisibility(VISIBLE);
    }

    public boolean isChecked() {
        return mButton.isChecked();
    }

    /**
     * A CompoundButton calls its change listener when setChecked actually changes the state, so
     * setting the state from code also fires any listener set below.
     */
    public void setChecked(boolean isChecked) {
        mButton.setChecked(isChecked);
    }

    /**
     * Replaces any earlier listener on the switch. A null value removes it.
     */
    public void setListener(CompoundButton.OnCheckedChangeListener listener) {
        mButton.setOnCheckedChangeListener(listener);
    }
}

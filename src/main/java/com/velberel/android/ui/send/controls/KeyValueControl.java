/*
 * Compound view that inflates a key label and a value label, fills them from XML attributes, and
 * lets code replace either text later through setKey and setValue.
 */
package com.velberel.android.ui.send.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberel.android.R;

public class KeyValueControl extends LinearLayout {

    private TextView mKey;
    private TextView mValue;

    public KeyValueControl(Context context) {
        this(context, null);
    }

    public KeyValueControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyValueControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Attributes are read by index from the KeyValueControlValues styleable: 0 is the value's
     * typeface style, 1 is the key text and 2 is the value text. Without attrs, as from the
     * one-argument constructor, both labels keep the text from the layout. The TypedArray is
     * recycled after use.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.control_key_value, this);
        mKey = (TextView) findViewById(R.id.tv_key);
        mValue = (TextView) findViewById(R.id.tv_value);
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.KeyValueControlValues, defStyle, 0);
            mKey.setText(a.getString(1));
            mValue.setText(a.getString(2));
            // The int is used directly as a Typeface style, so the default 0 keeps the normal
            // style and 1 gives bold.
            int typeEnum = a.getInt(0, 0);

            mValue.setTypeface(null, typeEnum);
            a.recycle();
        }
    }

    public void setValue(String value){
        mValue.setText(value);
    }
    public void setKey(String key){
        mKey.setText(key);
    }
}

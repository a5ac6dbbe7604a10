/*
 * Tints the background drawable of an edit text with a color from its layout attributes, using
 * black when the attribute is absent; an instance created without attributes keeps its default
 * background.
 */
package com.velberel.android.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.velberel.android.R;

public class UnderlineEditText extends AppCompatEditText {

    private static final String TAG = "UnderlineEditText";

    public UnderlineEditText(Context context) {
        super(context);
        init(null, 0);
    }

    public UnderlineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public UnderlineEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.UnderlineEditTextValues, defStyle, 0);

            // Index 0 of the styleable holds the color, and SRC_IN keeps the drawable's shape
            // while replacing its pixels with that color.
            int color = a.getColor(0, Color.BLACK);
            getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);

            a.recycle();
        }
    }
}

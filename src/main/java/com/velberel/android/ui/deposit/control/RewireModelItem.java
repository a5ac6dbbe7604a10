/*
 * View for the wire transfer option that inflates its layout into itself and keeps no other state.
 */
package com.velberel.android.ui.deposit.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.velberel.android.R;

public class RewireModelItem extends FrameLayout{




    /**
     * Every constructor chains to the three-argument one, so the layout is inflated only once per
     * view.
     */
    public RewireModelItem(Context context) {
        this(context, null);
    }

    public RewireModelItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }




    public RewireModelItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs ,defStyle);
    }



    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.model_wire_transfer, this);
    }
}

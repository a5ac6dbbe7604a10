/*
 * View for the check deposit option that inflates its layout into itself and has no other state or
 * behavior.
 */
package com.velberel.android.ui.deposit.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.velberel.android.R;

public class CheckDepositModelItem extends FrameLayout{




    /**
     * Each constructor chains to the three-argument one, so the layout is inflated exactly once,
     * whichever constructor is used.
     */
    public CheckDepositModelItem(Context context) {
        this(context, null);
    }

    public CheckDepositModelItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }




    public CheckDepositModelItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.model_check_deposit, this);
    }
}

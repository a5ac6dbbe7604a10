/*
 * View for its transfer option that inflates its own layout into itself and carries no further
 * state.
 */
package com.velberel.android.ui.deposit.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.velberel.android.R;

public class MoneyGramModelItem extends FrameLayout{




    /**
     * Chains through the two-argument constructor to the three-argument one, so init and its
     * inflation run once.
     */
    public MoneyGramModelItem(Context context) {
        this(context, null);
    }

    public MoneyGramModelItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }




    public MoneyGramModelItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }



    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.model_money_gram, this);
    }
}

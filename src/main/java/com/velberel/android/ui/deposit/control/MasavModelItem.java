/*
 * View for a transfer option that inflates its layout into itself and, during construction, tints
 * that layout's rewire icon white.
 */
package com.velberel.android.ui.deposit.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velberel.android.R;

public class MasavModelItem extends FrameLayout{






    public MasavModelItem(Context context) {
        this(context, null);
    }

    public MasavModelItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }




    /**
     * Both shorter constructors chain here with null attributes and a zero style, so the inflation
     * and tinting run once per view.
     */
    public MasavModelItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs,defStyle);
    }


    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View wireTransferView = inflater.inflate(R.layout.model_masav_transfer, this);
        // The inflated layout must contain rewire_icon, otherwise the lookup returns null and the
        // tint call below throws.
        ImageView rewire = (ImageView) wireTransferView.findViewById(R.id.rewire_icon);
        int color =
                getContext().getResources()
                        .getColor(R.color.white);
        // ImageView's single-colour filter uses SRC_ATOP, so the icon's drawn pixels turn white
        // and keep their transparency.
        rewire.setColorFilter(color);

    }
}

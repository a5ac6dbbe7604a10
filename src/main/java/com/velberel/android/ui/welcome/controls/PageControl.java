/*
 * A LinearLayout of three dot images, inflated from a layout, that marks one page as filled and
 * reports taps on the other dots. The initial page comes from the first PageControlValues
 * attribute and is 1-based; 0 or an absent attribute leaves every dot as inflated. A tap reports
 * the dot's 1-based number to the listener, unless that dot is the current page. currentPage is
 * set only from attributes.
 */
package com.velberel.android.ui.welcome.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velberel.android.R;

public class PageControl extends LinearLayout {
    private int numberOfPages;
    private int currentPage;

    private ImageView mPage1, mPage2, mPage3;

    public PageControl(Context context) {
        this(context, null, 0);
    }

    public PageControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors funnel here, passing null attributes or a zero style as needed.
     */
    public PageControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // Inflating into this view makes the dots its children, so the findViewById calls below
        // find them.
        LayoutInflater.from(getContext()).inflate(R.layout.control_page, this);

        mPage1 = findViewById(R.id.iv_page_1);
        mPage2 = findViewById(R.id.iv_page_2);
        mPage3 = findViewById(R.id.iv_page_3);

        if (attributeSet != null) {
            final TypedArray styledAttributes = context.getTheme().
                    obtainStyledAttributes(attributeSet, R.styleable.PageControlValues, defStyleAttr, 0);
            // Reads index 0 of the styled array. The default 0 matches no case below, so no dot is
            // filled.
            currentPage = styledAttributes.getInt(0, 0);
            switch (currentPage) {
                case 1: mPage1.setImageResource(R.drawable.full_page_dot); break;
                case 2: mPage2.setImageResource(R.drawable.full_page_dot); break;
                case 3: mPage3.setImageResource(R.drawable.full_page_dot); break;
            }

            // The TypedArray is recycled once it has been read, as the framework requires.
            styledAttributes.recycle();
        }

        mPage1.setOnClickListener(dotClickListener);
        mPage2.setOnClickListener(dotClickListener);
        mPage3.setOnClickListener(dotClickListener);
    }

    private OnClickListener dotClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onDotClickedListener == null) {
                // if the dot click listener is not set - ignore the clicks.
                return;
            }

            // Clicks on the current dot are skipped. For example, with currentPage 2, tapping the
            // second dot does nothing.
            if (v == mPage1 && currentPage != 1) {
                onDotClickedListener.onDotClicked(1);
            } else if (v == mPage2 && currentPage != 2) {
                onDotClickedListener.onDotClicked(2);
            } else if (v == mPage3 && currentPage != 3) {
                onDotClickedListener.onDotClicked(3);
            }
        }
    };

    private OnDotClickedListener onDotClickedListener;

    public void setOnDotClickedListener(OnDotClickedListener onDotClickedListener) {
        this.onDotClickedListener = onDotClickedListener;
    }

    public interface OnDotClickedListener {
        void onDotClicked(int toPage);
    }

}

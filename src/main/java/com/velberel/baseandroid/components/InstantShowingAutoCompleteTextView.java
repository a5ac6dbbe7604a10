/*
 * Makes the autocomplete field request filtering as soon as it gains focus, with any amount of
 * text, including none. enoughToFilter always allows filtering, and the focus handler filters the
 * current text when an adapter is set, so suggestions can appear without typing.
 */
package com.velberel.baseandroid.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class InstantShowingAutoCompleteTextView extends AutoCompleteTextView {

    /**
     * Starts at 0, which getThreshold returns until setThreshold is called.
     */
    private int mThreshold=0;

    public InstantShowingAutoCompleteTextView(Context context) {
        super(context);
    }

    public InstantShowingAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstantShowingAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InstantShowingAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public InstantShowingAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, defStyleRes, popupTheme);
    }

    /**
     * Stores the threshold value. Filtering does not depend on it,
     * since {@link #enoughToFilter()} always returns true.
     * @param threshold the threshold value to store.
     */
    @Override
    public void setThreshold(int threshold) {
        mThreshold = threshold ;
    }

    /**
     * Returns the stored threshold value.
     *
     * @return the stored threshold.
     *
     * @see #setThreshold(int)
     */
    @Override
    public int getThreshold() {
        return mThreshold ;
    }
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // The base focus handling runs first, before the filter request is made.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused && getAdapter() != null) {
            // The 0 is the key code argument, since no key press started this filtering; losing
            // focus triggers nothing here.
            performFiltering(getText(), 0);
        }
    }

    /**
     * Returning true lets filtering run for any text length, including an empty field, which is
     * what lets the focus handler produce suggestions without typing.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }
}

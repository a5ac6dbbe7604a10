package com.velberel.android.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

public class CustomSpinner extends AppCompatSpinner {

    /**
     * Listener interface for onSpinnerOpened and onSpinnerClosed events
     */
    public interface OnSpinnerEventsListener {

        void onSpinnerOpened();

        void onSpinnerClosed();

    }

    // Events listener
    public OnSpinnerEventsListener onSpinnerEventsListener;

    // Open/Closed marker
    private boolean openInitiated = false;

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, int mode) {
        super(context, mode);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Marks the spinner as opened before the dropdown shows, with or without a listener.
     */
    @Override
    public boolean performClick() {
        // register that the Spinner was opened
        openInitiated = true;
        if (onSpinnerEventsListener != null) {
            onSpinnerEventsListener.onSpinnerOpened();
        }
        return super.performClick();
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        // Selects the first item before attaching the listener, so the reset is in place before
        // the listener starts receiving selections.
        super.setSelection(0, false);
        super.setOnItemSelectedListener(listener);
    }

    public void setSpinnerEventsListener(
            OnSpinnerEventsListener onSpinnerEventsListener) {
        this.onSpinnerEventsListener = onSpinnerEventsListener;
    }

    /**
     * Propagate the closed Spinner event to the listener from outside.
     */
    public void performClosedEvent() {
        // Clears the open mark, so a later focus change does not report a second close.
        openInitiated = false;
        if (onSpinnerEventsListener != null) {
            onSpinnerEventsListener.onSpinnerClosed();
        }
    }

    /**
     * A boolean flag indicating that the Spinner triggered an open event.
     *
     * @return true for opened Spinner
     */
    public boolean hasBeenOpened() {
        return openInitiated;
    }

    /**
     * The dropdown takes window focus. Focus coming back after an open is treated as the spinner
     * closing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasBeenOpened() && hasWindowFocus) {
            performClosedEvent();
        }
    }

}

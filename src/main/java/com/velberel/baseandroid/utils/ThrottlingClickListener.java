/*
 * A click listener that drops clicks arriving within allowedInterval milliseconds of the last
 * handled one and forwards the rest to onClickImpl.
 */
package com.velberel.baseandroid.utils;

import android.os.SystemClock;
import android.view.View;

public abstract class ThrottlingClickListener implements View.OnClickListener {
    private long clickInstant = 0;
    private long allowedInterval;

    protected ThrottlingClickListener(long allowedInterval) {
        this.allowedInterval = allowedInterval;
    }

    @Override
    public final void onClick(View view) {
        // With an interval of 500, a click handled at 10000 blocks a click at 10300, and a click
        // at 10600 passes.
        if (SystemClock.elapsedRealtime() - clickInstant < allowedInterval){
            return;
        }
        onClickImpl(view);
        // Stamped after onClickImpl returns, so the interval counts from the end of the handler.
        clickInstant = SystemClock.elapsedRealtime();
    }

    public abstract void onClickImpl(View view);
}

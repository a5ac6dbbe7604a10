/*
 * Routes activity results to callbacks keyed by request code; results with no registered callback
 * go to a shared Facebook CallbackManager. Registering a code again replaces the earlier callback.
 */
package com.velberel.baseandroid.utils;

import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;

import com.facebook.CallbackManager;

public class IntentCallbackRouter {

    private static final String TAG = IntentCallbackRouter.class.getName();
    /**
     * Static, so every router instance shares one manager, created when the class loads.
     */
    private static CallbackManager CALL_BACK_MANAGER = CallbackManager.Factory.create();

    private SparseArray<Callback> callbacks = new SparseArray<>();

    public interface Callback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    /**
     * @return Whether this call was handled
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback != null) {
            try {
                callback.onActivityResult(requestCode, resultCode, data);
            } catch (Exception ex) {
                Log.e(TAG, "Activity result handler failed to handle result", ex);
            }
            return true;
        }

        // The Facebook manager receives only unregistered codes, and false is returned even if it
        // consumed the result.
        CALL_BACK_MANAGER.onActivityResult(requestCode, resultCode, data);

        return false;
    }
}

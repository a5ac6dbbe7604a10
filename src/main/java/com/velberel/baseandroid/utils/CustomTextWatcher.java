package com.velberel.baseandroid.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that reports only the final text. Subclasses that override afterTextChanged call
 * onTextChanged(String) themselves.
 */
public abstract class CustomTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        onTextChanged(s.toString());
    }

    public void onTextChanged(String text) {
    }
}

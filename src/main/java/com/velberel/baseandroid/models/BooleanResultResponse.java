package com.velberel.baseandroid.models;

/**
 * A yes/no answer, for example whether an email address is still free.
 */
public class BooleanResultResponse {
    private boolean result;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}

package com.velberel.baseandroid.models;

/**
 * A single boolean answer under the key aBoolean.
 */
public class BooleanWrapper {
    private boolean aBoolean;

    public boolean getaBoolean() {
        return aBoolean;
    }

    public void setaBoolean(boolean aBoolean) {
        this.aBoolean = aBoolean;
    }
}

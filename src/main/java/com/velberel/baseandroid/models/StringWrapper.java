package com.velberel.baseandroid.models;

/**
 * A single text value under the key string.
 */
public class StringWrapper {
    private String string;

    public StringWrapper(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}

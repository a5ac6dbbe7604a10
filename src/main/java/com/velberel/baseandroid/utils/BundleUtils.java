/*
 * Builds fragment argument Bundles. withInt returns the builder so calls chain, and a repeated key
 * keeps its last value.
 */
package com.velberel.baseandroid.utils;

import android.os.Bundle;

public class BundleUtils {

    /**
     * Collects arguments for a fragment, e.g. new Builder().withInt("containerId", id).build().
     */
    public static class Builder {
        private final Bundle bundle = new Bundle();

        public Builder withInt(String key, int value) {
            bundle.putInt(key, value);
            return this;
        }

        /**
         * Returns the builder's own Bundle, not a copy.
         */
        public Bundle build() {
            return bundle;
        }
    }
}

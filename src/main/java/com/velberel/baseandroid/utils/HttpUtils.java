/*
 * Classifies an HTTP status as a client error (400–499) or a server error (500–599); any other
 * code is neither.
 */
package com.velberel.baseandroid.utils;

public class HttpUtils {
    public static boolean isClientError(int statusCode) {
        return 400 <= statusCode && statusCode < 500;
    }

    public static boolean isServerError(int statusCode) {
        return 500 <= statusCode && statusCode < 600;
    }
}

package com.velberel.baseandroid.models.maxCard;

/**
 * A reply carrying only a message to show the user.
 */
public class MessageResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}

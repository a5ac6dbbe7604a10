/*
 * Carries a single action name for a socket request, with the two action names as constants; the
 * class is visible only inside its package.
 */
package com.velberel.baseandroid.models;

class SocketRequestModel {
    static final String ACTION_GET_MESSAGER = "GetMessages";
    static final String ACTION_CONSUME_MESSAGE = "ConsumeMessage";

    private String action;

    SocketRequestModel(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}

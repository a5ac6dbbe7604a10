/*
 * Socket request that passes "GetMessages" to its parent as its name.
 */
package com.velberel.baseandroid.models;

public class MessagesRequestModel extends SocketRequestModel {
    public MessagesRequestModel() {
        super("GetMessages");
    }
}

package com.velberel.baseandroid.models;

/**
 * Tells the socket server a message was handled, so it is not sent again.
 */
public class ConsumeMessageRequestModel extends SocketRequestModel {
    private String messageId;

    public ConsumeMessageRequestModel(String messageId) {
        super(ACTION_CONSUME_MESSAGE);
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }
}

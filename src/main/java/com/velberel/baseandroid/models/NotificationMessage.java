/*
 * Holds a notification as a type code plus a string table. fromString parses JSON text with
 * JsonUtils into that table and reads the type code from its "messageType" entry.
 */
package com.velberel.baseandroid.models;

import com.velberel.baseandroid.utils.JsonUtils;

import java.util.Hashtable;

public class NotificationMessage {

    public static final int DEPOSIT_OR_WITHDRAW = 1;
    public static final int REMITTANCE_STATUS_CHANGE = 2;
    public static final int GENERAL = 3;
    public static final int REFERRAL = 4;
    public static final int VELBEREL_TO_VELBEREL = 5;
    /**
     * Codes 1–5 share their values with MessageModel's constants; 10 and 11 are defined only here.
     */
    public static final int KYC_FAILED_DUE_TO_ID_PHOTO = 10;
    public static final int KYC_NOT_APPROVED_DUE_DUPLICATE_USERS = 11;

    private int messageType;
    private Hashtable<String, String> message;

    public NotificationMessage() {
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public Hashtable<String, String> getMessage() {
        return message;
    }

    public void setMessage(Hashtable<String, String> message) {
        this.message = message;
    }

    /**
     * The parsed table must contain "messageType" as decimal text, for example "5" gives
     * VELBEREL_TO_VELBEREL; a missing or non-numeric entry makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static NotificationMessage fromString(String message) {
        NotificationMessage messageModel = new NotificationMessage();
        Hashtable<String, String> table = JsonUtils.parse(message, Hashtable.class);
        messageModel.setMessage(table);
        messageModel.setMessageType(Integer.parseInt(table.get("messageType")));
        return messageModel;
    }
}

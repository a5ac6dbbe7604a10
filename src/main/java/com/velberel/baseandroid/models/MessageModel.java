/*
 * Holds one server message: an id, a numeric type code taken from the constants below, a raw JSON
 * text and a list of balances. The raw text is returned unchanged by getStringMessage, while
 * getMessage parses it on first use into a string-to-string table and caches that table.
 * MessagesWrapper groups a list of these messages with a single balance figure and a balance list.
 */
package com.velberel.baseandroid.models;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageModel {
    /**
     * Possible values for messageType; they sit in the ranges 1–8, 20–23 and 30–40 with gaps, so a
     * new code must pick a value not already used.
     */
    public static final int DEPOSIT_OR_WITHDRAW = 1;
    public static final int REMITTANCE_STATUS_CHANGE = 2;
    public static final int GENERAL = 3;
    public static final int REFERRAL = 4;
    public static final int VELBEREL_TO_VELBEREL = 5;
    public static final int KYC_POPUP = 6;
    public static final int CREDIT_CARD_ACTIVATE = 7;
    public static final int KycError = 8;
    public static final int MasavAuthApproved = 30;
    public static final int MasavAuthRejected = 31;
    public static final int MasavAuthRemoved = 33;
    public static final int MasavTransactionRejected = 32;


    public static final int CardApproved = 20;
    public static final int CardDeclined = 21;
    public static final int CardPickedUp = 22;
    public static final int CardActivation = 23;
    
    public static final int creditGuardCanceled = 34;

    public static final int bitRequestApproved = 35;
    public static final int bitRequestRejected = 36;
    public static final int bitRequestCanceled = 37;

    public static final int cardDepositRequestApproved = 38;
    public static final int cardDepositRequestRejected = 39;
    public static final int cardDepositRequestRemoved = 40;

    private String id;
    private int messageType;
    private String message;
    private Hashtable<String, String> valuesTable;
    private ArrayList<BalanceModel> balances;

    public String getId() {
        return id;
    }

    public ArrayList<BalanceModel> getBalances() {
        return balances;
    }

    public void setBalances(ArrayList<BalanceModel> balances) {
        this.balances = balances;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * Builds the table lazily on the first call and returns the same table afterwards; later
     * setMessage calls do not rebuild it.
     */
    public Hashtable<String, String> getMessage() {
        if (valuesTable == null) {
            valuesTable = new Hashtable<>();
            try {
                JSONObject json = new JSONObject(message);
                // JSON object keys are always strings, which is why the cast below holds.
                Iterator it = json.keys();

                while (it.hasNext()) {
                    String key = (String) it.next();
                    try {
                        // Every value is flattened to text, so {"amount":5,"note":null} becomes
                        // "5" and "null", and nested objects or arrays keep their JSON text.
                        String value = String.valueOf(json.get(key));
                        valuesTable.put(key, value);
                    } catch (JSONException e) {
                        // A key whose value cannot be read is skipped, and the remaining keys are
                        // still added.
                        e.printStackTrace();
                    }

                }
            } catch (JSONException e) {
                // Malformed text leaves the table empty, and because the field is already
                // non-null, later calls return that empty table without parsing again.
                e.printStackTrace();
            }
        }
        return valuesTable;
    }

    public String getStringMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * As a non-static inner class, each instance is tied to an enclosing MessageModel instance.
     */
    public class MessagesWrapper {
        private List<MessageModel> messages;
        private double balance;
        private ArrayList<BalanceModel> balances;

        public double getBalance() {
            return balance;

        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public List<MessageModel> getMessages() {
            return messages;
        }

        public void setMessages(List<MessageModel> messages) {
            this.messages = messages;
        }

        public ArrayList<BalanceModel> getBalances() {
            return balances;
        }

        public void setBalances(ArrayList<BalanceModel> balances) {
            this.balances = balances;
        }
    }
}

/*
 * Receives a card block or unblock reply from JSON as five strings. Gson @SerializedName binds
 * each capitalized key to a lower-camel field.
 */
package com.velberel.baseandroid.models.maxCard;

import com.google.gson.annotations.SerializedName;

public class MaxCardBlockUnblockResponse {
    /**
     * Feedback and error come in two pairs, one for the card and one prefixed PreBlock, followed
     * by NewBlockCode. Any key missing from the JSON leaves its field null.
     */
    @SerializedName("CardFeedback")
    private String cardFeedback;
    @SerializedName("CardError")
    private String cardError;
    @SerializedName("PreBlockFeedback")
    private String preBlockFeedback;
    @SerializedName("PreBlockError")
    private String preBlockError;
    @SerializedName("NewBlockCode")
    private String newBlockCode;

    public String getCardFeedback() {
        return cardFeedback;
    }

    public void setCardFeedback(String cardFeedback) {
        this.cardFeedback = cardFeedback;
    }

    public String getCardError() {
        return cardError;
    }

    public void setCardError(String cardError) {
        this.cardError = cardError;
    }

    public String getPreBlockFeedback() {
        return preBlockFeedback;
    }

    public void setPreBlockFeedback(String preBlockFeedback) {
        this.preBlockFeedback = preBlockFeedback;
    }

    public String getPreBlockError() {
        return preBlockError;
    }

    public void setPreBlockError(String preBlockError) {
        this.preBlockError = preBlockError;
    }

    public String getNewBlockCode() {
        return newBlockCode;
    }

    public void setNewBlockCode(String newBlockCode) {
        this.newBlockCode = newBlockCode;
    }
}

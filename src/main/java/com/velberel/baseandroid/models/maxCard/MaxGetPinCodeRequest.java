/*
 * Request body that pairs a card descriptor with a public key string. Both fields start null and
 * are filled only through the setters, since no constructor takes arguments.
 */
package com.velberel.baseandroid.models.maxCard;

public class MaxGetPinCodeRequest {
    private BaseMaxCardRequest card;
    private String publicKey;

    public BaseMaxCardRequest getCard() {
        return card;
    }

    public void setCard(BaseMaxCardRequest card) {
        this.card = card;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}

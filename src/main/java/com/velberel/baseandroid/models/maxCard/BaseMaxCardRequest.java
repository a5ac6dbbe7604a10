package com.velberel.baseandroid.models.maxCard;

/**
 * Names the card a Max card request is about, by its card id.
 */
public class BaseMaxCardRequest {
    private String cid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}

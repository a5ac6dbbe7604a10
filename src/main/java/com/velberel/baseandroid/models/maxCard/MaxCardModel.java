/*
 * Describes one card record: ids, account string, activation status and date, card type, blocking
 * status, pickup service point and approving teller, each with a getter and a setter. Every field
 * is an object type, so every value, including the numeric ids, is null until assigned.
 */
package com.velberel.baseandroid.models.maxCard;

public class MaxCardModel {
    private Integer maxCardId;
    private String cid;
    /**
     * activationStatus takes one of the MaxCardActivationStatusEnum states, and cardType takes a
     * MaxCardTypeEnum value.
     */
    private MaxCardActivationStatusEnum activationStatus;
    private Integer blockingStatus;
    private Integer currencyId;
    private Integer pickupServicePointId;
    private String maxVelberelAccount;
    /**
     * Kept as a raw String, so no date format is parsed or checked here.
     */
    private String activationDate;
    private MaxCardTypeEnum cardType;
    private String userIdString;
    private Integer tellerIdApproves;
    /**
     * This is the only constructor. It takes no arguments and leaves all fields null.
     */
    public MaxCardModel() {
    }

    /**
     * The Integer getters return boxed values, and unboxing a null one into an int throws
     * NullPointerException.
     */
    public Integer getMaxCardId() {
        return maxCardId;
    }

    public void setMaxCardId(Integer maxCardId) {
        this.maxCardId = maxCardId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public MaxCardActivationStatusEnum getActivationStatus() {
        return activationStatus;
    }

    public void setActivationStatus(MaxCardActivationStatusEnum activationStatus) {
        this.activationStatus = activationStatus;
    }

    public Integer getBlockingStatus() {
        return blockingStatus;
    }

    public void setBlockingStatus(Integer blockingStatus) {
        this.blockingStatus = blockingStatus;
    }

    public Integer getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(Integer currencyId) {
        this.currencyId = currencyId;
    }

    public Integer getPickupServicePointId() {
        return pickupServicePointId;
    }

    public void setPickupServicePointId(Integer pickupServicePointId) {
        this.pickupServicePointId = pickupServicePointId;
    }

    public String getMaxVelberelAccount() {
        return maxVelberelAccount;
    }

    public void setMaxVelberelAccount(String maxVelberelAccount) {
        this.maxVelberelAccount = maxVelberelAccount;
    }

    public String getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(String activationDate) {
        this.activationDate = activationDate;
    }

    public MaxCardTypeEnum getCardType() {
        return cardType;
    }

    public void setCardType(MaxCardTypeEnum cardType) {
        this.cardType = cardType;
    }

    public String getUserIdString() {
        return userIdString;
    }

    public void setUserIdString(String userIdString) {
        this.userIdString = userIdString;
    }

    public Integer getTellerIdApproves() {
        return tellerIdApproves;
    }

    public void setTellerIdApproves(Integer tellerIdApproves) {
        this.tellerIdApproves = tellerIdApproves;
    }
}

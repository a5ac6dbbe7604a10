/*
 * Holds one card transaction as read from JSON, with each field bound to its key through
 * @SerializedName and filled by Gson. Plain getters and setters hand back stored values unchanged.
 * Three derived getters compute display values: a type label with a fixed fallback, and two
 * amounts negated so positive values come out negative. The class keeps no invariants between
 * fields. Any wrapped field stays null when its key is absent, and only the derived getters react
 * to that.
 */
package com.velberel.baseandroid.models.maxCard;

import com.google.gson.annotations.SerializedName;
import com.velberel.baseandroid.models.MaxTransactionListItem;

public class MaxCardTransaction extends MaxTransactionListItem {
    /**
     * Gson maps the JSON value onto a MaxTransactionTypeEnum constant. When the key is missing the
     * field stays null, and getTransactionTypeName then falls back to its default label.
     */
    @SerializedName("TransactionType")
    private MaxTransactionTypeEnum transactionType;
    @SerializedName("TransStatus")
    private String transStatus;
    /**
     * The three date fields keep the raw strings sent in JSON. Nothing here parses them or checks
     * their format, so callers must parse them themselves.
     */
    @SerializedName("DateBuy")
    private String dateBuy;
    @SerializedName("ApproveDateTime")
    private String approveDateTime;
    @SerializedName("DepositDate")
    private String depositDate;
    @SerializedName("TranTypeDesc")
    private String tranTypeDesc;
    @SerializedName("TranModeCode")
    private String tranModeCode;
    @SerializedName("TranModeDesc")
    private String tranModeDesc;
    @SerializedName("SmartInd")
    private String smartInd;
    /**
     * origCurrency and currency are independent strings. exchangeRate is stored as sent and is
     * never applied to any amount in this class.
     */
    @SerializedName("OrigCurrency")
    private String origCurrency;
    /**
     * Amounts use Double rather than double, so a missing key leaves null instead of 0.0. The
     * signed getters below unbox these values and depend on that distinction.
     */
    @SerializedName("OrigAmount")
    private Double origAmount;
    @SerializedName("ChargeAmount")
    private Double chargeAmount;
    @SerializedName("ExchangeRate")
    private Double exchangeRate;
    @SerializedName("MerchantNumber")
    private String merchantNumber;
    @SerializedName("MerchantName")
    private String merchantName;
    /**
     * Kept as a separate value beside merchantName. Nothing here chooses between the two, so
     * display code decides which one to show.
     */
    @SerializedName("MerchantNameEng")
    private String merchantNameEng;
    /**
     * mcc and authCode are Integer wrappers, so like the amounts they stay null when the key is
     * absent. Callers that unbox them need a null check first.
     */
    @SerializedName("Mcc")
    private Integer mcc;
    @SerializedName("City")
    private String city;
    @SerializedName("MerchantAddress")
    private String merchantAddress;
    @SerializedName("CountryName")
    private String countryName;
    @SerializedName("VatAmount")
    private Double vatAmount;
    @SerializedName("CommissionAmount")
    private Double commissionAmount;
    /**
     * getTotalAmountWithSign prefers this value and uses chargeAmount only when this is null.
     */
    @SerializedName("TotalAmount")
    private Double totalAmount;
    @SerializedName("AuthCode")
    private Integer authCode;
    @SerializedName("Currency")
    private String currency;

    /**
     * Gson can build instances through this no-arg constructor. It always passes false to the
     * parent, so that flag never depends on the JSON content.
     */
    public MaxCardTransaction() {
        super(false);
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Integer getAuthCode() {
        return authCode;
    }

    public void setAuthCode(Integer authCode) {
        this.authCode = authCode;
    }

    public String getTransStatus() {
        return transStatus;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    public String getDateBuy() {
        return dateBuy;
    }

    public void setDateBuy(String dateBuy) {
        this.dateBuy = dateBuy;
    }

    public String getApproveDateTime() {
        return approveDateTime;
    }

    public void setApproveDateTime(String approveDateTime) {
        this.approveDateTime = approveDateTime;
    }

    public String getDepositDate() {
        return depositDate;
    }

    public void setDepositDate(String depositDate) {
        this.depositDate = depositDate;
    }

    public String getTranTypeDesc() {
        return tranTypeDesc;
    }

    public void setTranTypeDesc(String tranTypeDesc) {
        this.tranTypeDesc = tranTypeDesc;
    }

    public String getTranModeCode() {
        return tranModeCode;
    }

    public void setTranModeCode(String tranModeCode) {
        this.tranModeCode = tranModeCode;
    }

    public String getTranModeDesc() {
        return tranModeDesc;
    }

    public void setTranModeDesc(String tranModeDesc) {
        this.tranModeDesc = tranModeDesc;
    }

    public String getSmartInd() {
        return smartInd;
    }

    public void setSmartInd(String smartInd) {
        this.smartInd = smartInd;
    }

    public String getOrigCurrency() {
        return origCurrency;
    }

    public void setOrigCurrency(String origCurrency) {
        this.origCurrency = origCurrency;
    }

    public Double getOrigAmount() {
        return origAmount;
    }

    public void setOrigAmount(Double origAmount) {
        this.origAmount = origAmount;
    }

    public Double getChargeAmount() {
        return chargeAmount;
    }

    public void setChargeAmount(Double chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public Double getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(Double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getMerchantNumber() {
        return merchantNumber;
    }

    public void setMerchantNumber(String merchantNumber) {
        this.merchantNumber = merchantNumber;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public Integer getMcc() {
        return mcc;
    }

    public void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public void setMerchantAddress(String merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public Double getVatAmount() {
        return vatAmount;
    }

    public void setVatAmount(Double vatAmount) {
        this.vatAmount = vatAmount;
    }

    public Double getCommissionAmount() {
        return commissionAmount;
    }

    public void setCommissionAmount(Double commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public MaxTransactionTypeEnum getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(MaxTransactionTypeEnum transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * Returns the enum's getName() result, or the fixed text "Card Transaction" when no type was
     * set. For example, a JSON object without a TransactionType key yields "Card Transaction".
     */
    public String getTransactionTypeName() {
        return transactionType == null ? "Card Transaction" : transactionType.getName();
    }

    /**
     * Picks totalAmount when present, else chargeAmount, and negates it. A totalAmount of 120.5
     * gives -120.5, while a null totalAmount with a chargeAmount of 80.0 gives -80.0. At least one
     * of the two must be set, because the chosen value is unboxed for the multiplication and a
     * null throws NullPointerException.
     */
    public Double getTotalAmountWithSign() {
        return -1.0 * (totalAmount == null ? chargeAmount : totalAmount);
    }

    /**
     * Negates origAmount with no fallback, so 45.0 becomes -45.0. origAmount must be non-null,
     * because it is unboxed for the multiplication.
     */
    public Double getOrigAmountWithSign() {
        return -1.0 * origAmount;
    }
    public String getMerchantNameEng() {
        return merchantNameEng;
    }

    public void setMerchantNameEng(String merchantNameEng) {
        this.merchantNameEng = merchantNameEng;
    }
}

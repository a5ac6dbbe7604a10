package com.velberel.baseandroid.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything the server returns on login and registration: the session token, the user, the
 * account's balances, the countries and currencies offered, the fee rules and the state of the
 * user's pending requests.
 */
public class LoginResponseModel {
    /**
     * Transaction type of a transfer to another app user. Deposits are 1 and withdrawals 3.
     */
    private static final int N2N_TRANSACTION_TYPE = 4;

    private Token token;
    private UserInfo user;
    private UserInfoModel userInfoModel;
    private AccountInfo account;
    private Messages messages;
    private Remittance remittance;
    private CountryEndPointsModel.CountryEndPointModelWrapper servicePointsModelWrapper;
    private UserReferralBonuses userReferralBonuses;
    private MasavRequestModel masavRequestModel;
    private int registrationStep;
    public PackageModel packageInfo;
    private AppDetails appDetails;
    private List<CountryModel> countries;
    private List<CurrencyModel> currencies;
    private List<TransactionFeeWrapper> transactionFees;
    private int wireInProgressCount;
    private int cardDepositSignUpStatus;
    private int numOfCardDepositServiceRequests;
    private boolean hasBitPendingRequest;
    private boolean highAmountServiceApproved;
    private boolean noDeposits;

    public Token getToken() {
        return token;
    }

    public UserInfo getUser() {
        return user;
    }

    public UserInfoModel getUserInfoModel() {
        return userInfoModel;
    }

    public AccountInfo getAccount() {
        return account;
    }

    public void setAccount(AccountInfo account) {
        this.account = account;
    }

    public Messages getMessages() {
        return messages;
    }

    public Remittance getRemittance() {
        return remittance;
    }

    public CountryEndPointsModel.CountryEndPointModelWrapper getServicePointsModelWrapper() {
        return servicePointsModelWrapper;
    }

    public UserReferralBonuses getUserReferralBonuses() {
        return userReferralBonuses;
    }

    public MasavRequestModel getMasavRequestModel() {
        return masavRequestModel;
    }

    /**
     * A RegistrationStepEnum ordinal, or -1 to stay on the current screen.
     */
    public int getRegistrationStep() {
        return registrationStep;
    }

    public PackageModel getPackageInfo() {
        return packageInfo;
    }

    public AppDetails getAppDetails() {
        return appDetails;
    }

    public List<CountryModel> getCountries() {
        return countries;
    }

    public List<CurrencyModel> getCurrencies() {
        return currencies;
    }

    public int getWireInProgressCount() {
        return wireInProgressCount;
    }

    public void setWireInProgressCount(int wireInProgressCount) {
        this.wireInProgressCount = wireInProgressCount;
    }

    /**
     * A CardDepositRequestStatusEnum ordinal.
     */
    public int getCardDepositSignUpStatus() {
        return cardDepositSignUpStatus;
    }

    public void setCardDepositSignUpStatus(int cardDepositSignUpStatus) {
        this.cardDepositSignUpStatus = cardDepositSignUpStatus;
    }

    public int getNumOfCardDepositServiceRequests() {
        return numOfCardDepositServiceRequests;
    }

    public boolean isHasBitPendingRequest() {
        return hasBitPendingRequest;
    }

    public void setHasBitPendingRequest(boolean hasBitPendingRequest) {
        this.hasBitPendingRequest = hasBitPendingRequest;
    }

    public boolean isHighAmountServiceApproved() {
        return highAmountServiceApproved;
    }

    public boolean isNoDeposits() {
        return noDeposits;
    }

    public void setNoDeposits(boolean noDeposits) {
        this.noDeposits = noDeposits;
    }

    /**
     * Returns null when no country has this id.
     */
    public CountryModel getCountryModel(int countryId) {
        if (countries != null) {
            for (CountryModel country : countries) {
                if (country.getId() == countryId) {
                    return country;
                }
            }
        }
        return null;
    }

    /**
     * Finds a currency by its ISO name, for example "USD". Returns null when none matches.
     */
    public CurrencyModel getCurrencyModel(String nameIso) {
        if (currencies != null) {
            for (CurrencyModel currencyModel : currencies) {
                if (currencyModel.getCurrency() != null && currencyModel.getCurrency().getNameIso().equals(nameIso)) {
                    return currencyModel;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when no currency has this id.
     */
    public CurrencyModel getCurrencyModelById(int currencyId) {
        if (currencies != null) {
            for (CurrencyModel currencyModel : currencies) {
                if (currencyModel.getCurrency() != null && currencyModel.getCurrency().getId() == currencyId) {
                    return currencyModel;
                }
            }
        }
        return null;
    }

    public CurrencyModel getIlsCurrency() {
        return getCurrencyModel("ILS");
    }

    public CurrencyModel getUsdCurrency() {
        return getCurrencyModel("USD");
    }

    /**
     * USD then ILS, leaving out either one the login did not list.
     */
    public List<CurrencyModel> getUsdIlsCurrency() {
        List<CurrencyModel> result = new ArrayList<>();
        if (getUsdCurrency() != null) {
            result.add(getUsdCurrency());
        }
        if (getIlsCurrency() != null) {
            result.add(getIlsCurrency());
        }
        return result;
    }

    /**
     * The fee rule for a transaction type and currency, or null when no fee is due. A rule's
     * amount is what may be moved in a month free of fees, so the rule applies once this month's
     * total with the new amount goes over it. An amount of 0 means every transaction pays.
     */
    public TransactionFeeWrapper getFeeByTransactionTypeAndCurrency(int transactionType, int currencyId, double amount) {
        TransactionFeeWrapper feeWrapper = findTransactionFee(transactionType, currencyId);
        if (feeWrapper == null) {
            return null;
        }
        double freeAmount = feeWrapper.getTransactionRestrictionModel().getAmount();
        return feeWrapper.getMonthlyTransactionAmount() + Math.abs(amount) > freeAmount ? feeWrapper : null;
    }

    /**
     * The transfer-to-user rule for a currency, or null when there is none.
     */
    public TransactionFeeWrapper getFeeModelN2NByCurrency(int currencyId) {
        return findTransactionFee(N2N_TRANSACTION_TYPE, currencyId);
    }

    /**
     * What may be sent to other users in a month, in this currency, before fees apply. 0 when the
     * currency has no rule.
     */
    public Double getMaxMonthAmountByCurrency(int currencyId) {
        TransactionFeeWrapper feeWrapper = findTransactionFee(N2N_TRANSACTION_TYPE, currencyId);
        return feeWrapper == null ? 0D : feeWrapper.getTransactionRestrictionModel().getAmount();
    }

    /**
     * What was sent to other users this month in this currency.
     */
    public double getAllMonthlyN2NAmountByCurrencyValue(int currencyId) {
        TransactionFeeWrapper feeWrapper = findTransactionFee(N2N_TRANSACTION_TYPE, currencyId);
        return feeWrapper == null ? 0 : feeWrapper.getMonthlyTransactionAmount();
    }

    /**
     * Adds a completed transfer to this month's total, so later fee checks count it before the
     * next login refreshes the totals.
     */
    public void updateLocalN2NMonthlyValue(int currencyId, double amount) {
        TransactionFeeWrapper feeWrapper = findTransactionFee(N2N_TRANSACTION_TYPE, currencyId);
        if (feeWrapper != null) {
            feeWrapper.setMonthlyTransactionAmount(feeWrapper.getMonthlyTransactionAmount() + Math.abs(amount));
        }
    }

    private TransactionFeeWrapper findTransactionFee(int transactionType, int currencyId) {
        if (transactionFees != null) {
            for (TransactionFeeWrapper feeWrapper : transactionFees) {
                TransactionRestrictionModel restriction = feeWrapper.getTransactionRestrictionModel();
                if (restriction != null && restriction.getTransactionType() == transactionType
                        && restriction.getCurrencyId() == currencyId) {
                    return feeWrapper;
                }
            }
        }
        return null;
    }

    /**
     * The session's access token, sent in the Authorization header of later requests.
     */
    public static class Token {
        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }
    }

    /**
     * A message to show once after login, or null.
     */
    public static class Messages {
        private String loginMessage;

        public String getLoginMessage() {
            return loginMessage;
        }
    }

    /**
     * The account's total balance and its balance in each currency. A limited account may not
     * send transfers.
     */
    public static class AccountInfo {
        private double balance;
        private ArrayList<BalanceModel> balances;
        private boolean limited;

        public double getBalance() {
            return balance;
        }

        public ArrayList<BalanceModel> getBalances() {
            return balances;
        }

        public boolean isLimited() {
            return limited;
        }
    }

    /**
     * The user as the device stores it, with the referral figures and KYC status.
     */
    public static class UserInfo {
        private String id;
        private String firstName;
        private String lastName;
        private String contactId;
        private String phoneNumber;
        private String referralCode;
        private int kycStatus;
        private double referralBonus;
        private int friendsDownloaded;
        private int friendsSent;
        private boolean hasPassportImage;

        public String getId() {
            return id;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getContactId() {
            return contactId;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getReferralCode() {
            return referralCode;
        }

        public int getKycStatus() {
            return kycStatus;
        }

        public double getReferralBonus() {
            return referralBonus;
        }

        public int getFriendsDownloaded() {
            return friendsDownloaded;
        }

        public int getFriendsSent() {
            return friendsSent;
        }

        public boolean isHasPassportImage() {
            return hasPassportImage;
        }
    }

    /**
     * The user's profile. status is the KYC status and address stays null until the user gives
     * one.
     */
    public static class UserInfoModel {
        private String id;
        private int velberelId;
        private String email;
        private String firstName;
        private String lastName;
        private String gender;
        private String fullPhoneNumber;
        private String passportId;
        private int preferredRemittanceCountry;
        private int countryId;
        private String countryName;
        private String address;
        private int status;

        public String getId() {
            return id;
        }

        public int getVelberelId() {
            return velberelId;
        }

        public String getEmail() {
            return email;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getGender() {
            return gender;
        }

        public String getFullPhoneNumber() {
            return fullPhoneNumber;
        }

        public String getPassportId() {
            return passportId;
        }

        public int getPreferredRemittanceCountry() {
            return preferredRemittanceCountry;
        }

        public int getCountryId() {
            return countryId;
        }

        public void setCountryId(int countryId) {
            this.countryId = countryId;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getAddress() {
            return address;
        }

        public int getStatus() {
            return status;
        }
    }
}

/*
 * Holds session-wide data in one shared object, such as the login result, the token, settings,
 * referral codes and balances. Callers reach it through getInstance and read or write each value
 * through plain accessors, which store and return references as given without checks. The static
 * instance exists from class load, can be swapped by setInstance, and is replaced by an empty
 * object on reset, so stored values last only until then.
 */
package com.velberel.baseandroid.utils;

import com.velberel.baseandroid.models.BalanceModel;
import com.velberel.baseandroid.models.CountryEndPointsModel;
import com.velberel.baseandroid.models.LoginResponseModel;
import com.velberel.baseandroid.models.MasavRequestModel;
import com.velberel.baseandroid.models.Remittance;
import com.velberel.baseandroid.models.SettingsModel;
import com.velberel.baseandroid.models.User;
import com.velberel.baseandroid.models.UserReferralBonuses;
import com.velberel.baseandroid.models.maxCard.MaxCardModel;

import java.util.ArrayList;

public class Shared {
    /**
     * Returns whatever the static field holds right now; it is null only after setInstance(null).
     */
    public static Shared getInstance() {
        return instance;
    }

    /**
     * This single balance is stored apart from the balances list, and setting one never updates
     * the other.
     */
    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    private LoginResponseModel loginResponse;
    private User activeUser;
    private boolean newAccount;
    private SettingsModel settings;
    /**
     * Created eagerly when the class loads, so getInstance works before any login step has run.
     */
    private static Shared instance = new Shared();
    private String token;
    private String referralCode;
    private String branchIoCode;
    private String refUrl;
    private double balance;
    private Remittance remittance;
    private CountryEndPointsModel.CountryEndPointModelWrapper availableCountries;
    private MaxCardModel maxCardModel;
    private String campaign;
    private ArrayList<BalanceModel> balances;
    private MasavRequestModel masavRequestModel;
    private UserReferralBonuses userReferralBonuses;

    /**
     * Replaces the shared object for all later getInstance calls; references fetched earlier keep
     * pointing at the old object.
     */
    public static void setInstance(Shared instance) {
        Shared.instance = instance;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public MasavRequestModel getMasavRequestModel() {
        return masavRequestModel;
    }

    public void setMasavRequestModel(MasavRequestModel masavRequestModel) {
        this.masavRequestModel = masavRequestModel;
    }

    public UserReferralBonuses getUserReferralBonuses() {
        return userReferralBonuses;
    }

    public void setUserReferralBonuses(UserReferralBonuses userReferralBonuses) {
        this.userReferralBonuses = userReferralBonuses;
    }

    /**
     * Gives null instead of throwing before a non-null login response has been stored, or after
     * reset.
     */
    public LoginResponseModel.UserInfoModel getUserInfoModel() {
        if(loginResponse != null) {
            return loginResponse.getUserInfoModel();
        }
        return null;
    }

    @Deprecated
    public CountryEndPointsModel.CountryEndPointModelWrapper getAvailableCountries() {
        return availableCountries;
    }

    @Deprecated
    public void setAvailableCountries(CountryEndPointsModel.CountryEndPointModelWrapper availableCountries) {
        this.availableCountries = availableCountries;
    }

    public Remittance getRemittance() {
        return remittance;
    }

    public void setRemittance(Remittance remittance) {
        this.remittance = remittance;
    }

    public String getRefUrl() {
        return refUrl;
    }

    public void setRefUrl(String refUrl) {
        this.refUrl = refUrl;
    }




    public LoginResponseModel getLoginResponse() {
        return loginResponse;
    }

    public void setLoginResponse(LoginResponseModel loginResponse) {
        this.loginResponse = loginResponse;
    }

    public User getActiveUser() {
        return activeUser;
    }

    public void setActiveUser(User activeUser) {
        this.activeUser = activeUser;
    }

    public boolean isNewAccount() {
        return newAccount;
    }

    public void setNewAccount(boolean newAccount) {
        this.newAccount = newAccount;
    }

    public SettingsModel getSettings() {
        return settings;
    }

    public void setSettings(SettingsModel settings) {
        this.settings = settings;
    }

    /**
     * Does not clear this object: it points the static field at a fresh instance whose fields are
     * null, false or 0.0. A caller that cached an earlier getInstance result still sees the old
     * values, so fetch the instance again after reset.
     */
    public void reset() {
        instance = new Shared();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public String getBranchIoCode() {
        return branchIoCode;
    }

    public void setBranchIoCode(String code) {
        this.branchIoCode = code;
    }
    public MaxCardModel getMaxCardModel() {
        return maxCardModel;
    }

    public void setMaxCardModel(MaxCardModel maxCardModel) {
        this.maxCardModel = maxCardModel;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it is seen by every other
     * reader.
     */
    public ArrayList<BalanceModel> getBalances() {
        return balances;
    }

    public void setBalances(ArrayList<BalanceModel> balances) {
        this.balances = balances;
    }

    /**
     * Returns a fixed value that no field or setter here affects.
     */
    public int getVersionCode() {
        return 74;
    }
}

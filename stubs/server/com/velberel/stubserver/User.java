package com.velberel.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.WebSocket;

/**
 * One registered user of the stand-in server with everything it keeps for that user.
 */
final class User {
    final long id;
    String token, firstName = "", lastName = "", email = "", phone = "", idNumber, passportExpiry;
    /** The password as the sign-up sent it (plain in the phone flow) and its hash with the email. */
    String password, passwordHash;
    String facebookId, referralCode, campaign, gender = "";
    /** The date the paid package is paid until; null: the free basic package. */
    String paidUntil;
    int countryId = Data.ILS, kycStatus, masavStatus, cardDepositStatus, cardDepositRequests, wireInProgress;
    boolean phoneVerified, hasPassportImage, termsSigned, termsApproved, highAmountApproved, waitingList, limited;
    /**
     * highAmountRequest: the answers of a high amount service request waiting for review;
     * masavCharge: a home deposit charge waiting for the bank's approval.
     */
    JsonObject address, settings, card, bitRequest, cardDepositRequest, highAmountRequest, masavCharge;
    /** Balances by currency id: USD and ILS. */
    final Map<Integer, Double> balances = new TreeMap<>();
    final Map<String, JsonObject> contacts = new LinkedHashMap<>();
    /** History entries, newest first; each holds its full info under "full". */
    final List<JsonObject> activity = new ArrayList<>();
    /** Websocket messages not yet consumed, by id. */
    final Map<String, JsonObject> messages = new LinkedHashMap<>();
    final List<JsonObject> bankAccounts = new ArrayList<>();
    final List<JsonObject> cardTransactions = new ArrayList<>();
    /** Card numbers approved for card deposits. */
    final Set<String> depositCards = new LinkedHashSet<>();
    /** Users this one exchanged money with, and Facebook friends' ids. */
    final Set<Long> peers = new LinkedHashSet<>();
    final Set<String> friendIds = new LinkedHashSet<>();
    final Set<WebSocket> sockets = new LinkedHashSet<>();

    User(long id) {
        this.id = id;
        balances.put(Data.USD, 0.0);
        balances.put(Data.ILS, 0.0);
    }

    String name() {
        return (firstName + " " + lastName).trim();
    }

    /**
     * Sign-up state as RegistrationStepEnum counts it: 0 phone, 1 password, 2 address, 3 ID image,
     * 4 terms, 5 KYC pending, 6 registered.
     */
    int registrationStep() {
        if (!phoneVerified)
            return 0;
        if (password == null && passwordHash == null)
            return 1;
        if (address == null)
            return 2;
        if (!hasPassportImage)
            return 3;
        if (!termsApproved)
            return 4;
        return kycStatus == 2 ? 6 : 5;
    }
}

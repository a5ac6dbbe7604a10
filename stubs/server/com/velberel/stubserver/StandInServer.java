package com.velberel.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.velberel.baseandroid.models.CardDepositRequestStatusEnum;
import com.velberel.baseandroid.models.ClearingCardType;
import com.velberel.baseandroid.models.ClearingCreditErrorEnum;
import com.velberel.baseandroid.models.ClearingCreditTransactionStatus;
import com.velberel.baseandroid.models.ErrorCodes;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.LoginTypeEnum;
import com.velberel.baseandroid.models.MessageModel;
import com.velberel.baseandroid.utils.HashUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in of the app's backend (the server behind ConnectionManager and WebSocketConnector), for
 * the tests and the start runner. Plain and in memory: it keeps users, sessions, balances,
 * contacts, transfers, deposits, the prepaid card and the websocket messages, and computes every
 * answer from the request and that state. It answers the non-production paths of UrlPath, under
 * "/" and under "/test/" alike, the websocket at "/socket" and the geocoding look-ups that
 * queryPlace and autoCompletePlaces make. Paths under "standin/" are its own: the SMS codes it
 * "sent", a teller confirming a deposit code, back-office decisions and the payment pages.
 * Tests start it with {@code new StandInServer().start()}; {@link #main} starts it beside the app.
 */
public class StandInServer {

    /** The port of server_url in src/main/assets/config.properties, else 18080. */
    public static final int PORT = configuredPort();

    static final Gson GSON = new Gson();
    static final int HIGH_AMOUNT_USD = 2500;
    static final int WRONG_CREDENTIALS = 3, EMAIL_EXISTS = 2, INSUFFICIENT_INFO = 5, INSUFFICIENT_FUNDS = 6,
            INVALID_REF_CODE = 11, FACEBOOK_EXISTS = 99;
    private static final double CARD_DEPOSIT_LIMIT_ILS = 5000;
    /** Home deposit charges above this wait for the bank's approval, one at a time. */
    private static final double MASAV_APPROVAL_ILS = 2000;

    private final MockWebServer web = new MockWebServer();
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new LinkedHashMap<>();
    /** The open SMS codes by purpose and phone ("signup:+972..."), and the last SMS text to each phone. */
    private final Map<String, String> smsCodes = new HashMap<>(), smsTexts = new LinkedHashMap<>();
    /** Phones whose code was verified before the account exists (legacy sign-up), by email. */
    private final Map<String, String> verifiedPhones = new HashMap<>();
    /** The country ISO code each sign-up code was asked with, by phone; the e-mailed reset codes, by email. */
    private final Map<String, String> signUpIsos = new HashMap<>(), mailCodes = new HashMap<>();
    /** Single-use tokens: verified sign-up phones, verified password resets and referral invitations. */
    private final Map<String, String> signUpTokens = new HashMap<>();
    private final Map<String, User> resetTokens = new HashMap<>(), invitations = new HashMap<>();
    /** N2N transfers to phones that have no account yet, waiting for its sign-up. */
    private final List<JsonObject> pendingTransfers = new ArrayList<>();
    /** Open deposit and withdrawal codes, and card payments waiting for their payment page. */
    private final Map<String, JsonObject> intents = new HashMap<>(), payments = new HashMap<>();
    /** Uploaded files by kind and id, e.g. "profile/12". */
    private final Map<String, byte[]> files = new HashMap<>();
    private int androidMinimumVersion;
    private String checkAdminCode = "2580";
    private long nextId = 1000;

    public StandInServer start() throws IOException {
        return start(PORT);
    }

    public StandInServer start(int port) throws IOException {
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (StandInServer.this) {
                    try {
                        return handle(new Req(request));
                    } catch (Fail f) {
                        return json(f.status, o("errorCode", f.code, "description", f.getMessage()));
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        return json(500, o("errorCode", ErrorCodes.GeneralError.ordinal(), "description", "Server error: " + e));
                    }
                }
            }
        });
        web.start(InetAddress.getByName("127.0.0.1"), port);
        log("listening on " + url());
        return this;
    }

    public void shutdown() throws IOException {
        web.shutdown();
    }

    /** The base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + web.getPort() + "/";
    }

    /** Starts the stand-in on the port of config.properties, or the one given, until killed. */
    public static void main(String[] args) throws IOException {
        new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        log("own calls: GET standin/sms/{phone}, GET standin/mail/{email}, POST standin/invite/{email},"
                + " POST standin/teller/{code}, POST standin/transfer/{id}/{1|2},"
                + " POST standin/review/{card|masav|masavCharge|bit|cardDeposit|highAmount}/{phone}/{decision}, POST standin/package/{phone}[/{paidUntil}],"
                + " POST standin/minimumVersion/{n}");
    }

    private static int configuredPort() {
        Properties config = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/config.properties")) {
            config.load(in);
            int port = URI.create(config.getProperty("server_url")).getPort();
            return port > 0 ? port : 18080;
        } catch (IOException | RuntimeException e) {
            return 18080;
        }
    }

    /** The code at the end of the last SMS "sent" to a phone (any form: +972..., 05..., digits), or null. */
    public synchronized String lastSmsCode(String phone) {
        String text = null;
        for (Map.Entry<String, String> sms : smsTexts.entrySet())
            if (samePhone(sms.getKey(), phone))
                text = sms.getValue();
        return text == null ? null : text.substring(text.length() - 4);
    }

    /** The last password reset code e-mailed to an address, or null. */
    public synchronized String lastMailCode(String email) {
        return mailCodes.get(email.toLowerCase(Locale.ROOT));
    }

    /**
     * A referral invitation, as a friend's invite link opens it: an account with this email and no
     * password yet; the returned token sets its first password (referral/password/{token}).
     */
    public synchronized String invite(String email) {
        if (byEmail(email) != null)
            throw fail(400, EMAIL_EXISTS, "Email address already exists");
        User u = newUser(null);
        u.email = email.toLowerCase(Locale.ROOT);
        // The friend's sign-up page took the terms.
        u.termsApproved = true;
        String token = newToken();
        invitations.put(token, u);
        log("invitation for " + u.email + ": token " + token);
        return token;
    }

    /** A teller confirms a deposit or withdrawal code: the balance moves and message type 1 is pushed. */
    public synchronized String confirmIntent(String code) {
        JsonObject intent = intents.get(code);
        if (intent == null || intent.get("expires").getAsLong() < System.currentTimeMillis())
            throw fail(404, ErrorCodes.GeneralError.ordinal(), "No open code " + code);
        User u = users.get(intent.get("userId").getAsLong());
        double amount = intent.get("amount").getAsDouble();
        int currency = intent.get("currencyId").getAsInt(), target = intent.get("targetCurrencyId").getAsInt();
        int type = amount > 0 ? 1 : 3;
        double fee = transactionFee(u, type, currency, Math.abs(amount));
        if (amount > 0)
            credit(u, target == 0 ? currency : target, Data.convert(amount - fee, currency, target == 0 ? currency : target));
        else
            debit(u, -amount + fee, currency);
        intents.remove(code);
        record(u, "Velberel Branch", amount > 0 ? "DEPOSIT" : "WITHDRAW", "Cash", amount, currency, fee, type);
        push(u, MessageModel.DEPOSIT_OR_WITHDRAW, "amount", round(amount), "balance", round(u.balances.get(currency)),
                "code", code, "currencyAmount", round(amount), "symbol", Data.symbol(currency), "currencyName", Data.iso(currency));
        return (amount > 0 ? "deposited " : "withdrew ") + Math.abs(amount) + " " + Data.iso(currency);
    }

    /** Moves a transfer (its id or its code) on: 1 arrived, 2 picked up; the sender gets message type 2. */
    public synchronized void setTransferStatus(String transferId, int status) {
        for (User u : users.values())
            for (JsonObject t : u.activity)
                if ((t.get("id").getAsString().equals(transferId) || t.getAsJsonObject("full").get("code").getAsString().equals(transferId))
                        && t.getAsJsonObject("full").has("targetAmount")) {
                    JsonObject full = t.getAsJsonObject("full");
                    full.getAsJsonArray("statuses").add(o("status", status == 1 ? "Arrived" : "Picked up", "date", date(new Date())));
                    t.addProperty("status", status == 1 ? "Arrived" : "Picked up");
                    push(u, MessageModel.REMITTANCE_STATUS_CHANGE, "status", status, "amount",
                            round(Math.abs(t.get("amountByCurrency").getAsDouble())), "contactName", t.get("name").getAsString(),
                            "targetAmount", full.getAsJsonObject("targetAmount").get("amount").getAsString());
                    return;
                }
        throw fail(404, ErrorCodes.GeneralError.ordinal(), "No transfer " + transferId);
    }

    /**
     * A back-office decision on a user's request: kind "card" (approve, reject, pickup, deliver),
     * "masav" (approve, reject, remove), "masavCharge" (approve, reject: the charge waiting for the
     * bank), "bit" (approve, reject, cancel: Bit's answer on the open Bit request), "cardDeposit"
     * (approve, reject, cancel), "highAmount" (approve, reject), "account" (limit, release: seen at the next
     * log-in) or "kyc" (reject: the ID must be sent again; recheck: the identity waits for a new check). The
     * user gets the matching websocket message where the app has one.
     */
    public synchronized String review(String kind, String phone, String decision) {
        User u = byPhone(phone);
        if (u == null)
            throw fail(404, ErrorCodes.UserNotFound.ordinal(), "No user with phone " + phone);
        switch (kind + "/" + decision) {
            case "card/approve":
                card(u).addProperty("activationStatus", "APPROVED");
                card(u).addProperty("pickupServicePointId", (int) Data.SERVICE_POINTS[0][0]);
                push(u, MessageModel.CardApproved);
                break;
            case "card/reject":
                card(u).addProperty("activationStatus", "REJECTED");
                push(u, MessageModel.CardDeclined);
                break;
            case "card/pickup":
            case "card/deliver":
                JsonObject card = card(u);
                card.addProperty("activationStatus", decision.equals("pickup") ? "PICKEDUP" : "DELIVERED");
                card.addProperty("cid", String.format("%011d", 40000000000L + u.id * 7919 % 1000000000L));
                push(u, MessageModel.CardPickedUp);
                break;
            case "masav/approve":
                u.masavStatus = 2;
                push(u, MessageModel.MasavAuthApproved, "message", "Your home deposit authorization was approved");
                break;
            case "masav/reject":
                u.masavStatus = 3;
                push(u, MessageModel.MasavAuthRejected, "message", "Your home deposit authorization was rejected");
                break;
            case "masav/remove":
                u.masavStatus = 0;
                u.bankAccounts.clear();
                push(u, MessageModel.MasavAuthRemoved);
                break;
            case "masavCharge/approve":
            case "masavCharge/reject": {
                if (u.masavCharge == null)
                    throw fail(404, ErrorCodes.GeneralError.ordinal(), "No home deposit charge is waiting");
                double amount = u.masavCharge.get("amount").getAsDouble();
                u.masavCharge = null;
                if (decision.equals("approve")) {
                    credit(u, Data.ILS, amount);
                    record(u, "Home Deposit", "DEPOSIT", "Masav", amount, Data.ILS, 0, 1);
                } else {
                    push(u, MessageModel.MasavTransactionRejected, "message", "Your home deposit of " + round(amount)
                            + " ILS was rejected by the bank", "newIlsBalance", round(u.balances.get(Data.ILS)));
                }
                break;
            }
            case "bit/approve":
            case "bit/reject":
            case "bit/cancel": {
                JsonObject bit = u.bitRequest;
                if (bit == null || decision.equals("approve") && !bit.has("paid"))
                    throw fail(404, ErrorCodes.GeneralError.ordinal(), "No " + (bit == null ? "open" : "paid") + " Bit request");
                payments.remove(bit.get("id").getAsString());
                u.bitRequest = null;
                if (decision.equals("approve")) {
                    double amount = bit.get("amount").getAsDouble();
                    credit(u, Data.ILS, amount);
                    record(u, "Bit Deposit", "DEPOSIT", "Bit", amount, Data.ILS, 0, 1);
                    push(u, MessageModel.bitRequestApproved, "amount", round(amount), "symbol", Data.symbol(Data.ILS));
                } else {
                    push(u, decision.equals("reject") ? MessageModel.bitRequestRejected : MessageModel.bitRequestCanceled);
                }
                break;
            }
            case "cardDeposit/approve":
            case "cardDeposit/reject":
            case "cardDeposit/cancel":
                JsonObject request = u.cardDepositRequest;
                if (request == null)
                    throw fail(404, ErrorCodes.GeneralError.ordinal(), "No card deposit request");
                u.cardDepositRequest = null;
                boolean approve = decision.equals("approve");
                if (approve)
                    u.depositCards.add(request.get("cardNumber").getAsString());
                u.cardDepositStatus = (u.depositCards.isEmpty() ? CardDepositRequestStatusEnum.Declined
                        : CardDepositRequestStatusEnum.Approved).ordinal();
                push(u, approve ? MessageModel.cardDepositRequestApproved : decision.equals("reject")
                                ? MessageModel.cardDepositRequestRejected : MessageModel.cardDepositRequestRemoved,
                        "numOfCardDepositServiceRequests", u.depositCards.size());
                break;
            case "kyc/reject":
                u.kycStatus = 0;
                pushText(u, MessageModel.KycError, "Your identity could not be verified. Please send a clear photo of your ID.");
                break;
            case "highAmount/approve":
            case "highAmount/reject":
                if (u.highAmountRequest == null)
                    throw fail(404, ErrorCodes.GeneralError.ordinal(), "No high amount request");
                u.highAmountRequest = null;
                u.highAmountApproved = decision.equals("approve");
                break;
            case "account/limit":
            case "account/release":
                u.limited = decision.equals("limit");
                break;
            case "kyc/recheck":
                // The identity is checked again (e.g. an expired ID): waiting for the back office.
                u.kycStatus = 1;
                break;
            default:
                throw fail(400, ErrorCodes.GeneralError.ordinal(), "Unknown decision " + kind + "/" + decision);
        }
        return kind + " " + decision + " for " + u.name();
    }

    /** The back office gives a user the paid package until this date (as My package shows it), or with null the basic one. */
    public synchronized void setPackage(String phone, String paidUntil) {
        byPhone(phone).paidUntil = paidUntil;
    }

    /** The version below which the app must update, sent by appData. */
    public synchronized void setAndroidMinimumVersion(int version) {
        androidMinimumVersion = version;
    }

    /** The code a branch admin types to confirm a check deposit. */
    public synchronized void setCheckAdminCode(String code) {
        checkAdminCode = code;
    }

    /**
     * A user who finished sign-up (address, ID image and terms in, identity verified) with these
     * balances in dollars and shekels, as a test's starting point. Returns the user's id; the user's
     * ID number (ID log-in) is that id as 9 digits, e.g. "000001001".
     */
    public synchronized long registerUser(String phone, String email, String password, String firstName, String lastName,
                                          double usd, double ils) {
        User u = newUser(phone);
        u.email = email.toLowerCase(Locale.ROOT);
        u.firstName = firstName;
        u.lastName = lastName;
        setPassword(u, password, ErrorCodes.GeneralError.ordinal());
        u.address = new JsonObject();
        u.address.addProperty("address", "1 Example Street");
        u.address.addProperty("city", "Tel Aviv");
        u.hasPassportImage = true;
        u.idNumber = String.format("%09d", u.id);
        u.termsApproved = true;
        u.kycStatus = 2;
        u.balances.put(Data.USD, usd);
        u.balances.put(Data.ILS, ils);
        return u.id;
    }

    /**
     * A recipient that the user with this phone saved earlier through the recipient form: a bank
     * account at this end point (Data.END_POINTS), in the end point's country. Returns its id.
     */
    public synchronized String addRecipient(String phone, String firstName, String lastName, int endPointId,
                                            String accountNumber) {
        Object[] e = Data.endPointRow(endPointId);
        String id = String.valueOf(++nextId);
        byPhone(phone).contacts.put(id, o("id", id, "firstName", firstName, "lastName", lastName,
                "transferMethod", "Bank Account", "country", Data.country((int) e[1]),
                "bankAccount", o("id", endPointId, "name", e[3], "accountNumber", accountNumber)));
        return id;
    }

    // ------------------------------------------------------------------ routing

    private MockResponse handle(Req q) {
        String p = q.path;
        switch (p) {
            case "socket":
                return socket(q);
            case "mobile/login":
                return json(login(q, byEmail(q.s("email"))));
            case "mobile/login/v2/phoneNumber":
                return json(login(q, byPhone(q.s("phoneNumber"))));
            case "mobile/login/code":
                sendSms("login", passportUser(q).phone);
                return json(new JsonObject());
            case "mobile/login/code/verify": {
                User u = passportUser(q);
                checkSms("login", u.phone, q.s("smsCode"));
                return json(session(u));
            }
            case "mobile/appData":
                return json(o("AndroidMinimumVersion", String.valueOf(androidMinimumVersion),
                        "AndroidVersion", String.valueOf(androidMinimumVersion), "AndroidUpdateVersion", "",
                        "ServicePointsDbVersion", Data.END_POINTS.length, "hasNewVersion", androidMinimumVersion > 0));
            case "mobile/register/countries":
                return json(o("countryModels", Data.countries()));
            case "mobile/currencies/getCountriesEndPoint":
                return json(o("list", Data.currencyModels(Data.USD)));
            case "maps/api/geocode/json": {
                // Only the address parameter is read and the results come from Data.geocode; a key
                // or any other parameter is ignored. Google's Geocoding API, which this path
                // imitates, answers a request without a valid API key with status REQUEST_DENIED,
                // and this stub never gives that status.
                JsonArray results = Data.geocode(q.query("address"));
                return json(o("results", results, "status", results.size() > 0 ? "OK" : "ZERO_RESULTS"));
            }
            case "maps/api/place/autocomplete/json": {
                // Each prediction here has only description and place_id, both copied from the
                // geocode results. Google's Place Autocomplete also returns fields such as
                // structured_formatting, terms and types, and it needs an API key, which this stub
                // ignores.
                JsonArray predictions = new JsonArray();
                for (JsonElement r : Data.geocode(q.query("input")))
                    predictions.add(o("description", r.getAsJsonObject().get("formatted_address"),
                            "place_id", r.getAsJsonObject().get("place_id")));
                return json(o("predictions", predictions, "status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS"));
            }
            case "mobile/register/sendSmsValidation":
                return json(o("id", newPhoneCode(withoutTrunkZero(q.s("fullPhoneNumber"), q.s("countryIso")), null)));
            case "mobile/register/verifyEmailPhone":
                return json(verifyEmailPhone(q));
            case "mobile/register/registerUserData":
                return json(register(q));
            case "mobile/register/password":
                return q.method.equals("PUT") ? json(setMailedPassword(q)) : json(mailResetCode(q));
            case "mobile/register/v2/code": {
                String phone = fullPhone(q);
                if (byPhone(phone) != null)
                    throw fail(400, ErrorCodes.PhoneNumberExists.ordinal(), "This phone number already has an account");
                sendSms("signup", phone);
                signUpIsos.put(phone, q.s("countryIso"));
                return json(new JsonObject());
            }
            case "mobile/register/v2/code/verify": {
                String phone = checkSms("signup", q.s("phoneNumber"), q.s("code")), token = newToken();
                signUpTokens.put(token, phone);
                return json(o("id", token));
            }
            case "mobile/register/v2/user":
                return json(registerByPhone(q));
            case "mobile/register/v2/password/code": {
                String phone = fullPhone(q);
                if (byPhone(phone) == null)
                    throw fail(400, ErrorCodes.UserNotFound.ordinal(), "No account has this phone number");
                sendSms("reset", phone);
                return json(new JsonObject());
            }
            case "mobile/register/v2/password/code/verify": {
                String phone = checkSms("reset", q.s("phoneNumber"), q.s("code")), token = newToken();
                resetTokens.put(token, byPhone(phone));
                return json(o("id", token));
            }
            case "mobile/register/v2/password/update": {
                User u = resetTokens.get(q.s("token"));
                if (u == null)
                    throw fail(400, ErrorCodes.WrongVerificationCode.ordinal(), "The verification expired, ask for a new code");
                setPassword(u, q.s("password"), ErrorCodes.GeneralError.ordinal());
                resetTokens.remove(q.s("token"));
                return json(null);
            }
            case "standin/files/card-terms":
                return page("Velberel prepaid card terms", "<p>The card is issued by the card company to Velberel users"
                        + " whose identity was verified. Loads and unloads move money between the wallet and the card.</p>");
            case "upload":
            case "files/mobile/upload":
                return upload(q);
        }
        if (p.startsWith("referral/email-available/"))
            return json(o("result", byEmail(tail(p)) == null));
        if (p.startsWith("referral/password/")) {
            User u = invitations.get(tail(p));
            if (u == null || !u.email.equalsIgnoreCase(String.valueOf(q.s("email"))) || empty(q.s("password")))
                throw fail(400, ErrorCodes.UserNotFound.ordinal(), "This invitation is not valid");
            invitations.remove(tail(p));
            u.passwordHash = q.s("password");
            return json(null);
        }
        if (p.startsWith("fileAccess/getProfileImageUrlMobile/") || p.startsWith("fileAccess/getPassportImgUrlMobile/")) {
            // Any user may see profile images, a passport image only its owner.
            boolean passport = p.contains("Passport");
            if (passport && !String.valueOf(q.user().id).equals(tail(p)))
                throw fail(403, ErrorCodes.GeneralError.ordinal(), "Not your document");
            q.user();
            byte[] image = files.get((passport ? "passport/" : "profile/") + tail(p));
            if (image == null)
                throw fail(404, ErrorCodes.GeneralError.ordinal(), "No image");
            return new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(image));
        }
        if (p.startsWith("standin/"))
            return standIn(q);
        if (p.startsWith("files/mobile/") || p.equals("mobile/register/v2/passport") || p.equals("mobile/register/v2/terms")
                || p.equals("mobile/transactions/card/deposit/service/signUp"))
            return upload(q);
        return json(call(q, q.user()));
    }

    /** The calls that need a session. */
    private Object call(Req q, User u) {
        String p = q.path;
        switch (p) {
            case "max/card/getMaxCard": {
                // The MaxCardModel keys only: the PIN, balance and order details stay on the server.
                JsonObject card = u.card == null ? new JsonObject() : u.card.deepCopy();
                for (String key : new String[]{"pin", "cardBalance", "details"})
                    card.remove(key);
                return card;
            }
            case "mobile/contacts/restore":
                return o("list", list(u.contacts.values()));
            case "mobile/contacts/insertOrUpdate": {
                JsonObject c = q.body.deepCopy();
                String id = q.s("id");
                if (id == null || !u.contacts.containsKey(id))
                    c.addProperty("id", id = String.valueOf(++nextId));
                u.contacts.put(id, c);
                return o("id", id);
            }
            case "mobile/contacts/delete":
                if (u.contacts.remove(q.s("id")) == null)
                    throw fail(404, ErrorCodes.GeneralError.ordinal(), "Unknown recipient");
                return new JsonObject();
            case "mobile/register/registerUserAddress":
                return registerAddress(q, u);
            case "mobile/register/v2/info":
                return registerAddressAndEmail(q, u);
            case "mobile/register/v2/termsApproval":
                if (u.registrationStep() < 4 || !u.termsSigned)
                    throw fail(400, ErrorCodes.WrongRegistrationStage.ordinal(), "Sign the terms first");
                u.termsApproved = true;
                approveKycIfComplete(u);
                return loginResponse(u);
            case "mobile/register/pendingTransactions":
                return receivePendingTransfers(u);
            case "mobile/changePassword":
                if (!passwordMatches(u, q.s("oldPassword"), null, null))
                    throw fail(400, WRONG_CREDENTIALS, "Wrong user name or password, try again");
                setPassword(u, q.s("newPassword"), INSUFFICIENT_INFO);
                return null;
            case "mobile/servicePoints":
                return Data.servicePoints();
            case "mobile/users/phoneNumber/update":
                return o("id", newPhoneCode(q.s("fullPhoneNumber"), u));
            case "mobile/users/phoneNumber/update/verify":
                u.phone = checkSms("phone", q.s("phoneNumber"), q.s("code"));
                u.phoneVerified = true;
                return null;
            case "mobile/settings/saveSettings":
                u.settings = q.body;
                return new JsonObject();
            case "mobile/share":
                return account(u);
            case "mobile/SocialNetwork/facebook":
                return facebook(q, u);
            case "mobile/users/updateCampaign":
                u.campaign = q.s("string");
                return o("id", String.valueOf(u.id));
            case "mobile/getCountriesEndPoint":
                return Data.countryEndPointsWrapper();
            case "mobile/transactions/getUserTransactions/getRecentActivity": {
                JsonArray a = new JsonArray();
                for (JsonObject t : u.activity) {
                    JsonObject item = t.deepCopy();
                    item.remove("full");
                    a.add(item);
                }
                return o("transactions", a);
            }
            case "mobile/remittance/transferRemmitance":
                return transfer(q, u, false);
            case "mobile/remittance/institutePayment":
                return transfer(q, u, true);
            case "mobile/transactions/transfersBreakdown":
                return breakdown(q, u);
            case "mobile/transactions/getReceiptPdfByMail":
                return receipt(q, u);
            case "max/files/downloadMaxTC":
                return o("string", q.base() + "standin/files/card-terms");
            case "max/files/emailMaxTC":
                log("card terms mailed to " + (empty(q.s("email")) ? u.email : q.s("email")));
                return true;
            case "mobile/transactions/velberel2neema":
                return velberelToVelberel(q, u);
            case "mobile/users/contacts":
                return n2nContacts(u);
            case "intents/intent/intent":
                return intent(q, u);
            case "checkDeposit/execute":
                return checkDeposit(q, u);
            case "mobile/masav/getActiveBanks": {
                JsonArray banks = new JsonArray();
                for (Object[] b : Data.BANKS)
                    banks.add(o("bankId", b[0], "bankNumber", Integer.parseInt((String) b[1]), "bankName", b[2]));
                return o("bankModelList", banks);
            }
            case "mobile/masav/getUserBankAccounts":
                return o("userBankAccountModels", list(u.bankAccounts));
            case "mobile/masav/addMasavRequest":
                if (empty(q.s("accountNumber")) || empty(q.s("branchNumber")) || q.i("bankNumber") == 0)
                    throw fail(400, INSUFFICIENT_INFO, "Bank, branch and account are needed");
                u.bankAccounts.add(o("id", ++nextId, "bankNumber", q.s("bankNumber"), "branchNumber", q.s("branchNumber"),
                        "accountNumber", q.s("accountNumber"), "bankId", q.i("bankId"), "fullName", q.s("fullName")));
                u.masavStatus = 1;
                return o("aBoolean", true);
            case "mobile/masav/addNewMasavTransaction":
                return masavCharge(q, u);
            case "mobile/transactions/clearing/getCardType":
                return o("string", String.valueOf(cardType(q).ordinal()));
            case "mobile/transactions/clearing/request":
                return o("paymentPageUrl", newCardPayment(q, u));
            case "mobile/transactions/clearing/v2/debit/code":
                return debitCode(q, u);
            case "mobile/transactions/clearing/debit/verify":
                return debit(q, u);
            case "mobile/transactions/clearing/request/consume":
                return consumeCardPayment(q, u);
            case "mobile/transactions/bit/payment/request":
                return bitRequest(q, u);
            case "mobile/transactions/bit/pending/delete":
                if (u.bitRequest != null)
                    payments.remove(u.bitRequest.get("id").getAsString());
                u.bitRequest = null;
                return null;
            case "mobile/register/extendedUserData":
                return orderCard(q, u);
            case "mobile/settings/isInWaitingList":
                return o("aBoolean", u.waitingList);
            case "mobile/settings/waitingList":
                u.waitingList = true;
                return o("aBoolean", true);
            case "mobile/servicePoints/getCardProviders":
                return Data.cardPickupProviders();
        }
        if (p.startsWith("max/card/"))
            return card(q, u, p.substring(9));
        if (p.startsWith("mobile/service-for-contact/")) {
            JsonObject c = u.contacts.get(tail(p));
            Object[] e = c == null ? null : endPointOf(c);
            if (e == null)
                throw fail(404, ErrorCodes.GeneralError.ordinal(), "The sending location of this recipient is no longer available");
            return Data.endPoint(e);
        }
        if (p.startsWith("mobile/available-bank-routes/")) {
            JsonArray routes = new JsonArray();
            for (Object[] r : Data.BANK_ROUTES)
                if (String.valueOf(r[0]).equals(tail(p)))
                    routes.add(o("partnerEndPointId", r[0], "bankRoute", r[1], "name", r[2], "settingMap", "{}"));
            return o("bankRoutes", routes);
        }
        if (p.startsWith("mobile/states-for-country/") || p.startsWith("mobile/cities-for-state/")) {
            boolean states = p.contains("states");
            JsonArray a = new JsonArray();
            for (Object[] s : states ? Data.STATES : Data.CITIES)
                if (String.valueOf(s[1]).equals(tail(p)))
                    a.add(o("id", s[0], "name", s[2]));
            return o(states ? "partnerServiceStates" : "partnerServiceCities", a);
        }
        if (p.startsWith("mobile/available-service-end-points-for-city/")) {
            int city = Integer.parseInt(tail(p));
            for (Object[] c : Data.CITIES)
                if ((int) c[0] == city)
                    for (Object[] s : Data.STATES)
                        if (s[0].equals(c[1]))
                            return Data.countryEndPoints((int) s[1], city);
            throw fail(404, ErrorCodes.GeneralError.ordinal(), "Unknown city");
        }
        if (p.startsWith("mobile/transactions/getFullTransactionInfo/"))
            return activity(u, tail(p)).get("full");
        throw fail(404, ErrorCodes.GeneralError.ordinal(), "No such call: " + q.method + " " + p);
    }

    // ------------------------------------------------------------------ users and sessions

    /** Log-ins by email or phone; an account whose sign-up is unfinished logs in too and resumes at its step. */
    private JsonObject login(Req q, User u) {
        if (u == null)
            throw fail(400, ErrorCodes.UserNotFound.ordinal(), "No account matches these details");
        // A phone and password log-in needs a password set through the phone flows, not only the email's hash.
        if (q.i("loginType") == LoginTypeEnum.PHONE_NUMBER_PASSWORD.ordinal() && u.password == null)
            throw fail(400, ErrorCodes.FirstPhoneNumberPasswordLogin.ordinal(),
                    "Set a password for your phone number first: choose \"Forgot password\"");
        if (!passwordMatches(u, q.s("password"), q.s("email"), q.s("phoneNumber")))
            throw fail(400, ErrorCodes.WrongUsernameOrPassword.ordinal(), "Wrong user name or password, try again");
        return session(u);
    }

    /**
     * The sign-ups and logins send the password plain or hashed (HashUtils.createHash) with the
     * email or the phone number, so every one of those forms is accepted.
     */
    private boolean passwordMatches(User u, String given, String email, String phone) {
        if (empty(given))
            return false;
        if (given.equals(u.password) || given.equals(u.passwordHash))
            return true;
        if (u.passwordHash != null && u.passwordHash.equals(HashUtils.createHash(u.email, given)))
            return true;
        if (u.password != null)
            for (String id : new String[]{u.email, email, phone, u.phone})
                if (id != null && given.equals(HashUtils.createHash(id, u.password)))
                    return true;
        return false;
    }

    /** A password of 8 or more letters and digits, kept plain (phone log-ins) and hashed with the email. */
    private void setPassword(User u, String password, int errorCode) {
        checkPassword(password, errorCode);
        u.password = password;
        u.passwordHash = empty(u.email) ? null : HashUtils.createHash(u.email, password);
    }

    private static void checkPassword(String password, int errorCode) {
        if (password == null || !password.matches("[a-zA-Z0-9]{8,}"))
            throw fail(400, errorCode, "The password needs at least 8 English letters or digits");
    }

    private User passportUser(Req q) {
        User u = byPhone(q.s("phoneNumber"));
        if (u == null || u.idNumber == null || !u.idNumber.equals(q.s("idNumber")))
            throw fail(400, ErrorCodes.UserNotFound.ordinal(), "No user with this ID number and phone");
        return u;
    }

    /** The request's fullPhoneNumber as "+<country prefix><number>", 10 to 13 digits. */
    private String fullPhone(Req q) {
        String phone = q.s("fullPhoneNumber");
        if (phone == null || !phone.matches("\\+\\d{10,13}"))
            throw fail(400, ErrorCodes.InvalidPhoneNumber.ordinal(), "This phone number is not valid");
        return phone;
    }

    /** The legacy sign-up sends the dial code's digits and the number as typed, e.g. "9720501234567": the trunk 0 goes. */
    private static String withoutTrunkZero(String phone, String iso) {
        for (Object[] k : Data.COUNTRIES)
            if (k[2].equals(iso) && digits(phone).startsWith(k[4] + "0"))
                return "+" + k[4] + digits(phone).substring(((String) k[4]).length() + 1);
        return phone;
    }

    /** Sends a code (legacy sign-up, or a new number of a logged-in user) to a phone that no other user has. */
    private String newPhoneCode(String phone, User owner) {
        if (digits(phone).length() < 8)
            throw fail(400, ErrorCodes.InvalidPhoneNumber.ordinal(), "Invalid phone number");
        if (byPhone(phone) != null && byPhone(phone) != owner)
            throw fail(400, ErrorCodes.PhoneNumberExists.ordinal(), "This phone number is already registered");
        return sendSms(owner == null ? "signup" : "phone", phone);
    }

    /** "Sends" a new 4-digit code for a purpose; it replaces the phone's earlier code of that purpose. */
    private String sendSms(String purpose, String phone) {
        String code = String.format("%04d", random.nextInt(10000)), key = smsKey(purpose, phone);
        smsCodes.remove(key);
        smsCodes.put(purpose + ":" + normalPhone(phone), code);
        // The app reads the code as the last 4 characters of the SMS.
        String text = "Your Velberel code is " + code;
        smsTexts.remove(normalPhone(phone));
        smsTexts.put(normalPhone(phone), text);
        log("SMS to " + phone + ": " + text);
        return digits(phone);
    }

    /** Checks and uses up the code of a purpose sent to a phone; returns that phone as "+<digits>". */
    private String checkSms(String purpose, String phone, String code) {
        String key = smsKey(purpose, phone);
        if (key == null || !smsCodes.get(key).equals(code))
            throw fail(400, ErrorCodes.WrongVerificationCode.ordinal(), "Wrong verification code");
        smsCodes.remove(key);
        return key.substring(purpose.length() + 1);
    }

    /** The key of the open code of a purpose sent to a phone that matches this one. */
    private String smsKey(String purpose, String phone) {
        for (String key : smsCodes.keySet())
            if (key.startsWith(purpose + ":") && samePhone(key.substring(purpose.length() + 1), phone))
                return key;
        return null;
    }

    private JsonObject verifyEmailPhone(Req q) {
        String phone = checkSms("signup", q.s("phoneNumber"), q.s("code"));
        if (empty(q.s("email")))
            throw fail(400, 1, "Invalid email address");
        verifiedPhones.put(q.s("email").toLowerCase(Locale.ROOT), phone);
        if (byFacebook(q.s("facebookId")) != null)
            throw fail(400, FACEBOOK_EXISTS, "This Facebook account is registered to another user");
        return o("id", digits(phone));
    }

    /** The email sign-up: the phone was verified with verifyEmailPhone, the password is hashed with the email. */
    private JsonObject register(Req q) {
        String email = q.s("email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            throw fail(400, 1, "Invalid email address");
        if (byEmail(email) != null)
            throw fail(400, EMAIL_EXISTS, "Email address already exists");
        String phone = verifiedPhones.remove(email.toLowerCase(Locale.ROOT));
        if (phone == null)
            throw fail(400, ErrorCodes.WrongRegistrationStage.ordinal(), "The phone number was not verified");
        User referrer = null;
        if (!empty(q.s("referralCode")) && (referrer = byReferral(q.s("referralCode"))) == null)
            throw fail(400, INVALID_REF_CODE, "Invalid referral code");
        User u = newUser(phone);
        u.email = email;
        u.passwordHash = q.s("password");
        u.firstName = q.s("firstName") == null ? "" : q.s("firstName");
        u.lastName = q.s("lastName") == null ? "" : q.s("lastName");
        u.countryId = q.i("countryId") == 0 ? Data.ILS : q.i("countryId");
        u.termsApproved = true;
        if (byFacebook(q.s("facebookId")) == null)
            u.facebookId = q.s("facebookId");
        if (referrer != null)
            referrer.peers.add(u.id);
        return session(u);
    }

    /** The phone sign-up: the token of a verified phone code, and the password as typed. */
    private JsonObject registerByPhone(Req q) {
        String phone = signUpTokens.get(String.valueOf(q.s("token")));
        if (phone == null)
            throw fail(400, ErrorCodes.WrongVerificationCode.ordinal(), "The verification expired, ask for a new code");
        if (byPhone(phone) != null)
            throw fail(400, ErrorCodes.PhoneNumberExists.ordinal(), "This phone number already has an account");
        checkPassword(q.s("password"), ErrorCodes.GeneralError.ordinal());
        signUpTokens.remove(q.s("token"));
        User u = newUser(phone);
        setPassword(u, q.s("password"), ErrorCodes.GeneralError.ordinal());
        for (Object[] k : Data.COUNTRIES)
            if (k[2].equals(signUpIsos.get(phone)))
                u.countryId = (int) k[0];
        return session(u);
    }

    /** A new account; without a phone (a referral invitation) it has no verified phone yet. */
    private User newUser(String phone) {
        User u = new User(++nextId);
        u.phone = phone == null ? "" : normalPhone(phone);
        u.phoneVerified = phone != null;
        u.referralCode = "VB" + Long.toString(u.id * 7919, 36).toUpperCase(Locale.ROOT);
        users.put(u.id, u);
        log("registered user " + u.id + " (" + (phone == null ? "no phone" : u.phone) + ")");
        return u;
    }

    private JsonObject registerAddress(Req q, User u) {
        String email = q.s("email");
        if (!empty(email)) {
            User other = byEmail(email);
            if (other != null && other != u)
                throw fail(400, EMAIL_EXISTS, "Email address already exists");
            u.email = email;
            if (u.password != null)
                u.passwordHash = HashUtils.createHash(email, u.password);
        }
        if (empty(q.s("address")) || empty(q.s("city")))
            throw fail(400, INSUFFICIENT_INFO, "Address and city are needed");
        u.address = q.body;
        if (q.i("countryId") != 0)
            u.countryId = q.i("countryId");
        approveKycIfComplete(u);
        return loginResponse(u);
    }

    /** The phone sign-up's address step: address, city, zip code and a lowercased email of no other user. */
    private JsonObject registerAddressAndEmail(Req q, User u) {
        if (u.registrationStep() < 2)
            throw fail(400, ErrorCodes.WrongRegistrationStage.ordinal(), "Set your password first");
        String email = q.s("email");
        if (empty(q.s("address")) || empty(q.s("city")) || empty(q.s("zipCode")) || empty(email))
            throw fail(400, ErrorCodes.GeneralError.ordinal(), "Address, city, zip code and email are needed");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            throw fail(400, ErrorCodes.GeneralError.ordinal(), "This email address is not valid");
        User other = byEmail(email);
        if (other != null && other != u)
            throw fail(400, ErrorCodes.EmailExists.ordinal(), "This email address already has an account");
        u.email = email.toLowerCase(Locale.ROOT);
        if (u.password != null)
            u.passwordHash = HashUtils.createHash(u.email, u.password);
        u.address = q.body;
        if (q.i("countryId") != 0)
            u.countryId = q.i("countryId");
        approveKycIfComplete(u);
        return loginResponse(u);
    }

    /** Legacy forgot password: the account of this email whose ID number ends with the digits gets a code by mail. */
    private Object mailResetCode(Req q) {
        User u = byEmail(q.s("email"));
        String last = q.s("passportDigits");
        if (u == null || empty(last) || u.idNumber == null || !u.idNumber.endsWith(last))
            throw fail(400, ErrorCodes.UserNotFound.ordinal(), "No account matches this email and ID");
        String code = String.format("%06d", random.nextInt(1000000));
        mailCodes.put(u.email.toLowerCase(Locale.ROOT), code);
        log("mail to " + u.email + ": your Velberel password reset code is " + code);
        return null;
    }

    /** Legacy new password: the mailed code and the password hashed with the email, which replaces every old form. */
    private Object setMailedPassword(Req q) {
        String email = String.valueOf(q.s("email")).toLowerCase(Locale.ROOT);
        User u = byEmail(email);
        if (u == null || !mailCodes.containsKey(email) || !mailCodes.get(email).equals(q.s("token")))
            throw fail(400, ErrorCodes.WrongVerificationCode.ordinal(), "Wrong code");
        if (empty(q.s("password")))
            throw fail(400, INSUFFICIENT_INFO, "A password is needed");
        mailCodes.remove(email);
        u.password = null;
        u.passwordHash = q.s("password");
        return null;
    }

    /**
     * Identity is checked once the user gave an address and an ID image and approved the terms;
     * message type 6 tells the app.
     */
    private void approveKycIfComplete(User u) {
        if (u.kycStatus != 2 && u.address != null && u.hasPassportImage && u.termsApproved) {
            u.kycStatus = 2;
            push(u, MessageModel.KYC_POPUP, "message", "Your identity was verified. You can now deposit and send money.");
        } else if (u.kycStatus == 0 && u.address != null) {
            u.kycStatus = 1;
        }
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes)
            token.append(String.format("%02x", b));
        return token.toString();
    }

    /** A new access token and the whole login response. */
    private JsonObject session(User u) {
        u.token = newToken();
        return loginResponse(u);
    }

    /** The offers on the home screen; the app hides the "card" one from users who have a card. */
    static final String BANNERS = "[{\"name\":\"card\",\"title\":\"Get your Velberel card\",\"content\":\"Pay anywhere with "
            + "your balance\",\"border\":true,\"action\":\"OrderCardPersonalInfoFragment\"},{\"name\":\"invite\",\"title\":"
            + "\"Invite friends\",\"content\":\"Tell your friends about Velberel\",\"action\":\"InviteFragment\"}]";

    private JsonObject loginResponse(User u) {
        String address = u.address == null ? null : (u.address.has("address") ? u.address.get("address").getAsString() : "")
                + (u.address.has("city") ? ", " + u.address.get("city").getAsString() : "");
        JsonArray fees = new JsonArray();
        for (Object[] f : FEES)
            fees.add(o("transactionRestrictionModel", o("transactionType", f[0], "currencyId", f[1], "amount", f[2],
                    "additionalInfo", o("percentFee", String.valueOf(f[3]), "fixedFee", String.valueOf(f[4]))),
                    "monthlyTransactionAmount", monthly(u, (int) f[0], (int) f[1])));
        JsonObject details = o("banners", BANNERS, "depositMethods", "[1,2,3,4,5,6,7]", "wireDepositMethods", "[6,7]",
                "cardDepositPercentFee", "0", "bankAccountBank", "Bank Leumi (10)", "bankAccountBranch", "800",
                "bankAccountNumber", "123456789", "srcCurrenciesByCountry", "{\"1\":[4,1],\"2\":[4,1],\"3\":[4,1],\"5\":[4,1]}");
        return o("token", o("accessToken", u.token),
                "user", o("id", String.valueOf(u.id), "firstName", u.firstName, "lastName", u.lastName,
                        "contactId", String.valueOf(u.id), "phoneNumber", u.phone, "referralCode", u.referralCode,
                        "kycStatus", u.kycStatus, "referralBonus", 0, "friendsDownloaded", u.peers.size(),
                        "friendsSent", 0, "hasPassportImage", u.hasPassportImage),
                "userInfoModel", o("id", String.valueOf(u.id), "velberelId", u.id, "email", u.email,
                        "firstName", u.firstName, "lastName", u.lastName, "gender", u.gender, "fullPhoneNumber", u.phone,
                        "passportId", u.idNumber, "preferredRemittanceCountry", u.countryId, "countryId", u.countryId,
                        "countryName", Data.countryRow(u.countryId)[1], "address", address, "status", u.kycStatus),
                "account", account(u),
                "messages", o("loginMessage", null),
                "remittance", o("dueDate", "", "expressCost", 0, "expressEnabled", 0),
                "servicePointsModelWrapper", Data.countryEndPointsWrapper(),
                "userReferralBonuses", o("firstRemittanceBonus", 0),
                "masavRequestModel", o("userIdString", String.valueOf(u.id), "status", u.masavStatus, "email", u.email),
                "registrationStep", u.registrationStep(),
                "appDetails", o("map", details),
                "countries", Data.countries(), "currencies", Data.currencyModels(Data.ILS), "transactionFees", fees,
                "wireInProgressCount", u.wireInProgress, "cardDepositSignUpStatus", u.cardDepositStatus,
                "numOfCardDepositServiceRequests", u.depositCards.size() + (u.cardDepositRequest == null ? 0 : 1),
                "hasBitPendingRequest", u.bitRequest != null,
                "highAmountServiceApproved", u.highAmountApproved, "noDeposits", noDeposits(u),
                // The free basic package, or the paid one that the back office gave (setPackage).
                "packageInfo", o("packageType", u.paidUntil == null ? 1 : 2, "description", u.paidUntil == null
                        ? "Basic: a free account with the standard fees" : "VIP: the paid monthly package",
                        "paidUntilDate", u.paidUntil));
    }

    private JsonObject facebook(Req q, User u) {
        User other = byFacebook(q.s("userId"));
        if (other != null && other != u)
            throw fail(400, FACEBOOK_EXISTS, "This Facebook account is registered to another user");
        u.facebookId = q.s("userId");
        // friends is the Graph friends answer as the app prints it; the ids in it are the friends'
        Matcher m = Pattern.compile("\"id\":\"([^\"]+)\"").matcher(String.valueOf(q.s("friends")));
        while (m.find())
            u.friendIds.add(m.group(1));
        return new JsonObject();
    }

    // ------------------------------------------------------------------ money

    /** Fee rules: transaction type (1 deposit, 3 withdraw, 4 to a user), currency, free amount a month, percent, fixed. */
    static final Object[][] FEES = {
            {1, Data.USD, 10000.0, 0.5, 0.0}, {1, Data.ILS, 35000.0, 0.5, 0.0},
            {3, Data.USD, 0.0, 1.0, 1.0}, {3, Data.ILS, 0.0, 1.0, 4.0},
            {4, Data.USD, 1000.0, 0.5, 0.0}, {4, Data.ILS, 3500.0, 0.5, 0.0},
    };

    /** The fee of a transaction as the login response's rules give it: due once the month's total passes the free amount. */
    private double transactionFee(User u, int type, int currency, double amount) {
        for (Object[] f : FEES)
            if ((int) f[0] == type && (int) f[1] == currency)
                return monthly(u, type, currency) + amount > (double) f[2]
                        ? round(amount * (double) f[3] / 100 + (double) f[4]) : 0;
        return 0;
    }

    /** Larger amounts need the high amount service (ErrorCodes.HighAmountUser opens its form). */
    private static void checkAmount(User u, double usd) {
        if (usd > HIGH_AMOUNT_USD && !u.highAmountApproved)
            throw fail(400, ErrorCodes.HighAmountUser.ordinal(), "Amounts over $" + HIGH_AMOUNT_USD + " need the high amount service");
    }

    private double monthly(User u, int type, int currency) {
        Calendar start = Calendar.getInstance();
        start.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), 1, 0, 0, 0);
        double sum = 0;
        for (JsonObject t : u.activity)
            if (t.get("type").getAsInt() == type && t.get("time").getAsLong() >= start.getTimeInMillis()
                    && t.getAsJsonObject("currency").getAsJsonObject("currency").get("id").getAsInt() == currency)
                sum += Math.abs(t.get("amountByCurrency").getAsDouble());
        return sum;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private double total(User u) {
        double usd = 0;
        for (Map.Entry<Integer, Double> b : u.balances.entrySet())
            usd += Data.convert(b.getValue(), b.getKey(), Data.USD);
        return round(usd);
    }

    private JsonArray balances(User u) {
        JsonArray a = new JsonArray();
        for (Map.Entry<Integer, Double> b : u.balances.entrySet())
            a.add(o("balance", round(b.getValue()), "currency", Data.currencyModel(b.getKey())));
        return a;
    }

    private JsonObject account(User u) {
        return o("balance", total(u), "balances", balances(u), "limited", u.limited);
    }

    private boolean noDeposits(User u) {
        for (JsonObject t : u.activity)
            if (t.get("amount").getAsDouble() > 0)
                return false;
        return true;
    }

    private void credit(User u, int currency, double amount) {
        u.balances.put(currency, round(u.balances.getOrDefault(currency, 0.0) + amount));
    }

    /** Takes an amount from the balance in its currency first, then the rest from the other balances. */
    private void debit(User u, double amount, int currency) {
        JsonArray parts = cover(u, amount, currency);
        if (parts == null)
            throw fail(400, INSUFFICIENT_FUNDS, "Your balance is too low for this action");
        for (JsonElement e : parts) {
            JsonObject part = e.getAsJsonObject();
            credit(u, part.getAsJsonObject("currency").getAsJsonObject("currency").get("id").getAsInt(),
                    -part.get("balance").getAsDouble());
        }
    }

    /** How the balances pay an amount: BalanceModels of the parts, or null when they are too low. */
    private JsonArray cover(User u, double amount, int currency) {
        JsonArray parts = new JsonArray();
        double left = amount;
        List<Integer> order = new ArrayList<>(u.balances.keySet());
        order.remove(Integer.valueOf(currency));
        order.add(0, currency);
        for (int c : order) {
            double have = u.balances.getOrDefault(c, 0.0), need = round(Data.convert(left, currency, c));
            if (left <= 0.004 || have <= 0)
                continue;
            double take = Math.min(have, need);
            parts.add(o("balance", round(take), "currency", Data.currencyModel(c)));
            left -= take >= need ? left : Data.convert(take, c, currency);
        }
        return left > 0.004 ? null : parts;
    }

    /** Adds a history entry (SingleTransactionModel keys, with the FullTransactionInfo under "full"). */
    private JsonObject record(User u, String name, String status, String method, double amount, int currency,
                              double fee, int type) {
        String id = String.valueOf(++nextId);
        String now = date(new Date());
        JsonObject full = o("sourceAmount", o("amount", round(Math.abs(amount)), "currency", Data.currency(currency)),
                "fee", fee, "code", "VB" + id, "statuses", arr(o("status", status.equals("Sent") ? "Sent" : "Done", "date", now)));
        JsonObject t = o("id", id, "number", Long.parseLong(id), "name", name, "status", status, "transferMethod", method,
                "amount", round(Data.convert(amount, currency, Data.USD)), "amountByCurrency", round(amount),
                "currency", Data.currencyModel(currency), "date", now, "image", null,
                "activityActionName", name, "type", type, "time", System.currentTimeMillis(), "full", full);
        u.activity.add(0, t);
        return t;
    }

    private JsonObject activity(User u, String id) {
        for (JsonObject t : u.activity)
            if (t.get("id").getAsString().equals(id))
                return t;
        throw fail(404, ErrorCodes.GeneralError.ordinal(), "No transaction " + id);
    }

    private Object[] endPointOf(JsonObject contact) {
        for (String key : new String[]{"bankAccount", "pickupMethod"})
            if (contact.has(key) && contact.get(key).isJsonObject() && contact.getAsJsonObject(key).has("id"))
                return Data.endPointRow(contact.getAsJsonObject(key).get("id").getAsInt());
        return null;
    }

    private JsonObject transfer(Req q, User u, boolean institution) {
        JsonObject contact = u.contacts.get(q.s("contactId"));
        Object[] e = contact == null ? null : endPointOf(contact);
        if (e == null || institution != ((int) e[2] == 3))
            throw fail(400, ErrorCodes.GeneralError.ordinal(), "The sending location of this recipient is no longer available");
        if (u.kycStatus != 2)
            throw fail(400, INSUFFICIENT_INFO, "Your identity is not verified yet");
        if (u.limited)
            throw fail(400, ErrorCodes.GeneralError.ordinal(), "This account is limited");
        int source = q.i("sourceCurrency"), target = q.i("destCurrency");
        double amount = q.d("sourceAmount"), usd = Data.convert(amount, source, Data.USD);
        if (amount <= 0)
            throw fail(400, INSUFFICIENT_INFO, "Invalid amount");
        boolean paysOut = false;
        for (int c : (int[]) e[7])
            paysOut |= c == target;
        if (!paysOut)
            throw fail(400, ErrorCodes.GeneralError.ordinal(), e[3] + " does not pay out " + Data.iso(target));
        checkAmount(u, usd);
        double fee = round(Data.convert(Data.fee(e, usd), Data.USD, source));
        debit(u, amount + fee, source);
        String name = (contact.has("firstName") ? contact.get("firstName").getAsString() + " " : "")
                + (contact.has("lastName") ? contact.get("lastName").getAsString() : "");
        JsonObject t = record(u, name.trim(), "Sent", contact.has("transferMethod") ? contact.get("transferMethod").getAsString()
                : "", -(amount + fee), source, fee, 0);
        JsonObject full = t.getAsJsonObject("full");
        double targetAmount = round(Data.convert(amount, source, target));
        full.add("targetAmount", o("amount", targetAmount, "currency", Data.currency(target)));
        if ((int) e[2] == 2)
            full.addProperty("pickupCode", String.format("%08d", Math.abs((t.get("id").getAsString() + u.id).hashCode()) % 100000000));
        log(u.name() + " sent " + targetAmount + " " + Data.iso(target) + " to " + name + " through " + e[3] + ", transfer " + t.get("id").getAsString());
        return o("id", full.get("code").getAsString(), "provider", e[3], "balance", total(u), "balances", balances(u),
                "userReferralBonuses", o("firstRemittanceBonus", 0));
    }

    private JsonObject breakdown(Req q, User u) {
        double amount = q.d("balance");
        int currency = q.body.getAsJsonObject("currency").getAsJsonObject("currency").get("id").getAsInt();
        JsonArray parts = cover(u, amount, currency);
        return o("balances", parts == null ? new JsonArray() : parts, "totalAmount", amount);
    }

    private JsonObject receipt(Req q, User u) {
        String id = q.s("transferId", "id");
        activity(u, id);
        String url = q.base() + "standin/receipt/" + u.id + "/" + id;
        if (q.body.has("sendMail") && q.body.get("sendMail").getAsBoolean())
            log("receipt " + id + " mailed to " + (empty(q.s("email")) ? u.email : q.s("email")));
        JsonObject reply = q.body.deepCopy();
        reply.addProperty("url", url);
        return reply;
    }

    private JsonObject velberelToVelberel(Req q, User u) {
        JsonObject c = q.body.has("contact") && q.body.get("contact").isJsonObject() ? q.body.getAsJsonObject("contact") : new JsonObject();
        // The receiver is the user with this id, else the Facebook id or phone number in externalId.
        String userId = c.has("userId") && !c.get("userId").isJsonNull() ? c.get("userId").getAsString() : null;
        String external = c.has("externalId") && !c.get("externalId").isJsonNull() ? c.get("externalId").getAsString() : null;
        User to = userId == null ? null : users.get(number(userId));
        boolean byPhone = !"Facebook".equals(q.s("type"));
        if (to == null && external != null)
            to = byPhone ? byPhone(external) : byFacebook(external);
        // A phone number without an account gets the money when it signs up (register/pendingTransactions).
        boolean waits = to == null && userId == null && byPhone && digits(external).length() >= 8;
        if (to == u || to == null && !waits)
            throw fail(400, ErrorCodes.UserNotFound.ordinal(), "The receiver is not a Velberel user");
        int currency = q.i("currencyId") == 0 ? Data.USD : q.i("currencyId");
        double amount = q.d("amount");
        if (amount <= 0)
            throw fail(400, INSUFFICIENT_INFO, "Invalid amount");
        checkAmount(u, Data.convert(amount, currency, Data.USD));
        double fee = transactionFee(u, 4, currency, amount);
        debit(u, amount + fee, currency);
        String name = to != null ? to.name() : c.has("name") && !c.get("name").isJsonNull() ? c.get("name").getAsString() : external;
        record(u, name, "TO VELBEREL", "", -(amount + fee), currency, fee, 4);
        JsonObject transfer = o("from", u.id, "phone", external, "amount", amount, "currency", currency, "comment", q.s("comment"));
        if (waits)
            pendingTransfers.add(transfer);
        else
            deliver(to, transfer);
        return o("balance", String.valueOf(total(u)), "balances", balances(u), "amount", String.valueOf(round(amount)),
                "name", name);
    }

    /** Credits an N2N transfer to its receiver, who gets message type 5. */
    private void deliver(User to, JsonObject transfer) {
        User from = users.get(transfer.get("from").getAsLong());
        int currency = transfer.get("currency").getAsInt();
        double amount = transfer.get("amount").getAsDouble();
        credit(to, currency, amount);
        record(to, from.name(), "FROM VELBEREL", "", amount, currency, 0, 5);
        from.peers.add(to.id);
        to.peers.add(from.id);
        String comment = transfer.get("comment").isJsonNull() ? "" : transfer.get("comment").getAsString();
        push(to, MessageModel.VELBEREL_TO_VELBEREL, "name", from.name(), "amount", round(amount), "currency", currency,
                "comment", comment);
    }

    /** After a sign-up: the transfers that waited for this user's phone. */
    private JsonObject receivePendingTransfers(User u) {
        for (java.util.Iterator<JsonObject> i = pendingTransfers.iterator(); i.hasNext(); ) {
            JsonObject transfer = i.next();
            if (samePhone(u.phone, transfer.get("phone").getAsString())) {
                deliver(u, transfer);
                i.remove();
            }
        }
        return account(u);
    }

    private JsonObject n2nContacts(User u) {
        JsonArray a = new JsonArray();
        for (User other : users.values())
            if (other != u && (u.peers.contains(other.id) || other.facebookId != null && u.friendIds.contains(other.facebookId)))
                a.add(o("userId", String.valueOf(other.id), "name", other.name(), "displayName", other.name(),
                        "facebookId", other.facebookId, "externalId", other.phone,
                        "avatar", files.containsKey("profile/" + other.id) ? "fileAccess/getProfileImageUrlMobile/" + other.id : null));
        return o("contacts", a);
    }

    private JsonObject intent(Req q, User u) {
        if (u.kycStatus != 2)
            throw fail(400, INSUFFICIENT_INFO, "Your identity is not verified yet");
        double amount = q.d("amount"), usd = Math.abs(q.d("amountUsd"));
        int currency = q.i("currencyId");
        if (amount == 0 || Data.currencyRow(currency) == null)
            throw fail(400, INSUFFICIENT_INFO, "Invalid amount");
        checkAmount(u, usd);
        if (amount < 0 && u.balances.getOrDefault(currency, 0.0) < -amount)
            throw fail(400, INSUFFICIENT_FUNDS, "Your balance is too low for this withdrawal");
        String code;
        do
            code = String.format("%06d", random.nextInt(1000000));
        while (intents.containsKey(code));
        long expires = System.currentTimeMillis() + 24 * 3600 * 1000L;
        intents.put(code, o("userId", u.id, "amount", amount, "currencyId", currency, "targetCurrencyId",
                q.i("targetCurrencyId"), "expires", expires));
        log(u.name() + " opened " + (amount > 0 ? "deposit" : "withdrawal") + " code " + code + " for " + amount + " " + Data.iso(currency));
        return o("amount", amount, "expires", expires, "code", code);
    }

    private JsonObject checkDeposit(Req q, User u) {
        double amount = q.d("amount");
        int currency = q.i("currency") == 0 ? Data.USD : q.i("currency");
        if (amount <= 0)
            throw fail(400, INSUFFICIENT_INFO, "Invalid amount");
        if (!checkAdminCode.equals(q.s("verificationCode")))
            throw fail(400, ErrorCodes.WrongVerificationCode.ordinal(), "Wrong admin code");
        credit(u, currency, amount);
        record(u, "Check Deposit", "DEPOSIT", "Check", amount, currency, 0, 1);
        return o("balance", u.balances.get(currency));
    }

    private JsonObject masavCharge(Req q, User u) {
        if (u.masavStatus != 2)
            throw fail(400, ErrorCodes.GeneralError.ordinal(), "Home deposit is not approved for this account");
        boolean known = false;
        for (JsonObject a : u.bankAccounts)
            known |= a.get("id").getAsString().equals(q.s("accountId"));
        double amount = q.d("amount");
        if (!known || amount <= 0)
            throw fail(400, INSUFFICIENT_INFO, known ? "Invalid amount" : "Unknown bank account");
        checkAmount(u, Data.convert(amount, Data.ILS, Data.USD));
        // MasavChargeRequestFragment's answers: -2 while a charge waits for approval, -1 for a charge that now waits.
        if (u.masavCharge != null)
            return o("balances", balances(u), "totalAmount", -2);
        if (amount > MASAV_APPROVAL_ILS) {
            u.masavCharge = o("amount", amount, "accountId", q.s("accountId"));
            return o("balances", balances(u), "totalAmount", -1);
        }
        credit(u, Data.ILS, amount);
        record(u, "Home Deposit", "DEPOSIT", "Masav", amount, Data.ILS, 0, 1);
        return o("balances", balances(u), "totalAmount", amount);
    }

    // ------------------------------------------------------------------ cards and payment pages

    private ClearingCardType cardType(Req q) {
        String number = digits(q.s("cardNumber"));
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        if (number.length() < 8 || number.length() > 19 || sum % 10 != 0)
            throw fail(400, ClearingCreditErrorEnum.InvalidCardNumber.ordinal(), "Invalid card number");
        String expiry = q.s("expiryDate", "expirationDate");
        if (expiry == null || !expiry.matches("(0[1-9]|1[0-2])/\\d\\d")
                || Integer.parseInt(expiry.substring(3) + expiry.substring(0, 2)) < Integer.parseInt(new SimpleDateFormat("yyMM").format(new Date())))
            throw fail(400, ClearingCreditErrorEnum.InvalidExpirationDate.ordinal(), "Invalid expiration date");
        if (q.s("cvv") == null || !q.s("cvv").matches("\\d{3,4}"))
            throw fail(400, ClearingCreditErrorEnum.InvalidCvv.ordinal(), "Invalid CVV");
        // Visa and Mastercard credit cards are charged through the 3-D Secure page; other cards by an SMS code.
        return number.length() == 16 && (number.startsWith("4") || number.startsWith("5"))
                ? ClearingCardType.Credit : ClearingCardType.Other;
    }

    private double cardAmount(Req q, User u) {
        double amount = q.d("amount");
        if (amount <= 0)
            throw fail(400, ClearingCreditErrorEnum.InvalidAmount.ordinal(), "Invalid amount");
        if (amount > CARD_DEPOSIT_LIMIT_ILS)
            throw fail(400, ClearingCreditErrorEnum.RestrictionsValidationError.ordinal(),
                    "Card deposits are limited to " + CARD_DEPOSIT_LIMIT_ILS + " ILS");
        return amount;
    }

    /** Opens a card payment and returns the URL of its 3-D Secure page. */
    private String newCardPayment(Req q, User u) {
        cardType(q);
        String id = String.valueOf(++nextId);
        String number = digits(q.s("cardNumber"));
        payments.put(id, o("id", id, "userId", u.id, "kind", "card", "amount", cardAmount(q, u),
                "last4", number.substring(number.length() - 4), "expiry", q.s("expiryDate"),
                "status", ClearingCreditTransactionStatus.Pending.ordinal()));
        return q.base() + "standin/pay/3ds/" + id;
    }

    private JsonObject debitCode(Req q, User u) {
        if (cardType(q) == ClearingCardType.Credit)
            throw fail(400, ClearingCreditErrorEnum.CreditCardType.ordinal(), newCardPayment(q, u));
        if (!u.depositCards.contains(digits(q.s("cardNumber"))))
            throw fail(400, ClearingCreditErrorEnum.Rejected.ordinal(), "This card is not approved for deposits");
        cardAmount(q, u);
        sendSms("card", u.phone);
        return o("balances", balances(u), "totalAmount", total(u));
    }

    private JsonObject debit(Req q, User u) {
        if (cardType(q) != ClearingCardType.Other || !u.depositCards.contains(digits(q.s("cardNumber"))))
            throw fail(400, ClearingCreditErrorEnum.Rejected.ordinal(), "This card is not approved for deposits");
        double amount = cardAmount(q, u);
        checkSms("card", u.phone, q.s("smsCode"));
        credit(u, Data.ILS, amount);
        record(u, "Card Deposit", "DEPOSIT", "Card", amount, Data.ILS, 0, 1);
        return o("balances", balances(u), "totalAmount", total(u));
    }

    private JsonObject consumeCardPayment(Req q, User u) {
        JsonObject pay = payments.get(q.s("pendingTransactionExternalId"));
        if (pay == null || pay.get("userId").getAsLong() != u.id)
            throw fail(404, ClearingCreditErrorEnum.GeneralError.ordinal(), "Unknown card payment");
        int status = q.i("transactionStatus");
        if (status == ClearingCreditTransactionStatus.Approved.ordinal()) {
            if (pay.get("status").getAsInt() != ClearingCreditTransactionStatus.Approved.ordinal())
                throw fail(400, ClearingCreditErrorEnum.Rejected.ordinal(), "The card payment was not approved");
            pay.addProperty("status", ClearingCreditTransactionStatus.Consumed.ordinal());
            double amount = pay.get("amount").getAsDouble();
            credit(u, Data.ILS, amount);
            record(u, "Card Deposit", "DEPOSIT", "Card *" + pay.get("last4").getAsString(), amount, Data.ILS, 0, 1);
        } else {
            pay.addProperty("status", ClearingCreditTransactionStatus.Canceled.ordinal());
        }
        payments.remove(pay.get("id").getAsString());
        return o("balances", balances(u), "totalAmount", total(u));
    }

    private JsonObject bitRequest(Req q, User u) {
        double amount = q.d("amount");
        if (amount <= 0)
            throw fail(400, ClearingCreditErrorEnum.InvalidAmount.ordinal(), "Invalid amount");
        checkAmount(u, Data.convert(amount, Data.ILS, Data.USD));
        if (amount > CARD_DEPOSIT_LIMIT_ILS)
            throw fail(400, ClearingCreditErrorEnum.RestrictionsValidationError.ordinal(),
                    "Bit deposits are limited to " + CARD_DEPOSIT_LIMIT_ILS + " ILS");
        if (u.bitRequest != null)
            throw fail(400, ClearingCreditErrorEnum.GeneralError.ordinal(), "A Bit request is already open");
        String id = String.valueOf(++nextId);
        u.bitRequest = o("id", id, "userId", u.id, "kind", "bit", "amount", amount);
        payments.put(id, u.bitRequest);
        return o("paymentUrl", q.base() + "standin/pay/bit/" + id);
    }

    private JsonObject card(User u) {
        if (u.card == null)
            throw fail(400, ErrorCodes.GeneralError.ordinal(), "No card was ordered");
        return u.card;
    }

    private Object orderCard(Req q, User u) {
        if (u.card != null && !u.card.get("activationStatus").getAsString().matches("REJECTED|CANCELED"))
            throw fail(400, ErrorCodes.GeneralError.ordinal(), "A card was already ordered");
        if (u.kycStatus != 2)
            throw fail(400, INSUFFICIENT_INFO, "Your identity is not verified yet");
        int currency = q.i("currencyId") == Data.USD ? Data.USD : Data.ILS;
        if (!empty(q.s("idNumber")))
            u.idNumber = q.s("idNumber");
        u.card = o("maxCardId", ++nextId, "cid", null, "activationStatus", "CREATED", "blockingStatus", 1,
                "currencyId", currency, "cardType", "REGULAR", "userIdString", String.valueOf(u.id),
                "maxVelberelAccount", String.valueOf(u.id), "cardBalance", 0.0,
                "pin", String.format("%04d", random.nextInt(10000)), "details", q.body);
        log(u.name() + " ordered a " + Data.iso(currency) + " card");
        return o("message", "Your card order was received");
    }

    private Object card(Req q, User u, String action) {
        JsonObject card = card(u);
        String status = card.get("activationStatus").getAsString();
        if (action.equals("activate")) {
            if (!status.equals("PICKEDUP") && !status.equals("DELIVERED"))
                throw fail(400, ErrorCodes.GeneralError.ordinal(), "The card was not handed over yet");
            if (!card.get("cid").getAsString().equals(q.s("cid")))
                throw fail(400, ErrorCodes.GeneralError.ordinal(), "Wrong card number");
            card.addProperty("activationStatus", "ACTIVATED");
            card.addProperty("activationDate", date(new Date()));
            record(u, "Card Activation", "Card Activation", "", 0, card.get("currencyId").getAsInt(), 0, 0);
            return null;
        }
        String cid = action.equals("getPinCode") ? q.body.getAsJsonObject("card").get("cid").getAsString() : q.s("cid");
        if (!status.equals("ACTIVATED") || !cid.equals(card.get("cid").getAsString()))
            throw fail(400, ErrorCodes.GeneralError.ordinal(), "The card is not active");
        int currency = card.get("currencyId").getAsInt();
        double cardBalance = card.get("cardBalance").getAsDouble();
        switch (action) {
            case "cardBalance":
                return o("ReturnCode", "0", "ReturnDesc", "OK", "CardStatus", card.get("blockingStatus").getAsInt() == 2 ? "Blocked" : "Active",
                        "CurrencyCode", currency == Data.USD ? "003" : "002", "CardBalance", cardBalance);
            case "getCardTransactions": {
                JsonArray a = new JsonArray();
                SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
                for (JsonObject t : u.cardTransactions) {
                    long time = t.get("time").getAsLong();
                    try {
                        if (time >= day.parse(q.s("fromDate")).getTime() && time <= day.parse(q.s("toDate")).getTime() + 86400000L)
                            a.add(t);
                    } catch (java.text.ParseException e) {
                        throw fail(400, ErrorCodes.GeneralError.ordinal(), "Dates are dd/MM/yyyy");
                    }
                }
                return o("cardTransactions", a);
            }
            case "cardLoadReload": {
                double amount = q.d("amount");
                boolean load = "92".equals(q.s("transType"));
                if (amount <= 0)
                    throw fail(400, INSUFFICIENT_INFO, "Invalid amount");
                if (load) {
                    checkAmount(u, Data.convert(amount, currency, Data.USD));
                    debit(u, amount, currency);
                } else if (cardBalance < amount)
                    throw fail(400, INSUFFICIENT_FUNDS, "The card balance is too low");
                else
                    credit(u, currency, amount);
                card.addProperty("cardBalance", round(cardBalance + (load ? amount : -amount)));
                record(u, "Card Load", load ? "Card Load" : "Card Unload", "Card", load ? -amount : amount, currency, 0, 0);
                String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
                // As the card company lists loads and unloads: merchant "Load Card Max", the type in
                // Hebrew ("card load" / "card unload"), charges positive so a load is negative.
                double charge = load ? -amount : amount;
                u.cardTransactions.add(0, o("TransStatus", "OK", "DateBuy", now, "ApproveDateTime", now,
                        "TranTypeDesc", load ? "טעינת כרטיס" : "פריקת כרטיס",
                        "MerchantName", "Velberel", "MerchantNameEng", "Load Card Max",
                        "OrigCurrency", Data.iso(currency), "OrigAmount", charge, "ChargeAmount", charge,
                        "TotalAmount", charge, "Currency", Data.iso(currency), "time", System.currentTimeMillis()));
                return o("Status", "0", "ErrorCode", "0", "ErrorDesc", "", "AmountDone", amount,
                        "SourceBalance", u.balances.get(currency), "TargetBalance", card.get("cardBalance"), "userBalances", balances(u));
            }
            case "getPinCode":
                return o("PinCode", card.get("pin"));
            case "cardBlockUnblock": {
                String code = q.s("blockCode");
                if (!"T".equals(code) && !"0".equals(code))
                    throw fail(400, ErrorCodes.GeneralError.ordinal(), "Unknown block code");
                int before = card.get("blockingStatus").getAsInt();
                card.addProperty("blockingStatus", "T".equals(code) ? 2 : 1);
                return o("CardFeedback", "OK", "PreBlockFeedback", before == 2 ? "Blocked" : "Active", "NewBlockCode", code);
            }
        }
        throw fail(404, ErrorCodes.GeneralError.ordinal(), "No such card call: " + action);
    }

    /** Multipart uploads: the file is kept (and served back where the app shows it) and its form fields applied. */
    private MockResponse upload(Req q) {
        byte[] file = q.parts.get("file");
        String p = q.path, kind = p.substring(p.lastIndexOf('/') + 1);
        boolean signUp = p.startsWith("mobile/register/v2/");
        if (file == null || file.length == 0)
            throw fail(400, signUp ? ErrorCodes.GeneralError.ordinal() : INSUFFICIENT_INFO, "No file was sent");
        String id = q.r.getHeader("id");
        if (p.equals("upload") || p.equals("files/mobile/upload")) {
            User u = q.user();
            id = id == null ? String.valueOf(u.id) : id;
            if (!id.equals(String.valueOf(u.id)) && !u.contacts.containsKey(id))
                throw fail(400, ErrorCodes.GeneralError.ordinal(), "Unknown image owner " + id);
            files.put("profile/" + id, file);
            return json(new JsonPrimitive(id));
        }
        User u;
        if (kind.equals("uploadPassport") && q.r.getHeader("Authorization") == null) {
            // Opened from the notification asking for the ID picture: nobody is logged in, the header names the user.
            u = users.get(number(id));
            if (u == null || u.hasPassportImage)
                throw fail(400, ErrorCodes.UserNotFound.ordinal(), "No user is waiting for an ID picture");
        } else {
            u = q.user();
            if (id != null && !id.equals(String.valueOf(u.id)))
                throw fail(403, ErrorCodes.GeneralError.ordinal(), "This upload belongs to another user");
        }
        if (signUp && u.registrationStep() < (kind.equals("passport") ? 3 : 4))
            throw fail(400, ErrorCodes.WrongRegistrationStage.ordinal(), "Finish the earlier sign-up steps first");
        if (kind.equals("highAmountServiceSignature"))
            highAmountRequest(q, u);
        files.put(kind + "/" + u.id, file);
        switch (kind) {
            case "updatePassport":
            case "uploadPassport":
            case "passport":
                if (p.endsWith("updatePassport") && (empty(q.text("idNumber")) || empty(q.text("expiryDate"))))
                    throw fail(400, INSUFFICIENT_INFO, "ID number and expiry date are needed");
                if (q.text("idNumber") != null)
                    u.idNumber = q.text("idNumber");
                if (q.text("expiryDate") != null)
                    u.passportExpiry = q.text("expiryDate");
                files.put("passport/" + u.id, file);
                u.hasPassportImage = true;
                approveKycIfComplete(u);
                break;
            case "terms":
                u.termsSigned = true;
                break;
            case "uploadReceipt":
                u.wireInProgress++;
                log(u.name() + " sent a transfer receipt for service point " + q.text("servicePointId"));
                break;
            case "signUp":
                if (u.cardDepositRequest != null)
                    throw fail(400, ClearingCreditErrorEnum.GeneralError.ordinal(), "A card request is already waiting");
                u.cardDepositRequest = o("cardNumber", digits(q.text("cardNumber")), "expiry", q.text("expirationDate"));
                u.cardDepositStatus = CardDepositRequestStatusEnum.Pending.ordinal();
                break;
        }
        return new MockResponse().setResponseCode(200);
    }

    /**
     * A high amount service request: the form's answers in range, the details that "other"/"yes"
     * answers need, after an ID picture (files/mobile/v1/uploadPassport). It waits for review
     * (standin/review/highAmount/...); a newer one replaces it.
     */
    private void highAmountRequest(Req q, User u) {
        String[] keys = {"occupationValue", "purposeServiceValue", "affinityValue", "politicallyExposedValue",
                "sourceOfFundsValue", "moneyLaunderingValue"};
        int[] max = {4, 1, 3, 1, 5, 1};
        JsonObject answers = new JsonObject();
        for (int i = 0; i < keys.length; i++) {
            String v = q.text(keys[i]);
            if (v == null || !v.matches("\\d+") || Integer.parseInt(v) > max[i])
                throw fail(400, INSUFFICIENT_INFO, "Answer every question");
            answers.addProperty(keys[i], Integer.parseInt(v));
        }
        String[][] details = {{"affinityValue", "3", "affinityDetailsString"},
                {"politicallyExposedValue", "1", "politicallyExposedDetailsString"},
                {"sourceOfFundsValue", "5", "sourceOfFundsDetailsString"}};
        for (String[] d : details) {
            if (q.text(d[0]).equals(d[1]) && empty(q.text(d[2])))
                throw fail(400, INSUFFICIENT_INFO, "Fill in the details of your answers");
            answers.addProperty(d[2], q.text(d[2]));
        }
        if (!files.containsKey("uploadPassport/" + u.id))
            throw fail(400, ErrorCodes.UserNotFound.ordinal(), "Upload a picture of your ID first");
        u.highAmountRequest = answers;
        log(u.name() + " asked for the high amount service: " + answers);
    }

    private MockResponse standIn(Req q) {
        String[] s = q.path.split("/");
        String what = s.length > 1 ? s[1] : "";
        switch (what) {
            case "sms":
                return json(o("phone", s[2], "code", lastSmsCode(s[2])));
            case "mail":
                return json(o("email", decode(s[2]), "code", lastMailCode(decode(s[2]))));
            case "invite":
                return json(o("email", decode(s[2]), "token", invite(decode(s[2]))));
            case "teller":
                return json(o("result", confirmIntent(s[2])));
            case "transfer":
                setTransferStatus(s[2], Integer.parseInt(s[3]));
                return json(o("result", "transfer " + s[2] + " status " + s[3]));
            case "review":
                return json(o("result", review(s[2], s[3], s[4])));
            case "package":
                setPackage(s[2], s.length > 3 ? s[3] : null);
                return json(o("result", "package of " + s[2] + (s.length > 3 ? " paid until " + s[3] : ": basic")));
            case "minimumVersion":
                setAndroidMinimumVersion(Integer.parseInt(s[2]));
                return json(o("result", "minimum version " + s[2]));
            case "receipt": {
                User u = users.get(Long.parseLong(s[2]));
                JsonObject t = activity(u, s[3]), full = t.getAsJsonObject("full");
                return page("Receipt " + full.get("code").getAsString(), "<p>" + t.get("date").getAsString() + "</p><p>"
                        + t.get("name").getAsString() + " - " + t.get("status").getAsString() + "</p><p>Amount: "
                        + full.getAsJsonObject("sourceAmount").get("amount") + " "
                        + full.getAsJsonObject("sourceAmount").getAsJsonObject("currency").get("nameIso").getAsString()
                        + "</p><p>Fee: " + full.get("fee") + "</p>");
            }
            case "pay":
                return payPage(q, s);
        }
        throw fail(404, ErrorCodes.GeneralError.ordinal(), "No such stand-in call");
    }

    /** The card company's 3-D Secure page and the Bit page. */
    private MockResponse payPage(Req q, String[] s) {
        JsonObject pay = s.length > 3 ? payments.get(s[3]) : null;
        if (s[2].equals("result"))
            return page("Payment " + q.query("status"), "<p>You may close this page.</p>");
        if (pay == null)
            throw fail(404, ClearingCreditErrorEnum.GeneralError.ordinal(), "Unknown payment");
        User u = users.get(pay.get("userId").getAsLong());
        double amount = pay.get("amount").getAsDouble();
        if (s[2].equals("3ds") && s.length == 4)
            return page("Secure payment", "<form action='/standin/pay/3ds/" + s[3] + "/submit'><p>Pay &#8362;" + amount
                    + " to Velberel</p><p>Card <input id='cardNumber' name='cardNumber'></p><p>CVV <input id='cvv' name='cvv'>"
                    + " <span id='cvvLabel'></span></p><button id='pay' type='submit'>Pay</button>"
                    + " <button name='cancel' value='1'>Cancel</button></form>");
        if (s[2].equals("3ds")) {
            // In real 3-D Secure, the card's issuer decides the challenge. This page approves
            // whenever Cancel was not pressed and the typed card number ends with the stored last
            // four digits. The CVV field on the form is never read.
            boolean ok = !q.query.containsKey("cancel") && digits(q.query("cardNumber")).endsWith(pay.get("last4").getAsString());
            pay.addProperty("status", (ok ? ClearingCreditTransactionStatus.Approved : ClearingCreditTransactionStatus.Canceled).ordinal());
            return new MockResponse().setResponseCode(302).setHeader("Location", "/standin/pay/result?status=" + (ok ? "success" : "error")
                    + "&txId=" + s[3] + "&uniqueID=" + s[3] + "&cardToken=tok" + s[3] + "&cardExp=" + pay.get("expiry").getAsString().replace("/", ""));
        }
        if (q.method.equals("PUT")) {
            // Paid on the Bit page: the deposit waits for Bit's confirmation (review "bit").
            pay.addProperty("paid", true);
            return json(o("result", "paid"));
        }
        return page("Bit", "<p>Pay &#8362;" + amount + " to Velberel with Bit</p><button id='pay' onclick=\"fetch(location.href,"
                + "{method:'PUT'}).then(function(){document.body.innerHTML='<p>Paid</p>'})\">Pay</button>");
    }

    // ------------------------------------------------------------------ websocket

    private MockResponse socket(Req q) {
        User u = q.user();
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                synchronized (StandInServer.this) {
                    u.sockets.add(socket);
                }
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                synchronized (StandInServer.this) {
                    JsonObject m = JsonParser.parseString(text).getAsJsonObject();
                    String action = m.has("action") ? m.get("action").getAsString() : "";
                    if (action.equals("GetMessages"))
                        send(u, socket, new ArrayList<>(u.messages.values()));
                    else if (action.equals("ConsumeMessage"))
                        u.messages.remove(m.has("messageId") ? m.get("messageId").getAsString() : m.get("id").getAsString());
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(1000, null);
                onFailure(socket, null, null);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                synchronized (StandInServer.this) {
                    u.sockets.remove(socket);
                }
            }
        });
    }

    /** Queues a websocket message (all values as strings, as MessageModel reads them) and pushes it to open sockets. */
    private void push(User u, int type, Object... keyValues) {
        JsonObject message = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2)
            message.addProperty((String) keyValues[i], String.valueOf(keyValues[i + 1]));
        pushText(u, type, message.toString());
    }

    /** The back office writes to a user: a general message (type 3), which the app shows as it is. */
    public synchronized void sendMessage(String phone, String text) {
        User u = byPhone(phone);
        if (u == null)
            throw fail(404, ErrorCodes.UserNotFound.ordinal(), "No user with phone " + phone);
        pushText(u, MessageModel.GENERAL, text);
    }

    /** Queues a websocket message whose text is given whole (types 3 and 8 show it as it is). */
    private void pushText(User u, int type, String message) {
        String id = String.valueOf(++nextId);
        JsonObject m = o("id", id, "messageType", type, "message", message);
        u.messages.put(id, m);
        log("message " + type + " to " + u.name() + ": " + message);
        List<JsonObject> one = new ArrayList<>();
        one.add(m);
        for (WebSocket socket : u.sockets)
            send(u, socket, one);
    }

    private void send(User u, WebSocket socket, List<JsonObject> messages) {
        socket.send(o("messages", list(messages), "balance", total(u), "balances", balances(u)).toString());
    }

    // ------------------------------------------------------------------ look-ups and plumbing

    private User byEmail(String email) {
        for (User u : users.values())
            if (email != null && !email.isEmpty() && email.equalsIgnoreCase(u.email))
                return u;
        return null;
    }

    /** Phones match on their digits, with or without the country prefix and the trunk zero. */
    private User byPhone(String phone) {
        for (User u : users.values())
            if (samePhone(u.phone, phone))
                return u;
        return null;
    }

    private static boolean samePhone(String a, String b) {
        // An Israeli number may keep its trunk zero after the country code (972 05...).
        String x = digits(a).replaceFirst("^0+", "").replaceFirst("^9720", "972"), y = digits(b).replaceFirst("^0+", "").replaceFirst("^9720", "972");
        return x.length() >= 7 && y.length() >= 7 && (x.endsWith(y) || y.endsWith(x));
    }

    private User byFacebook(String facebookId) {
        for (User u : users.values())
            if (!empty(facebookId) && facebookId.equals(u.facebookId))
                return u;
        return null;
    }

    private User byReferral(String code) {
        for (User u : users.values())
            if (code.equalsIgnoreCase(u.referralCode))
                return u;
        return null;
    }

    private User byToken(String token) {
        for (User u : users.values())
            if (token != null && token.equals(u.token))
                return u;
        return null;
    }

    private static long number(String s) {
        return digits(s).isEmpty() ? -1 : Long.parseLong(digits(s));
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    /** A phone as "+<digits>", the local trunk zero dropped. */
    private static String normalPhone(String phone) {
        return "+" + digits(phone).replaceFirst("^0+", "").replaceFirst("^9720", "972");
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String tail(String path) {
        return decode(path.substring(path.lastIndexOf('/') + 1));
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String date(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    private static void log(String line) {
        System.out.println("[stand-in server] " + line);
    }

    static JsonObject o(Object... keyValues) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2)
            j.add((String) keyValues[i], tree(keyValues[i + 1]));
        return j;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items)
            a.add(tree(item));
        return a;
    }

    static JsonArray list(Collection<?> items) {
        return arr(items.toArray());
    }

    private static JsonElement tree(Object v) {
        if (v == null)
            return JsonNull.INSTANCE;
        if (v instanceof JsonElement)
            return (JsonElement) v;
        if (v instanceof Number)
            return new JsonPrimitive((Number) v);
        if (v instanceof Boolean)
            return new JsonPrimitive((Boolean) v);
        if (v instanceof String)
            return new JsonPrimitive((String) v);
        return GSON.toJsonTree(v);
    }

    /** 200 with a JSON body; null gives an empty body, which the app reads as Void. */
    private static MockResponse json(Object body) {
        return body == null ? new MockResponse().setResponseCode(200) : json(200, body);
    }

    private static MockResponse json(int status, Object body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(tree(body).toString());
    }

    private static MockResponse page(String title, String body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }

    static Fail fail(int status, int code, String description) {
        return new Fail(status, code, description);
    }

    /** An error answer: a non-2xx status with {"errorCode","description"}. */
    static final class Fail extends RuntimeException {
        final int status, code;

        Fail(int status, int code, String description) {
            super(description);
            this.status = status;
            this.code = code;
        }
    }

    /** One request: its path without the "test/" prefix, its query, its JSON body or multipart parts. */
    private final class Req {
        final RecordedRequest r;
        final String method, path;
        final Map<String, String> query = new HashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();
        final boolean test;
        JsonObject body = new JsonObject();
        private User user;

        Req(RecordedRequest r) {
            this.r = r;
            method = r.getMethod();
            String p = r.getPath() == null ? "/" : r.getPath();
            int q = p.indexOf('?');
            if (q >= 0)
                for (String pair : p.substring(q + 1).split("&"))
                    if (!pair.isEmpty())
                        query.put(decode(pair.replaceFirst("=.*", "")), pair.contains("=") ? decode(pair.substring(pair.indexOf('=') + 1)) : "");
            p = (q >= 0 ? p.substring(0, q) : p).replaceFirst("^/+", "");
            test = p.startsWith("test/");
            path = test ? p.substring(5) : p;
            byte[] raw = r.getBody().readByteArray();
            String type = r.getHeader("Content-Type");
            if (type != null && type.contains("multipart/")) {
                multipart(raw, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (raw.length > 0) {
                try {
                    JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                    if (e.isJsonObject())
                        body = e.getAsJsonObject();
                } catch (RuntimeException e) {
                    throw fail(400, ErrorCodes.GeneralError.ordinal(), "The body is not JSON");
                }
            }
        }

        private void multipart(byte[] raw, String boundary) {
            String all = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0)
                    continue;
                String head = part.substring(0, split);
                String name = head.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n"))
                    content = content.substring(0, content.length() - 2);
                parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }

        /** The base URL the request came to, "/test/" included. */
        String base() {
            return "http://" + r.getHeader("Host") + "/" + (test ? "test/" : "");
        }

        User user() {
            if (user == null && (user = byToken(r.getHeader("Authorization"))) == null)
                throw fail(401, ErrorModel.ACCESS_TOKEN_IS_INVALID, "Your session has expired, please log in again");
            return user;
        }

        String query(String key) {
            return query.getOrDefault(key, "");
        }

        String text(String key) {
            byte[] b = parts.get(key);
            return b == null ? null : new String(b, StandardCharsets.UTF_8);
        }

        /** The first of the keys the body has, as a string. */
        String s(String... keys) {
            for (String key : keys)
                if (body.has(key) && !body.get(key).isJsonNull() && body.get(key).isJsonPrimitive())
                    return body.get(key).getAsString();
            return null;
        }

        double d(String key) {
            return body.has(key) && body.get(key).isJsonPrimitive() ? body.get(key).getAsDouble() : 0;
        }

        int i(String key) {
            return body.has(key) && body.get(key).isJsonPrimitive() ? body.get(key).getAsInt() : 0;
        }
    }
}

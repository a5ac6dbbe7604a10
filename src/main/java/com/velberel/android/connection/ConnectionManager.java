/*
 * Sends every request the app makes to its server, each one relative to a base URL read from
 * AppConfig that can be switched between the normal and the test server. The constructor loads the
 * paths through UrlPath and copies the upload paths into static fields, so those statics only hold
 * values once a ConnectionManager has been built. Most calls go through send, which turns the body
 * into JSON and queues an HttpRequest on the shared Volley queue. File uploads go through upload,
 * which reads the whole file, posts a multipart form with OkHttp, adds the login's access token
 * and delivers the result on the main thread.
 */
package com.velberel.android.connection;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.velberel.android.Application;
import com.velberel.android.ui.deposit.fragment.masav.UserBankAccountModelWrapper;
import com.velberel.baseandroid.models.BalanceModel;
import com.velberel.baseandroid.models.BalanceResponse;
import com.velberel.baseandroid.models.BalancesWrapper;
import com.velberel.baseandroid.models.BankModelWrapper;
import com.velberel.baseandroid.models.BankUserDetailsModel;
import com.velberel.baseandroid.models.BitPaymentResponse;
import com.velberel.baseandroid.models.BooleanResultResponse;
import com.velberel.baseandroid.models.BooleanWrapper;
import com.velberel.baseandroid.models.ChangePasswordRequest;
import com.velberel.baseandroid.models.CheckDepositRequestModel;
import com.velberel.baseandroid.models.ClearingCreditCardRequest;
import com.velberel.baseandroid.models.ClearingPaymentRequestModel;
import com.velberel.baseandroid.models.ConsumePendingClearingCardRequest;
import com.velberel.baseandroid.models.ContactModel;
import com.velberel.baseandroid.models.CountryEndPointsModel;
import com.velberel.baseandroid.models.CountryModel;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.FacebookModel;
import com.velberel.baseandroid.models.FullTransactionInfo;
import com.velberel.baseandroid.models.GeoResponseModel;
import com.velberel.baseandroid.models.HighAmountFormModel;
import com.velberel.baseandroid.models.IdResponse;
import com.velberel.baseandroid.models.IntentRequest;
import com.velberel.baseandroid.models.IntentResponse;
import com.velberel.baseandroid.models.ListWrapper;
import com.velberel.baseandroid.models.LoginRequestModel;
import com.velberel.baseandroid.models.LoginResponseModel;
import com.velberel.baseandroid.models.MasavChargeDetailsModel;
import com.velberel.baseandroid.models.N2NContactListWrapper;
import com.velberel.baseandroid.models.NTNSuccesModel;
import com.velberel.baseandroid.models.PartnerServiceBankRoute;
import com.velberel.baseandroid.models.PasswordResetRequest;
import com.velberel.baseandroid.models.PdfReceiptRequest;
import com.velberel.baseandroid.models.PhoneEmailModel;
import com.velberel.baseandroid.models.PhoneNumberValidationModel;
import com.velberel.baseandroid.models.ProvidersServicePointsInfo;
import com.velberel.baseandroid.models.QueryRequest;
import com.velberel.baseandroid.models.RatesListWrapper;
import com.velberel.baseandroid.models.RegisterAddressModel;
import com.velberel.baseandroid.models.RegisterRequestModel;
import com.velberel.baseandroid.models.SendDepositReceipt;
import com.velberel.baseandroid.models.ServerResponse;
import com.velberel.baseandroid.models.ServiceEndPoint;
import com.velberel.baseandroid.models.SetPasswordRequest;
import com.velberel.baseandroid.models.SettingsModel;
import com.velberel.baseandroid.models.SharePlatformModel;
import com.velberel.baseandroid.models.SingleTransactionModel;
import com.velberel.baseandroid.models.StringWrapper;
import com.velberel.baseandroid.models.TransactionBreakdownModel;
import com.velberel.baseandroid.models.TransferRequest;
import com.velberel.baseandroid.models.TransferResponse;
import com.velberel.baseandroid.models.VelberelToVelberelModel;
import com.velberel.baseandroid.models.VersionResponseModel;
import com.velberel.baseandroid.models.googlelocation.GoogleLocationAutocomplete;
import com.velberel.baseandroid.models.maxCard.BaseMaxCardRequest;
import com.velberel.baseandroid.models.maxCard.MaxBlockUnblockRequest;
import com.velberel.baseandroid.models.maxCard.MaxCardBalanceResponse;
import com.velberel.baseandroid.models.maxCard.MaxCardBlockUnblockResponse;
import com.velberel.baseandroid.models.maxCard.MaxCardLoadReloadRequest;
import com.velberel.baseandroid.models.maxCard.MaxCardLoadReloadResponse;
import com.velberel.baseandroid.models.maxCard.MaxCardModel;
import com.velberel.baseandroid.models.maxCard.MaxGetCardTransactionsRequest;
import com.velberel.baseandroid.models.maxCard.MaxGetCardTransactionsResponse;
import com.velberel.baseandroid.models.maxCard.MaxGetPinCodeRequest;
import com.velberel.baseandroid.models.maxCard.MaxGetPinCodeResponse;
import com.velberel.baseandroid.models.maxCard.MessageResponse;
import com.velberel.baseandroid.models.maxCard.UserInfoExtensionModel;
import com.velberel.baseandroid.models.parner_service.PartnerServiceCityWrapper;
import com.velberel.baseandroid.models.parner_service.PartnerServiceStateWrapper;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.Consumer;
import com.velberel.baseandroid.utils.HttpUtils;
import com.velberel.baseandroid.utils.JsonUtils;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.baseandroid.utils.UrlPath;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Every call to the app's server. JSON calls go through HttpRequest on the Volley queue, file
 * uploads through MultipartRequest or OkHttp. All callbacks arrive on the main thread.
 */
public class ConnectionManager
{
    /**
     * AppConfig keys for the normal and the test server. Paths are appended directly to the values
     * they hold.
     */
    private static final String SERVER_URL = "server_url";
    private static final String TEST_SERVER_URL = "test_server_url";
    /**
     * Part name of the file in every multipart form that upload builds.
     */
    private static final String FILE_PART_NAME = "file";
    /**
     * The access token is put in this header as it is, with no scheme prefix added here.
     */
    private static final String AUTHORIZATION = "Authorization";

    /**
     * Upload paths, appended by the callers to getActiveBaseUrl(). Set from UrlPath when the
     * connection manager is built.
     */
    public static String UPDATE_PASSPORT;
    public static String UPLOAD_SECOND_PASSPORT;
    public static String UPLOAD_TERMS_SIGNATURE;
    public static String UPLOAD_RECEIPT;
    public static String UPLOAD_MASAV_SIGNATURE;
    /**
     * UPLOAD_IMAGE takes urlPath.UPLOAD, not a field of the same name.
     */
    public static String UPLOAD_IMAGE;

    /**
     * Shared Volley queue. Every call except the OkHttp uploads is added to it.
     */
    private final RequestQueue queue;
    private final AppConfig appConfig;
    /**
     * Supplies the content resolver that upload reads files with, and is passed to every
     * HttpRequest.
     */
    private final Application application;
    private final UrlPath urlPath;
    /**
     * One OkHttp client serves all uploads. OkHttp runs their callbacks on its own threads, which
     * is why mainHandler exists.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread, whichever thread
     * posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read each time a request URL is built, so a server switch only affects requests built after
     * it, not those already queued.
     */
    private String activeBaseUrl;

    public ConnectionManager(RequestQueue queue, AppConfig appConfig, Application application)
    {
        this.queue = queue;
        this.appConfig = appConfig;
        this.application = application;
        // init must run before any path field of urlPath is read, which includes the statics
        // copied below.
        urlPath = new UrlPath();
        urlPath.init(application);
        activeBaseUrl = appConfig.getProperty(SERVER_URL);

        // Each new ConnectionManager overwrites these statics with its own UrlPath values.
        UPDATE_PASSPORT = urlPath.UPDATE_PASSPORT;
        UPLOAD_SECOND_PASSPORT = urlPath.UPLOAD_SECOND_PASSPORT;
        UPLOAD_TERMS_SIGNATURE = urlPath.UPLOAD_TERMS_SIGNATURE;
        UPLOAD_RECEIPT = urlPath.UPLOAD_RECEIPT;
        UPLOAD_MASAV_SIGNATURE = urlPath.UPLOAD_MASAV_SIGNATURE;
        UPLOAD_IMAGE = urlPath.UPLOAD;
    }

    /**
     * The server every request goes to, ending in "/".
     */
    public String getActiveBaseUrl()
    {
        return activeBaseUrl;
    }

    /**
     * All requests built afterwards go to the test server until restoreBaseUrl. Upload URLs that
     * callers have already composed keep the server they were built with.
     */
    public void setTestUrl()
    {
        activeBaseUrl = appConfig.getProperty(TEST_SERVER_URL);
    }

    public void restoreBaseUrl()
    {
        activeBaseUrl = appConfig.getProperty(SERVER_URL);
    }

    public String getProfileImgUrl(String id)
    {
        // The id is appended as is, without URL encoding, so it should not hold characters that
        // need escaping in a path.
        return getActiveBaseUrl() + urlPath.GET_PROFILE_IMG_URL + id;
    }

    public String getPassportImgUrl(String userId)
    {
        return getActiveBaseUrl() + urlPath.GET_PASSPORT_IMG_URL + userId;
    }

    /**
     * Fetches an image from an absolute URL. The access token goes only to the app's own server.
     */
    public void downloadImage(final String url, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener)
    {
        // A max width and height of 0 make Volley decode the image at full size, so CENTER_INSIDE
        // has no effect here.
        queue.add(new ImageRequest(url, listener, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, errorListener)
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> headers = new HashMap<>();
                String token = getAccessToken();
                // The prefix check decides where the token goes. A logged-out user, another host,
                // or the test server while the normal one is active all get no header.
                if (token != null && url.startsWith(getActiveBaseUrl()))
                    headers.put(AUTHORIZATION, token);
                return headers;
            }
        });
    }

    public void login(LoginRequestModel model, HttpListener<LoginResponseModel> listener)
    {
        send(Request.Method.POST, urlPath.LOGIN, model, listener);
    }

    public void loginPhoneAndPassword(LoginRequestModel model, HttpListener<LoginResponseModel> listener)
    {
        send(Request.Method.POST, urlPath.LOGIN_PHONE_AND_PASSWORD, model, listener);
    }

    /**
     * First step of the ID number and phone login: the server sends an SMS code.
     */
    public void loginPassport(LoginRequestModel model, HttpListener<LoginResponseModel> listener)
    {
        send(Request.Method.POST, urlPath.PHONE_NUMBER_LOGIN, model, listener);
    }

    /**
     * Second step: the same request with the SMS code logs in.
     */
    public void loginPassportSms(LoginRequestModel model, HttpListener<LoginResponseModel> listener)
    {
        send(Request.Method.POST, urlPath.PHONE_NUMBER_LOGIN_CODE, model, listener);
    }

    public void versionCheck(HttpListener<VersionResponseModel> listener)
    {
        send(Request.Method.GET, urlPath.APPDATA, null, listener);
    }

    public void getCardMaxDetails(HttpListener<MaxCardModel> listener)
    {
        send(Request.Method.GET, urlPath.GET_CARD_DETAILS, null, listener);
    }

    public void restoreContactList(HttpListener<ListWrapper> listener)
    {
        send(Request.Method.GET, urlPath.CONTACTS_GET, null, listener);
    }

    public void verifyEmailAvailable(String email, HttpListener<BooleanResultResponse> listener)
    {
        // Uri.encode escapes characters such as @ and + so the email survives as a single path
        // segment.
        send(Request.Method.GET, urlPath.REFERRAL_EMAIL_AVAILABLE + Uri.encode(email), null, listener);
    }

    public void getSmsCodeWithPrefixWithValidation(PhoneNumberValidationModel model, HttpListener<IdResponse> listener)
    {
        send(Request.Method.POST, urlPath.SEND_SMS_VALIDATION, model, listener);
    }

    public void verifyEmailPhone(PhoneEmailModel model, HttpListener<IdResponse> listener)
    {
        send(Request.Method.POST, urlPath.VERIFY_EMAIL_PHONE, model, listener);
    }

    public void newRegister(RegisterRequestModel model, HttpListener<LoginResponseModel> listener)
    {
        send(Request.Method.POST, urlPath.NEW_REGISTER, model, listener);
    }

    public void registerUserAddress(RegisterAddressModel model, HttpListener<LoginResponseModel> listener)
    {
        send(Request.Method.POST, urlPath.REGISTER_USER_ADDRESS, model, listener);
    }

    /**
     * Geocodes an address. The query already holds "address=<urlencoded>".
     */
    public void queryPlace(QueryRequest queryRequest, HttpListener<GeoResponseModel> listener)
    {
        // The query text is used as the request holds it, with no encoding here. Like every send
        // call, it goes to the active server.
        send(Request.Method.GET, "maps/api/geocode/json?" + queryRequest.getAdress(), null, listener);
    }

    public void autoCompletePlaces(String input, HttpListener<GoogleLocationAutocomplete> listener)
    {
        // Only the typed input is encoded, and it is the single parameter this method adds.
        send(Request.Method.GET, "maps/api/place/autocomplete/json?input=" + Uri.encode(input), null, listener);
    }

    public void setUserSettings(SettingsModel settingsModel, HttpListener<Object> listener)
    {
        send(Request.Method.POST, urlPath.SETTINGS, settingsModel, listener);
    }

    public void notifyShared(SharePlatformModel model, HttpListener<LoginResponseModel.AccountInfo> listener)
    {
        send(Request.Method.POST, urlPath.SHARED, model, listener);
    }

    public void sendFacebookId(FacebookModel model, HttpListener<Object> listener)
    {
        send(Request.Method.POST, urlPath.FACEBOOK, model, listener);
    }

    public void uploadUserCampaign(StringWrapper campaign, HttpListener<IdResponse> listener)
    {
        send(Request.Method.POST, urlPath.UPLOAD_USER_CAMPAIGN, campaign, listener);
    }

    public void getCodeForVerifyPhoneNumber(PhoneNumberValidationModel model, HttpListener<IdResponse> listener)
    {
        send(Request.Method.POST, urlPath.GET_CODE_VERIFY_PHONE_NUMBER, model, listener);
    }

    public void verifyPhoneNumnberWithCode(PhoneEmailModel model, HttpListener<Void> listener)
    {
        send(Request.Method.POST, urlPath.VERIFY_PHONE_NUMBER_WITH_CODE, model, listener);
    }

    /**
     * Replaces the passport image: the file with the new expiry date and ID number.
     */
    public void updatePassport(String url, Uri file, Headers headers, String expiryDate, String idNumber,
                               Consumer<ServerResponse<Void>> callback)
    {
        // The extra fields are given as alternating name and value strings; upload pairs them in
        // order.
        upload(url, headers, file, callback, "expiryDate", expiryDate, "idNumber", idNumber);
    }

    public void uploadImage(String url, Uri file, Headers headers, Consumer<ServerResponse<Void>> callback)
    {
        // No extra fields, so the form holds only the file part.
        upload(url, headers, file, callback);
    }

    /**
     * Uploads a deposit receipt picture together with the service point it was paid at.
     */
    public void uploadImage(String url, SendDepositReceipt receipt, Consumer<ServerResponse<Void>> callback)
    {
        // Headers.of() with no arguments adds no custom header, but upload still adds the token
        // when a user is logged in. The service point id goes as its decimal string.
        upload(url, Headers.of(), receipt.getImagesUri(), callback,
                "servicePointId", String.valueOf(receipt.getServicePointId()));
    }

    /**
     * Uploads a local file with one extra header; the reply is read as a string.
     */
    public void uploadImage(String url, Uri file, String headerName, String headerValue, HttpListener<String> listener)
    {
        // This overload opens the file from the URI's path rather than through the content
        // resolver, so the URI should point to a file on disk. The reply comes through an
        // HttpListener as a string, not as a ServerResponse.
        MultipartRequest<String> request = new MultipartRequest<>(url, new File(file.getPath()), listener);
        // Only one custom header can be set through this overload.
        request.addHeader(headerName, headerValue);
        queue.add(request);
    }

    public void uploadSignatureCardDeposit(String url, Uri file, Headers headers, String cardNumber, String expirationDate,
                                           String cvv, Consumer<ServerResponse<Void>> callback)
    {
        // Card number, expiry date and CVV go as text parts next to the signature file.
        upload(url, headers, file, callback, "cardNumber", cardNumber, "expirationDate", expirationDate, "cvv", cvv);
    }

    public void getAvailableBranchCodes(int endPointId,
                                        final Consumer<ServerResponse<PartnerServiceBankRoute.PartnerServiceBankRouteWrapper>> callback)
    {
        // These lookups adapt an HttpListener to a Consumer by packing the response and the error
        // into one ServerResponse. The id is appended right after the path, with no separator
        // added here.
        send(Request.Method.GET, urlPath.AVAILABLE_BANK_ROUTES + endPointId, null,
                new HttpListener<PartnerServiceBankRoute.PartnerServiceBankRouteWrapper>()
                {
                    @Override
                    public void onResponse(PartnerServiceBankRoute.PartnerServiceBankRouteWrapper response, ErrorModel error)
                    {
                        // ServerResponse takes the error first and the body second.
                        callback.consume(new ServerResponse<>(error, response));
                    }
                });
    }

    public void getAvailableStatesForCountry(int countryId, final Consumer<ServerResponse<PartnerServiceStateWrapper>> callback)
    {
        send(Request.Method.GET, urlPath.STATES_FOR_COUNTRY + countryId, null, new HttpListener<PartnerServiceStateWrapper>()
        {
            @Override
            public void onResponse(PartnerServiceStateWrapper response, ErrorModel error)
            {
                callback.consume(new ServerResponse<>(error, response));
            }
        });
    }

    public void getAvailableCitiesForState(int stateId, final Consumer<ServerResponse<PartnerServiceCityWrapper>> callback)
    {
        send(Request.Method.GET, urlPath.CITIES_FOR_STATE + stateId, null, new HttpListener<PartnerServiceCityWrapper>()
        {
            @Override
            public void onResponse(PartnerServiceCityWrapper response, ErrorModel error)
            {
                callback.consume(new ServerResponse<>(error, response));
            }
        });
    }

    public void getAvailableCashPickupForCity(int cityId, final Consumer<ServerResponse<CountryEndPointsModel>> callback)
    {
        send(Request.Method.GET, urlPath.AVAILABLE_SERVICE_END_POINTS_FOR_CITY + cityId, null, new HttpListener<CountryEndPointsModel>()
        {
            @Override
            public void onResponse(CountryEndPointsModel response, ErrorModel error)
            {
                callback.consume(new ServerResponse<>(error, response));
            }
        });
    }

    public void getServiceEndPointForContactId(String contactId, final Consumer<ServerResponse<ServiceEndPoint>> callback)
    {
        send(Request.Method.GET, urlPath.SERVICE_FOR_CONTACT + contactId, null, new HttpListener<ServiceEndPoint>()
        {
            @Override
            public void onResponse(ServiceEndPoint response, ErrorModel error)
            {
                callback.consume(new ServerResponse<>(error, response));
            }
        });
    }

    public void updateContact(ContactModel contact, HttpListener<IdResponse> listener)
    {
        send(Request.Method.POST, urlPath.CONTACTS, contact, listener);
    }

    public void deleteContact(ContactModel contact, HttpListener<Object> listener)
    {
        send(Request.Method.POST, urlPath.CONTACTS_DELETE, contact, listener);
    }

    public void getTransactionsList(HttpListener<SingleTransactionModel.SingleTransactionModelWrapper> listener)
    {
        send(Request.Method.GET, urlPath.TRANSFERS_GET, null, listener);
    }

    public void getFullTransactionInfo(String id, HttpListener<FullTransactionInfo> listener)
    {
        // Unlike the other id lookups, this one puts the "/" between the path and the id itself.
        send(Request.Method.GET, urlPath.TRANSFERS_FULL + "/" + id, null, listener);
    }

    public void makeTransaction(TransferRequest request, HttpListener<TransferResponse> listener)
    {
        // Sent with PUT; the institution payment below uses POST to a different path.
        send(Request.Method.PUT, urlPath.TRANSFERS_PUT, request, listener);
    }

    public void makeInstitutionOaymentTransaction(TransferRequest request, HttpListener<TransferResponse> listener)
    {
        send(Request.Method.POST, urlPath.TRANSFERS_INSTITUTION, request, listener);
    }

    public void getServicePointsForCountry(HttpListener<CountryEndPointsModel.CountryEndPointModelWrapper> listener)
    {
        send(Request.Method.GET, urlPath.GET_COUNTRIES_SERVICE_ENDPOINT, null, listener);
    }

    public void getTransactionBreakdown(BalanceModel balanceModel, HttpListener<TransactionBreakdownModel> listener)
    {
        // A POST used as a query: the balance model is the body and the breakdown is the reply.
        send(Request.Method.POST, urlPath.GET_TRANSACTION_BREAKDOWN, balanceModel, listener);
    }

    public void getRatesForBranchPopup(HttpListener<RatesListWrapper> listener)
    {
        send(Request.Method.GET, urlPath.RATES_FOR_BRANCH_POPUP, null, listener);
    }

    /**
     * The countries open for registration, with their phone prefixes.
     */
    public void getActiveCountries(HttpListener<CountryModel.CountryModelWrapper> listener)
    {
        send(Request.Method.GET, urlPath.GET_ACTIVE_COUNTRIES, null, listener);
    }

    public void handleReceiptRequest(PdfReceiptRequest request, HttpListener<PdfReceiptRequest> listener)
    {
        send(Request.Method.POST, urlPath.HANDLE_RECEIPT_REQUEST, request, listener);
    }

    public void getCardTermsConditionUrl(HttpListener<StringWrapper> listener)
    {
        send(Request.Method.GET, urlPath.GET_CARD_TERMS, null, listener);
    }

    public void getCardTermsConditionByMail(PdfReceiptRequest request, HttpListener<Boolean> listener)
    {
        send(Request.Method.POST, urlPath.GET_CARD_TERMS_MAIL, request, listener);
    }

    public void sendVelberelToVelberel(VelberelToVelberelModel model, HttpListener<NTNSuccesModel> listener)
    {
        send(Request.Method.POST, urlPath.VELBEREL_TO_VELBEREL, model, listener);
    }

    public void getVelberelToVelberelContacts(HttpListener<N2NContactListWrapper> listener)
    {
        send(Request.Method.GET, urlPath.VELBEREL_TO_VELBEREL_GET_CONTACTS, null, listener);
    }

    public void createIntent(IntentRequest request, HttpListener<IntentResponse> listener)
    {
        send(Request.Method.POST, urlPath.INTENT, request, listener);
    }

    public void executeCheckDeposit(CheckDepositRequestModel request, HttpListener<BalanceResponse> listener)
    {
        send(Request.Method.POST, urlPath.EXECUTE_CHECK_DEPOSIT, request, listener);
    }

    public void getActiveBanks(HttpListener<BankModelWrapper> listener)
    {
        send(Request.Method.GET, urlPath.GET_ACTIVE_BANKS, null, listener);
    }

    public void getUserBankAccounts(HttpListener<UserBankAccountModelWrapper> listener)
    {
        send(Request.Method.GET, urlPath.GET_USER_BANK_ACCOUNTS, null, listener);
    }

    public void addNewMasavRequest(BankUserDetailsModel model, HttpListener<BooleanWrapper> listener)
    {
        send(Request.Method.POST, urlPath.ADD_NEW_MASAV_REQUEST, model, listener);
    }

    public void addNewMasavTransaction(MasavChargeDetailsModel model, HttpListener<BalancesWrapper> listener)
    {
        send(Request.Method.POST, urlPath.ADD_NEW_MASAV_TRANSACTION, model, listener);
    }

    /**
     * Charges the card with the SMS code the user received.
     */
    public void creditCardDebit(ClearingCreditCardRequest request, HttpListener<BalancesWrapper> listener)
    {
        send(Request.Method.POST, urlPath.CREDIT_GUARD_DEBIT, request, listener);
    }

    public void creditCardDebitGetCodeNew(ClearingCreditCardRequest request, HttpListener<BalancesWrapper> listener)
    {
        send(Request.Method.POST, urlPath.CREDIT_GUARD_DEBIT_CODE_NEW, request, listener);
    }

    public void getClearingCardType(ClearingCreditCardRequest request, HttpListener<StringWrapper> listener)
    {
        send(Request.Method.POST, urlPath.GET_CLEARING_CARD_TYPE, request, listener);
    }

    public void clearingCreditRequest(ClearingCreditCardRequest request, HttpListener<ClearingPaymentRequestModel> listener)
    {
        send(Request.Method.POST, urlPath.CLEARING_CREDIT_REQUEST, request, listener);
    }

    public void clearingCreditRequestConsume(ConsumePendingClearingCardRequest request, HttpListener<BalancesWrapper> listener)
    {
        send(Request.Method.POST, urlPath.CLEARING_CREDIT_REQUEST_CONSUME, request, listener);
    }

    public void sendBitRequest(ClearingCreditCardRequest request, HttpListener<BitPaymentResponse> listener)
    {
        send(Request.Method.POST, urlPath.BIT_REQUEST, request, listener);
    }

    public void deleteBitRequest(HttpListener<Void> listener)
    {
        // POST with a null body, so send never sets a body on the request.
        send(Request.Method.POST, urlPath.DELETE_BIT_REQUEST, null, listener);
    }

    public void getCardMaxBalance(BaseMaxCardRequest request, HttpListener<MaxCardBalanceResponse> listener)
    {
        send(Request.Method.POST, urlPath.GET_CARD_BALANCE, request, listener);
    }

    public void getCardMaxTransactions(MaxGetCardTransactionsRequest request, HttpListener<MaxGetCardTransactionsResponse> listener)
    {
        send(Request.Method.POST, urlPath.GET_CARD_TRANSACTIONS, request, listener);
    }

    public void loadReloadCard(MaxCardLoadReloadRequest request, HttpListener<MaxCardLoadReloadResponse> listener)
    {
        send(Request.Method.POST, urlPath.LOAD_RELOAD_CARD, request, listener);
    }

    public void getPinCard(MaxGetPinCodeRequest request, HttpListener<MaxGetPinCodeResponse> listener)
    {
        send(Request.Method.POST, urlPath.GET_PIN_CARD, request, listener);
    }

    public void blockUnblockCard(MaxBlockUnblockRequest request, HttpListener<MaxCardBlockUnblockResponse> listener)
    {
        send(Request.Method.POST, urlPath.BLOCK_UNBLOCK_CARD, request, listener);
    }

    public void activateMaxCard(BaseMaxCardRequest request, HttpListener<Void> listener)
    {
        send(Request.Method.POST, urlPath.ACTIVATE_CARD, request, listener);
    }

    public void orderCardFromMax(UserInfoExtensionModel model, HttpListener<MessageResponse> listener)
    {
        send(Request.Method.POST, urlPath.ORDER_CARD_FROM_MAX_URL, model, listener);
    }

    public void isInWaitingList(HttpListener<BooleanWrapper> listener)
    {
        send(Request.Method.GET, urlPath.IS_IN_WAITING_LIST, null, listener);
    }

    public void joinWaitingList(HttpListener<BooleanWrapper> listener)
    {
        // Same as isInWaitingList but with POST, and again with no body.
        send(Request.Method.POST, urlPath.JOIN_WAITING_LIST, null, listener);
    }

    public void getCardPickupLocations(HttpListener<ProvidersServicePointsInfo> listener)
    {
        send(Request.Method.GET, urlPath.CARD_PICKUP_LOCATION, null, listener);
    }

    /**
     * Queues a JSON request to the active server. A null body sends none.
     */
    private <T> void send(int method, String path, Object body, HttpListener<T> listener)
    {
        // The full URL is fixed at this point from the active base URL, so a later server switch
        // does not change a queued request.
        HttpRequest<T> request = new HttpRequest<>(getActiveBaseUrl() + path, method, listener, application);
        // GET calls and bodyless POSTs pass null and rely on this check to leave the body unset.
        if (body != null)
            request.setBody(JsonUtils.format(body));
        queue.add(request);
    }

    private String getAccessToken()
    {
        LoginResponseModel loginResponse = Shared.getInstance().getLoginResponse();
        // Null when nobody is logged in. getToken() is dereferenced, so a login response without a
        // token throws a NullPointerException here.
        return loginResponse != null ? loginResponse.getToken().getAccessToken() : null;
    }

    /**
     * Posts with OkHttp a multipart form: the content of the file as the part "file", then the
     * given name/value pairs as text parts. The callback gets an empty success, or the server's
     * ErrorModel, on the main thread.
     */
    private void upload(String url, Headers headers, Uri file, final Consumer<ServerResponse<Void>> callback,
                        String... fields)
    {
        // The whole file is read into memory before the request is built, so the available heap
        // limits its size.
        byte[] content;
        // try-with-resources closes the stream on both the success and the failure path.
        try (InputStream in = application.getContentResolver().openInputStream(file))
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KiB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
            content = out.toByteArray();
        }
        catch (IOException | RuntimeException e)
        {
            // Nothing to send: the file is gone or unreadable.
            callback.consume(new ServerResponse<>(ErrorModel.UNKNOWN_ERROR_MODEL, null));
            // On this early exit the callback runs on the caller's thread, not through
            // mainHandler, and no request is sent.
            return;
        }
        // The file part is always labelled image/jpeg, whatever the content, and is named after
        // the URI's last path segment.
        MultipartBody.Builder body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(FILE_PART_NAME, file.getLastPathSegment(),
                        RequestBody.create(MediaType.parse("image/jpeg"), content));
        // Fields are read as name and value pairs. With five strings, i takes the values 0 and 2
        // and the fifth string is dropped, so an odd count never reads past the end.
        for (int i = 0; i + 1 < fields.length; i += 2)
            body.addFormDataPart(fields[i], fields[i + 1]);

        // headers() replaces any earlier headers with the caller's. The token set next replaces
        // any Authorization value that the caller's headers carry.
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).headers(headers).post(body.build());
        String token = getAccessToken();
        // With no login the request goes out without a token, unless the caller's headers hold an
        // Authorization value.
        if (token != null)
            builder.header(AUTHORIZATION, token);

        okHttpClient.newCall(builder.build()).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // Every transport failure, not only a lost connection, is reported with code -1
                // and this fixed message.
                ErrorModel error = new ErrorModel(-1, "No internet connection. Please check your internet settings and try again.");
                // Posting brings the callback from OkHttp's thread to the UI thread, as Volley
                // does for the send calls.
                mainHandler.post(() -> callback.consume(new ServerResponse<>(error, null)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException
            {
                ServerResponse<Void> result;
                if (response.isSuccessful())
                {
                    // A successful reply's body is ignored, and the same shared empty response is
                    // handed to every successful upload.
                    result = ServerResponse.successfulEmptyServerResponse;
                }
                else
                {
                    ErrorModel error = ErrorModel.UNKNOWN_ERROR_MODEL;
                    // Only codes that HttpUtils classes as client or server errors have their body
                    // parsed. Any other unsuccessful code keeps the generic error.
                    if (HttpUtils.isClientError(response.code()) || HttpUtils.isServerError(response.code()))
                    {
                        // string() reads the whole body. If parsing yields null, the generic error
                        // stays.
                        ErrorModel parsed = JsonUtils.parseServerErrorResponse(response.body().string());
                        if (parsed != null)
                            error = parsed;
                    }
                    result = new ServerResponse<>(error, null);
                }
                // Closing releases the connection whether or not the body was read.
                response.close();
                // result is assigned exactly once on each branch, so the lambda can capture it.
                mainHandler.post(() -> callback.consume(result));
            }
        });
    }

    // Calls of the launcher and the legacy log-in screens

    /**
     * Asks for a password reset of the account with this email and ID ending; the server then sends
     * the user a reset code.
     */
    public void resetPassword(PasswordResetRequest request, HttpListener<Void> listener)
    {
        send(Request.Method.POST, urlPath.PASSWORD, request, listener);
    }

    /**
     * Sets a new password; the request's token is the reset code the user received.
     */
    public void setNewPassword(SetPasswordRequest request, HttpListener<Void> listener)
    {
        // Shares its path with resetPassword and differs only in the method, PUT instead of POST.
        send(Request.Method.PUT, urlPath.PASSWORD, request, listener);
    }

    /**
     * Sets the first password of an account opened through a referral; the invitation's token ends
     * the path.
     */
    public void setReferralPassword(String token, SetPasswordRequest request,
                                    HttpListener<Void> listener)
    {
        // The token is URL-encoded before it is appended, so any character in it stays inside the
        // path.
        send(Request.Method.POST, urlPath.REFERRAL_PASSWORD + Uri.encode(token), request, listener);
    }

    /**
     * Uploads the picture of the user's ID document, for the user named in the "id" header.
     */
    public void uploadIdPhoto(Uri file, String userId, Consumer<ServerResponse<Void>> callback)
    {
        // The user id travels as a header named "id", not as a form field. The access token is
        // added as well when someone is logged in.
        upload(getActiveBaseUrl() + urlPath.UPLOAD_ID, Headers.of("id", userId), file, callback);
    }

    // Calls of the new sign-up and forgot-password screens

    /**
     * Sign-up, first step: the server texts a code to a number that has no account yet.
     */
    public void getCodeForSignUp(PhoneNumberValidationModel model, HttpListener<IdResponse> listener)
    {
        // Returns an IdResponse. Its id feeds the next step, verifyCodeSignUp.
        send(Request.Method.POST, urlPath.CODE_FOR_SIGN_UP, model, listener);
    }

    /**
     * Checks the texted code; the reply's id is the token that creates the user.
     */
    public void verifyCodeSignUp(PhoneEmailModel model, HttpListener<IdResponse> listener)
    {
        send(Request.Method.POST, urlPath.VERIFY_CODE_SIGN_UP, model, listener);
    }

    public void createUserSignUp(SetPasswordRequest request, HttpListener<LoginResponseModel> listener)
    {
        send(Request.Method.POST, urlPath.CREATE_USER_SIGN_UP, request, listener);
    }

    public void addAddressAndEmailSignUp(RegisterAddressModel model, HttpListener<LoginResponseModel> listener)
    {
        send(Request.Method.POST, urlPath.ADD_ADDRESS_AND_EMAIL_SIGN_UP, model, listener);
    }

    /**
     * Records that the logged-in user approved the terms, after the signature upload.
     */
    public void registrationTermsApproval(HttpListener<LoginResponseModel> listener)
    {
        // POST with no body, sent after the signature upload.
        send(Request.Method.POST, urlPath.REGISTRATION_TERMS_APPROVAL, null, listener);
    }

    /**
     * Credits a user who has just signed up with the transfers sent to the phone number before it
     * had an account; the reply is the account afterwards.
     */
    public void pendingTransactionsAfterRegister(HttpListener<LoginResponseModel.AccountInfo> listener)
    {
        // POST with no body, so the server works from the request itself and not from any data
        // sent here.
        send(Request.Method.POST, urlPath.PENDING_TRANSACTIONS_AFTER_REGISTER, null, listener);
    }

    /**
     * Forgot password, first step: the server texts a code to a number that has an account.
     */
    public void getCodeForForgotPassword(PhoneNumberValidationModel model, HttpListener<IdResponse> listener)
    {
        send(Request.Method.POST, urlPath.CODE_FOR_FORGOT_PASS, model, listener);
    }

    /**
     * Checks the texted code; the reply's id is the token that sets the new password.
     */
    public void verifyCodeForgotPassword(PhoneEmailModel model, HttpListener<IdResponse> listener)
    {
        send(Request.Method.POST, urlPath.VERIFY_CODE_FORGOT_PASS, model, listener);
    }

    public void setForgottenPassword(SetPasswordRequest request, HttpListener<Void> listener)
    {
        // The forgot-password flow posts to its own path, unlike setNewPassword, which uses PUT on
        // the reset path.
        send(Request.Method.POST, urlPath.SET_NEW_PASS, request, listener);
    }

    // Calls of the More tab's screens

    /**
     * Replaces the logged-in user's password; the server checks the old one first.
     */
    public void changePassword(ChangePasswordRequest request, HttpListener<Void> listener)
    {
        send(Request.Method.POST, urlPath.CHANGE_PASSWORD, request, listener);
    }

    // Calls of the deposit-location and high-amount screens

    /**
     * Every provider of service points with its branches and their fees, as DatabaseManager keeps
     * them.
     */
    public void getServicePoints(HttpListener<ProvidersServicePointsInfo> listener)
    {
        send(Request.Method.GET, urlPath.SERVICE_POINTS, null, listener);
    }

    /**
     * Uploads the ID image of a high-amount service request.
     */
    public void uploadHighAmountId(Uri file, Headers headers, Consumer<ServerResponse<Void>> callback)
    {
        // Same upload path as uploadIdPhoto, but here the caller supplies every custom header,
        // while uploadIdPhoto builds its own "id" header.
        upload(getActiveBaseUrl() + urlPath.UPLOAD_ID, headers, file, callback);
    }

    /**
     * Uploads the signature of a high-amount service request with the form's answers as text parts
     * named as the model's fields.
     */
    public void uploadHighAmountServiceSignature(Uri file, Headers headers,
                                                 HighAmountFormModel form,
                                                 Consumer<ServerResponse<Void>> callback)
    {
        // Nine fields make eighteen strings, an even count, so the pairing loop in upload sends
        // all of them. Numeric answers become decimal strings through String.valueOf, and the
        // detail strings are passed unchanged.
        upload(getActiveBaseUrl() + urlPath.UPLOAD_HIGH_AMOUNT_SERVICE_SIGNATURE, headers, file, callback,
                "occupationValue", String.valueOf(form.getOccupationValue()),
                "purposeServiceValue", String.valueOf(form.getPurposeServiceValue()),
                "affinityValue", String.valueOf(form.getAffinityValue()),
                "affinityDetailsString", form.getAffinityDetailsString(),
                "politicallyExposedValue", String.valueOf(form.getPoliticallyExposedValue()),
                "politicallyExposedDetailsString", form.getPoliticallyExposedDetailsString(),
                "sourceOfFundsValue", String.valueOf(form.getSourceOfFundsValue()),
                "sourceOfFundsDetailsString", form.getSourceOfFundsDetailsString(),
                "moneyLaunderingValue", String.valueOf(form.getMoneyLaunderingValue()));
    }
}

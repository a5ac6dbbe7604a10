package com.velberel.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velberel.android.AppHost;
import com.velberel.android.R;
import com.velberel.android.ui.HighAmountUserNewFragment;
import com.velberel.android.ui.deposit.fragment.bit.BitPendingFragment;
import com.velberel.android.ui.deposit.fragment.bit.BitRequestFragment;
import com.velberel.android.ui.deposit.fragment.bit.BitWebViewFragment;
import com.velberel.android.ui.deposit.fragment.masav.MasavChargeRequestFragment;
import com.velberel.android.ui.dialogs.SuccessDepositFragment;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Deposits by an approved card, home deposit (Masav) status and charges, and Bit. */
@RunWith(RobolectricTestRunner.class)
public class DepositMethodsTest {

    private static final String PHONE = "+972501234567";
    /**
     * The same number is registered through signUp and later typed into the charge form, together
     * with the same expiry and CVV.
     */
    private static final String CARD = "6011000990139424";

    /**
     * JUnit makes a new instance for each test method, so each test gets its own AppHost.
     */
    private final AppHost host = new AppHost();
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void logIn() throws Exception {
        // The phone plays the app's sounds (a deposit's alert).
        server = new StandInServer().start();
        // The 300 here is the figure the balance asserts build on: 300 + 100 from the card deposit
        // gives 400, and 300 + 250 from the home charge gives 550.
        server.registerUser(PHONE, "dana@app.example", "secret123", "Dana", "Levi", 120.5, 300);
        host.skipWelcome();
        // The log-in takes the local form of PHONE, while server.review and lastSmsCode take the
        // international form.
        host.logIn("0501234567", "secret123");
        // The home screen opens with the high-amount explanation; the user closes it.
        ShadowDialog.getLatestDialog().cancel();
        host.settle();
    }

    @After
    public void stopServer() throws Exception {
        // Shutting down here pairs with the start in logIn, so every test begins with a freshly
        // registered user and no earlier review state.
        server.shutdown();
    }

    @Test
    public void anApprovedCardDepositsWithTheSmsCode() throws Exception {
        // The card's registration as its upload sends it, then the back office approves it.
        post("mobile/transactions/card/deposit/service/signUp", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "signature.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}))
                .addFormDataPart("cardNumber", CARD).addFormDataPart("expirationDate", "12/30").addFormDataPart("cvv", "123").build());
        // The approval reaches the app without a tap, so await polls until its dialog text
        // appears, and dismiss clears it before the deposit button is tapped.
        server.review("cardDeposit", PHONE, "approve");
        host.await(() -> host.visibleTexts().contains(context.getString(R.string.your_card_deposit_request_approved)));
        ShadowDialog.getLatestDialog().dismiss();

        host.click(R.id.doar_deposit_button);
        host.type(R.id.card_number_ed, CARD);
        host.type(R.id.expiration_ed, "12/30");
        host.type(R.id.card_cvv_ed, "123");
        host.click(R.id.charge_card_btn);
        // With the card fields filled and the amount left empty, the form marks the amount field
        // with an error instead of charging.
        assertEquals("Invalid Amount", ((EditText) host.find(R.id.amount_ed)).getError().toString());

        host.type(R.id.amount_ed, "100");
        host.click(R.id.charge_card_btn);
        // The code comes by SMS and fills the field; the user taps Done before the popup would, and the
        // popup's own tap half a second later charges nothing more.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.velberel.android.CODE_RECEIVED")
                .putExtra("com.velberel.android.KYC_CODE", server.lastSmsCode(PHONE)));
        host.idle();
        host.click(R.id.done_button);
        // Advancing the clock past 600 ms lets the popup's delayed tap run after Done; the single
        // ₪100.00 and the 400 balance show it charged only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        host.settle();
        assertTrue(host.top() instanceof SuccessDepositFragment);
        assertEquals("₪100.00", host.text(R.id.tv_amount));
        assertTrue(host.visibleTexts().toString(), host.text(R.id.tv_balance).contains("400"));
        ShadowDialog.getLatestDialog().dismiss();
        // Going back from the success screen leads home, where the ILS balance must show the same
        // 400.
        host.current().onBackPressed();
        host.settle();
        assertTrue(host.find(R.id.ils_balance_text).isShown());
        assertEquals("₪400.00", host.text(R.id.ils_balance_text));
    }

    @Test
    public void homeDepositFollowsTheBackOfficeDecisions() throws Exception {
        host.click(R.id.home_deposit_button);
        assertEquals(context.getString(R.string.masav_not_available), host.text(R.id.message_tv));
        host.current().onBackPressed();

        authorizeHomeDeposit();
        host.click(R.id.home_deposit_button);
        assertTrue(host.top() instanceof MasavChargeRequestFragment);
        host.current().onBackPressed();

        server.review("masav", PHONE, "remove");
        // Removal opens no dialog to wait for, so the test waits until the stored request's status
        // turns 0, after which the button shows the not-available message again.
        host.await(() -> Shared.getInstance().getLoginResponse().getMasavRequestModel().getStatus() == 0);
        host.click(R.id.home_deposit_button);
        assertEquals(context.getString(R.string.masav_not_available), host.text(R.id.message_tv));
        host.current().onBackPressed();

        server.review("masav", PHONE, "reject");
        host.await(() -> host.visibleTexts().contains("Your home deposit authorization was rejected"));
    }

    @Test
    public void aHomeDepositChargesTheBankAccount() throws Exception {
        authorizeHomeDeposit();
        host.click(R.id.home_deposit_button);

        host.click(R.id.send_btn);
        // Sending with the amount still empty is refused with a dialog that has to be dismissed.
        assertTrue(host.visibleTexts().contains(context.getString(R.string.all_fields_are_mandatory)));
        ShadowDialog.getLatestDialog().dismiss();

        charge("250");
        // The first charge goes through at once: 300 + 250 = 550.
        assertTrue(host.visibleTexts().toString(), host.text(R.id.tv_balance).contains("550"));
        ShadowDialog.getLatestDialog().dismiss();
        charge("3000");
        // A charge of 3000 is left pending instead of being charged.
        assertTrue(host.visibleTexts().contains(context.getString(R.string.masav_pending_transaction)));
        ShadowDialog.getLatestDialog().dismiss();
        charge("100");
        // While the 3000 waits, a further charge of 100 is refused as already in progress.
        assertTrue(host.visibleTexts().contains(context.getString(R.string.you_already_have_charge_request_in_progress)));
        ShadowDialog.getLatestDialog().dismiss();
        charge("20000");
        // A charge of 20000 leads to the high-amount screen instead of a dialog.
        assertTrue(host.top() instanceof HighAmountUserNewFragment);
    }

    @Test
    public void aBitDepositWaitsForThePaymentAndSucceeds() throws Exception {
        host.click(R.id.bit_deposit_button);
        assertTrue(host.top() instanceof BitRequestFragment);
        host.click(R.id.request_btn);
        assertTrue(host.visibleTexts().contains(context.getString(R.string.all_fields_are_mandatory)));
        ShadowDialog.getLatestDialog().dismiss();
        // A lone decimal point is no amount either.
        host.type(R.id.amount_ed, ".");
        host.click(R.id.request_btn);
        assertTrue(host.visibleTexts().contains(context.getString(R.string.all_fields_are_mandatory)));
        ShadowDialog.getLatestDialog().dismiss();

        host.type(R.id.amount_ed, "150");
        host.click(R.id.request_btn);
        // A valid amount replaces the request form with a page loaded from the server's Bit pay
        // path.
        assertTrue(host.top() instanceof BitWebViewFragment);
        WebView web = (WebView) host.find(R.id.wv_web);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith(server.url() + "standin/pay/bit/"));

        // The user pays on the Bit page: its PUT passes the app's WebViewClient on its way to the server.
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, put(page));
        try (Response paid = new OkHttpClient().newCall(new Request.Builder().url(page)
                .put(RequestBody.create(null, new byte[0])).build()).execute()) {
            assertTrue(paid.isSuccessful());
        }
        // 1.5 s of main-looper time lets the app react to the payment and show the pending dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(host.visibleTexts().contains(context.getString(R.string.bit_pending)));
        ShadowDialog.getLatestDialog().dismiss();
        host.click(R.id.bit_deposit_button);
        // While the payment awaits review, the Bit button opens the pending screen instead of a
        // new request form.
        assertTrue(host.top() instanceof BitPendingFragment);
        host.current().onBackPressed();

        server.review("bit", PHONE, "approve");
        host.await(() -> host.top() instanceof SuccessDepositFragment);
        assertEquals("₪150.00", host.text(R.id.tv_amount));
        ShadowDialog.getLatestDialog().dismiss();
        host.settle();

        // After the approval a new request can be made, and a back-office cancel of it brings up
        // the canceled dialog.
        host.click(R.id.bit_deposit_button);
        host.type(R.id.amount_ed, "80");
        host.click(R.id.request_btn);
        server.review("bit", PHONE, "cancel");
        host.await(() -> host.visibleTexts().contains(context.getString(R.string.your_bit_deposit_canceled)));
    }

    /** The PUT that the Bit page's script sends, as the WebView reports it. */
    private static WebResourceRequest put(String url) {
        // Only the URL, the PUT method and the gesture flag carry information; it is marked as
        // neither main-frame nor a redirect, and it has no headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "PUT"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** The authorization form has no caller in the app: its request goes in as the form sends it, then is approved. */
    private void authorizeHomeDeposit() throws Exception {
        post("mobile/masav/addMasavRequest", RequestBody.create(MediaType.parse("application/json"), "{\"bankNumber\":12,\"bankId\":2,"
                + "\"branchNumber\":\"600\",\"accountNumber\":\"123456\",\"fullName\":\"Dana Levi\"}"));
        server.review("masav", PHONE, "approve");
        // The approval dialog's text is matched literally rather than through a string resource.
        host.await(() -> host.visibleTexts().contains("Your home deposit authorization was approved"));
        ShadowDialog.getLatestDialog().dismiss();
    }

    /**
     * Types and sends only, leaving each caller to check the result and close any dialog.
     */
    private void charge(String amount) {
        host.type(R.id.charge_amount_et, amount);
        host.click(R.id.send_btn);
    }

    /** A call to the stand-in server with the app's session, as the app's own screens send it. */
    private void post(String path, RequestBody body) throws Exception {
        // The token is read from Shared, so this works only after logIn has stored the login
        // response; the response is closed by try-with-resources, and its summary is the message
        // if it fails.
        Request request = new Request.Builder().url(server.url() + path).post(body)
                .header("Authorization", Shared.getInstance().getLoginResponse().getToken().getAccessToken()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.toString(), response.isSuccessful());
        }
    }
}

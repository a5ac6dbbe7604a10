package com.velberel.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velberel.android.AppHost;
import com.velberel.android.R;
import com.velberel.android.ui.menu.fragments.InviteFragment;
import com.velberel.android.ui.deposit.fragment.ActionListFragment;
import com.velberel.android.ui.deposit.fragment.DepositConfirmFragment;
import com.velberel.android.ui.deposit.fragment.ReceiptPictureShowFragment;
import com.velberel.android.ui.deposit.fragment.ServicePointActionsFragment;
import com.velberel.android.ui.deposit.fragment.cardDeposit.CardDeposit3DWebViewFragment;
import com.velberel.android.ui.deposit.fragment.cardDeposit.CardDepositPendingFragment;
import com.velberel.android.ui.deposit.fragment.cardDeposit.CardDepositTermsConditionFragment;
import com.velberel.android.ui.dialogs.KycPopupFragment;
import com.velberel.android.ui.dialogs.ProviderServiceInfoPopup;
import com.velberel.android.ui.dialogs.SuccessDepositFragment;
import com.velberel.android.ui.intent.fragment.CustomMapFragment;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The home screen, cash at a service point, deposit locations, transfer receipts and card registration. */
@RunWith(RobolectricTestRunner.class)
public class MoneyInTest {

    private static final String PHONE = "+972501234567";

    private AppHost host = new AppHost();
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void logIn() throws Exception {
        server = new StandInServer().start();
        server.registerUser(PHONE, "dana@app.example", "secret123", "Dana", "Levi", 120.5, 300);
        host.skipWelcome();
        // The user allowed the camera and the files (receipt pictures, the signature).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        logInThroughTheUi();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void theHomeScreenShowsBalancesRatesBannersAndTheCardBalance() throws Exception {
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(String.format(context.getString(R.string.lbl_welcome_user), "Dana")));
        assertEquals("$120.50", host.text(R.id.usd_balance_text));
        assertEquals("₪300.00", host.text(R.id.ils_balance_text));
        assertEquals("$1 = ₪3.65  |  $1 = ₪3.65", host.text(R.id.rates_text));
        assertEquals(2, banners().getAdapter().getItemCount());
        banners().findViewHolderForAdapterPosition(1).itemView.performClick();
        host.settle();
        assertTrue(host.top() instanceof InviteFragment);
        host.current().onBackPressed();
        host.settle();

        // The user gets a card (as its order and activation calls send it) and loads it, then starts the app again.
        post("mobile/register/extendedUserData", "{\"currencyId\":4}");
        server.review("card", PHONE, "approve");
        server.review("card", PHONE, "pickup");
        host.await(() -> Shared.getInstance().getMaxCardModel().getCid() != null);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        String cid = Shared.getInstance().getMaxCardModel().getCid();
        post("max/card/activate", "{\"cid\":\"" + cid + "\"}");
        post("max/card/cardLoadReload", "{\"cid\":\"" + cid + "\",\"amount\":50,\"transType\":\"92\"}");
        host = new AppHost();
        logInThroughTheUi();
        // The card balance fades in half a second after it arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, host.find(R.id.card_balance_text).getVisibility());
        assertEquals("₪50.00", host.text(R.id.card_balance_text));
        assertEquals("₪250.00", host.text(R.id.ils_balance_text));
        assertEquals(1, banners().getAdapter().getItemCount());
    }

    @Test
    public void aTellerConfirmsTheCodeOfACashDepositAndOfAWithdrawal() {
        host.click(R.id.deposit_btn);
        amount("0");
        host.click(R.id.ib_deposit_here);
        assertTrue(host.visibleTexts().contains(context.getString(R.string.please_enter_amount_to_deposit)));
        ShadowDialog.getLatestDialog().dismiss();

        amount("200");
        host.click(R.id.ib_deposit_here);
        server.confirmIntent(((TextView) onTop(R.id.tv_code_view)).getText().toString());
        host.await(() -> host.top() instanceof SuccessDepositFragment);
        assertTrue(host.visibleTexts().toString(), host.text(R.id.tv_balance).contains("500"));
        ShadowDialog.getLatestDialog().dismiss();
        host.settle();
        // The back key closes the code's photo screen and the deposit screen; home shows the new balance.
        host.current().onBackPressed();
        host.current().onBackPressed();
        host.settle();
        assertTrue(host.find(R.id.ils_balance_text).isShown());
        assertEquals("₪500.00", host.text(R.id.ils_balance_text));

        host.click(R.id.deposit_btn);
        ((Spinner) onTop(R.id.switch_deposit_withdraw_spinner)).setSelection(1);
        // The spinner reports the choice on its next layout, which clears the amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        amount("100");
        onTop(R.id.ib_deposit_here).performClick();
        host.settle();
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(context.getString(R.string.deposit_code_label)));
        // A turn of the phone keeps the code on the screen made again, and the success popup its balance.
        turn();
        server.confirmIntent(host.text(R.id.tv_code_view));
        host.await(() -> host.top() instanceof SuccessDepositFragment);
        assertTrue(host.visibleTexts().toString(), host.text(R.id.tv_balance).contains("395"));
        host.rotate();
        host.settle();
        assertTrue(((TextView) host.shown(SuccessDepositFragment.class).getView().findViewById(R.id.tv_balance)).getText().toString().contains("395"));
    }

    @Test
    public void aUserWhoseIdentityIsBeingCheckedGetsTheKycPopupInsteadOfACode() {
        server.review("kyc", PHONE, "recheck");
        host = new AppHost();
        logInThroughTheUi();
        host.click(R.id.deposit_btn);
        Fragment deposit = host.top();
        assertTrue(deposit instanceof ServicePointActionsFragment);
        assertTrue(deposit.getChildFragmentManager().getFragments().get(0) instanceof KycPopupFragment);
        assertFalse(deposit.getView().findViewById(R.id.ib_deposit_here).isEnabled());
    }

    @Test
    public void theDepositLocationsListTheServerPointsAndShowAPointsDetails() {
        host.click(R.id.deposit_btn);
        assertTrue(host.find(R.id.find_location).performClick());
        answerPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        host.settle();
        assertTrue(host.top() instanceof ActionListFragment);
        RecyclerView list = (RecyclerView) host.find(R.id.locations_list);
        assertEquals(2 + 5, list.getAdapter().getItemCount());
        View nearest = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Velberel Tel Aviv", ((TextView) nearest.findViewById(R.id.tv_branch_name)).getText().toString());
        nearest.performClick();
        host.settle();
        Fragment popup = host.top().getChildFragmentManager().getFragments().get(0);
        assertTrue(popup instanceof ProviderServiceInfoPopup);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("03-5550101"));
        ((ProviderServiceInfoPopup) popup).dismiss();
        host.settle();

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle();
        assertTrue(host.top() instanceof CustomMapFragment);
        ViewGroup points = (ViewGroup) onTop(R.id.points_container);
        assertEquals(5, points.getChildCount());
        points.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, onTop(R.id.map_summary).getVisibility());

        // The phone turns while the list loads again: the screen made again loads the points itself.
        host.current().onBackPressed();
        host.current().onBackPressed();
        host.settle();
        assertTrue(host.find(R.id.find_location).performClick());
        synchronized (server) {
            answerPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            shadowOf(Looper.getMainLooper()).idle();
            host.rotate();
        }
        turn();
        assertEquals(2 + 5, ((RecyclerView) host.find(R.id.locations_list)).getAdapter().getItemCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture is decoded as on a device
    public void aTransferReceiptIsUploadedAndCountedInProgress() throws Exception {
        host.click(R.id.bank_deposit_button);
        assertEquals(View.GONE, host.find(R.id.tv_wire_in_progress).getVisibility());
        // The home screen asks for the bank account's details, not the postal bank's.
        assertEquals(R.id.unload_btn, ((RadioGroup) host.find(R.id.transfer_btn_wrapper)).getCheckedRadioButtonId());
        pick(R.id.ib_camera_button, Uri.fromFile(new File(context.getCacheDir(), "missing.jpg")));
        assertTrue(host.visibleTexts().contains(context.getString(R.string.image_not_supported)));
        ShadowDialog.getLatestDialog().dismiss();

        pick(R.id.ib_camera_button, Uri.fromFile(receiptImage()));
        assertTrue(host.top() instanceof ReceiptPictureShowFragment);
        // The picture is shown, not the placeholder of a file that can't be drawn.
        assertEquals(View.VISIBLE, host.find(R.id.tv_title).getVisibility());
        host.click(R.id.deposit_yes_ib);
        assertTrue(host.top() instanceof DepositConfirmFragment);
        host.click(R.id.deposit_ok_button);
        host.click(R.id.bank_deposit_button);
        assertEquals(String.format(context.getString(R.string.you_already_have_wire_progress), 1), host.text(R.id.tv_wire_in_progress));

        // A turn of the phone keeps the picked receipt on the screen made again, which uploads it.
        pick(R.id.ib_camera_button, Uri.fromFile(receiptImage()));
        turn();
        host.click(R.id.deposit_yes_ib);
        assertTrue(host.top() instanceof DepositConfirmFragment);
    }

    @Test
    public void anOtherCardIsRegisteredWithTheSignedTermsAndWaits() {
        host.click(R.id.doar_deposit_button);
        dismissDialog();
        host.click(R.id.charge_card_btn);
        assertEquals("Invalid Card Number", ((EditText) host.find(R.id.card_number_ed)).getError().toString());

        enterCard("6011000990139424");
        assertEquals(View.GONE, host.find(R.id.amount).getVisibility());
        host.click(R.id.charge_card_btn);
        assertTrue(host.top() instanceof CardDepositTermsConditionFragment);
        View pad = ((ViewGroup) host.find(R.id.layout)).getChildAt(0);
        touch(pad, MotionEvent.ACTION_DOWN, 10, 10);
        touch(pad, MotionEvent.ACTION_MOVE, 60, 30);
        touch(pad, MotionEvent.ACTION_UP, 60, 30);
        // The user leaves for the phone's home screen while the signature goes up, and the answer comes
        // meanwhile.
        synchronized (server) {
            host.find(R.id.approve_btn).performClick();
            host.pressHome();
        }
        host.settle();
        host.comeBack();
        assertTrue(host.visibleTexts().contains(context.getString(R.string.request_successfully_sent)));
        // The wait for the upload is over: no progress dialog stays over the screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
        ShadowDialog.getLatestDialog().dismiss();

        host.click(R.id.doar_deposit_button);
        assertTrue(host.top() instanceof CardDepositPendingFragment);
        assertEquals(context.getString(R.string.card_deposit_pending), host.text(R.id.message_tv));
    }

    @Test
    public void aCreditCardDepositsThroughTheSecurePage() throws Exception {
        host.click(R.id.doar_deposit_button);
        dismissDialog();
        enterCard("4111111111111111");
        host.type(R.id.amount_ed, "100");
        host.click(R.id.charge_card_btn);
        assertTrue(host.top() instanceof CardDeposit3DWebViewFragment);
        WebView web = (WebView) host.find(R.id.wv_web);
        String page = shadowOf(web).getLastLoadedUrl();

        // The user pays on the card company's page; the page then goes to its result address.
        Request submit = new Request.Builder().url(page + "/submit?cardNumber=4111111111111111&cvv=123").build();
        try (Response paid = new OkHttpClient.Builder().followRedirects(false).build().newCall(submit).execute()) {
            shadowOf(web).getWebViewClient().onPageStarted(web, server.url() + paid.header("Location").substring(1), null);
        }
        host.settle();
        assertTrue(host.top() instanceof SuccessDepositFragment);
        assertTrue(host.visibleTexts().toString(), host.text(R.id.tv_balance).contains("400"));
        // The payment's end closes the card screens: home is shown with the new balance.
        ShadowDialog.getLatestDialog().dismiss();
        host.settle();
        assertTrue(host.find(R.id.ils_balance_text).isShown());
        assertEquals("₪400.00", host.text(R.id.ils_balance_text));
    }

    private void logInThroughTheUi() {
        host.logIn("0501234567", "secret123");
        // The home screen opens with the high-amount explanation; the user closes it.
        ShadowDialog.getLatestDialog().cancel();
        host.settle();
    }

    /** The phone turns; the home screen made again opens with its high-amount explanation, which the user closes. */
    private void turn() {
        host.rotate();
        host.settle();
        ShadowDialog.getLatestDialog().cancel();
        host.settle();
    }

    /** Types the amount on the deposit screen (the home's rate calculator has an amount field too). */
    private void amount(String value) {
        ((TextView) onTop(R.id.et_amount)).setText(value);
        host.idle();
    }

    private void enterCard(String number) {
        host.type(R.id.card_number_ed, number);
        host.type(R.id.expiration_ed, "12/30");
        host.type(R.id.card_cvv_ed, "123");
    }

    /** Taps the button that opens the picker, and the picker answers with this file. */
    private void pick(int button, Uri file) {
        assertTrue(host.find(button).performClick());
        ShadowActivity activity = shadowOf(host.current());
        ShadowActivity.IntentForResult chooser = activity.getNextStartedActivityForResult();
        assertNotNull(chooser);
        activity.getNextStartedActivity();
        activity.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        host.settle();
    }

    private File receiptImage() throws Exception {
        File file = new File(context.getCacheDir(), "receipt-photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The system's permission dialog: the user allows what the app asked for. */
    private void answerPermissions(String... permissions) {
        shadowOf(host.current()).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        int[] granted = new int[permissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        host.current().onRequestPermissionsResult(2, permissions, granted);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void dismissDialog() {
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().dismiss();
            host.settle();
        }
    }

    private RecyclerView banners() {
        return (RecyclerView) host.find(R.id.activity_recycler_view);
    }

    /** A call to the stand-in server with the app's session, as the app's own screens send it. */
    private void post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json))
                .header("Authorization", Shared.getInstance().getLoginResponse().getToken().getAccessToken()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.toString(), response.isSuccessful());
        }
    }

    /** A view of the top screen (the screens of an earlier deposit stay below it, with the same ids). */
    private View onTop(int id) {
        return host.top().getView().findViewById(id);
    }
}

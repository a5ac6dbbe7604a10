package com.velberel.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velberel.android.AppHost;
import com.velberel.android.R;
import com.velberel.android.ui.MainActivity;
import com.velberel.android.ui.maxCard.fragments.ActivateCardFragment;
import com.velberel.android.ui.maxCard.fragments.CardInfoFragment;
import com.velberel.android.ui.maxCard.fragments.OrderCardIdsFragment;
import com.velberel.android.ui.maxCard.fragments.OrderCardPersonalInfoFragment;
import com.velberel.android.ui.maxCard.fragments.PendingCardFragment;
import com.velberel.android.ui.menu.fragments.TransactionsFragment;
import com.velberel.android.ui.menu.fragments.TransferInfoFragment;
import com.velberel.android.ui.menu.fragments.controls.TransactionControl;
import com.velberel.android.ui.newLogin.NewLoginActivity;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Ordering the prepaid card, following the order, activating and using it, and the history with receipts. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

    private static final String PHONE = "+972501234567";
    private static final String EMAIL = "dana@app.example";

    private AppHost host = new AppHost();
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private long userId;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        userId = server.registerUser(PHONE, EMAIL, "secret123", "Dana", "Levi", 120.5, 300);
        host.skipWelcome();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void aCardIsOrderedWithTheSecondIdAndTheSignature() throws Exception {
        // Dana lives in the Philippines, so the order asks for a second ID.
        call(signIn(), "mobile/register/registerUserAddress", "{\"address\":\"1 Rizal Street\",\"city\":\"Manila\",\"countryId\":2}");
        logIn();
        host.click(R.id.card_tab);
        assertTrue(host.top() instanceof OrderCardPersonalInfoFragment);
        host.click(R.id.next_btn);
        assertTrue(host.top() instanceof OrderCardIdsFragment);
        // The system ends the app while this screen waits in the background: coming back leads to the
        // log-in, and the order starts again from there.
        assertEquals(NewLoginActivity.class, host.comeBackAfterTheProcessEnded().getClass());
        logIn();
        host.click(R.id.card_tab);
        host.click(R.id.next_btn);
        assertTrue(host.top() instanceof OrderCardIdsFragment);

        host.click(R.id.id_expiry_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2030, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals("2030-06-01", host.text(R.id.id_expiry_date));
        host.click(R.id.make_order_btn);
        assertTrue(host.visibleTexts().contains(context.getString(R.string.please_select_image)));
        host.click(R.id.btn_positive);

        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pickImage(R.id.second_id_container);
        host.click(R.id.make_order_btn);
        sign();
        host.click(R.id.approve_btn);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(context.getString(R.string.card_successfully_order)));
        host.click(R.id.btn_positive);

        host.click(R.id.card_tab);
        assertTrue(host.top() instanceof PendingCardFragment);
        assertEquals(context.getString(R.string.card_pending), host.text(R.id.text_view));
    }

    @Test
    public void theCardTabFollowsTheOrderToItsPickupPlaceOrItsRejection() throws Exception {
        call(signIn(), "mobile/register/extendedUserData", "{\"currencyId\":4}");
        logIn();
        host.click(R.id.card_tab);
        assertEquals(context.getString(R.string.card_pending), host.text(R.id.text_view));

        server.review("card", PHONE, "approve");
        host.await(() -> host.visibleTexts().contains(context.getString(R.string.card_approved)));
        host.click(R.id.btn_positive);
        // The phone turns while the pickup places load: the answer finds no screen. The next start shows them.
        synchronized (server) {
            host.find(R.id.card_tab).performClick();
            host.rotate();
        }
        startAgain();
        assertTrue(host.text(R.id.text_view), host.text(R.id.text_view).startsWith("Your card has been approved! You can pick it up at:\n"
                + "\t\u2022 Main branch - 1 Example Street\n"));

        // The card company then turns the order down.
        server.review("card", PHONE, "reject");
        host.await(() -> host.visibleTexts().contains(context.getString(R.string.card_rejected)));
        host.click(R.id.btn_positive);
        host.click(R.id.card_tab);
        assertEquals(context.getString(R.string.card_rejected), host.text(R.id.text_view));
    }

    @Test
    public void aPickedUpCardIsActivatedWithItsCidWithinTheAttemptLimit() throws Exception {
        pickedUpCard();
        assertTrue(host.top() instanceof ActivateCardFragment);
        String cid = host.text(R.id.cid_value);
        host.type(R.id.cid_value, "12345");
        host.click(R.id.activate_btn);
        assertTrue(host.visibleTexts().contains("Wrong card number"));
        host.click(R.id.btn_positive);
        host.click(R.id.activate_btn);
        host.click(R.id.btn_positive);
        host.click(R.id.activate_btn);
        host.click(R.id.btn_positive);
        // The fourth attempt is refused, even with the right CID.
        host.type(R.id.cid_value, cid);
        host.click(R.id.activate_btn);
        assertTrue(host.visibleTexts().contains(context.getString(R.string.too_many_attempts_to_activate)));
        host.click(R.id.btn_positive);

        // The next app start counts again. The phone turns while the card is activated: the answer finds
        // no screen, and the card tab opens on the active card.
        host = new AppHost();
        logIn();
        host.click(R.id.card_tab);
        synchronized (server) {
            host.find(R.id.activate_btn).performClick();
            host.rotate();
        }
        host.settle();
        ShadowDialog.getLatestDialog().cancel();
        host.click(R.id.card_tab);
        assertTrue(host.top() instanceof CardInfoFragment);
    }

    @Test
    public void theActiveCardIsLoadedUnloadedAndBlocked() throws Exception {
        activeCard();
        assertEquals("₪0.0", host.text(R.id.card_balance_amount));

        inCard(1, R.id.make_load_unload_btn).performClick();
        assertEquals("Please enter a valid amount", ShadowToast.getTextOfLatestToast());
        // A lone decimal point is no amount either.
        ShadowToast.reset();
        ((TextView) inCard(1, R.id.amount_load_unload)).setText(".");
        inCard(1, R.id.make_load_unload_btn).performClick();
        assertEquals("Please enter a valid amount", ShadowToast.getTextOfLatestToast());
        ((TextView) inCard(1, R.id.amount_load_unload)).setText("100");
        inCard(1, R.id.make_load_unload_btn).performClick();
        host.settle();
        assertTrue(host.visibleTexts().contains(context.getString(R.string.card_successfully_loaded)));
        host.click(R.id.btn_positive);
        assertTrue(host.text(R.id.tv_balance), host.text(R.id.tv_balance).contains("200"));

        inCard(1, R.id.unload_btn).performClick();
        ((TextView) inCard(1, R.id.amount_load_unload)).setText("40");
        inCard(1, R.id.make_load_unload_btn).performClick();
        host.settle();
        assertTrue(host.visibleTexts().contains(context.getString(R.string.card_successfully_unloaded)));
        host.click(R.id.btn_positive);
        assertTrue(host.text(R.id.tv_balance), host.text(R.id.tv_balance).contains("240"));
        // The next time the card screen opens, it lists the load and the unload under today.
        host = new AppHost();
        logIn();
        host.click(R.id.card_tab);
        inCard(4, R.id.transaction_type);
        assertTrue(host.visibleTexts().toString(), Collections.indexOfSubList(host.visibleTexts(), Arrays.asList(
                "Card Unload", "Load Card Max", "₪-40.00", "Card Load", "Load Card Max", "₪100.00")) > 0);

        inCard(0, R.id.view_pin_btn).performClick();
        host.settle();
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().get(0).matches("Your card's pin code is:\n\\d{4}"));
        host.click(R.id.btn_positive);

        inCard(0, R.id.block_card_btn).performClick();
        host.settle();
        assertTrue(host.visibleTexts().contains(context.getString(R.string.sure_block_card)));
        host.click(R.id.btn_positive);
        assertTrue(host.visibleTexts().contains(context.getString(R.string.card_successfully_blocked)));
        host.click(R.id.btn_positive);
        inCard(0, R.id.block_card_btn).performClick();
        host.settle();
        host.click(R.id.btn_positive);
        assertTrue(host.visibleTexts().contains(context.getString(R.string.card_successfully_unblocked)));
        host.click(R.id.btn_positive);

        // The phone turns while the card screen waits for an answer: to its opening, a load, the PIN or a
        // block. Each answer finds no screen, and the app is started again after each turn.
        host = new AppHost();
        logIn();
        synchronized (server) {
            host.find(R.id.card_tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            host.rotate();
        }
        startAgain();
        ((TextView) inCard(1, R.id.amount_load_unload)).setText("10");
        synchronized (server) {
            inCard(1, R.id.make_load_unload_btn).performClick();
            host.rotate();
        }
        startAgain();
        synchronized (server) {
            inCard(0, R.id.view_pin_btn).performClick();
            host.rotate();
        }
        startAgain();
        inCard(0, R.id.block_card_btn).performClick();
        host.settle();
        synchronized (server) {
            host.find(R.id.btn_positive).performClick();
            host.rotate();
        }
        host.settle();
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void theHistoryShowsATransfersDetailsWithItsReceipt() throws Exception {
        activeCard();
        // A load of the card, as the card screen sends it, is a transfer with a receipt.
        call(null, "max/card/cardLoadReload", "{\"cid\":\"" + Shared.getInstance().getMaxCardModel().getCid()
                + "\",\"amount\":50,\"currency\":\"002\",\"transType\":\"92\"}");
        host.click(R.id.tv_balance);
        assertTrue(host.top() instanceof TransactionsFragment);
        TransactionControl load = open("Card Load");
        assertTrue(host.top() instanceof TransferInfoFragment);
        assertEquals("Card", host.text(R.id.tv_method));
        assertEquals(server.url() + "standin/receipt/" + userId + "/" + load.getModel().getId(), browsed(R.id.download_btn));
        host.click(R.id.send_mail_btn);
        assertEquals("Mail successfully sent!", ShadowToast.getTextOfLatestToast());
        // The receipt is asked for again, and the user goes back before its address comes: the answer
        // finds no screen.
        synchronized (server) {
            host.find(R.id.download_btn).performClick();
            host.current().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        host.settle();

        // The card's activation shows the card's terms instead.
        open("Card Activation");
        assertEquals(context.getString(R.string.view_terms), host.text(R.id.download_btn));
        assertEquals(server.url() + "standin/files/card-terms", browsed(R.id.download_btn));
        // A turn of the phone keeps the transfer on the screen made again.
        host.rotate();
        host.settle();
        assertEquals(context.getString(R.string.view_terms),
                ((TextView) host.shown(TransferInfoFragment.class).getView().findViewById(R.id.download_btn)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    private void logIn() {
        host.logIn("0501234567", "secret123");
        // The home screen opens with the high-amount explanation; the user closes it.
        ShadowDialog.getLatestDialog().cancel();
        host.settle();
    }

    /** After a turn the user closes the explanation the turned home opened, starts the app again and opens the card tab. */
    private void startAgain() {
        host.settle();
        ShadowDialog.getLatestDialog().cancel();
        host = new AppHost();
        logIn();
        host.click(R.id.card_tab);
    }

    /** An order the back office approves, and the card handed over: the card tab asks for its activation. */
    private void pickedUpCard() throws Exception {
        call(signIn(), "mobile/register/extendedUserData", "{\"currencyId\":4}");
        logIn();
        server.review("card", PHONE, "approve");
        host.await(() -> host.visibleTexts().contains(context.getString(R.string.card_approved)));
        host.click(R.id.btn_positive);
        server.review("card", PHONE, "pickup");
        host.await(() -> Shared.getInstance().getMaxCardModel().getCid() != null);
        host.click(R.id.card_tab);
    }

    private void activeCard() throws Exception {
        pickedUpCard();
        host.click(R.id.activate_btn);
        assertTrue(host.visibleTexts().contains(context.getString(R.string.card_successfully_activated)));
        host.click(R.id.btn_positive);
        host.click(R.id.card_tab);
        assertTrue(host.top() instanceof CardInfoFragment);
    }

    /** A gallery pick answering the image picker that the view opens. */
    private void pickImage(int id) throws Exception {
        File image = new File(context.getCacheDir(), "second-id.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        host.find(id).performClick();
        host.idle();
        Activity activity = host.current();
        shadowOf(activity).getNextStartedActivity();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        host.settle();
    }

    /** Draws a stroke on the signature pad of the terms dialog. */
    private void sign() {
        View pad = ((ViewGroup) host.find(R.id.layout)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 60, 20, 0));
    }

    /** Taps the history row of this name. */
    private TransactionControl open(String name) {
        ListView list = (ListView) host.find(R.id.transactions_list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TransactionControl row = (TransactionControl) list.getAdapter().getView(i, null, list);
            if (row.getModel().getName().equals(name)) {
                row.performClick();
                host.settle();
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The address a button opens in the browser. */
    private String browsed(int id) {
        host.find(id).performClick();
        host.idle();
        Intent intent = shadowOf(host.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** A view of a header row of the card screen's list, scrolled into sight. */
    private View inCard(int row, int id) {
        RecyclerView list = (RecyclerView) host.find(R.id.transactions_recycler_view);
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        assertTrue("row " + row + " not shown; " + list.getChildCount() + " of " + list.getAdapter().getItemCount()
                + " rows, height " + list.getHeight(), holder != null);
        return holder.itemView.findViewById(id);
    }

    /** A log-in as the app sends it, for a call before the app starts; returns the session's token. */
    private String signIn() throws Exception {
        return call(null, "mobile/login", "{\"email\":\"" + EMAIL + "\",\"password\":\"secret123\"}")
                .getAsJsonObject("token").get("accessToken").getAsString();
    }

    /** A call to the stand-in server as the app's screens send it (with the app's own session when token is null). */
    private JsonObject call(String token, String path, String json) throws Exception {
        if (token == null && path.startsWith("max/"))
            token = Shared.getInstance().getLoginResponse().getToken().getAccessToken();
        Request.Builder request = new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null)
            request.header("Authorization", token);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            String body = response.body().string();
            assertTrue(response + body, response.isSuccessful());
            return body.isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
        }
    }
}

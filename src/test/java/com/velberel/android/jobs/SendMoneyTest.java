/*
 * Exercises recipients, transfers abroad, institution payments and the rate calculator through the
 * UI, against a StandInServer started fresh for each test with one user. The helpers view, top and
 * shown search only the fragments actually shown, topmost first, because hidden tabs and screens
 * underneath reuse the same ids. Every interaction is followed by settle, which advances the main
 * looper 100 ms and then lets AppHost settle, so spinner selections and server answers land before
 * the next assertion. Server-side state is read back through onServer with the app's stored access
 * token. Changes such as reviews and transfer status are pushed from the server between steps.
 */
package com.velberel.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velberel.android.AppHost;
import com.velberel.android.R;
import com.velberel.android.ui.controls.TextBoxSlidersControl;
import com.velberel.android.ui.dialogs.RateCalculatorPopup;
import com.velberel.android.ui.dialogs.TransferStatusFragment;
import com.velberel.android.ui.send.controls.ContactFieldControl;
import com.velberel.android.ui.send.fragments.AddContactFragment;
import com.velberel.android.ui.send.fragments.NewTransferSuccessFragment;
import com.velberel.android.ui.send.fragments.SendAmountFragment;
import com.velberel.android.ui.send.fragments.SendConfirmationFragment;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.baseandroid.utils.UtilsBase;
import com.velberel.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Recipients, transfers abroad, institution payments and the rate calculator. */
@RunWith(RobolectricTestRunner.class)
public class SendMoneyTest {

    /**
     * Used for registration and for the server's review calls; the UI itself types the local
     * "0501234567".
     */
    private static final String PHONE = "+972501234567";

    /**
     * Replaced with a new AppHost where a test needs the app's next start.
     */
    private AppHost host = new AppHost();
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    /**
     * Registers the user but does not log in, so a test can change the account's review state
     * before its log-in.
     */
    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        server.registerUser(PHONE, "dana@app.example", "secret123", "Dana", "Levi", 120.5, 300);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void aRecipientIsAddedEditedAndDeleted() throws Exception {
        logIn();
        host.click(R.id.remittance_tab);
        // Uses the local click helper, which finds the button on a shown fragment and fails if
        // nothing handles the click.
        click(R.id.btn_add_contact_big);
        assertTrue(top() instanceof AddContactFragment);
        choose(R.id.cf_country, "India");
        choose(R.id.cf_sending_method, "Bank Account");
        choose(R.id.cf_bank, "State Bank of India");
        field(R.id.cf_account, "12345678");
        field(R.id.cf_branch, "300");
        ((ContactFieldControl) view(R.id.extra_field)).getAutoCompleteView().setText("SBIN0000300");
        // A first name of only a space must be rejected with please_provide_first_name, like an
        // empty one.
        field(R.id.cf_first_name, " ");
        field(R.id.cf_last_name, "Kumar");
        field(R.id.cf_phone, "+919812345678");
        click(R.id.btn_add_contact);
        host.assertShows(R.string.please_provide_first_name);
        ShadowDialog.getLatestDialog().dismiss();

        field(R.id.cf_first_name, "Ravi");
        click(R.id.btn_add_contact);
        // Saving a recipient opens the amount screen; back returns to the list, which must hold
        // exactly one row.
        assertTrue(top() instanceof SendAmountFragment);
        back();
        assertEquals(1, contactRows());
        // The server body is the failure message, so a mismatch shows what was saved.
        assertTrue(onServer(), onServer().contains("SBIN0000300"));

        // Edit: the recipient now picks up cash in Mumbai.
        longClickContact();
        host.click(R.id.btn_positive);
        choose(R.id.cf_sending_method, "Cash Pickup");
        // State, city and delivery point are chosen in that order; choose fails if an item is not
        // yet offered in a field's list.
        choose(R.id.cf_state_search, "Maharashtra");
        choose(R.id.cf_city_search, "Mumbai");
        choose(R.id.cf_delivery, "Muthoot Finance Andheri");
        click(R.id.btn_add_contact);
        assertTrue(top() instanceof SendAmountFragment);
        back();
        assertEquals(1, contactRows());
        assertTrue(onServer(), onServer().contains("Muthoot Finance Andheri"));

        longClickContact();
        host.click(R.id.btn_positive);
        // Deleting asks for confirmation; afterwards the empty list shows the big add button, and
        // the name is gone from the server copy.
        click(R.id.btn_delete);
        host.assertShows(R.string.are_you_sure_you_want_to_delete_recipient);
        host.click(R.id.btn_positive);
        assertTrue(view(R.id.btn_add_contact_big).isShown());
        assertEquals(0, contactRows());
        assertFalse(onServer(), onServer().contains("Ravi"));
    }

    @Test
    public void moneySentAbroadIsConfirmedAndLaterPickedUp() throws Exception {
        logIn();
        host.click(R.id.remittance_tab);
        addRecipient("Nepal", "Cash Pickup", "IME Remit");
        assertTrue(top() instanceof SendAmountFragment);

        // The send amount is entered in shekels, as the "ILS ₪" label checked next confirms.
        amount("100");
        View send = view(R.id.tbs_send_amount);
        assertEquals("ILS ₪", ((TextView) send.findViewById(R.id.spinnerTextView)).getText() + ""
                + ((TextView) send.findViewById(R.id.tv_symbol)).getText());
        assertEquals("Transaction fee: $3.274", text(R.id.tv_velberel_fee));
        assertEquals("Total Cost: $30.67", text(R.id.breakdown_details));
        // What they receive, typed instead, costs the same fee, counted in dollars.
        TextView receive = ((TextBoxSlidersControl) view(R.id.tbs_receive)).getTextView();
        // Writing the receive field's own text back starts the calculation from the receive side;
        // the fee must come out the same as from the send side.
        receive.setText(receive.getText().toString());
        settle();
        assertEquals("Transaction fee: $3.274", text(R.id.tv_velberel_fee));
        // An amount typed key by key keeps a zero after the decimal point.
        TextView typed = ((TextBoxSlidersControl) view(R.id.tbs_send_amount)).getTextView();
        typed.setText("");
        // Typed key by key rather than set at once, so each intermediate text ("100.", then
        // "100.0") passes through the field's handling and must survive to "100.05".
        for (String key : new String[]{"1", "0", "0", ".", "0", "5"}) {
            typed.append(key);
        }
        assertEquals("100.05", typed.getText().toString());
        // Back to 100 so the confirmed transfer uses the amounts asserted above.
        amount("100");
        click(R.id.btn_send_money);
        assertTrue(top() instanceof SendConfirmationFragment);
        click(R.id.btn_send_money);
        assertTrue(top() instanceof NewTransferSuccessFragment);
        String code = text(R.id.tv_transfer_code);
        assertTrue(code, code.startsWith("VB"));
        // 100 ILS are $27.40; with the $3.27 fee the transfer takes $30.67 from the dollar balance.
        assertEquals("$89.83  ₪300.00", ((TextView) host.current().findViewById(R.id.tv_balance)).getText().toString());

        // After the server changes the transfer's status, the app must switch to
        // TransferStatusFragment on its own and show picked_up_mark.
        server.setTransferStatus(code, 2);
        await(() -> top() instanceof TransferStatusFragment);
        host.assertShows(R.string.picked_up_mark);
    }

    @Test
    public void aLimitedOrUnverifiedAccountIsStoppedBeforeSending() throws Exception {
        // The limit is set before log-in, so the app sees a limited account from the start.
        server.review("account", PHONE, "limit");
        logIn();
        host.click(R.id.remittance_tab);
        addRecipient("Nepal", "Cash Pickup", "IME Remit");
        click(R.id.btn_send_money);
        host.assertShows(R.string.this_action_can_not_be_performed_since_the_account_is_limited);
        ShadowDialog.getLatestDialog().dismiss();

        // The next start: the limit is lifted, but the identity waits for a new check.
        server.review("account", PHONE, "release");
        server.review("kyc", PHONE, "recheck");
        host = new AppHost();
        logIn();
        host.click(R.id.remittance_tab);
        ListView list = (ListView) view(R.id.ll_contacts_list);
        // Row 0 is built fresh by getView with no recycled view, so the click works only through
        // listeners the adapter sets on the row itself.
        list.getAdapter().getView(0, null, list).performClick();
        settle();
        click(R.id.btn_send_money);
        host.assertShows(R.string.kyc_popup_details_check_send);
    }

    @Test
    public void anInstitutionIsPaidForAPeriodWithItsPrnCode() throws Exception {
        logIn();
        host.click(R.id.remittance_tab);
        addRecipient("Philippines", "Institution Payment", "SSS Contributions");
        assertTrue(top() instanceof SendAmountFragment);

        amount("200");
        // Both ends of the period are set, yet sending without a PRN code must still stop at
        // please_insert_prn_code.
        pickDate(R.id.from_date);
        pickDate(R.id.to_date);
        click(R.id.btn_send_money);
        host.assertShows(R.string.please_insert_prn_code);
        ShadowDialog.getLatestDialog().dismiss();

        ((TextView) view(R.id.prn_code)).setText("PRN123456789");
        click(R.id.btn_send_money);
        assertTrue(top() instanceof SendConfirmationFragment);
        click(R.id.btn_send_money);
        assertTrue(top() instanceof NewTransferSuccessFragment);
        assertTrue(text(R.id.tv_transfer_code).startsWith("VB"));
    }

    @Test
    public void theRateCalculatorConvertsOnTheLoginScreenAndBesideTheRecipients() throws Exception {
        // The legacy log-in asks for camera and storage before it opens the app; this user allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No skipWelcome here, so launch opens the welcome slides, and login_button leads to the
        // legacy log-in with its rates strip.
        host.launch();
        host.click(R.id.login_button);
        host.click(R.id.ll_rates_container);
        // The popup is the last fragment shown.
        Fragment calculator = host.shownFragments().get(host.shownFragments().size() - 1);
        assertTrue(calculator instanceof RateCalculatorPopup);
        amountIn(calculator.getView(), R.id.send_amount_calculator, "100");
        assertEquals("For 100.0$ You will receive 5620.0₱", text(R.id.calculation_summery));
        host.click(R.id.close_button);

        host.type(R.id.et_email, "dana@app.example");
        host.type(R.id.et_password, "secret123");
        host.click(R.id.btn_login);
        ShadowDialog.getLatestDialog().cancel();
        host.settle();
        host.click(R.id.remittance_tab);
        View embedded = view(R.id.calculator_container);
        amountIn(embedded, R.id.send_amount_calculator, "250");
        // 250 at the same rate as 100 to 5620 gives 250 × 56.2 = 14050; null makes amountIn only
        // read the receive field.
        assertEquals(14050, UtilsBase.getValueFromString(amountIn(embedded, R.id.receive_amount_calculator, null)), 0.001);
    }

    private void logIn() {
        // Logs in through the phone log-in, then closes the dialog the home screen opens with.
        host.skipWelcome();
        host.logIn("0501234567", "secret123");
        // The home screen opens with the high-amount explanation; the user closes it.
        ShadowDialog.getLatestDialog().cancel();
        host.settle();
    }

    /** Adds a recipient by typing (no phone book) and saves it, which opens the amount screen. */
    private void addRecipient(String country, String method, String provider) {
        click(R.id.btn_add_contact_big);
        choose(R.id.cf_country, country);
        choose(R.id.cf_sending_method, method);
        // Only "Cash Pickup" uses a delivery point; every other method is treated as a bank
        // account with a fixed account number.
        if (method.equals("Cash Pickup")) {
            choose(R.id.cf_delivery, provider);
        } else {
            choose(R.id.cf_bank, provider);
            field(R.id.cf_account, "3412345678");
        }
        field(R.id.cf_first_name, "Maria");
        field(R.id.cf_last_name, "Santos");
        click(R.id.btn_add_contact);
    }

    private void amount(String value) {
        ((TextBoxSlidersControl) view(R.id.tbs_send_amount)).getTextView().setText(value);
        settle();
    }

    /** Types into a calculator's amount (unless null) and returns the amount it shows. */
    private String amountIn(View root, int id, String value) {
        TextBoxSlidersControl control = root.findViewById(id);
        // With null the field is left as is, and only its current text is returned.
        if (value != null) {
            control.getTextView().setText(value);
            settle();
        }
        return control.getTextView().getText().toString();
    }

    private void pickDate(int id) {
        click(id);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private void field(int id, String text) {
        ((ContactFieldControl) view(id)).getTextInput().setText(text);
        settle();
    }

    /** Picks the item shown as this text in a recipient field's list. */
    private void choose(int id, String item) {
        ContactFieldControl field = (ContactFieldControl) view(id);
        SpinnerAdapter adapter = field.getSpinner().getAdapter();
        // Items are compared by toString, and null items are skipped. After setSelection, settle
        // lets the selection be reported, and the assert checks the control still holds the item.
        // An item not offered ends in an AssertionError naming the field's resource entry.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null && adapter.getItem(i).toString().equals(item)) {
                field.getSpinner().setSelection(i);
                settle();
                assertEquals(item, String.valueOf(field.getSelectedItem()));
                return;
            }
        }
        throw new AssertionError(item + " is not offered in " + context.getResources().getResourceEntryName(id));
    }

    private void longClickContact() {
        ListView list = (ListView) view(R.id.ll_contacts_list);
        // Builds row 0 without a recycled view and long-presses it, as longClickContact's callers
        // expect one recipient in the list.
        list.getAdapter().getView(0, null, list).performLongClick();
        settle();
    }

    private int contactRows() {
        return ((ListView) view(R.id.ll_contacts_list)).getAdapter().getCount();
    }

    /** The recipients as the server keeps them (the list a new device restores). */
    private String onServer() throws Exception {
        // The same restore call the app would make, authorized with the access token from the
        // stored log-in response; the raw body is returned for substring checks.
        Request request = new Request.Builder().url(server.url() + "mobile/contacts/restore")
                .post(RequestBody.create(MediaType.parse("application/json"), "{}"))
                .header("Authorization", Shared.getInstance().getLoginResponse().getToken().getAccessToken()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    private void back() {
        host.current().onBackPressed();
        settle();
    }

    /** Clicks a view on screen (hidden tabs keep views with the same ids). */
    private void click(int id) {
        View v = view(id);
        // performClick returns false when no click listener is set, which would otherwise pass
        // silently.
        assertTrue("nothing handles a click on " + v, v.performClick());
        settle();
    }

    /** The view with this id on the topmost screen that has one. */
    private View view(int id) {
        List<Fragment> shown = shown();
        // Walks from the last shown fragment back, so the topmost screen with the id wins over
        // lower screens that reuse it.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).getView().findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no view " + context.getResources().getResourceEntryName(id) + " on " + shown);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Lets layout (spinner selections, list rows) and the server's answers run. */
    private void settle() {
        // The 100 ms of looper time comes first, so spinner layouts and posted work run before
        // AppHost settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        host.settle();
    }

    private void await(BooleanSupplier done) {
        // The condition is checked before each round, so it returns at once if already true;
        // otherwise it allows up to 50 rounds of 100 ms, about 5 s of looper time.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            settle();
        }
        assertTrue("timed out; shown: " + host.visibleTexts(), done.getAsBoolean());
    }

    private Fragment top() {
        List<Fragment> shown = shown();
        // The last shown fragment counts as the top screen.
        return shown.get(shown.size() - 1);
    }

    /** The fragments on screen (a hidden tab's calculator is not). */
    private List<Fragment> shown() {
        List<Fragment> shown = host.shownFragments();
        // Drops fragments whose view is not on screen, such as the calculator of a hidden tab.
        shown.removeIf(f -> !f.getView().isShown());
        return shown;
    }
}

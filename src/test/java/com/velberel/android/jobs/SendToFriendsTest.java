/*
 * Drives the app end to end under Robolectric against a local server created for each test, with
 * two registered users. Each test logs in through AppHost, moves between screens by view id or by
 * the text a list row shows, and then checks both the screens and the balances the server keeps.
 * Before each test the server starts and the welcome screens are skipped. After each test the
 * server shuts down and the Facebook access token is cleared. The private helpers find list rows
 * by walking the view tree, grant the contacts permission when the app asks, and pick a spinner
 * currency by its ISO name; PhoneBook answers contact queries with one fixed row.
 */
package com.velberel.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.velberel.android.AppHost;
import com.velberel.android.R;
import com.velberel.android.ui.dialogs.SuccessNTNFragment;
import com.velberel.android.ui.dialogs.VelberelToVelberelReceivedFragment;
import com.velberel.android.ui.send.fragments.NewTransferSuccessFragment;
import com.velberel.baseandroid.models.CurrencyModel;
import com.velberel.baseandroid.models.LoginResponseModel;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Sharing a completed transfer, sending to another app user, and Facebook friends. */
@RunWith(RobolectricTestRunner.class)
public class SendToFriendsTest {

    /**
     * PHONE is the sender. FRIEND_PHONE is the second user, and PhoneBook's row carries the same
     * number so that contact matches an account.
     */
    private static final String PHONE = "+972501234567";
    private static final String FRIEND_PHONE = "+972527654321";

    /**
     * Not final: one test replaces it with a new AppHost to model the next start of the app.
     */
    private AppHost host = new AppHost();
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * The id the server gave the sender. The Facebook test expects the default preferences to
     * store the Facebook id under this id as a string key.
     */
    private long danaId;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        // The last two numbers are the starting balances, read by the assertions as dollars then
        // shekels: 120.5 and 300 become "$120.50  ₪250.00" once 50 shekels are sent.
        danaId = server.registerUser(PHONE, "dana@app.example", "secret123", "Dana", "Levi", 120.5, 300);
        server.registerUser(FRIEND_PHONE, "avi@app.example", "secret456", "Avi", "Cohen", 10, 20);
        host.skipWelcome();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        // The current access token is static SDK state that outlives this test instance; clearing
        // it stops a Facebook login from carrying into the next test.
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp") // a common phone: the recipients list fits under the rate calculator
    public void aCompletedTransferIsSharedAsAPictureAndOnFacebook() {
        // Added before log-in, so the recipient list already holds this recipient when the
        // remittance tab loads.
        server.addRecipient(PHONE, "Maria", "Santos", 11, "00123456789");
        logInAsDana();
        host.click(R.id.remittance_tab);
        tapRow("Maria Santos");
        ((TextView) shown(R.id.tbs_send_amount).findViewById(R.id.et_amount)).setText("100");
        // Pressed twice: the first press acts on the amount screen and the second on the screen
        // pushed after it. shown() reads only the front fragment, so each press reaches the screen
        // currently in front.
        tap(R.id.btn_send_money);
        tap(R.id.btn_send_money);
        assertTrue(host.top() instanceof NewTransferSuccessFragment);

        // The screen's picture goes to the app that the user picks.
        host.find(R.id.share_button).performClick();
        // Runs main-looper work posted up to 400 ms ahead, so the share intent is started before
        // it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent share = shadowOf(host.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The stream extra points at a file; a length above zero shows the screen's picture was
        // written.
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        // A failed Facebook post changes nothing; a posted link is reported to the server, which answers with the account.
        LoginResponseModel.AccountInfo account = Shared.getInstance().getLoginResponse().getAccount();
        // The next post fails. assertSame and assertNotSame compare references, so the same
        // account object means the login response was not replaced, and a new object means the
        // server's answer replaced it.
        FacebookSdk.setNextError(new FacebookException("The post failed"));
        host.click(R.id.btn_facebook);
        assertSame(account, Shared.getInstance().getLoginResponse().getAccount());
        host.click(R.id.btn_facebook);
        assertNotSame(account, Shared.getInstance().getLoginResponse().getAccount());
    }

    @Test
    public void aFriendFromThePhoneBookGetsTheMoneyOnTheNextStart() {
        // Registers PhoneBook under the contacts authority, so the app's contact queries read its
        // row.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        logInAsDana();
        host.click(R.id.n2n_tab);
        fromThePhoneBook("Avi Cohen");
        // The first send screen explains the fees.
        ShadowDialog.getLatestDialog().dismiss();

        host.click(R.id.send_button);
        // With nothing typed, the amount counts as 0.0 and is refused.
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Sorry, 0.0 is an invalid number to send"));
        ShadowDialog.getLatestDialog().dismiss();
        // So is a lone decimal point.
        host.type(R.id.amount_to_send, ".");
        host.click(R.id.send_button);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Sorry, 0.0 is an invalid number to send"));
        ShadowDialog.getLatestDialog().dismiss();

        // Each currency as the spinner names it moves that currency on the server.
        send("ILS", "50", "$120.50  ₪250.00");
        // Closing the success screen and choosing the contact again opens a fresh form; the
        // comment is typed after the contact is chosen.
        host.click(R.id.btn_close);
        fromThePhoneBook("Avi Cohen");
        host.type(R.id.comment_text, "For the pizza");
        // 120.50 − 10 = 110.50 dollars; the shekels stay at 250 from the first send.
        send("USD", "10", "$110.50  ₪250.00");
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Avi Cohen"));

        // A new host stands for a fresh start of the app, while the server keeps the transfers
        // made above.
        host = new AppHost();
        // Avi's next start: the money's message comes over the home screen's explanation.
        logIn("0527654321", "secret456");
        assertTrue(host.top() instanceof VelberelToVelberelReceivedFragment);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Dana Levi") && host.visibleTexts().contains("For the pizza"));
        // The home screen under it shows Avi's balances as the server keeps them.
        TextView usd = host.current().findViewById(R.id.usd_balance_text), ils = host.current().findViewById(R.id.ils_balance_text);
        // The friend started with 10 dollars and 20 shekels; 10 + 10 = 20 and 20 + 50 = 70.
        assertEquals("$20.00 ₪70.00", usd.getText() + " " + ils.getText());
    }

    @Test
    public void connectingFacebookListsTheFriendsToSendTo() {
        logInAsDana();
        host.click(R.id.n2n_tab);
        host.click(R.id.facebook_login_button2);
        // Connecting hides the login button and stores the Facebook id "10001" under the sender's
        // server id.
        assertEquals(View.GONE, host.find(R.id.facebook_login_button2).getVisibility());
        assertEquals("10001", PreferenceManager.getDefaultSharedPreferences(context).getString(String.valueOf(danaId), null));

        // The list shows this device's Facebook friends (stubs/com/facebook/account.properties) under their Facebook names.
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(List.of("Avi C.", "Noa Bar")));
        // Noa has no account here: the server says so.
        tapRow("Noa Bar");
        // Closes the fee explanation that the first send screen shows, as in the phone-book test.
        ShadowDialog.getLatestDialog().dismiss();
        host.type(R.id.amount_to_send, "20");
        host.click(R.id.send_button);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("The receiver is not a Velberel user"));
    }

    private void logIn(String phone, String password) {
        host.logIn(phone, password);
    }

    private void logInAsDana() {
        logIn("0501234567", "secret123");
        // The home screen opens with the high-amount explanation; the user closes it.
        ShadowDialog.getLatestDialog().cancel();
        host.settle();
    }

    /** The system asks the user, who allows the app to read the phone book; the user taps the friend. */
    private void fromThePhoneBook(String name) {
        host.find(R.id.contacts_btn).performClick();
        // Takes the started activity off the queue so a later getNextStartedActivity call does not
        // return it; its contents are not checked.
        shadowOf(host.current()).getNextStartedActivity();
        ShadowActivity.PermissionsRequest asked = shadowOf(host.current()).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        // Delivers a grant straight to the activity's callback, which is what the system does
        // after the user allows the permission.
        host.current().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        host.settle();
        tapRow(name);
    }

    /** Sends the amount in the currency that the spinner names so; the success screen shows the server's balances. */
    private void send(String currency, String amount, String balances) {
        Spinner spinner = (Spinner) host.find(R.id.n2n_currency_spinner);
        // The loop does not stop at a match, so if several items share the ISO name the last one
        // is selected; if none match, the selection stays as it was.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((CurrencyModel) spinner.getItemAtPosition(i)).getCurrency().getNameIso().equals(currency)) {
                spinner.setSelection(i);
            }
        }
        host.type(R.id.amount_to_send, amount);
        host.click(R.id.send_button);
        assertTrue(host.top() instanceof SuccessNTNFragment);
        assertEquals(balances, host.text(R.id.tv_balance));
    }

    /** The view with this id on the screen in front (screens under it keep theirs). */
    private View shown(int id) {
        // Searches only the front fragment's view, because screens behind it can hold views with
        // the same id.
        return host.top().getView().findViewById(id);
    }

    private void tap(int id) {
        // performClick returns false when the view has no click listener, so a tap that did
        // nothing fails the test here.
        assertTrue(shown(id).performClick());
        host.settle();
    }

    /** Taps the list row that shows this name. */
    private void tapRow(String name) {
        // Searches the whole window and takes the first matching row in depth-first order.
        View row = row(host.current().getWindow().getDecorView(), name);
        assertTrue("no row " + name + " in " + host.visibleTexts(), row != null && row.performClick());
        host.settle();
    }

    private static View row(View view, String name) {
        // A hidden view is skipped together with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Any ViewGroup directly inside a RecyclerView or AdapterView counts as a row. It matches
        // only if some TextView inside it shows the name; either way the search does not go deeper
        // into it. A row that is a bare TextView has no children, so it is never matched.
        if ((view.getParent() instanceof RecyclerView || view.getParent() instanceof AdapterView) && view instanceof ViewGroup) {
            return shows((ViewGroup) view, name) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // && binds tighter than ||, so a child matches either by being a TextView with exactly
            // this text or by being a group containing one. contentEquals compares the text as a
            // CharSequence, so styled text still matches.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())
                    || child instanceof ViewGroup && shows((ViewGroup) child, text)) {
                return true;
            }
        }
        return false;
    }

    /** The phone's address book, with a friend who has an account. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same single row, whatever the uri, selection or order. The
            // values are positional, so they line up only with the projection columns in the order
            // the app requests them.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, "Avi Cohen", "052-765-4321", null, "+972527654321"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

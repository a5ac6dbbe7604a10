/*
 * Drives the whole app under Robolectric against a fresh StandInServer in each test, through
 * new-flow sign-up, legacy email and Facebook sign-up, and both password resets. Each test
 * launches an AppHost, then taps and types into views looked up by id, reading SMS and mail codes
 * back from the server so that verification steps pass. click settles the host after each tap,
 * type only idles it, and find searches just the shown views of the host's top window, so hidden
 * screens left behind in a flow with the same ids are never matched. pickImage answers the gallery
 * chooser with a small JPEG, and sign draws one stroke on the signature pad.
 */
package com.velberel.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.velberel.android.AppHost;
import com.velberel.android.R;
import com.velberel.android.ui.HighAmountUploadSignatureFragment;
import com.velberel.android.ui.MainActivity;
import com.velberel.android.ui.login.fragments.register.PersonalInfoRegistration;
import com.velberel.android.ui.login.fragments.register.RegistrationAddressDataFragment;
import com.velberel.android.ui.login.fragments.register.TakeIdPhotoFragment;
import com.velberel.android.ui.login.fragments.register.TermsAndConditionsFragment;
import com.velberel.android.ui.newLogin.signup.UploadPassportSignUpFragment;
import com.velberel.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Signing up, in the new flow and the legacy one, and resetting a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * The user that the two reset tests register; PHONE is the international form of the
     * "0501234567" they type, with the leading 0 dropped and +972 put in front.
     */
    private static final String PHONE = "+972501234567";
    private static final String EMAIL = "dana@app.example";
    private static final String PASSWORD = "secret123";

    /**
     * Replaced inside a test to start the app anew while the server keeps its accounts and codes.
     */
    private AppHost host = new AppHost();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test, so accounts and sent codes never carry over between tests.
        server = new StandInServer().start();
        // Granted before any screen starts, so the camera and gallery steps find these permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        // The current Facebook token is a static field, so it is cleared here or the next test
        // would start signed in to Facebook.
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void aNewUserSignsUpByPhoneAndAfterStoppingResumesAtThePassport() throws IOException {
        host.skipWelcome();
        host.launch();
        click(R.id.btn_sign_up);
        type(R.id.phone_et, "0521234567");
        click(R.id.btn_next);
        // Two digits where four are needed, so the four-digit error dialog shows; btn_positive
        // then closes it.
        type(R.id.code_edit_text, "12");
        click(R.id.btn_verify);
        host.assertShows(R.string.new_login_verification_code_4_digits);
        click(R.id.btn_positive);
        // The form takes "0521234567", but the server keeps the code under the international
        // number "+972521234567".
        type(R.id.code_edit_text, server.lastSmsCode("+972521234567"));
        click(R.id.btn_verify);
        type(R.id.password_et, "newpass123");
        type(R.id.pass_confirm_et, "newpass123");
        click(R.id.btn_next);
        type(R.id.address_line_1, "50 Dizengoff St");
        type(R.id.city_et, "Tel Aviv");
        type(R.id.zip_code_et, "6433222");
        type(R.id.email_et, "noa@app.example");
        click(R.id.btn_next);
        assertShown(UploadPassportSignUpFragment.class);

        // The user stops here; the next start logs in and goes on from the passport.
        host = new AppHost();
        // Same server, so the account made above exists; logging in must land back on the passport
        // step, not the start of sign-up.
        host.launch();
        click(R.id.btn_login_phone);
        type(R.id.phone_et, "0521234567");
        type(R.id.et_password, "newpass123");
        click(R.id.btn_login);
        assertShown(UploadPassportSignUpFragment.class);
        // Passport picture, then next, a signature stroke, approval and done lead to the main
        // screen.
        pickImage(R.id.btn_take_photo);
        click(R.id.btn_next);
        sign();
        click(R.id.approve_btn);
        click(R.id.btn_done);
        assertEquals(MainActivity.class, host.current().getClass());

        // In the same session a high cash deposit asks for the high-amount form, which takes its ID
        // picture: the passport step's picker code does not catch it.
        click(R.id.btn_positive);
        click(R.id.deposit_btn);
        type(R.id.et_amount, "20000");
        click(R.id.ib_deposit_here);
        // One answer per question of the high-amount form, clicked in this order, each click
        // settling the host.
        for (int answer : new int[]{R.id.occupation_employee_answer, R.id.use_private_answer,
                R.id.affinity_residence_answer, R.id.politically_no_answer, R.id.money_laundering_no_answer,
                R.id.funds_source_salary_answer}) {
            click(answer);
        }
        click(R.id.next_button);
        // The ID picture is picked inside the high-amount form, so a second chooser must be
        // answered here.
        pickImage(R.id.id_image);
        click(R.id.next_button);
        assertShown(HighAmountUploadSignatureFragment.class);
    }

    @Test
    public void theWelcomeSlidesSignUpByEmailThroughTheAddressLookupToTheIdPhoto() throws IOException {
        host.launch();
        click(R.id.signup_button);
        click(R.id.sign_email_button);
        // No "@" in the address, so sign-up stops with the invalid email dialog.
        type(R.id.email_et, "noa.app.example");
        type(R.id.password_et, "newpass123");
        type(R.id.pass_confirm_et, "newpass123");
        type(R.id.phone_et, "0521234567");
        click(R.id.signup_button);
        host.assertShows(R.string.invalid_email);
        click(R.id.btn_positive);

        type(R.id.email_et, "noa@app.example");
        click(R.id.signup_button);
        type(R.id.code_edit_text, server.lastSmsCode("+972521234567"));
        click(R.id.done_button);
        assertShown(RegistrationAddressDataFragment.class);

        type(R.id.street_et, "Dizengoff 50");
        // Cast to AutoCompleteTextView to open its suggestion list.
        AutoCompleteTextView street = (AutoCompleteTextView) find(R.id.street_et);
        // The user picks the first suggestion of the lookup.
        street.showDropDown();
        // Reads the private mPopup field to reach the ListView; that list exists only once the
        // popup is shown, so showDropDown must come first.
        ListView suggestions = ((ListPopupWindow) ReflectionHelpers.getField(street, "mPopup")).getListView();
        // Clicks position 0 with the adapter's own view for it, as a tap on the first suggestion
        // would.
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        host.settle();
        // The text is now the lookup's full address, not the "Dizengoff 50" that was typed.
        assertEquals("Dizengoff St 50, Tel Aviv-Yafo, Israel", street.getText().toString());
        click(R.id.tax_checkbox_no);
        click(R.id.next_btn);
        assertShown(TakeIdPhotoFragment.class);

        pickImage(R.id.btn_take_photo);
        click(R.id.btn_upload_photo);
        assertShown(TermsAndConditionsFragment.class);
    }

    @Test
    public void theLegacySignUpWithFacebookGoesOnWithTheAccountsNameAndEmail() {
        host.launch();
        click(R.id.signup_button);
        click(R.id.facebook_button_activator);
        assertShown(PersonalInfoRegistration.class);
        // The form fills in the email only when Facebook gave a name too (stubs/com/facebook/account.properties).
        assertEquals("dana@app.example", ((TextView) find(R.id.email_et)).getText().toString());
    }

    @Test
    public void aForgottenPasswordIsResetBySmsCodeAndTheNewOneLogsIn() {
        // registerUser returns the new user's id; only the reset by mailed code uses it.
        server.registerUser(PHONE, EMAIL, PASSWORD, "Dana", "Levi", 120.5, 300);
        host.skipWelcome();
        host.launch();
        click(R.id.btn_login_phone);
        click(R.id.btn_forgot_password);
        type(R.id.phone_et, "0501234567");
        click(R.id.btn_next);
        type(R.id.code_edit_text, server.lastSmsCode(PHONE));
        click(R.id.btn_verify);
        type(R.id.password_et, "newpass123");
        // The confirmation differs by one character, so the mismatch dialog must show before any
        // change is sent.
        type(R.id.pass_confirm_et, "newpass124");
        click(R.id.btn_next);
        host.assertShows(R.string.both_passwords_must_match);
        click(R.id.btn_positive);
        type(R.id.pass_confirm_et, "newpass123");
        click(R.id.btn_next);
        host.assertShows(R.string.forgot_password_password_changed);
        click(R.id.btn_positive);

        // Logging in with the new password reaching MainActivity proves the reset took effect.
        click(R.id.btn_login_phone);
        type(R.id.phone_et, "0501234567");
        type(R.id.et_password, "newpass123");
        click(R.id.btn_login);
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void theLegacyLogInResetsAPasswordByMailedCodeAndTheLastIdDigits() {
        long userId = server.registerUser(PHONE, EMAIL, PASSWORD, "Dana", "Levi", 120.5, 300);
        host.launch();
        click(R.id.login_button);
        click(R.id.btn_forgot_password);
        type(R.id.et_email, EMAIL);
        // Three digits that do not match the account, so the ID digits error shows first.
        type(R.id.et_id_digits, "123");
        click(R.id.btn_reset_password);
        host.assertShows(R.string.reset_by_email_id_digits_error);
        click(R.id.btn_positive);
        // The id padded to nine digits, keeping the last four: id 42 gives "000000042" and then
        // "0042".
        type(R.id.et_id_digits, String.format("%09d", userId).substring(5));
        click(R.id.btn_reset_password);

        // The code the server mailed to EMAIL for this reset.
        type(R.id.et_code, server.lastMailCode(EMAIL));
        type(R.id.et_password, "newpass123");
        type(R.id.et_password_confirm, "newpass123");
        click(R.id.btn_save_password);
        host.assertShows(R.string.new_password_saved);
        click(R.id.btn_positive);

        type(R.id.et_email, EMAIL);
        type(R.id.et_password, "newpass123");
        click(R.id.btn_login);
        assertEquals(MainActivity.class, host.current().getClass());
    }

    /** Taps the button that opens the picker and answers the gallery with a small JPEG. */
    private void pickImage(int button) throws IOException {
        // Taken before the click, because the result must go back to the activity that started the
        // picker.
        Activity activity = host.current();
        find(button).performClick();
        // Checks the picker was started for a result through a chooser; its intent is then reused
        // to route the reply.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        shadowOf(activity).getNextStartedActivity();
        // A 40 by 30 bitmap, compressed to JPEG at quality 80 in the cache folder.
        File image = new File(activity.getCacheDir(), "passport.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // RESULT_OK with the file Uri as data, matched to the request by the picker's own intent.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        host.settle();
    }

    /** Draws a stroke on the signature pad. */
    private void sign() {
        // The drawing surface is the first child of the container, not the container itself.
        View pad = ((ViewGroup) find(R.id.signature_container)).getChildAt(0);
        // All three events share one down time; the move and the up follow 10 and 20 ms later,
        // drawing from (5,5) to (30,20).
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 30, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 30, 20, 0));
    }

    /**
     * The shown view with this id in the top window. The screens of a flow stay under the top one,
     * hidden, with fields of the same ids.
     */
    private View find(int id) {
        // Searches from the root of the host's top window.
        View view = visible(host.window(), id);
        if (view == null) {
            // The failure names the id's resource entry along with the shown fragments and texts,
            // to tell where the flow stopped.
            throw new AssertionError("no shown view " + RuntimeEnvironment.getApplication().getResources()
                    .getResourceEntryName(id) + " in " + host.shownFragments() + " " + host.visibleTexts());
        }
        return view;
    }

    private static View visible(View view, int id) {
        // A view that is not VISIBLE hides its whole subtree, so a hidden screen's fields are
        // skipped even when they are VISIBLE themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        // Depth-first in child order; the first shown match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = visible(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void click(int id) {
        find(id).performClick();
        // Taps may start screens or requests, so the host is settled before the next step.
        host.settle();
    }

    private void type(int id, String text) {
        ((TextView) find(id)).setText(text);
        host.idle();
    }

    private void assertShown(Class<?> fragment) {
        // isInstance also matches subclasses; on failure the message lists the shown fragments.
        assertTrue(host.shownFragments().toString(), host.shownFragments().stream().anyMatch(fragment::isInstance));
    }
}

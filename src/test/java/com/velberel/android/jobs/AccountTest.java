/*
 * Robolectric tests that drive the More menu's account screens and the high-amount service form
 * through AppHost, against a fresh StandInServer for each test. @Before starts the server,
 * registers one user, grants camera and storage permissions, skips the welcome, launches and logs
 * in by phone, so each test begins on the home screen with the high-amount explanation dialog,
 * which most close first. The helpers act on the top fragment's views, because screens under it
 * keep views with the same ids. Several tests rotate the device while a request is under way,
 * inside a block synchronized on the server, and then check the rebuilt screen. Sent images are
 * checked by downloading them with the session token.
 */
package com.velberel.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.velberel.android.AppHost;
import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.ui.HighAmountUploadIdFragment;
import com.velberel.android.ui.HighAmountUploadSignatureFragment;
import com.velberel.android.ui.MainActivity;
import com.velberel.android.ui.deposit.fragment.ServicePointActionsFragment;
import com.velberel.android.ui.menu.fragments.HelpFragment;
import com.velberel.android.ui.menu.fragments.InviteFragment;
import com.velberel.android.ui.menu.fragments.UpdatePassportFragment;
import com.velberel.android.ui.menu.fragments.VerifyPhoneFragment;
import com.velberel.android.ui.newLogin.NewLoginActivity;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The More menu's account screens, and the high-amount service form. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Stored with the country prefix; logInWith types the same number in local form.
     */
    private static final String PHONE = "+972501234567";

    private final AppHost host = new AppHost();
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * The id registerUser returns, as a string, for building the profile and passport image
     * addresses.
     */
    private String userId;

    @Before
    public void logIn() throws Exception {
        server = new StandInServer().start();
        userId = String.valueOf(server.registerUser(PHONE, "dana@app.example", "secret123", "Dana", "Levi", 120.5, 300));
        // This user allowed the camera and storage, which the photo screens ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Skipping the welcome makes launch open the login screen, where logInWith expects to
        // start.
        host.skipWelcome();
        host.launch();
        // After this the home screen shows with the high-amount explanation dialog open.
        logInWith("secret123");
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void aChangedPasswordIsTheOneThatLogsIn() {
        // The explanation dialog is closed first; otherwise the menu tab sits beneath it.
        closeHighAmountPopup();
        openMenu(R.id.menu_change_password);
        host.type(R.id.et_old_password, "secret123");
        host.type(R.id.et_new_password, "newsecret9");
        // The repeat differs from the new password by one character, to get the mismatch message.
        host.type(R.id.et_repeat_password, "newsecret8");
        host.click(R.id.btn_change_password);
        assertTrue(host.visibleTexts().contains(context.getString(R.string.both_passwords_must_match)));
        // The message dialog is dismissed so the next visibleTexts check does not see it.
        ShadowDialog.getLatestDialog().dismiss();

        // Only the repeat field is typed again; the old and new passwords keep their text.
        host.type(R.id.et_repeat_password, "newsecret9");
        host.click(R.id.btn_change_password);
        assertTrue(host.visibleTexts().contains(context.getString(R.string.password_successfully_changed)));
        ShadowDialog.getLatestDialog().dismiss();

        openMenu(R.id.menu_logout);
        host.click(R.id.btn_positive);
        assertEquals(NewLoginActivity.class, host.current().getClass());
        logInWith("secret123");
        // The old password now gets the server's wrong-password message.
        assertTrue(host.visibleTexts().contains("Wrong user name or password, try again"));
        ShadowDialog.getLatestDialog().dismiss();
        // The phone field keeps its number from the failed attempt, so only the password is typed
        // again.
        host.type(R.id.et_password, "newsecret9");
        host.click(R.id.btn_login);
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void theHighAmountFormSendsTheAnswersTheIdAndTheSignature() throws Exception {
        // The home screen's explanation of the service leads to its form.
        host.click(R.id.done_btn);
        // One answer for each question; the last chooses "other" as the source of funds.
        for (int answer : new int[]{R.id.occupation_employee_answer, R.id.use_private_answer,
                R.id.affinity_residence_answer, R.id.politically_no_answer, R.id.money_laundering_no_answer,
                R.id.funds_source_other_answer}) {
            host.click(answer);
        }
        // A chosen answer is filled apart from the others.
        assertNotEquals(fill(R.id.occupation_employee_answer), fill(R.id.occupation_independent_answer));
        // "Other" needs its text before the form can go on.
        assertFalse(host.find(R.id.next_button).isEnabled());
        // The description for "other" is what enables Next.
        host.type(R.id.funds_source_description_et, "Inheritance");
        assertTrue(host.find(R.id.next_button).isEnabled());
        host.click(R.id.next_button);

        // Next leads to the ID photo step.
        assertTrue(host.top() instanceof HighAmountUploadIdFragment);
        tap(R.id.next_button);
        // Next with no picture shows please_select_image and stays on this step.
        assertTrue(host.visibleTexts().contains(context.getString(R.string.please_select_image)));
        ShadowDialog.getLatestDialog().dismiss();
        // A gallery answer: the picture comes back as a content Uri.
        answerPicker(R.id.id_image, false);
        // The phone turns while the picture goes up: the answer finds no screen, and the step made again
        // keeps the answers and the picture, and sends them again.
        synchronized (server) {
            // The click and the rotation both run while the test holds the server's monitor, and
            // settling waits until after the block, so the rotation comes before the answer is
            // handled.
            host.top().getView().findViewById(R.id.next_button).performClick();
            host.rotate();
        }
        // Settling after the block lets the answer arrive, with no screen left to fill.
        host.settle();
        // The rebuilt activity shows the home screen's explanation again, so it is closed again.
        closeHighAmountPopup();
        // The rebuilt step is found by its class, and its Next is clicked again; it still holds
        // the picture, so this send reaches the signature step.
        host.shown(HighAmountUploadIdFragment.class).getView().findViewById(R.id.next_button).performClick();
        host.settle();

        assertTrue(host.top() instanceof HighAmountUploadSignatureFragment);
        // Send with an empty pad shows please_add_signature.
        host.click(R.id.send_btn);
        assertTrue(host.visibleTexts().contains(context.getString(R.string.please_add_signature)));
        ShadowDialog.getLatestDialog().dismiss();
        // The phone turns while the signed form goes up: the answer finds no screen, and the step made again
        // keeps the answers, which are signed and sent again.
        sign((ViewGroup) host.top().getView().findViewById(R.id.layout));
        // Same pattern as the ID step: send and rotate while holding the server's monitor, then
        // settle.
        synchronized (server) {
            host.top().getView().findViewById(R.id.send_btn).performClick();
            host.rotate();
        }
        host.settle();
        closeHighAmountPopup();
        View signatureStep = host.shown(HighAmountUploadSignatureFragment.class).getView();
        // The rebuilt step's pad is signed again before sending once more.
        sign((ViewGroup) signatureStep.findViewById(R.id.layout));
        signatureStep.findViewById(R.id.send_btn).performClick();
        host.settle();
        // The second send succeeds and shows request_successfully_sent.
        assertTrue(host.visibleTexts().contains(context.getString(R.string.request_successfully_sent)));
        // The back office has the request to decide on.
        server.review("highAmount", PHONE, "approve");
    }

    @Test
    public void changedSettingsAreKeptAndANewPhotoGoesToTheServer() throws Exception {
        closeHighAmountPopup();
        openMenu(R.id.menu_settings);
        // Both settings are switched off from their starting state; push is left as it is.
        toggle(R.id.si_sms);
        toggle(R.id.si_sound);
        // A camera answer: the photo is written to the file the app named.
        byte[] photo = answerPicker(R.id.btn_take_photo, true);
        // No image_not_supported message means the app took the photo.
        assertFalse(host.visibleTexts().contains(context.getString(R.string.image_not_supported)));
        host.current().onBackPressed();
        host.settle();
        // Back on the menu, the profile image the server serves has the same length as the photo
        // written.
        assertEquals(photo.length, download(connection().getProfileImgUrl(userId)).length);
        host.click(R.id.menu_settings);
        // Opened again in the same session, SMS is still off.
        assertFalse(switchOf(R.id.si_sms).isChecked());
        host.current().onBackPressed();
        host.settle();

        openMenu(R.id.menu_logout);
        host.click(R.id.btn_positive);
        logInWith("secret123");
        closeHighAmountPopup();
        openMenu(R.id.menu_settings);
        // After a new login, push is still on and SMS and sound stay off, so the settings outlive
        // the session.
        assertTrue(switchOf(R.id.si_push).isChecked());
        assertFalse(switchOf(R.id.si_sms).isChecked());
        assertFalse(switchOf(R.id.si_sound).isChecked());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture is decoded as on a device
    public void aPassportUpdateNeedsThePhotoTheExpiryAndTheNumber() throws Exception {
        closeHighAmountPopup();
        openMenu(R.id.menu_update_passport);
        // The expiry field opens a DatePickerDialog rather than taking typed text.
        tap(R.id.id_expiry_date);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2031, 4, 7);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        // DatePicker months start at zero, so the month argument 4 is shown as 05.
        assertEquals("2031-05-07", host.text(R.id.id_expiry_date));
        host.type(R.id.id_number, "A1234567");
        // With no photo yet, update shows all_fields_are_mandatory.
        tap(R.id.update_btn);
        assertTrue(host.visibleTexts().contains(context.getString(R.string.all_fields_are_mandatory)));
        ShadowDialog.getLatestDialog().dismiss();
        // A chooser closed without a photo leaves none to send either.
        host.top().getView().findViewById(R.id.first_id_container).performClick();
        // The chooser is started for a result; the test answers it itself.
        ShadowActivity.IntentForResult chooser = shadowOf(host.current()).getNextStartedActivityForResult();
        // A chooser started for a result is also queued as a plain started activity; this drains
        // that copy.
        shadowOf(host.current()).getNextStartedActivity();
        // A cancelled chooser returns no data, and no photo is set.
        shadowOf(host.current()).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        tap(R.id.update_btn);
        assertTrue(host.visibleTexts().contains(context.getString(R.string.all_fields_are_mandatory)));
        ShadowDialog.getLatestDialog().dismiss();

        byte[] photo = answerPicker(R.id.first_id_container, true);
        // The camera photo now shows in the image view.
        assertNotNull(((ImageView) host.find(R.id.first_id_container)).getDrawable());
        tap(R.id.update_btn);
        assertTrue(host.visibleTexts().contains(context.getString(R.string.passport_successfully_updated)));
        ShadowDialog.getLatestDialog().dismiss();
        // A successful update clears the id number field.
        assertEquals("", host.text(R.id.id_number));
        // The passport image served for this user has the photo's length.
        assertEquals(photo.length, download(connection().getPassportImgUrl(userId)).length);

        // The phone turns while a second update goes up: its answer finds no screen to fill.
        tap(R.id.id_expiry_date);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker keeps the date chosen before, and OK sets it again.
        host.settle();
        host.type(R.id.id_number, "B7654321");
        // Update and rotation happen while the test holds the server's monitor.
        synchronized (server) {
            host.top().getView().findViewById(R.id.update_btn).performClick();
            host.rotate();
        }
        host.settle();
        // The rebuilt activity is still MainActivity after the answer arrives with no screen.
        assertEquals(MainActivity.class, host.current().getClass());

        // The phone turns while the camera is open: the screen made again takes the camera's answer.
        closeHighAmountPopup();
        // The rebuilt passport screen is found by its class; its photo container opens the camera
        // chooser.
        host.shown(UpdatePassportFragment.class).getView().findViewById(R.id.first_id_container).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(host.current()).getNextStartedActivityForResult();
        // Drains the plain copy of the chooser start, as answerPicker does.
        shadowOf(host.current()).getNextStartedActivity();
        // Rotating here rebuilds the activity while the camera is still open.
        host.rotate();
        // The result goes to the rebuilt activity, with the request code of the chooser the old
        // one started.
        shadowOf(host.current()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent());
        host.settle();
        // The camera's answer, taken by the rebuilt screen, leaves the app on MainActivity.
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void aNewPhoneNumberIsVerifiedWithItsSmsCode() {
        closeHighAmountPopup();
        openMenu(R.id.menu_verify_phone);
        // With no number typed, asking for a code shows malformed_phone_number.
        tap(R.id.get_verification_code_btn);
        assertTrue(host.visibleTexts().contains(context.getString(R.string.malformed_phone_number)));
        ShadowDialog.getLatestDialog().dismiss();

        // The prefix is chosen by scanning the spinner's items for the label "+972".
        Spinner prefixes = (Spinner) host.top().getView().findViewById(R.id.prefix_number_spinner);
        for (int i = 0; i < prefixes.getCount(); i++) {
            if (prefixes.getItemAtPosition(i).toString().equals("+972")) {
                prefixes.setSelection(i);
            }
        }
        // The local number after that prefix makes the full number the server keys the SMS code
        // by.
        host.type(R.id.phone_et, "0527654321");
        tap(R.id.get_verification_code_btn);
        // The phone turns while the code is checked: the answer finds no screen, and the code popup, which
        // has lost its screen, closes. The user asks again, turns the phone while the new code comes, and
        // asks once more.
        host.type(R.id.code_edit_text, server.lastSmsCode("+972527654321"));
        // Done and rotation run while the test holds the server's monitor.
        synchronized (server) {
            host.find(R.id.done_button).performClick();
            host.rotate();
        }
        host.settle();
        Fragment verifyPhone = host.shown(VerifyPhoneFragment.class);
        // The code popup was a child fragment of the verify screen; after rotation none are left.
        assertTrue(verifyPhone.getChildFragmentManager().getFragments().isEmpty());
        closeHighAmountPopup();
        // Asks for a new code, turning the phone while the request is under way.
        synchronized (server) {
            verifyPhone.getView().findViewById(R.id.get_verification_code_btn).performClick();
            host.rotate();
        }
        host.settle();
        closeHighAmountPopup();
        // Asks once more on the screen rebuilt after the second rotation.
        host.shown(VerifyPhoneFragment.class).getView().findViewById(R.id.get_verification_code_btn).performClick();
        host.settle();
        host.type(R.id.code_edit_text, server.lastSmsCode("+972527654321"));
        host.click(R.id.done_button);
        // The server's confirmation text appears once the latest code is sent.
        assertTrue(host.visibleTexts().contains("Phone number verified"));
    }

    @Test
    public void anInvitationSharesTheReferralCodeWithItsLink() {
        closeHighAmountPopup();
        openMenu(R.id.menu_invite);
        // The referral code shown on screen is the one the later checks look for.
        String code = host.text(R.id.tv_referral_code);
        assertTrue(code, code.startsWith("VB"));
        // Tapping the code copies it to the clipboard and shows invite_code_copied as a toast.
        tap(R.id.tv_referral_code);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(context.getString(R.string.invite_code_copied), ShadowToast.getTextOfLatestToast());

        // The share opens a chooser whose EXTRA_INTENT holds the share intent with its text.
        Intent chooser = outsideApp(R.id.btn_invite);
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text has the code both on its own and as the refCode parameter of its link.
        assertTrue(shared, shared.contains(code) && shared.contains("refCode=" + code));
        // Back from the sharing app, the server hears of the share and the screen stays.
        shadowOf(host.current()).receiveResult(chooser, Activity.RESULT_OK, null);
        host.settle();
        assertTrue(host.top() instanceof InviteFragment);
    }

    @Test
    public void helpOpensTheFaqAndTheSupportPhone() {
        closeHighAmountPopup();
        openMenu(R.id.menu_help);
        // The FAQ opens outside the app as an intent whose data is the FAQ address.
        assertEquals("https://help.example/FAQ", outsideApp(R.id.help_faq).getDataString());
        Intent dial = outsideApp(R.id.help_call);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the support number from the app's resources as a tel: Uri.
        assertEquals("tel:" + context.getString(R.string.velberel_contact_phone), dial.getDataString());
        // The support chat opens only in production; this build is not.
        tap(R.id.help_chat);
        // Tapping chat leaves the help screen on top.
        assertTrue(host.top() instanceof HelpFragment);
    }

    @Test
    public void myPackageShowsThePlanOfTheLogIn() {
        closeHighAmountPopup();
        openMenu(R.id.menu_package);
        // The registered user's plan has a description and no paid-until date; the no-package text
        // is hidden too.
        assertEquals("Basic: a free account with the standard fees", host.text(R.id.tv_package_description));
        assertEquals(View.GONE, host.find(R.id.tv_package_paid_until).getVisibility());
        assertEquals(View.GONE, host.find(R.id.tv_no_package).getVisibility());

        // Another user, given the paid package by the back office, sees the date it is paid until.
        server.registerUser("+972527654321", "avi@app.example", "secret456", "Avi", "Cohen", 0, 0);
        // The back office gives the second user the paid package before that user logs in.
        server.setPackage("+972527654321", "2027-01-31");
        openMenu(R.id.menu_logout);
        host.click(R.id.btn_positive);
        // The AppHost login takes the phone in local form, as logInWith does.
        host.logIn("0527654321", "secret456");
        closeHighAmountPopup();
        openMenu(R.id.menu_package);
        // This user's screen shows the paid-until date.
        assertEquals("Paid until: 2027-01-31", host.text(R.id.tv_package_paid_until));
    }

    @Test
    public void anIdUnderCheckStopsDepositsUntilANewPassportIsChecked() throws Exception {
        // The ID is set back to under-check before the new login, so the fresh session carries
        // that state.
        server.review("kyc", PHONE, "recheck");
        closeHighAmountPopup();
        openMenu(R.id.menu_logout);
        host.click(R.id.btn_positive);
        logInWith("secret123");
        closeHighAmountPopup();
        host.click(R.id.deposit_btn);
        // Deposit now shows kyc_popup_details_check instead of the deposit screen.
        assertTrue(host.visibleTexts().contains(context.getString(R.string.kyc_popup_details_check)));
        host.click(R.id.kyc_popup_first_button);
        host.current().onBackPressed();
        host.settle();

        openMenu(R.id.menu_update_passport);
        // A gallery photo is enough for the passport update.
        answerPicker(R.id.first_id_container, false);
        tap(R.id.id_expiry_date);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        host.type(R.id.id_number, "A1234567");
        tap(R.id.update_btn);
        // The answer can open several dialogs at once, so any shown dialog with this text counts.
        host.await(() -> aDialogShows("Your identity was verified. You can now deposit and send money."));
        // Every open dialog is dismissed so none covers the tabs below.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        host.current().onBackPressed();
        host.click(R.id.deposit_tab);
        host.click(R.id.deposit_btn);
        assertTrue(host.top() instanceof ServicePointActionsFragment);
        // With the new passport checked, deposit opens the service point actions and no KYC popup.
        assertFalse(host.visibleTexts().contains(context.getString(R.string.kyc_popup_details_check)));
    }

    /**
     * Needs the login screen on top; it picks login by phone and types the number in local form.
     */
    private void logInWith(String password) {
        host.click(R.id.btn_login_phone);
        host.type(R.id.phone_et, "0501234567");
        host.type(R.id.et_password, password);
        host.click(R.id.btn_login);
    }

    /** The colour that fills this button in its present state (chosen or not). */
    private int fill(int id) {
        MaterialButton button = (MaterialButton) host.find(id);
        // The tint list is read for the button's current drawable state, with 0 when that state
        // has no colour.
        return button.getBackgroundTintList().getColorForState(button.getDrawableState(), 0);
    }

    /** The home screen opens with the high-amount explanation; the user closes it. */
    private void closeHighAmountPopup() {
        // cancel is used, as for a dialog closed by the user, rather than dismiss.
        ShadowDialog.getLatestDialog().cancel();
        host.settle();
    }

    private void openMenu(int item) {
        host.click(R.id.more_tab);
        host.click(item);
    }

    /** Clicks a view of the top screen (the screens under it keep their views, some with the same ids). */
    private void tap(int id) {
        // performClick returns false when no listener handles the click, so a wrong id fails here
        // instead of passing quietly.
        if (!host.top().getView().findViewById(id).performClick()) {
            throw new AssertionError("nothing handles a click on " + id);
        }
        host.settle();
    }

    /**
     * Taps the view that opens the camera/gallery chooser (another app, which the host cannot start) and
     * answers it with a small photo: the camera writes it where the app asked, the gallery returns its Uri.
     */
    private byte[] answerPicker(int id, boolean camera) throws Exception {
        host.top().getView().findViewById(id).performClick();
        // The chooser is taken from the for-result queue to answer it later.
        ShadowActivity.IntentForResult chooser = shadowOf(host.current()).getNextStartedActivityForResult();
        // Drains the plain copy of the same start so later reads of that queue see only new
        // activities.
        shadowOf(host.current()).getNextStartedActivity();
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A blank 40 by 30 bitmap saved as JPEG at quality 90 is the photo.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        Intent result = new Intent();
        if (camera) {
            // The camera intent sits inside the chooser as EXTRA_INTENT; its EXTRA_OUTPUT names
            // the file to write.
            Uri output = ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (FileOutputStream out = new FileOutputStream(output.getPath())) {
                photo.writeTo(out);
            }
        } else {
            Uri picked = Uri.parse("content://com.google.android.apps.photos.contentprovider/media/7");
            // The content resolver is given the photo bytes for that Uri, so the app can open the
            // gallery answer.
            shadowOf(context.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(photo.toByteArray()));
            result.setData(picked);
        }
        // Both answers come back as RESULT_OK; for the camera the result intent is empty.
        shadowOf(host.current()).receiveResult(chooser.intent, Activity.RESULT_OK, result);
        host.settle();
        // The bytes are returned so tests can compare their length with what the server later
        // serves.
        return photo.toByteArray();
    }

    /** Taps a view of the top screen that starts another app, and returns what it started. */
    private Intent outsideApp(int id) {
        host.top().getView().findViewById(id).performClick();
        // Runs the posted work so the started activity is recorded.
        host.idle();
        // Drops any for-result entry, so a chooser started for a result is read once from the
        // plain queue.
        shadowOf(host.current()).getNextStartedActivityForResult();
        return shadowOf(host.current()).getNextStartedActivity();
    }

    private void toggle(int setting) {
        switchOf(setting).performClick();
        // Runs the work the switch change posted.
        host.idle();
    }

    private Switch switchOf(int setting) {
        // Each setting is a row whose switch has the id sw_btn.
        return (Switch) host.top().getView().findViewById(setting).findViewById(R.id.sw_btn);
    }

    /** The app's own ConnectionManager, for the image addresses its screens load. */
    @SuppressWarnings("unchecked")
    private ConnectionManager connection() {
        // Reads the provider from the app's net component by reflection, by field name, so the
        // same ConnectionManager builds the addresses.
        return ((Provider<ConnectionManager>) ReflectionHelpers.getField(((Application) context).getNetComponent(),
                "provideConnectionManagerProvider")).get();
    }

    /** An image as the app's image views load it from the server, with the session. */
    private byte[] download(String url) throws Exception {
        // The token is sent as the Authorization header as it is, with no scheme before it.
        Request request = new Request.Builder().url(url)
                .header("Authorization", Shared.getInstance().getLoginResponse().getToken().getAccessToken()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // An unsuccessful response fails with the response's description.
            assertTrue(response.toString(), response.isSuccessful());
            return response.body().bytes();
        }
    }

    /** Draws a stroke on the signature pad in this container. */
    private void sign(ViewGroup pad) {
        // The drawing view is the container's last child.
        View view = pad.getChildAt(pad.getChildCount() - 1);
        long t = SystemClock.uptimeMillis();
        // A stroke from (10, 10) to (60, 40): down, move and up, 10 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 40, 0));
        host.idle();
    }

    /** Whether one of the open dialogs (the app's answers can open several at once) shows this text. */
    private boolean aDialogShows(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // isShowing skips dialogs already dismissed; each shown one is searched from its decor
            // view.
            if (dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        // A TextView matches only on exactly equal text; group views are searched depth-first
        // through their children.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

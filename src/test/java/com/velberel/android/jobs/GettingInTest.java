/*
 * Drives the app's sign-in paths end to end under Robolectric, against a StandInServer that is
 * started fresh for each test with one registered user. Each test steers the UI through an AppHost
 * by launching, clicking and typing by view id. It then asserts which activity or fragment ends up
 * in front, usually MainActivity once the user is in. The ID-number paths read back the SMS code
 * the server recorded for the phone. The fingerprint test installs AndroidKeyStoreStandIn and
 * answers the androidx biometric prompt by hand through touchSensor.
 */
package com.velberel.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.security.keystore.AndroidKeyStoreStandIn;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.velberel.android.AppHost;
import com.velberel.android.R;
import com.velberel.android.ui.MainActivity;
import com.velberel.android.ui.login.LoginActivity;
import com.velberel.android.ui.login.fragments.LoginFragment;
import com.velberel.android.ui.login.fragments.register.VelberelRegistrationChooser;
import com.velberel.android.ui.newLogin.NewLoginActivity;
import com.velberel.android.ui.welcome.WelcomeActivity;
import com.velberel.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.util.ReflectionHelpers;

import java.security.Security;
import java.time.Duration;

/** Getting in: the welcome slides, and the log-ins by phone, email, ID number and fingerprint. */
@RunWith(RobolectricTestRunner.class)
public class GettingInTest {

    /**
     * Registered in international form, while the tests type the local "0501234567" and still
     * reach this account; lastSmsCode is looked up by this form.
     */
    private static final String PHONE = "+972501234567";
    private static final String EMAIL = "dana@app.example";
    private static final String PASSWORD = "secret123";

    /**
     * Not final: the fingerprint test replaces it with a new AppHost to act as the app's next
     * start.
     */
    private AppHost host = new AppHost();
    private StandInServer server;
    /**
     * The id registerUser returns for the user; idNumber() turns it into the ID number typed on
     * the ID log-in screens.
     */
    private long userId;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        // Runs before every test, so each test starts with exactly this one user on a new server.
        userId = server.registerUser(PHONE, EMAIL, PASSWORD, "Dana", "Levi", 120.5, 300);
        // The legacy log-in asks for camera and storage before it opens the app; this user allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        // The provider lives as long as the JVM; other test classes run on a device without it.
        Security.removeProvider("AndroidKeyStore");
    }

    @Test
    public void theWelcomeSlidesOpenTheSignUpAndAreShownOnlyOnce() {
        // A fresh install opens on the welcome slides, and the pager holds three of them.
        Activity welcome = host.launch();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertEquals(3, ((ViewPager) welcome.findViewById(R.id.vp_pager)).getAdapter().getCount());

        host.click(R.id.signup_button);
        assertEquals(LoginActivity.class, host.current().getClass());
        assertTrue(host.shownFragments().toString(), host.shownFragments().get(0) instanceof VelberelRegistrationChooser);

        // A second, independent AppHost goes straight to NewLoginActivity, so whatever records
        // that the slides were seen outlives the first host.
        assertEquals(NewLoginActivity.class, new AppHost().launch().getClass());
    }

    @Test
    public void theSignUpChoosersSignInLinkOpensTheLogInThatReachesHome() {
        host.launch();
        host.click(R.id.signup_button);
        TextView link = (TextView) host.find(R.id.tv_tou);
        Spanned text = (Spanned) link.getText();
        // The sign-in link is a ClickableSpan inside tv_tou's text, not a view with its own
        // listener, so the first span's onClick is called directly; settle then lets the new
        // activity start.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        host.settle();
        assertEquals(NewLoginActivity.class, host.current().getClass());

        // The phone is typed in local form; reaching MainActivity shows the app matches it to the
        // account registered as PHONE.
        host.click(R.id.btn_login_phone);
        host.type(R.id.phone_et, "0501234567");
        host.type(R.id.et_password, PASSWORD);
        host.click(R.id.btn_login);
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void aWrongPhonePasswordShowsTheServersError() {
        host.skipWelcome();
        host.logIn("0501234567", "wrong1234");

        assertEquals(NewLoginActivity.class, host.current().getClass());
        // The server's message text must appear as sent, and NewLoginActivity must stay in front.
        assertTrue(host.visibleTexts().contains("Wrong user name or password, try again"));
        // The dialog is wide enough to read, and the message as tall as all its lines.
        TextView message = (TextView) host.find(R.id.tv_text);
        assertTrue(message.getWidth() > message.getResources().getDisplayMetrics().widthPixels / 2);
        // A height equal to the text layout's height means no line of the message is clipped.
        assertEquals(message.getLayout().getHeight(), message.getHeight());
    }

    @Test
    public void theWelcomeSlidesLogInByEmailAfterAskingForEveryField() {
        assertEquals(WelcomeActivity.class, host.launch().getClass());
        host.click(R.id.login_button);
        assertTrue(host.shownFragments().get(0) instanceof LoginFragment);

        // Submitting with empty fields must show all_fields_are_mandatory first; btn_positive
        // closes that dialog before the real values are typed.
        host.click(R.id.btn_login);
        host.assertShows(R.string.all_fields_are_mandatory);
        host.click(R.id.btn_positive);

        host.type(R.id.et_email, EMAIL);
        host.type(R.id.et_password, PASSWORD);
        host.click(R.id.btn_login);
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void theChooserLogsInByEmail() {
        host.skipWelcome();
        host.launch();
        host.click(R.id.btn_login_email);
        host.type(R.id.et_email, EMAIL);
        host.type(R.id.et_password, PASSWORD);
        host.click(R.id.btn_login);
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void theWelcomeSlidesLogInByIdNumberPhoneAndSmsCodeButNotWithAWrongId() {
        host.launch();
        host.click(R.id.login_button);
        host.click(R.id.btn_id_login);
        // On the ID screen the email field takes the ID number and the password field the phone;
        // "123456789" is not this user's ID, so the pair is rejected with wrong_id_phone.
        host.type(R.id.et_email, "123456789");
        host.type(R.id.et_password, "0501234567");
        host.click(R.id.btn_login);
        host.assertShows(R.string.wrong_id_phone);
        host.click(R.id.btn_positive);

        // Only the ID is typed again; the phone stays from the rejected attempt.
        host.type(R.id.et_email, idNumber());
        host.click(R.id.btn_login);
        // Must come after btn_login, whose request makes the server send the code that lastSmsCode
        // returns.
        host.type(R.id.code_edit_text, server.lastSmsCode(PHONE));
        host.click(R.id.done_button);
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void theChooserLogsInByIdNumberPhoneAndSmsCode() {
        host.skipWelcome();
        host.launch();
        host.click(R.id.btn_login_passport);
        host.type(R.id.et_id_number, idNumber());
        host.type(R.id.phone_et, "0501234567");
        host.click(R.id.btn_login);
        host.type(R.id.code_edit_text, server.lastSmsCode(PHONE));
        host.click(R.id.btn_verify);
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void aFirstLogInEnrolsTheFingerprintAndTheNextStartLogsInWithIt() {
        // The keystore provider has to be in place before the first log-in creates the key, and
        // the device must report that it can authenticate, or no enrolment is offered.
        AndroidKeyStoreStandIn.install();
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        host.skipWelcome();
        // The phone still remembers the number of an account that logged in on it before.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("userPhoneNumber", "+972529876543").commit();
        host.logIn("0501234567", PASSWORD);
        // The first log-in shows the enrolment prompt; a matching finger completes it and opens
        // MainActivity.
        touchSensor(true);
        assertEquals(MainActivity.class, host.current().getClass());

        host = new AppHost();
        // On the next start the log-in screen opens with the prompt; a non-matching finger leaves
        // it there, and only the match logs in.
        assertEquals(NewLoginActivity.class, host.launch().getClass());
        touchSensor(false);
        assertEquals(NewLoginActivity.class, host.current().getClass());
        touchSensor(true);
        assertEquals(MainActivity.class, host.current().getClass());
    }

    /**
     * The prompt opens 250 ms after it is asked for; a finger then matches or not. A match hands
     * the app the cipher it gave the prompt, as the device does once the keystore key is unlocked.
     */
    private void touchSensor(boolean match) {
        // 300 ms passes the 250 ms delay before the prompt opens, so the prompt fragment exists
        // when it is looked up below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        host.idle();
        if (!match) {
            // Reports one non-matching attempt to the prompt session that is open.
            ShadowBiometricPrompt.failCurrentSessionOnce();
        } else {
            // The success is built by hand. It finds the library's prompt fragment by its tag,
            // then reads the CryptoObject the app handed to it from the private field mViewModel.
            // This relies on those private names in the androidx biometric library.
            Fragment prompt = ((FragmentActivity) host.current()).getSupportFragmentManager()
                    .findFragmentByTag("androidx.biometric.BiometricFragment");
            Object model = ReflectionHelpers.getField(prompt, "mViewModel");
            Object crypto = ReflectionHelpers.callInstanceMethod(model, "getCryptoObject");
            // The result carries that same CryptoObject with the biometric result type;
            // setAuthenticationResult delivers it to the app's callback as a real match would.
            Object result = ReflectionHelpers.callConstructor(BiometricPrompt.AuthenticationResult.class,
                    ReflectionHelpers.ClassParameter.from(BiometricPrompt.CryptoObject.class, crypto),
                    ReflectionHelpers.ClassParameter.from(int.class, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
            ReflectionHelpers.callInstanceMethod(model, "setAuthenticationResult",
                    ReflectionHelpers.ClassParameter.from(BiometricPrompt.AuthenticationResult.class, result));
        }
        // Runs the callback and any activity switch it starts.
        host.settle();
    }

    private String idNumber() {
        // Zero-padded to nine digits: a userId of 42 becomes "000000042".
        return String.format("%09d", userId);
    }
}

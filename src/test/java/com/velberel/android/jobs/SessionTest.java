/*
 * Exercises the session from log-in to log-out under Robolectric: switching from a remembered
 * account, confirmed log-outs, timeout after time away, expiry after a log-in elsewhere, leaving
 * by the back key, push notifications and notices the server sends while the app runs. Each test
 * starts a fresh server with one user, and logIn() skips the welcome screens, logs in and closes
 * the home dialog. The helpers take AppHost's private activity controller to drive pause, stop and
 * resume directly. Pushes are delivered by building the listener service with a receive intent,
 * and notification text is read by inflating the posted notification's remote views.
 */
package com.velberel.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velberel.android.AppHost;
import com.velberel.android.R;
import com.velberel.android.notifications.VelberelGcmListenerService;
import com.velberel.android.ui.MainActivity;
import com.velberel.android.ui.login.LoginActivity;
import com.velberel.android.ui.login.fragments.register.TakeIdPhotoFragment;
import com.velberel.android.ui.newLogin.NewLoginActivity;
import com.velberel.baseandroid.models.LoginTypeEnum;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Another account, log-outs, leaving the app, pushes and websocket notices. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private static final String PHONE = "+972501234567";
    private static final String PASSWORD = "secret123";

    /**
     * Not final: the back-key test replaces it to start the app a second time.
     */
    private AppHost host = new AppHost();
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        server.registerUser(PHONE, "dana@app.example", PASSWORD, "Dana", "Levi", 120.5, 300);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void aRememberedAccountGivesWayToADifferentOne() {
        // The second account exists only for this test.
        server.registerUser("+972507654321", "eve@app.example", "other1234", "Eve", "Cohen", 10, 20);
        host.launch();
        host.click(R.id.login_button);
        host.type(R.id.et_email, "dana@app.example");
        host.type(R.id.et_password, PASSWORD);
        host.find(R.id.btn_login).performClick();
        host.idle();
        // Camera and storage were not allowed: the system asks for them, the user denies, and the
        // log-in stays, now remembering Dana.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(host.current()).getNextStartedActivity().getAction());
        assertEquals(context.getString(R.string.provide_permission_access), ShadowToast.getTextOfLatestToast());
        answerThePermissionDialog();
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().stream().anyMatch(t -> t.endsWith(", Dana!")));
        // The email field is hidden because the log-in screen now greets the remembered user
        // instead.
        assertFalse(host.find(R.id.et_email).isShown());

        assertEquals(context.getString(R.string.sign_in_with_different_account), host.text(R.id.btn_different_user));
        host.click(R.id.btn_different_user);
        // The same button changes its label once pressed.
        assertEquals(context.getString(R.string.register_new), host.text(R.id.btn_different_user));
        // Granted before the second log-in, so no permission request interrupts it and it reaches
        // MainActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.type(R.id.et_email, "eve@app.example");
        host.type(R.id.et_password, "other1234");
        host.click(R.id.btn_login);
        assertEquals(MainActivity.class, host.current().getClass());
        assertEquals("Eve", Shared.getInstance().getActiveUser().getFirstName());
    }

    @Test
    public void theMoreMenuLogsOutOnlyWhenConfirmed() {
        logIn();
        host.click(R.id.more_tab);
        host.click(R.id.menu_logout);
        host.assertShows(R.string.are_you_sure_you_want_to_log_out);
        host.click(R.id.btn_negative);
        assertEquals(MainActivity.class, host.current().getClass());

        host.click(R.id.menu_logout);
        host.click(R.id.btn_positive);
        assertEquals(NewLoginActivity.class, host.current().getClass());
        // A confirmed log-out clears the stored login response.
        assertNull(Shared.getInstance().getLoginResponse());
    }

    @Test
    @Config(instrumentedPackages = "com.velberel.android.ui") // the app's wall clock is the test's clock
    public void fourMinutesAwayKeepTheSessionButSixLogOut() {
        logIn();
        // Four minutes away keeps the session and six end it, so the limit lies between them. The
        // Config line makes the UI package read Robolectric's clock, which is why advancing it is
        // seen by the app.
        awayFor(Duration.ofMinutes(4));
        assertEquals(MainActivity.class, host.current().getClass());

        awayFor(Duration.ofMinutes(6));
        assertEquals(NewLoginActivity.class, host.current().getClass());
        assertNull(Shared.getInstance().getLoginResponse());
    }

    @Test
    public void aLogInOnAnotherPhoneExpiresThisSession() throws Exception {
        logIn();
        // loginType is sent as the enum's ordinal. This request logs the same user in from a
        // client outside the app.
        String login = "{\"phoneNumber\":\"" + PHONE + "\",\"password\":\"" + PASSWORD + "\",\"loginType\":"
                + LoginTypeEnum.PHONE_NUMBER_PASSWORD.ordinal() + "}";
        // try-with-resources closes the response so its connection is released.
        try (Response other = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "mobile/login/v2/phoneNumber")
                .post(RequestBody.create(MediaType.parse("application/json"), login)).build()).execute()) {
            assertTrue(other.isSuccessful());
        }

        // Changing the password sends a request with the old session, which is how the expiry
        // shows up.
        host.click(R.id.more_tab);
        host.click(R.id.menu_change_password);
        host.type(R.id.et_old_password, PASSWORD);
        host.type(R.id.et_new_password, "newsecret1");
        host.type(R.id.et_repeat_password, "newsecret1");
        host.click(R.id.btn_change_password);
        assertTrue(host.visibleTexts().contains("Your session has expired, please log in again"));
        host.click(R.id.btn_positive);
        assertEquals(NewLoginActivity.class, host.current().getClass());
    }

    @Test
    public void theBackKeyLeavesAfterAskingUntilToldNotToAsk() {
        logIn();
        host.current().onBackPressed();
        host.assertShows(R.string.are_you_sure_you_want_to_leave);
        host.click(R.id.btn_negative);
        assertFalse(host.current().isFinishing());

        host.current().onBackPressed();
        // Ticking the checkbox before confirming saves the choice, and the saved choice outlives
        // the new host below, so the next back press finishes the activity without asking.
        host.find(R.id.cb_checkbox).performClick();
        host.click(R.id.btn_positive);
        assertTrue(host.current().isFinishing());

        host = new AppHost();
        logIn();
        host.current().onBackPressed();
        assertTrue(host.current().isFinishing());
    }

    @Test
    public void pushesPostOneNotificationThatOpensTheApp() {
        logIn();
        // messageType selects the kind of notification: 1 is a deposit with an amount, 3 a plain
        // message, 11 a message with an action button and 10 a request to send the ID photo again.
        receivePush("{\"messageType\":\"1\",\"amount\":\"50\",\"balance\":\"170.5\"}");
        assertEquals("You have successfully deposited $50.0", notificationText(R.id.nofitication_text));
        receivePush("{\"messageType\":\"3\",\"message\":\"Our branches close early on Friday\"}");
        assertEquals("Our branches close early on Friday", notificationText(R.id.nofitication_text));
        receivePush("{\"messageType\":\"11\",\"message\":\"Please call us about your account\"}");
        assertEquals(View.VISIBLE, notificationView().findViewById(R.id.action_button_1).getVisibility());

        receivePush("{\"messageType\":\"10\",\"message\":\"Please send your ID photo again\",\"userId\":\"1001\"}");
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Four pushes leave one notification, because each is posted under id 1 and replaces the
        // one before.
        assertEquals(1, shadowOf(manager).size());
        assertEquals("Please send your ID photo again", notificationText(R.id.nofitication_text));
        // getSavedIntent returns the intent the notification's PendingIntent would fire; starting
        // it models the user tapping the notification.
        Intent tap = shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent();
        host.start(tap);
        assertEquals(LoginActivity.class, host.current().getClass());
        assertTrue(host.shownFragments().get(0) instanceof TakeIdPhotoFragment);
    }

    @Test
    public void theBackOfficesNoticesShowAsTheyArrive() {
        logIn();
        server.sendMessage(PHONE, "Our branches close early on Friday");
        // Notices arrive asynchronously while the app runs, so await polls until the text is
        // shown.
        host.await(() -> host.visibleTexts().contains("Our branches close early on Friday"));
        ShadowDialog.getLatestDialog().dismiss();

        // Rejecting the identity review is what makes the server send the rejection notice below.
        server.review("kyc", PHONE, "reject");
        host.await(() -> host.visibleTexts().contains("Your identity could not be verified. Please send a clear photo of your ID."));
    }

    private void logIn() {
        host.skipWelcome();
        host.logIn("0501234567", PASSWORD);
        // The home screen opens with the high-amount explanation; the user closes it.
        ShadowDialog.getLatestDialog().cancel();
        host.settle();
    }

    /** The system's permission dialog covers the screen; the user denies and is back. */
    private void answerThePermissionDialog() {
        // Pausing and resuming models the system dialog covering the activity and going away. The
        // denial follows from the permissions never being granted.
        controller().pause().resume();
        host.settle();
    }

    /**
     * The user goes home and the phone sleeps: the wall clock moves on while the app's handlers
     * wait; then the user opens the app again.
     */
    private void awayFor(Duration time) {
        // Stopping before the clock moves leaves the app's handlers waiting. Restarting and
        // resuming afterwards is when the app sees how long it was away.
        controller().pause().stop();
        ShadowSystemClock.advanceBy(time);
        controller().restart().resume();
        host.settle();
    }

    private ActivityController<? extends Activity> controller() {
        // Reads AppHost's private field by name through reflection, so renaming that field breaks
        // this helper only when the test runs.
        return ReflectionHelpers.getField(host, "controller");
    }

    /** A push as Google's service hands it to the app. */
    private void receivePush(String messageWrapper) {
        // The extras "from" and "messageWrapper" carry the sender id and the JSON payload that the
        // service reads.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "1234567890").putExtra("messageWrapper", messageWrapper);
        // startCommand passes no flags and start id 1.
        Robolectric.buildService(VelberelGcmListenerService.class, push).create().startCommand(0, 1);
    }

    /** The posted notification's view as the status bar shows it. */
    private View notificationView() {
        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(1);
        // apply inflates the remote views into a real view under a FrameLayout, so findViewById
        // can read what the status bar would show.
        return notification.contentView.apply(context, new FrameLayout(context));
    }

    private String notificationText(int id) {
        return ((TextView) notificationView().findViewById(id)).getText().toString();
    }
}

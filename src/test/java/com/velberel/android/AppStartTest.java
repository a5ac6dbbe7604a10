/*
 * Robolectric tests of the app's start, each run against a fresh StandInServer that @Before starts
 * and @After shuts down. One test launches with no setup and expects the welcome slides. The other
 * registers a user, skips the welcome, logs in by phone and checks the home screen.
 */
package com.velberel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.velberel.android.ui.MainActivity;
import com.velberel.android.ui.deposit.fragment.HomeScreenFragment;
import com.velberel.android.ui.newLogin.NewLoginActivity;
import com.velberel.android.ui.welcome.WelcomeActivity;
import com.velberel.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the launcher, and a registered user's way in to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Drives the activities under test: launch, click, type, and reads back the current activity
     * and the fragments shown.
     */
    private final AppHost host = new AppHost();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void aFirstRunGoesFromTheSplashToTheWelcomeSlides() {
        assertEquals(WelcomeActivity.class, host.launch().getClass());
    }

    @Test
    public void aRegisteredUserLogsInByPhoneAndSeesTheBalanceOnTheHomeScreen() {
        // The 120.5 registered here is the amount the home screen's USD balance must later
        // contain.
        server.registerUser("+972501234567", "dana@app.example", "secret123", "Dana", "Levi", 120.5, 300);
        // Without this, launch lands on WelcomeActivity, as the first test shows, not on the login
        // screen.
        host.skipWelcome();

        Activity login = host.launch();
        assertEquals(NewLoginActivity.class, login.getClass());
        host.click(R.id.btn_login_phone);
        // The number is typed in local form with a leading zero, while it was registered with the
        // country prefix, and the login still succeeds.
        host.type(R.id.phone_et, "0501234567");
        host.type(R.id.et_password, "secret123");
        host.click(R.id.btn_login);

        Activity main = host.current();
        assertEquals(MainActivity.class, main.getClass());
        assertNotNull(main.findViewById(R.id.bottom_navigation));
        // Only the first of the shown fragments is checked.
        assertTrue(host.shownFragments().get(0) instanceof HomeScreenFragment);
        String usd = ((TextView) main.findViewById(R.id.usd_balance_text)).getText().toString();
        assertTrue(usd, usd.contains("120.5"));
    }
}

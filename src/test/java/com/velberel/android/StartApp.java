package com.velberel.android;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.velberel.stubserver.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as a phone would, beside the stand-in server: `mvn -B test -Dtest=StartApp
 * -Dsurefire.failIfNoSpecifiedTests=false`. Prints the screen it settles on and writes
 * target/start-screen.png. It drives nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer().start();
        try {
            AppHost host = new AppHost();
            Activity shown = host.launch();
            System.out.println("Activity: " + shown.getClass().getName());
            for (Fragment fragment : host.shownFragments()) {
                System.out.println("Fragment: " + fragment.getClass().getName());
            }
            System.out.println("Texts: " + host.visibleTexts());
            System.out.println("Screen: " + host.screenshot(new File("target/start-screen.png")).getAbsolutePath());
        } finally {
            server.shutdown();
        }
    }
}

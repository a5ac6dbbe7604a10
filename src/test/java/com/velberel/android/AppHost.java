package com.velberel.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.NetComponent;
import com.velberel.baseandroid.utils.Shared;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The part of the phone that Robolectric leaves to the test: it starts the launcher Activity, runs
 * the main looper (waiting for answers that come back from background threads), and starts each
 * Activity that the app asks for, until the app settles.
 */
public class AppHost {

    private ActivityController<? extends Activity> controller;
    private Activity current;

    /** Starts the app from the manifest's launcher intent and runs it until it settles. */
    public Activity launch() {
        // The app's sounds (SoundUtils) play raw resources, which the shadow player only knows when told.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(launcher);
    }

    public Activity start(Intent intent) {
        open(intent);
        return settle();
    }

    /** Starts the Activity of the intent in front of the current one, which stops (or goes, if finishing). */
    private void open(Intent intent) {
        ActivityController<? extends Activity> previous = controller;
        if (previous != null) {
            previous.pause();
        }
        controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
        current = controller.get();
        if (previous != null) {
            previous.stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
            }
        }
    }

    /** The phone turns: the current Activity is made again from its saved state, as Android does. */
    public Activity rotate() {
        controller.recreate();
        current = controller.get();
        return current;
    }

    /** The user goes to the phone's home screen: the current Activity pauses and stops, and its state is saved. */
    public void pressHome() {
        controller.pause().stop().saveInstanceState(new Bundle());
    }

    /** The user comes back from the phone's home screen, and the app settles. */
    public Activity comeBack() {
        controller.restart().start().resume();
        return settle();
    }

    /**
     * The system ends the app's process in the background and the user comes back: what the app kept in
     * memory (Shared) is gone, and the current Activity is made again from its saved state. As on a device,
     * an Activity that finishes while it is made is destroyed without being started.
     */
    public Activity comeBackAfterTheProcessEnded() {
        Bundle saved = new Bundle();
        controller.pause().saveInstanceState(saved).stop().destroy();
        Shared.setInstance(new Shared());
        controller = Robolectric.buildActivity(current.getClass(), current.getIntent()).create(saved);
        current = controller.get();
        if (current.isFinishing()) {
            Intent next = shadowOf(current).getNextStartedActivity();
            controller.destroy();
            controller = null;
            open(next);
        } else {
            controller.start().postCreate(saved).resume().visible();
        }
        return settle();
    }

    /** Runs the main looper, lets background work answer, and follows started activities. */
    public Activity settle() {
        for (int round = 0; round < 100; round++) {
            idle();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                idle();
                if (shadowOf(current).getNextStartedActivity() == null) {
                    return current;
                }
            } else {
                open(next);
            }
        }
        return current;
    }

    /** Idles the main looper until nothing is queued for a short while (network answers included). */
    public void idle() {
        for (int quiet = 0; quiet < 5; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            quiet = shadowOf(Looper.getMainLooper()).isIdle() && !waitingForTheServer() ? quiet + 1 : 0;
        }
    }

    /** Whether a Volley request or an OkHttp upload of the app's ConnectionManager has not yet been answered. */
    @SuppressWarnings("unchecked")
    private static boolean waitingForTheServer() {
        NetComponent component = ((Application) RuntimeEnvironment.getApplication()).getNetComponent();
        ConnectionManager connection = ((Provider<ConnectionManager>) ReflectionHelpers.getField(component,
                "provideConnectionManagerProvider")).get();
        Set<Request<?>> requests = ReflectionHelpers.getField(ReflectionHelpers.getField(connection, "queue"), "mCurrentRequests");
        synchronized (requests) {
            if (!requests.isEmpty()) {
                return true;
            }
        }
        return ((OkHttpClient) ReflectionHelpers.getField(connection, "okHttpClient")).dispatcher().runningCallsCount() > 0;
    }

    /** Clicks the visible view with this id in the current window and lets the app settle. */
    public Activity click(int id) {
        View view = find(id);
        if (!view.performClick()) {
            throw new AssertionError("nothing handles a click on " + view);
        }
        return settle();
    }

    /** Types into the visible field with this id. */
    public void type(int id, String text) {
        ((TextView) find(id)).setText(text);
        idle();
    }

    /** The shown view with this id: in the top dialog if one is open, else in the current activity. */
    public View find(int id) {
        View view = window().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + current.getResources().getResourceEntryName(id) + " on " + current);
        }
        return view;
    }

    public Activity current() {
        return current;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The fragments shown (added, visible, not hidden) in the current activity, top last. */
    public List<Fragment> shownFragments() {
        List<Fragment> shown = new ArrayList<>();
        if (current instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) current).getSupportFragmentManager().getFragments()) {
                if (f.isAdded() && !f.isHidden() && f.getView() != null) {
                    shown.add(f);
                }
            }
        }
        return shown;
    }

    /** The user has seen the welcome slides on an earlier run, so the app starts at the log-in. */
    public void skipWelcome() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.velberel.android", Context.MODE_PRIVATE)
                .edit().putBoolean("showedWelcome", true).commit();
    }

    /** Starts the app and logs in on the phone log-in screen with this local number and password. */
    public Activity logIn(String number, String password) {
        launch();
        click(R.id.btn_login_phone);
        type(R.id.phone_et, number);
        type(R.id.et_password, password);
        return click(R.id.btn_login);
    }

    /** Runs the app until a websocket message (or other background answer) has done its work. */
    public void await(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            settle();
        }
        assertTrue("timed out; shown: " + visibleTexts(), done.getAsBoolean());
    }

    public void assertShows(int message) {
        String text = RuntimeEnvironment.getApplication().getString(message);
        assertTrue(visibleTexts() + " lacks " + text, visibleTexts().contains(text));
    }

    public String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** The last shown fragment of this class: after a turn, the screens made again lie under the new home. */
    public Fragment shown(Class<? extends Fragment> type) {
        Fragment found = null;
        for (Fragment fragment : shownFragments()) {
            if (type.isInstance(fragment)) {
                found = fragment;
            }
        }
        return found;
    }

    /** The fragment shown on top. */
    public Fragment top() {
        List<Fragment> shown = shownFragments();
        return shown.get(shown.size() - 1);
    }

    /** The texts of every visible TextView (buttons and fields included) of the top window. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        collect(window(), texts);
        return texts;
    }

    /** The top window's views: a dialog that is showing, else the current activity's. */
    public View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return current.getWindow().getDecorView();
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the current window into a PNG (needs NATIVE graphics). */
    public File screenshot(File file) throws IOException {
        View decor = window();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

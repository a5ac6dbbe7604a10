/*
 * Runs a three-page onboarding carousel in a ViewPager, advances it on a timer, and hands off to
 * the login screen. onCreate injects dependencies, inflates the layout, and wires the pager, dot
 * control and two buttons in setupView. onResume starts the auto-advance timer and onPause cancels
 * it. Timer threads post the shared moveSlide runnable back to the UI thread; runTimer creates
 * that runnable, and switchToPage reuses it. Either button records that the welcome was shown,
 * logs the time since the screen opened, and starts the login activity.
 */
package com.velberel.android.ui.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.ui.login.LoginActivity;
import com.velberel.android.ui.welcome.controls.PageControl1;
import com.velberel.android.ui.welcome.fragments.BoostYourPlanWelcomeFragment;
import com.velberel.android.ui.welcome.fragments.PayWithMastercardWelcomeFragment;
import com.velberel.android.ui.welcome.fragments.SendWorldWideWelcomeFragment;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.segment.analytics.Properties;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class WelcomeActivity extends FragmentActivity implements PageControl1.OnDotClickedListener {
    @Inject
    AnalyticsUtils analyticsUtils;

    private static final String TAG = "WelcomeActivity";
    /**
     * Each Timer runs its tasks on its own background thread, which is why slide changes are
     * posted with runOnUiThread.
     */
    private Timer timer = new Timer();
    private ViewPager mViewPager;
    private PageControl1 mPageControl;
    private ImageButton mNextButton;
    private ImageView galleryIndicatorIV;
    /**
     * These instances are built once in the constructor and returned as they are by the adapter.
     * Their count drives both the page count and the dot count.
     */
    private Fragment[] fragments;
    private Activity activity;
    private TimerTask timerTask;
    private Runnable moveSlide;
    private ImageButton loginButton;
    private ImageButton signUpButton;
    /**
     * Set at the end of onCreate and used as the start point for the time_alive value, in
     * milliseconds.
     */
    private Date dateOpened;


    /**
     * Filling the array here makes fragments.length available before setupView reads it.
     */
    public WelcomeActivity() {
        fragments = new Fragment[3];
        fragments[0] = new PayWithMastercardWelcomeFragment();
        fragments[1] = new SendWorldWideWelcomeFragment();
        fragments[2] = new BoostYourPlanWelcomeFragment();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must happen before analyticsUtils is used in the sendEvent call below.
        Application app = (Application) getApplication();
        app.getNetComponent().inject(this);
        setContentView(R.layout.activity_welcome);

        // Kept so the anonymous click listener has a Context for the intent and the preferences.
        this.activity = this;
        setupView();

        analyticsUtils.sendEvent(this, "ONBOARDING_SCREEN_OPENED");
        dateOpened = new Date();
    }

    private void setupView() {
        mViewPager = findViewById(R.id.vp_pager);
        mPageControl = findViewById(R.id.page_control);
        mNextButton = findViewById(R.id.btn_next);
        loginButton = findViewById(R.id.login_button);
        signUpButton = findViewById(R.id.signup_button);
        galleryIndicatorIV = findViewById(R.id.gallery_indicator_iv);

        mViewPager.setAdapter(new WelcomeFragmentPagerAdapter(getSupportFragmentManager()));

        // All three callbacks only refresh the gallery image, so it follows the current item
        // during drags, settles and selections.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePageIndicator();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updatePageIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                updatePageIndicator();
            }
        });

        mPageControl.setNumberOfPages(fragments.length);
        mPageControl.setOnDotClickedListener(this);
        // Both buttons share one listener, which tells them apart by view identity.
        loginButton.setOnClickListener(showLoginScreen);
        signUpButton.setOnClickListener(showLoginScreen);
    }

    View.OnClickListener showLoginScreen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any view other than the login button, which here is the sign-up button, opens the
            // register screen.
            boolean startWithRegister = (v != loginButton);
            Intent intent = new Intent(activity, LoginActivity.class);
            SharedPreferences sharedPref = activity.getSharedPreferences("com.velberel.android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("showedWelcome", true);
            // commit writes synchronously, so the flag is stored before the next activity is
            // started.
            editor.commit();
            intent.putExtra("startWithRegisterScreen", startWithRegister);
            intent.putExtra("showedWelcome", true);
            Date date = new Date();
            // Elapsed time since onCreate. For example, opened at 1000 ms and clicked at 7500 ms
            // gives 6500.
            Properties props = AnalyticsUtils.createProps("time_alive", date.getTime() - dateOpened.getTime());
            String eventString = startWithRegister ? "SIGN_UP_PRESSED_ONBOARDING" : "LOGIN_PRESSED_ONBOARDING";
            analyticsUtils.sendEvent(getApplicationContext(), eventString, props);
            startActivity(intent);
        }
    };

    private void runTimer() {
        moveSlide = new Runnable() {
            public void run() {
                // Wraps from the last page to the first. With three pages, index 2 goes to 0, and
                // index 0 or 1 goes to the next index.
                int index = (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1) ? 0 : mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(index, true);
                updatePageIndicator();
            }
        };
        timerTask = new TimerTask() {
            public void run() {
                runOnUiThread(moveSlide);
            }
        };
        // The old timer is cancelled before it is replaced, so repeated resumes leave only one
        // auto-advance thread running.
        timer.cancel();
        timer = new Timer();
        // The first advance comes after 6 seconds, then again every 6 seconds.
        timer.schedule(timerTask, 6000, 6000);
    }

    public class WelcomeFragmentPagerAdapter extends FragmentPagerAdapter {
        public WelcomeFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The ViewPager calls this when it begins updating its pages. The override keeps the next
         * button's visibility and the dots in step with the current item.
         */
        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);

            // Fade the next button in or out
            int currentPosition = mViewPager.getCurrentItem();
            // Index of the last page, which is 2 for three fragments.
            int pageIndex = fragments.length - 1;
            // The alpha checks start a fade only from a fully shown or fully hidden state, so
            // repeated calls do not restart the animation.
            if (currentPosition == pageIndex && mNextButton.getAlpha() == 1f) {
                fadeViews(false);
            } else if (currentPosition != pageIndex && mNextButton.getAlpha() == 0f) {
                fadeViews(true);
            }

            mPageControl.setCurrentPage(currentPosition);
        }


        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance. position must be within 0 to fragments.length - 1.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }


    /**
     * Index 0 shows the left image, 1 shows the middle one, and any other index shows the right
     * one.
     */
    private void updatePageIndicator() {
        int pageIndex = mViewPager.getCurrentItem();
        if (pageIndex == 0) {
            galleryIndicatorIV.setImageResource(R.drawable.gallery_left);
        } else if (pageIndex == 1) {
            galleryIndicatorIV.setImageResource(R.drawable.gallery_middle);
        } else {
            galleryIndicatorIV.setImageResource(R.drawable.gallery_right);
        }
    }

    public void showNextSlide(View view) {
        // Animates one page forward. ViewPager clamps an index past the last page to the last
        // page.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
    }

    public void switchToPage(int pageNumber) {
        // pageNumber is 1-based, so page 3 jumps to index 2, without animation.
        mViewPager.setCurrentItem(pageNumber - 1, false);
        timer.cancel();
        // A cancelled timer and an already scheduled task can't be reused
        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                runOnUiThread(moveSlide);
            }
        };
        // Fires the shared moveSlide after 1 ms, then every 10 seconds.
        timer.schedule(timerTask, 1, 10000);
    }

    @Override
    public void onDotClicked(int toPage) {
        // toPage goes straight to the pager as an index. PageControl1 reports 0-based dot
        // positions.
        mViewPager.setCurrentItem(toPage, false);
    }

    private void fadeViews(boolean in) {
        // The starting alpha is set explicitly so the 200 ms animation always runs from the
        // opposite value. The null listener clears any listener left on the view's reused
        // animator.
        mNextButton.setAlpha(in ? 0f : 1f);


        mNextButton.animate()
                .alpha(in ? 1f : 0f)
                .setDuration(200L)
                .setListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer is restarted on every resume because onPause cancels it.
        runTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops auto-advance while the activity is paused. runTimer replaces the cancelled timer
        // on the next resume.
        timer.cancel();
    }
}

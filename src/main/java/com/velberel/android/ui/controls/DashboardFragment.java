/*
 * Shows the dashboard screen. On view creation it injects its analytics dependency, logs an
 * opening event, looks up its views and pulses the card text, then calls initWindow to set the
 * title and animate the person image. The title comes from the login response held by Shared. With
 * no deposits it is a fixed congratulation; otherwise it is a time-of-day greeting from
 * getBlessing followed by the first name. initWindow relies on onCreateView having assigned
 * titleText and personImage first.
 */
package com.velberel.android.ui.controls;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.LoginResponseModel;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.Shared;

import java.util.Calendar;

import javax.inject.Inject;

public class DashboardFragment extends BaseFragment
{

        @Inject
        AnalyticsUtils analyticsUtils;

        private TextView titleText;
        private FrameLayout cardButton;
        private TextView cardText;
        private ImageView personImage;

        public static DashboardFragment newInstance() {

            return new DashboardFragment();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ((Application)getActivity().getApplication()).getNetComponent().inject(this);

            // attachToRoot is false because the fragment returns the view and the framework
            // attaches it to the container.
            final View v = inflater.inflate(R.layout.fragment_dashboard, container, false);
            analyticsUtils.sendEvent(getContext(), "DASHBOARD_SCREEN_OPENED");
            titleText = (TextView) v.findViewById(R.id.dashboard_title);
            cardText = (TextView) v.findViewById(R.id.my_card_text);
            personImage = (ImageView) v.findViewById(R.id.person_image);
            cardButton = (FrameLayout) v.findViewById(R.id.my_card_container);

            UIUtils.pulseView(cardText, 1000);

            // Runs after the view lookups because it writes to titleText and animates personImage.
            initWindow();

            return v;
        }

        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onResume() {
            super.onResume();
        }

        public void initWindow() {

            // Does nothing while the fragment has no activity.
            if (getActivity() != null ) {

                final LoginResponseModel res = Shared.getInstance().getLoginResponse();

                if (res.isNoDeposits()) {
                    titleText.setText(R.string.congrats_on_your_new_account);
                } else {
                    titleText.setText(getBlessing() + " " +res.getUserInfoModel().getFirstName());
                }

                // Turns the image from facing away (-180 degrees around the vertical axis) back to
                // 0 over 1200 ms, and the anticipate-overshoot interpolator swings it slightly
                // past both ends.
                ObjectAnimator flipAnim = ObjectAnimator.ofFloat(personImage,
                        View.ROTATION_Y, -180f, 0f);
                flipAnim.setDuration(1200);

                flipAnim.setInterpolator(new AnticipateOvershootInterpolator());
                flipAnim.start();

                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(personImage,
                        View.ALPHA, 0f, 1f);
                fadeIn.setDuration(1000);

                // Both animators start together, so the 1000 ms fade-in finishes 200 ms before the
                // flip.
                AnimatorSet anim = new AnimatorSet();

                anim.playTogether(fadeIn, flipAnim);


                anim.start();

            }
        }

    /**
     * Picks a greeting from the current hour (0-23): before 6 or after 22 is night, 18-22 is
     * evening, 13-17 is afternoon and 6-12 is morning. For example, 22 gives evening, 23 gives
     * night and 12 gives morning.
     */
    private String getBlessing() {
        Calendar rightNow = Calendar.getInstance();
        int hour = rightNow.get(Calendar.HOUR_OF_DAY);

        if (hour < 6 || hour > 22) {
            return getString(R.string.good_night);
        } else if (hour>17) {
            return getString(R.string.good_evening);
        } else if (hour>12) {
            return getString(R.string.good_after_noon);
        } else {
            return getString(R.string.good_morning);
        }
    }
}

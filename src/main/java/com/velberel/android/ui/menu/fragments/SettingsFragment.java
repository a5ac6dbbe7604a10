/*
 * Shows the account settings screen: avatar, name, ID, four notification toggles and a
 * change-password row. onCreateView injects dependencies, loads settings from the Shared cache,
 * then the database, then defaults, and sets the toggles from them. onStart registers the
 * camera-result handler for the avatar, and onStop compares the toggles with the loaded settings
 * and, if any differ, saves them to the database, the Shared cache and the server. Toggle flips
 * send analytics at once but are stored only on stop. The settings field is the baseline for that
 * comparison and is replaced after each save.
 */
package com.velberel.android.ui.menu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.menu.fragments.controls.SettingItemControl;
import com.velberel.android.utils.ImageUtils;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.SettingsModel;
import com.velberel.baseandroid.models.User;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.CaptureImageUtils;
import com.velberel.baseandroid.utils.Consumer;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;
import com.velberel.baseandroid.utils.RemoteImageView;
import com.velberel.baseandroid.utils.Shared;
import com.segment.analytics.Properties;

import java.util.Arrays;

import javax.inject.Inject;

public class SettingsFragment extends BaseFragment {

    // Attributes :
    @Inject
    ConnectionManager connectionManager;

    /**
     * Injected fields are null until the net component inject call at the start of onCreateView.
     */
    @Inject
    AnalyticsUtils analyticsUtils;

    /**
     * Second source of settings in onCreateView, after the Shared cache, and the store that onStop
     * writes changed toggles to.
     */
    @Inject
    DatabaseManager databaseManager;

    /**
     * onStart registers the avatar capture handler here under AVATAR_IMAGE_CAPTURE_CODE, so the
     * camera result reaches this screen.
     */
    @Inject
    IntentCallbackRouter intentCallbackRouter;



    /**
     * Baseline for hasChanges: the settings shown when the view was built, then each model saved
     * in onStop. onCreateView always leaves it non-null by falling back to defaults.
     */
    private SettingsModel settings;

    // Views :
    private RemoteImageView mAvatar;
    private SettingItemControl mPush;
    private SettingItemControl mSms;
    private SettingItemControl mMail;
    private SettingItemControl mSound;
    /**
     * Navigation row, not one of the saved settings; it shows an arrow and opens the
     * change-password screen.
     */
    private SettingItemControl mChangePassword;


    // Constants :
    private static final int AVATAR_IMAGE_CAPTURE_CODE = 9915;



    // Listeners :
    private CompoundButton.OnCheckedChangeListener ChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Shared by all four toggles; the view's tag becomes the "setting" property to tell
            // which switch fired. Nothing is stored here, since saving waits for onStop.
            Properties props = AnalyticsUtils.createProps("setting", buttonView.getTag());
            props.put("value", buttonView.isChecked());
            analyticsUtils.sendEvent(getContext(), "MENU_ACCOUNT_SETTINGS_SETTING_PRESSED", props);
        }
    };


    // Lifecycle :
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application)getActivity().getApplication()).getNetComponent().inject(this);
        // Must follow the inject call above, since analyticsUtils is still null before it.
        analyticsUtils.sendEvent(getContext(), "MENU_ACCOUNT_SETTINGS_OPENED");
        View v =  inflater.inflate(R.layout.fragment_settings, container, false);
        mAvatar = (RemoteImageView) v.findViewById(R.id.iv_avatar);
        ImageButton mTakePhoto = (ImageButton) v.findViewById(R.id.btn_take_photo);
        TextView name = (TextView) v.findViewById(R.id.tv_name);
        TextView nId = (TextView) v.findViewById(R.id.tv_velberel_id);
        mPush = (SettingItemControl) v.findViewById(R.id.si_push);
        mSms = (SettingItemControl)v.findViewById(R.id.si_sms);
        mMail = (SettingItemControl)v.findViewById(R.id.si_email);
        mSound = (SettingItemControl) v.findViewById(R.id.si_sound);
        mChangePassword = (SettingItemControl) v.findViewById(R.id.si_change_password);

        // The change-password row reuses the toggle control but shows an arrow, since it navigates
        // instead of switching.
        mChangePassword.showArrowInsteadSwitch();

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.view_spinner_item, Arrays.asList("PHP", "USD"));
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        // Avatar is chosen by ImageUtils from the active user and user info, with the two
        // drawables given as fallbacks.
        ImageUtils.setAvatarImage(
                connectionManager,
                Shared.getInstance().getActiveUser(),
                Shared.getInstance().getUserInfoModel(),
                getContext(),
                mAvatar,
                R.drawable.settings_user_pic_female,
                R.drawable.settings_user_pic_male);

        // Cache first; on a miss the database, and if that is empty too, the defaults. Whatever is
        // found is put back into the cache, so later visits skip the database read.
        settings = Shared.getInstance().getSettings();
        if(settings == null){
            settings = databaseManager.getActiveSettingModel();
            if(settings == null) {
                settings = SettingsModel.defaultModel();
            }
            Shared.getInstance().setSettings(settings);
        }

        User user = Shared.getInstance().getActiveUser();
        // A null first name gives an empty label; otherwise first and last name are joined with
        // one space.
        name.setText(user.getFirstName() == null ? "" : user.getFirstName() + " " + user.getLastName());
        // The ID is read from the login response's user info, not from the getUserInfoModel value
        // used for the avatar.
        nId.setText(getResources().getString(R.string.velberel_id) + " " + Shared.getInstance().getLoginResponse().getUserInfoModel().getVelberelId());
        // Switches start equal to the baseline, so hasChanges returns false until the user flips
        // one.
        mPush.setChecked(settings.isPush());
        mSms.setChecked(settings.isSms());
        mMail.setChecked(settings.isEmail());
        mSound.setChecked(settings.isSound());

        // One listener serves both the avatar and the camera button: it captures with the front
        // camera into an external file named for the active user, and the result comes back under
        // AVATAR_IMAGE_CAPTURE_CODE to the handler registered in onStart.
        View.OnClickListener cameraClickListener = CaptureImageUtils.captureToExternalFile(
                getActivity(),
                ImageUtils.getAvatarImageName(Shared.getInstance().getActiveUser()),
                AVATAR_IMAGE_CAPTURE_CODE, CaptureImageUtils.CameraMode.Front);

        mAvatar.setOnClickListener(cameraClickListener);
        mTakePhoto.setOnClickListener(cameraClickListener);


        // Listeners are attached only after setChecked above, so setting the starting values
        // cannot reach ChangeListener.
        initListeners();

        return v;
    }
    private void initListeners(){

        // add listener
        mPush.setListener(ChangeListener);
        mSms.setListener(ChangeListener);
        mMail.setListener(ChangeListener);
        mSound.setListener(ChangeListener);

        mChangePassword.setOnClickListener(changePasswordGotClicked);
    }
    private View.OnClickListener changePasswordGotClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Replacing this screen stops it, so onStop runs and saves any pending toggle changes
            // before the password screen is used.
            getBaseActivity().replaceFragment(ChangePasswordFragment.newInstance());
        }
    };

    @Override
    public void onStop() {
        super.onStop();

        // Nothing is written unless a toggle differs from the baseline; an unchanged screen sends
        // no request.
        if (hasChanges()) {
            // A fresh model carrying only the four toggle values is what gets saved everywhere
            // below.
            final SettingsModel settingsModel = new SettingsModel();
            settingsModel.setEmail(mMail.isChecked());
            settingsModel.setPush(mPush.isChecked());
            settingsModel.setSms(mSms.isChecked());
            settingsModel.setSound(mSound.isChecked());

            // We update the setting model here, so whenever we start again we get up-to-date settings.
            databaseManager.updateSettingModel(settingsModel);
            // Cache and baseline move together, so a second stop with no new flips finds no
            // changes and writes nothing.
            Shared.getInstance().setSettings(settingsModel);
            settings = settingsModel;
            // The local saves above already happened, so they stand whatever the server returns;
            // this listener takes no action.
            connectionManager.setUserSettings(settingsModel, new HttpListener<Object>() {
                @Override
                public void onResponse(Object response, ErrorModel error) {

                }
            });


        }
    }

    /**
     * True when any of the four toggles differs from the settings loaded in onCreateView or last saved in onStop.
     */
    private boolean hasChanges() {
        // Example: loaded with push on and the user switches it off, isPush() is true and
        // isChecked() false, so true is returned.
        return  (settings.isEmail() != mMail.isChecked() ||
                 settings.isPush() != mPush.isChecked() ||
                 settings.isSms() != mSms.isChecked() ||
                 settings.isSound() != mSound.isChecked());
    }

    /**
     * Mark : Activity lifecycle
     */

    @Override
    public void onStart() {
        super.onStart();
        getActivity().setTitle(R.string.title_settings);
        // Registered on each start; the handler updates mAvatar with the captured image and
        // reports through the consumer whether it succeeded.
        intentCallbackRouter.registerCallback(AVATAR_IMAGE_CAPTURE_CODE,
                ImageUtils.avatarImageTakenHandler(
                        getActivity(),
                        connectionManager,
                        Shared.getInstance().getActiveUser(),
                        Shared.getInstance().getUserInfoModel(),
                        getContext(),
                        mAvatar,
                        new Consumer<Boolean>() {
                            @Override
                            public void consume(Boolean success) {
                                // A dialog is shown only on failure and only while the fragment is
                                // still attached, since getContext() can be null once it has left
                                // its activity.
                                if (!success && isAdded()) {
                                    new CustomAlertDialog.Builder(getContext())
                                            .setMessage(R.string.image_not_supported)
                                            .setPositiveButton(R.string.ok, null)
                                            .show();
                                }
                            }
                        }));
    }
}

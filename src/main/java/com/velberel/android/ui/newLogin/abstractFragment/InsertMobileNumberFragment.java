/*
 * Base screen for entering a mobile number. It inflates the prefix spinner, the number field and
 * the next button, then loads the prefix list asynchronously and checks the input when next is
 * pressed. A tap on next, the keyboard's done action or Enter runs the same check. An empty
 * number, a missing prefix or an invalid joined number shows a dialog and stops, so only a number
 * that passes reaches onMobileNumberInserted. If the prefix list fails to load, the user is sent
 * back to SplashActivity. Injection in onCreate must come before onCreateView, which passes
 * countryPrefixService to the spinner setup.
 */
package com.velberel.android.ui.newLogin.abstractFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.services.CountryPrefixService;
import com.velberel.android.services.RateService;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.adapters.PrefixListAdapter;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.splash.SplashActivity;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.PrefixCountryModel;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;
import com.velberel.baseandroid.utils.UtilsBase;

import javax.inject.Inject;

/**
 * A step of the new log-in flow that asks for a mobile number: a country prefix picker and the
 * number. Subclasses decide what "next" does with the checked full number.
 * Subclass injectors in other packages set the fields below through the static inject methods
 * of this class's _MembersInjector. onCreate injects them already, so subclasses need no call.
 */
public abstract class InsertMobileNumberFragment extends BaseFragment {

    /**
     * Only countryPrefixService is read in this class. The other injected fields are protected, so
     * subclasses can use them.
     */
    @Inject
    protected RateService rateService;

    @Inject
    protected IntentCallbackRouter intentCallbackRouter;

    @Inject
    protected DatabaseManager databaseManager;

    @Inject
    protected AnalyticsUtils analyticsUtils;

    @Inject
    protected AppConfig appConfig;

    @Inject
    protected ConnectionManager connectionManager;

    @Inject
    protected CountryPrefixService countryPrefixService;

    /**
     * Set in onCreateView and null until then. They are protected, so subclasses can read the
     * entry or change the button.
     */
    protected Spinner prefixSpinner;
    protected EditText mPhoneNumber;
    protected Button nextButton;

    /** Called with the checked number in international form (e.g. "+972501234567") and its prefix. */
    protected abstract void onMobileNumberInserted(String fullPhoneNumber, PrefixCountryModel countryPrefix);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, then the component injects this fragment. getActivity is
        // non-null because onCreate runs while the fragment is attached.
        super.onCreate(savedInstanceState);
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insert_mobile_number, container, false);
        UIUtils.setCloseKeyboardOnClick(view, getActivity());
        prefixSpinner = view.findViewById(R.id.prefix_number_spinner);
        mPhoneNumber = view.findViewById(R.id.phone_et);
        nextButton = view.findViewById(R.id.btn_next);
        mPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter counts only on its key-down event, so one press does not click
                // next twice, once for down and once for up.
                boolean keyboardDone = (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN);
                if (keyboardDone || actionId == EditorInfo.IME_ACTION_DONE) {
                    nextButton.performClick();
                }
                // Returns true for every action, so the field consumes all editor actions,
                // including the ones that do not trigger next.
                return true;
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });
        initSpinner();
        return view;
    }

    private void initSpinner() {
        // The callback reports whether the prefix list loaded. It may arrive after the user has
        // left the screen, hence the isAdded check.
        PrefixListAdapter.setupSpinner(getActivity(), countryPrefixService, prefixSpinner, success -> {
            if (!isAdded()) {
                return;
            }
            if (!success) {
                // Without the prefixes no number can be checked, so the app starts over.
                new CustomAlertDialog.Builder(getActivity())
                        .setMessage(R.string.unknown_error)
                        .setPositiveButton(R.string.ok, new CustomAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CustomAlertDialog dialog, View which) {
                                // Starts SplashActivity, then finishAffinity closes this activity
                                // and those below it in the task with the same affinity, so the
                                // flow restarts from its first screen.
                                Intent intent = new Intent(getActivity(), SplashActivity.class);
                                getActivity().startActivity(intent);
                                getActivity().finishAffinity();
                            }
                        }).create().show();
            }
        });
    }

    private void onNextClicked() {
        // Spaces around the number are trimmed before the empty check, so an entry made only of
        // spaces counts as empty.
        String number = mPhoneNumber.getText().toString().trim();
        // getSelectedItem returns null when the spinner has no items, for example before the
        // prefixes have loaded.
        PrefixCountryModel countryPrefix = (PrefixCountryModel) prefixSpinner.getSelectedItem();
        if (number.isEmpty() || countryPrefix == null) {
            showMessage(R.string.all_fields_are_mandatory);
            return;
        }
        String fullPhoneNumber = getFullPhoneNumber(countryPrefix, number);
        // Validity is judged on the joined international number, not on what was typed.
        if (!UtilsBase.isValidPhoneNumber(fullPhoneNumber)) {
            showMessage(R.string.malformed_phone_number);
            return;
        }
        onMobileNumberInserted(fullPhoneNumber, countryPrefix);
    }

    /**
     * The prefix without dashes followed by the number without its leading 0, e.g. "+972" and
     * "0501234567" give "+972501234567".
     */
    public static String getFullPhoneNumber(PrefixCountryModel countryPrefix, String number) {
        // Every non-digit, such as a space, a dash or a typed plus, is dropped, and then a single
        // leading zero is removed. So "0501-234 567" becomes "501234567", and "00501" becomes
        // "0501", because only one zero is removed.
        String local = number.replaceAll("\\D", "");
        if (local.startsWith("0")) {
            local = local.substring(1);
        }
        // The prefix loses its dashes but keeps its other characters; for example, "+1-876"
        // becomes "+1876".
        return countryPrefix.getPrefixNumber().replace("-", "") + local;
    }

    /**
     * Protected so subclasses can report their own errors the same way: in a dialog with an OK
     * button that has no listener.
     */
    protected void showMessage(int message) {
        new CustomAlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}

/*
 * Form screen for creating or editing a money-transfer recipient. It collects names, phone, ID
 * number, country, sending method and a bank or pickup endpoint, then saves the contact to the
 * server and the local database. After the views are built, country endpoint data is fetched, and
 * each spinner choice feeds the next: the country fills the sending methods, and the method shows
 * the bank or pickup container and fills its spinner. A bank or provider choice then reveals extra
 * fields or loads routing codes, while location-based pickup chains state, city and pickup-spot
 * requests. The spinner handlers read the shared countriesEndPoints field and the mutable contact,
 * so they assume the first fetch has completed; saving validates, copies the form into contact and
 * reports back through OnContactUpdatedListener.
 */
package com.velberel.android.ui.send.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.services.CountryServicePointService;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.controls.SpinnerAdapterWithPlaceholder;
import com.velberel.android.ui.send.controls.ContactFieldControl;
import com.velberel.android.utils.ImageUtils;
import com.velberel.android.utils.UIUtils;
import com.velberel.android.utils.Utils;
import com.velberel.baseandroid.models.Bank;
import com.velberel.baseandroid.models.BankAccount;
import com.velberel.baseandroid.models.ContactModel;
import com.velberel.baseandroid.models.CountryEndPointsModel;
import com.velberel.baseandroid.models.CountryModel;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.IdResponse;
import com.velberel.baseandroid.models.PartnerServiceBankRoute;
import com.velberel.baseandroid.models.PickupMethod;
import com.velberel.baseandroid.models.ServiceEndPoint;
import com.velberel.baseandroid.models.parner_service.PartnerServiceCity;
import com.velberel.baseandroid.models.parner_service.PartnerServiceState;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.Constants;
import com.velberel.baseandroid.utils.CustomTextWatcher;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.FileManager;
import com.velberel.baseandroid.utils.PhoneContactsUtils;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.baseandroid.utils.UtilsBase;
import com.uxcam.UXCam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * Implements the phone-contact callback so that a contact read asynchronously from the device
 * address book is loaded into the form through contactReady.
 */
public class AddContactFragment extends BaseFragment implements PhoneContactsUtils.OnContactAvailableListener {
    @Inject
    CountryServicePointService countryServicePointService;
    @Inject
    ConnectionManager connectionManager;
    @Inject
    AnalyticsUtils analyticsUtils;
    @Inject
    DatabaseManager databaseManager;
    /**
     * Set to true by newInstance when an existing contact is passed in; onCreateView uses it to
     * show either the delete button or the address-book button.
     */
    private boolean editMode = false;
    private ContactModel contact;
    private ContactFieldControl mFirstName;
    private ContactFieldControl mLastName;
    private ContactFieldControl mPhoneNumber;
    private ContactFieldControl mCountry;
    private ContactFieldControl mSendingMethod;
    private LinearLayout mBankContainer;
    private LinearLayout mPickupContainer;
    private ContactFieldControl mIdNumber;
    private ContactFieldControl mBanks;
    private ContactFieldControl mPickupProvider;
    private ContactFieldControl mAccount;
    private ContactFieldControl mBranch;
    private ContactFieldControl extraField;
    private ContactFieldControl contactExtraField;
    private ImageButton mSave;
    private ImageButton mDelete;
    private Button mContactList;
    private ImageView mAvatar;
    private TextView mContactName;
    private LinearLayout mTopContainer;
    private OnContactUpdatedListener listener;
    private ScrollView mScrollView;
    private LinearLayout progressBarView;
    /**
     * Null until getCountryServiceEndPoints answers. The country, method, bank and pickup handlers
     * all dereference it, so they only work after fetchCountryDataAndPopulateView has completed at
     * least once.
     */
    private CountryEndPointsModel.CountryEndPointModelWrapper countriesEndPoints;
    /**
     * Source list for the branch-code autocomplete filter. It is replaced by an empty list at the
     * start of each routing-code request and by the server's list when that request succeeds.
     */
    ArrayList<PartnerServiceBankRoute> bankRoutes;
    ArrayList<PartnerServiceState> mStatesList;
    private ContactFieldControl mStatesSearch;
    private ContactFieldControl mCitiesSearch;

    /**
     * A fresh instance has no contact yet, so this path starts with an empty ContactModel;
     * newInstance then replaces it and sets edit mode when it is given a non-null contact.
     */
    public AddContactFragment() {
        if (contact == null) {
            contact = new ContactModel();
        } else {
            editMode = true;
        }
    }

    /**
     * A null argument yields a new blank contact in add mode. A non-null one is kept as
     * this.contact itself, so populateContactFromUI writes the form's values into the caller's
     * object.
     */
    public static AddContactFragment newInstance(ContactModel contact) {
        AddContactFragment instance = new AddContactFragment();
        if (contact == null) {
            contact = new ContactModel();
        } else {
            instance.editMode = true;
        }
        instance.contact = contact;
        return instance;
    }

    /**
     * Opens the system contact picker. The request is started on the activity, so the result
     * reaches onActivityResult here only if the hosting activity forwards it with
     * ACTIVITY_RESULT_CONTACT_SELECT.
     */
    private View.OnClickListener contactListClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
            intent.setType("vnd.android.cursor.dir/contact");
            if (getActivity() != null) {
                getActivity().startActivityForResult(intent, Constants.ACTIVITY_RESULT_CONTACT_SELECT);
            }
        }
    };

    /**
     * Runs whenever a bank, card or institution endpoint is picked. It first refreshes the
     * sending-method check. Then, if the selected country defines an extra field, it requests
     * routing codes for the chosen endpoint. Finally it shows extraField and contactExtraField
     * only when the matching endpoint from countriesEndPoints carries a non-empty label for each.
     */
    private AdapterView.OnItemSelectedListener bankPickerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            validateIfSendingMethodDataFull();

            if (countriesEndPoints.getCountryWithId(((CountryModel) mCountry.getSelectedItem()).getId()).getExtraFeild() != null && mBanks.getSelectedItem() != null) {
                receiveAvailableRoutingCodesAvailableForCurrentServicePoint(((ServiceEndPoint) mBanks.getSelectedItem()).getEndPointId());
            }

            // Both extra fields are hidden first, so switching to an endpoint without extra
            // labels, or to no selection, leaves neither of them visible.
            extraField.setVisibility(View.GONE);
            contactExtraField.setVisibility(View.GONE);
            if (mBanks.getSelectedItem() != null) {
                ServiceEndPoint curSelected = countriesEndPoints.getServicePointForEndPointId(((ServiceEndPoint) mBanks.getSelectedItem()).getEndPointId());
                if (curSelected != null && curSelected.getExtraField() != null && !curSelected.getExtraField().isEmpty()) {
                    extraField.setVisibility(View.VISIBLE);
                    extraField.setSubject(curSelected.getExtraField());
                } else {
                    extraField.setVisibility(View.GONE);
                }

                if (curSelected != null && curSelected.getContactExtraField() != null && !curSelected.getContactExtraField().isEmpty()) {
                    contactExtraField.setVisibility(View.VISIBLE);
                    contactExtraField.setSubject(curSelected.getContactExtraField());

                    // For country id 10 paid to a Bank Account, the endpoint's label is replaced
                    // by the middle-name string resource that checkCountryRussiaAndMethod also
                    // sets, so both places show the same caption.
                    if(((CountryModel) mCountry.getSelectedItem()).getId() == 10
                            && mSendingMethod.getSelectedItem() != null
                            && mSendingMethod.getSelectedItem().equals("Bank Account"))  {
                        contactExtraField.setSubject(getResources().getString(R.string.middle_name_in_russian));
                    } else {
                        contactExtraField.setSubject(curSelected.getContactExtraField());
                    }
                } else {
                    contactExtraField.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }

    };

    /**
     * Same flow as the bank listener, but for pickup, mobile money and mobile wallet providers and
     * without the routing-code request. Here contactExtraField only gets a caption when it is
     * shown.
     */
    private AdapterView.OnItemSelectedListener pickUpProviderListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            validateIfSendingMethodDataFull();

            extraField.setVisibility(View.GONE);
            contactExtraField.setVisibility(View.GONE);
            if (mPickupProvider.getSelectedItem() != null) {
                ServiceEndPoint curSelected = countriesEndPoints.getServicePointForEndPointId(((ServiceEndPoint) mPickupProvider.getSelectedItem()).getEndPointId());
                if (curSelected != null && curSelected.getExtraField() != null && !curSelected.getExtraField().isEmpty()) {
                    extraField.setVisibility(View.VISIBLE);
                    extraField.setSubject(curSelected.getExtraField());
                } else {
                    extraField.setVisibility(View.GONE);
                }

                if (curSelected != null && curSelected.getContactExtraField() != null && !curSelected.getContactExtraField().isEmpty()) {
                    contactExtraField.setVisibility(View.VISIBLE);

                    // Country id 10 with Cash Pickup uses the English middle-name caption, which
                    // matches the label checkCountryRussiaAndMethod sets for that case.
                    if(((CountryModel) mCountry.getSelectedItem()).getId() == 10 && mSendingMethod.getSelectedItem() != null
                            && mSendingMethod.getSelectedItem().equals("Cash Pickup"))  {

                        contactExtraField.setSubject(getResources().getString(R.string.middle_name_in_english));
                    } else {
                        contactExtraField.setSubject(curSelected.getContactExtraField());
                    }
                } else {
                    contactExtraField.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }

    };

    /**
     * First step of location-based pickup: choosing a state requests its cities, and that response
     * fills the city spinner.
     */
    private AdapterView.OnItemSelectedListener stateSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            PartnerServiceState curSelected = (PartnerServiceState) mStatesSearch.getSelectedItem();
            if (curSelected != null) {
                receiveAndInitializeCitiesForState(curSelected.getId());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    };

    /**
     * Second step: choosing a city requests the pickup spots in it, and that response fills
     * mPickupProvider.
     */
    private AdapterView.OnItemSelectedListener citySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            PartnerServiceCity curSelected = (PartnerServiceCity) mCitiesSearch.getSelectedItem();
            if (curSelected != null) {
                receiveAndInitiatePikckupSpots(curSelected.getId());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    /**
     * Asks for confirmation, then deletes the contact on the server. Only after the server
     * succeeds is the local row removed, the contact flagged as deleted and the listener called
     * with isDeleted true. A server error is shown in a dialog unless the fragment is no longer
     * attached.
     */
    private View.OnClickListener onDeleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            CustomAlertDialog.Builder deleteAlert = new CustomAlertDialog.Builder(getActivity())
                    .setMessage(R.string.are_you_sure_you_want_to_delete_recipient)
                    .setNegativeButton(R.string.no, null)
                    .setPositiveButton(R.string.yes, new CustomAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CustomAlertDialog dialog, View which) {
                            connectionManager.deleteContact(contact, new HttpListener<Object>() {
                                @Override
                                public void onResponse(Object result, ErrorModel errorModel) {
                                    if (errorModel != null) {
                                        if (!isAdded()) return;
                                        CustomAlertDialog error = new CustomAlertDialog.Builder(getActivity())
                                                .setMessage(errorModel.getLocalizedDescription(getContext()))
                                                .setPositiveButton(R.string.ok, null)
                                                .create();
                                        error.show();
                                    } else {
                                        databaseManager.deleteContact(contact.getId());
                                        contact.setIsDeleted(true);
                                        if (listener != null) {
                                            listener.onContactUpdated(contact, true);
                                        }
                                    }
                                }
                            });
                        }
                    });
            deleteAlert.show();
        }
    };

    /**
     * Rebuilds the method-dependent part of the form whenever the sending method changes. The icon
     * is reset and revalidated and both extra fields are hidden. The container is then chosen by
     * method name: Bank Account, To Card and Institution Payment use the bank container; Cash
     * Pickup, Mobile Money and Mobile Wallet use the pickup one. A null selection hides both.
     */
    private AdapterView.OnItemSelectedListener paymentMethodSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            mSendingMethod.setImageActivated(false);
            validateIfSendingMethodDataFull();

            extraField.setVisibility(View.GONE);
            contactExtraField.setVisibility(View.GONE);

            mBankContainer.setVisibility(parent.getSelectedItem() != null && (parent.getSelectedItem().toString().equals("Bank Account") || parent.getSelectedItem().toString().equals("To Card") || parent.getSelectedItem().toString().equals("Institution Payment")) ? View.VISIBLE : View.GONE);
            mPickupContainer.setVisibility(parent.getSelectedItem() != null && (parent.getSelectedItem().toString().equals("Cash Pickup") || parent.getSelectedItem().toString().equals("Mobile Money") || parent.getSelectedItem().toString().equals("Mobile Wallet")) ? View.VISIBLE : View.GONE);

            // Bank Account and To Card pass true and get the banks list; Institution Payment
            // passes false and gets the institution list instead.
            if (mBankContainer.getVisibility() == View.VISIBLE) {
                boolean isBankOrCard = (parent.getSelectedItem().toString().equals("Bank Account") || parent.getSelectedItem().toString().equals("To Card"));
                setupBankSpinner(isBankOrCard);
            }
            if (mPickupContainer.getVisibility() == View.VISIBLE) {
                setupCashPickupSpinner();
            }

            // Relabels the name fields for the chosen country and method. The boolean result is
            // ignored here, but names in the wrong alphabet are still cleared and an alert is
            // shown.
            checkCountryRussiaAndMethod();
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
            Log.d("nothingSelected", "ha");
        }

    };
    /**
     * Validation runs in a fixed order and stops at the first failure with an alert. The order is:
     * name-alphabet check, sending-method and first-name icons, copying the form into contact,
     * required names, phone format, account number for bank-type methods, the partner-specific
     * phone requirement, then the visible extra fields. Only when all of these pass is the contact
     * sent to the server.
     */
    private View.OnClickListener saveButtonClicked = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            boolean gotReadyToTransit = checkCountryRussiaAndMethod();
            if (!gotReadyToTransit) {
                return;
            }

            // Both icons are set by listeners. The first-name icon turns on with any text, and the
            // sending-method icon turns on only when validateIfSendingMethodDataFull finds the
            // chosen method's data complete.
            if (mSendingMethod.getImageActivated() && mFirstName.getImageActivated()) {
                // From here on the contact object is modified even if a later check fails, so the
                // edited values stay in it until the next save or state save.
                int result = populateContactFromUI();
                if (result != 0) {
                    showAlert(getString(result));
                    return;
                }


                if (UtilsBase.isNullOrEmpty(contact.getFirstName())) {
                    showAlert(R.string.please_provide_first_name);
                    return;
                }

                if (UtilsBase.isNullOrEmpty(contact.getLastName())) {
                    showAlert(R.string.please_provide_last_name);
                    return;
                }

                // An empty phone number is accepted at this point; only a non-empty number must
                // match the platform's phone pattern.
                if (contact.getPhoneNumber().length() > 0 && !Patterns.PHONE.matcher(contact.getPhoneNumber()).matches()) {
                    showAlert(R.string.malformed_phone_number);
                    return;
                }

                if ((contact.getTransferMethod().equals("Bank Account") ||
                        contact.getTransferMethod().equals("To Card") || contact.getTransferMethod().equals("Institution Payment")) &&
                        UtilsBase.isNullOrEmpty(contact.getBankAccount().getAccountNumber())) {
                    showAlert(R.string.please_provide_account_number);
                    return;
                }

                // For country id 9, a Cash Pickup provider or To Card bank whose partner id is 10
                // needs a phone number. An empty one is reported with the malformed-phone message.
                if (getCurrentPickedCountry().getCountry().getId() == 9) {
                    if (String.valueOf(mSendingMethod.getSelectedItem()).equals("Cash Pickup")) {
                        if (mPickupProvider.getSelectedItem() != null
                                && ((ServiceEndPoint) mPickupProvider.getSelectedItem()).getPartnerId() == 10) {
                            if (contact.getPhoneNumber() != null && contact.getPhoneNumber().length() == 0) {
                                showAlert(R.string.malformed_phone_number);
                                return;
                            }
                        }
                    } else if (String.valueOf(mSendingMethod.getSelectedItem()).equals("To Card")) {
                        if (mBanks.getSelectedItem() != null
                                && ((ServiceEndPoint) mBanks.getSelectedItem()).getPartnerId() == 10) {
                            if (contact.getPhoneNumber() != null && contact.getPhoneNumber().length() == 0) {
                                showAlert(R.string.malformed_phone_number);
                                return;
                            }
                        }
                    }
                }

                // Extra fields count as mandatory only while they are visible, and text made only
                // of whitespace is treated as empty.
                if (extraField.getVisibility() == View.VISIBLE && extraField.getText().trim().equals("")) {
                    showAlert(R.string.all_fields_are_mandatory);
                    return;
                }

                if (contactExtraField.getVisibility() == View.VISIBLE && contactExtraField.getText().trim().equals("")) {
                    showAlert(R.string.all_fields_are_mandatory);
                    return;
                }


                callUpdateContacts();
            } else {
                showAlert(R.string.all_fields_are_mandatory);
            }
        }
    };


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Once country data has loaded, this copies the current form into contact so it can be
        // parceled. Its error code is
        // ignored. When no bank or provider is selected it returns before touching the bank and
        // pickup fields, which then keep their previous values.
        if (countriesEndPoints != null) {
            populateContactFromUI();
        }
        outState.putParcelable("contact", this.contact);
        outState.putBoolean("editMode", this.editMode);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after onCreateView, so the views exist when data arrives. A saved bundle brings back
     * the contact and edit mode written by onSaveInstanceState, and every restore starts a fresh
     * endpoint fetch that repopulates the form.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The parcelled copy replaces contact, so after a restore the object passed to
            // newInstance is no longer the one being edited.
            this.contact = savedInstanceState.getParcelable("contact");
            this.editMode = savedInstanceState.getBoolean("editMode");
        }

        fetchCountryDataAndPopulateView();

        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Injection must happen before anything touches the injected services. This method only binds
     * views and listeners; the data is filled in later by fetchCountryDataAndPopulateView, which
     * onViewStateRestored calls.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        View v = inflater.inflate(R.layout.fragment_add_contact, container, false);
        mFirstName = (ContactFieldControl) v.findViewById(R.id.cf_first_name);
        mLastName = (ContactFieldControl) v.findViewById(R.id.cf_last_name);
        mPhoneNumber = (ContactFieldControl) v.findViewById(R.id.cf_phone);
        mCountry = (ContactFieldControl) v.findViewById(R.id.cf_country);
        mSendingMethod = (ContactFieldControl) v.findViewById(R.id.cf_sending_method);
        mIdNumber = (ContactFieldControl) v.findViewById(R.id.cf_id_number);
        mContactName = (TextView) v.findViewById(R.id.tv_contact_name);
        mBanks = (ContactFieldControl) v.findViewById(R.id.cf_bank);
        mPickupProvider = (ContactFieldControl) v.findViewById(R.id.cf_delivery);
        mBranch = (ContactFieldControl) v.findViewById(R.id.cf_branch);
        mAccount = (ContactFieldControl) v.findViewById(R.id.cf_account);
        contactExtraField = (ContactFieldControl) v.findViewById(R.id.contact_extra_field);
        extraField = (ContactFieldControl) v.findViewById(R.id.extra_field);
        mBankContainer = (LinearLayout) v.findViewById(R.id.bank_container);
        mPickupContainer = (LinearLayout) v.findViewById(R.id.pickup_container);
        mSave = (ImageButton) v.findViewById(R.id.btn_add_contact);
        mDelete = (ImageButton) v.findViewById(R.id.btn_delete);
        mContactList = (Button) v.findViewById(R.id.btn_contacts_list);
        mTopContainer = (LinearLayout) v.findViewById(R.id.ll_top_container);
        progressBarView = (LinearLayout) v.findViewById(R.id.progress_bar_view);
        mStatesSearch = (ContactFieldControl) v.findViewById(R.id.cf_state_search);
        mCitiesSearch = (ContactFieldControl) v.findViewById(R.id.cf_city_search);
        mScrollView = (ScrollView) v.findViewById(R.id.scroll_view);

        mAvatar = (ImageView) v.findViewById(R.id.iv_avatar);


        UIUtils.setCloseKeyboardOnClick(v, getActivity());
        mSave.bringToFront();
        UIUtils.setCloseKeyboardOnClick(mTopContainer, getActivity());
        // Edit mode offers deletion; add mode offers importing from the address book instead.
        if (editMode) {
            mContactList.setVisibility(View.GONE);
            mDelete.setOnClickListener(onDeleteClick);
        } else {
            mContactList.setOnClickListener(contactListClicked);
            mDelete.setVisibility(View.GONE);
        }

        mCountry.setImageActivated(true);

        addTextListeners();
        mCountry.setOnItemSelectedListener(onCountryItemSelectedListener);
        mPickupProvider.setOnItemSelectedListener(pickUpProviderListener);
        mBanks.setOnItemSelectedListener(bankPickerListener);
        mSendingMethod.setOnItemSelectedListener(paymentMethodSelectListener);
        mSave.setOnClickListener(saveButtonClicked);
        initContactFieldListeners();

        // A UXCam recording is started only when the activity reports a first add-contact visit;
        // callUpdateContacts stops it after a successful save.
        if (getBaseActivity().isFirstAddContact()) {
            getBaseActivity().recordUXCAM(true, "ADD_CONTACT");
        }
        return v;
    }


    /**
     * Shows the progress view and requests the endpoints for all countries. The callback stores
     * them in countriesEndPoints and rebuilds the form. If the fragment was detached in the
     * meantime, the result is dropped and nothing else changes.
     */
    public void fetchCountryDataAndPopulateView() {
        progressBarView.setVisibility(View.VISIBLE);
        countryServicePointService.getCountryServiceEndPoints(countriesEndPoints -> {
                    if (!isAdded()) return;

                    progressBarView.setVisibility(View.GONE);
                    AddContactFragment.this.countriesEndPoints = countriesEndPoints;
                    populateView();
                }
        );

    }

    /**
     * Filling the text fields first means the later spinner setup and its validation read the
     * contact's stored account and extra values.
     */
    public void populateView() {
        fillContactInformation();
        setupCountrySpinner();
    }

    /**
     * Fills mBanks for the selected country. For bank or card it lists banks, using card captions
     * and the card hint when the country id is 9; otherwise it lists institution payments. The
     * contact's saved bank account is reselected by name, which also marks the sending method as
     * complete. For bank or card, saved extra values are put back into the extra fields.
     */
    private void setupBankSpinner(boolean isCardOrBank) {

        CountryEndPointsModel endpointsForCountry = getEndpointForCountry();
        if (isCardOrBank) {
            mBanks.setSubject(getString(getCurrentPickedCountry().getCountry().getId() == 9?R.string.card:R.string.bank));
            mAccount.setSubject(getString(getCurrentPickedCountry().getCountry().getId() == 9?R.string.card_number_contact:R.string.account));
            setupSpinnerAdapterWithPlaceholder(mBanks, endpointsForCountry.getBanks(),getString(getCurrentPickedCountry().getCountry().getId() == 9?Constants.PICK_A_CARD: Constants.PICK_A_BANK));
            if (contact.getBankAccount() != null) {
                mBanks.setSelectedItem(contact.getBankAccount().getName());
                mSendingMethod.setImageActivated(true);
                if (!UtilsBase.isNullOrEmpty(contact.getBankAccount().getExtraValue())) {
                    extraField.setSelectedItem(contact.getBankAccount().getExtraValue());
                }

                if (!UtilsBase.isNullOrEmpty(contact.getExtraValue())) {
                    contactExtraField.setSelectedItem(contact.getExtraValue());
                }
            }

            
        } else {
            setupSpinnerAdapterWithPlaceholder(mBanks, endpointsForCountry.getInstitutionsPayments(),getString(Constants.PICK_A_INSTITUTION_PAYMENT));
            if (contact.getBankAccount() != null) {
                mBanks.setSelectedItem(contact.getBankAccount().getName());
                mSendingMethod.setImageActivated(true);
            }
        }
    }

    /**
     * Countries flagged as needing pickup by location load their states from the server and show
     * the state picker; the provider list waits for the city step. Other countries list their
     * pickup endpoints directly. The hint depends on country id: 12 or 15 get the mobile-money
     * hint, 11 the mobile-wallet hint, any other id the pickup hint. A saved pickup method is
     * reselected by name.
     */
    private void setupCashPickupSpinner() {
        if (countryNeedsCashPickupByLocation()) {
            receiveAndInitializeStatesForCountry(getCurrentPickedCountry().getCountry().getId());
            mStatesSearch.setVisibility(View.VISIBLE);
        } else {
            mPickupProvider.setVisibility(View.VISIBLE);
            mStatesSearch.setVisibility(View.GONE);
            mCitiesSearch.setVisibility(View.GONE);
            CountryEndPointsModel endpointsForCountry = getEndpointForCountry();
            List<Integer> countriesWithMobileMoney = Arrays.asList(12,15);
            List<Integer> countriesWithMobileWallet = Arrays.asList(11);
            String pickUPHint = countriesWithMobileMoney.contains(getCurrentPickedCountry().getCountry().getId())?getString(Constants.PICK_A_MOBILE_MONEY):countriesWithMobileWallet.contains(getCurrentPickedCountry().getCountry().getId())?getString(Constants.PICK_A_MOBILE_WALLET):getString(Constants.PICK_A_PICKUP);
            setupSpinnerAdapterWithPlaceholder(mPickupProvider, endpointsForCountry.getCashPickups(), pickUPHint);
            if (contact.getPickupMethod() != null) {
                mPickupProvider.setSelectedItem(contact.getPickupMethod().getName());
                mSendingMethod.setImageActivated(true);
            }
        }
    }

    private boolean countryNeedsCashPickupByLocation() {
        CountryEndPointsModel currentServiceEndpoint = getEndpointForCountry();
        return currentServiceEndpoint.isCashPickupByLocationNeeded();
    }

    /**
     * This method and getCurrentPickedCountry both look up the selected country's endpoints. They
     * require countriesEndPoints to be loaded and a country to be selected in mCountry.
     */
    private CountryEndPointsModel getEndpointForCountry() {
        CountryModel selectedCountry = (CountryModel) mCountry.getSelectedItem();
        return countriesEndPoints.getCountryWithId(selectedCountry.getId());
    }

    /**
     * Handles a contact picked from the address book. A contact already stored locally under that
     * URI is reused directly. Otherwise the device contact is read asynchronously and arrives
     * through contactReady, so both paths replace contact and reload the form.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Check which request it is that we're responding to
            if (requestCode == Constants.ACTIVITY_RESULT_CONTACT_SELECT) {
                ContactModel c = databaseManager.getContactByUri(data.getData().toString());
                if (c == null) {
                    PhoneContactsUtils.getContactInfoAsync(this, data.getData(), this);
                } else {
                    contactReady(c);
                }

            }
        }
    }

    /**
     * Copies the contact into the text fields, skipping null values. Extra values are restored
     * only when a bank account exists. The avatar falls back to the default image unless an image
     * URI is set. The method ends by recomputing the sending-method icon from the refilled fields.
     */
    private void fillContactInformation() {
        if (contact.getFirstName() != null) {
            mFirstName.setText(contact.getFirstName());
        }
        if (contact.getLastName() != null) {
            mLastName.setText(contact.getLastName());
        }
        if (contact.getPhoneNumber() != null) {
            mPhoneNumber.setText(contact.getPhoneNumber());
        }

        if (contact.getBankAccount() != null) {
            if (contact.getBankAccount().getAccountNumber() != null) {
                mAccount.setText(contact.getBankAccount().getAccountNumber());
            }
            if (contact.getBankAccount().getBranch() != null) {
                mBranch.setText(contact.getBankAccount().getBranch());
            }

            if (contact.getBankAccount().getExtraValue() != null && !contact.getBankAccount().getExtraValue().isEmpty()) {
                extraField.setText(contact.getBankAccount().getExtraValue());
            }

            if (contact.getExtraValue() != null && !contact.getExtraValue().isEmpty()) {
                contactExtraField.setText(contact.getExtraValue());
            }
        }
        if (contact.getImageUri() != null) {
            mAvatar.setImageURI(Uri.parse(contact.getImageUri()));
        } else {
            mAvatar.setImageResource(R.drawable.avatar_man);
        }
        // A cached image stored by uploadImage under this contact's id takes precedence over both
        // the image URI and the default avatar.
        Uri im = ImageUtils.loadUriFrom(FileManager.getCachedPersonalImageFile(getContext()), contact.getId());
        if (im != null) {
            mAvatar.setImageURI(im);
        }

        if (contact.getIdNumber() != null) {
            mIdNumber.setText(contact.getIdNumber());
        }
        mContactName.setText(contact.getContactName());
        validateIfSendingMethodDataFull();
    }

    /**
     * Each field's icon reflects only whether the field has any text; the save handler checks the
     * first-name icon.
     */
    private void addTextListeners() {
        mFirstName.getTextInput().addTextChangedListener(new CustomTextWatcher() {

            @Override
            public void onTextChanged(String s) {
                mFirstName.setImageActivated(s.length() > 0);
            }
        });

        mLastName.getTextInput().addTextChangedListener(new CustomTextWatcher() {

            @Override
            public void onTextChanged(String s) {

                mLastName.setImageActivated(s.length() > 0);
            }
        });

        mPhoneNumber.getTextInput().addTextChangedListener(new CustomTextWatcher() {

            @Override
            public void onTextChanged(String s) {
                mPhoneNumber.setImageActivated(s.length() > 0);
            }
        });

        mIdNumber.getTextInput().addTextChangedListener(new CustomTextWatcher() {

            @Override
            public void onTextChanged(String s) {
                mIdNumber.setImageActivated(s.length() > 0);
            }
        });

    }

    /**
     * Lists the countries that have endpoints and selects one in this order of priority: the
     * contact's own country, the country owning the contact's saved bank or pickup endpoint, the
     * user's preferred remittance country, and finally the literal name Philippines when that
     * lookup has no country.
     */
    private void setupCountrySpinner() {
        if (countriesEndPoints == null) {
            return;
        }

        setupSpinnerAdapter(mCountry, this.countriesEndPoints.getCountriesWithEndpoints());

        if (contact.getCountryModel() != null) {
            mCountry.setSelectedItem(contact.getCountryModel().getName());
        }
        else {
            CountryEndPointsModel maybeContactCountry = tryGettingCountryFromContactEndPoint();
            if (maybeContactCountry == null) {
                CountryModel predifinedCountry = this.countriesEndPoints.getCountryWithId(Shared.getInstance().getUserInfoModel().getPreferredRemittanceCountry()).getCountry();
                mCountry.setSelectedItem(predifinedCountry == null ? "Philippines" : predifinedCountry.getName());
            } else {
                mCountry.setSelectedItem(maybeContactCountry.getCountry().getName());
            }
        }

    }

    /**
     * Offers only the methods the selected country has endpoints for. The bank entry is named To
     * Card for country id 9 and Bank Account elsewhere. The pickup entry is named by country id
     * (12 or 15 Mobile Money, 11 Mobile Wallet, otherwise Cash Pickup) and is added when pickups
     * exist or pickup by location is needed. Institution Payment is added when institutions exist.
     * For example, a country with only banks and institutions gets two entries.
     */
    private void setupSendingMethodSpinner() {
        List<String> sendingMethods = new ArrayList<>();
        if (getCurrentPickedCountry().getBanks().size() > 0) {
            sendingMethods.add(getCurrentPickedCountry().getCountry().getId() == 9?"To Card":"Bank Account");
        }
        if (getCurrentPickedCountry().getCashPickups().size() > 0 || getCurrentPickedCountry().isCashPickupByLocationNeeded()) {
            List<Integer> countriesWithMobileMoney = Arrays.asList(12,15);
            List<Integer> countriesWithMobileWallet = Arrays.asList(11);
            String transferMethod = countriesWithMobileMoney.contains(getCurrentPickedCountry().getCountry().getId())?"Mobile Money":countriesWithMobileWallet.contains(getCurrentPickedCountry().getCountry().getId())?"Mobile Wallet":"Cash Pickup";
            sendingMethods.add(transferMethod);
        }

        if (getCurrentPickedCountry().getInstitutionsPayments().size() > 0) {
            sendingMethods.add("Institution Payment");
        }

        setupSpinnerAdapterWithPlaceholder(mSendingMethod, sendingMethods, getString(R.string.choose_sending_method));

        // A stored method is restored only for Bank Account, To Card, Cash Pickup, Mobile Money or
        // Institution Payment. If the stored method is not offered, Bank Account falls back to To
        // Card, or else to Mobile Money, and any other method leaves the selection unchanged. The
        // icon is switched on for any of these stored methods.
        if (contact.getTransferMethod() != null && (contact.getTransferMethod().equals("Bank Account") || contact.getTransferMethod().equals("To Card") || contact.getTransferMethod().equals("Cash Pickup")
                || contact.getTransferMethod().equals("Mobile Money") || contact.getTransferMethod().equals("Institution Payment"))) {
            if (!sendingMethods.contains(contact.getTransferMethod())) {
                if (contact.getTransferMethod().equals("Bank Account") && sendingMethods.contains("To Card")) {
                    mSendingMethod.setSelectedItem("To Card");
                } else if (contact.getTransferMethod().equals("Bank Account") && sendingMethods.contains("Mobile Money")) {
                    mSendingMethod.setSelectedItem("Mobile Money");
                }

            } else {
                mSendingMethod.setSelectedItem(contact.getTransferMethod());
            }
            mSendingMethod.setImageActivated(true);
        }

        // A single offered method is preselected through index 1 of the placeholder adapter.
        if (sendingMethods.size() == 1) {
            mSendingMethod.setSelectedIndex(1);
        } 
    }

    /**
     * Infers the country from the endpoint id of the saved pickup (for Cash Pickup) or the saved
     * bank account (for Bank Account). The value -1 marks that neither case applied. Null is
     * returned when no id was found or no country owns that endpoint.
     */
    private CountryEndPointsModel tryGettingCountryFromContactEndPoint() {
        if (contact.getPickupMethod() != null || contact.getBankAccount() != null) {
            int contactEndpointId = -1;
            if ("Cash Pickup".equals(contact.getTransferMethod()) && contact.getPickupMethod() != null) {
                contactEndpointId = contact.getPickupMethod().getId();
            } else if ("Bank Account".equals(contact.getTransferMethod()) && contact.getBankAccount() != null) {
                contactEndpointId = contact.getBankAccount().getId();
            }
            if (contactEndpointId != -1) {
                CountryEndPointsModel resultCountry = this.countriesEndPoints.getCountryEndPointModelForServicePointId(contactEndpointId);
                if (resultCountry != null) {
                    return resultCountry;
                }
            }
        }
        return null;
    }


    /**
     * Wraps a plain ArrayAdapter in SpinnerAdapterWithPlaceholder so the control also shows the
     * given placeholder text, and returns the inner adapter that holds the real items.
     */
    private <T> ArrayAdapter<T> setupSpinnerAdapterWithPlaceholder(ContactFieldControl contactFieldControl, List<T> objects,String placeholder) {

            ArrayAdapter<T> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(),
                    R.layout.view_spinner_item, objects);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown);
            contactFieldControl.setAdapter(new SpinnerAdapterWithPlaceholder(spinnerArrayAdapter, R.layout.view_spinner_item,
                    -1, placeholder, getContext()));
        return spinnerArrayAdapter;
    }

    /**
     * Same as above but without a placeholder; it is used for the country list.
     */
    private <T> ArrayAdapter<T> setupSpinnerAdapter(ContactFieldControl contactFieldControl, List<T> objects) {
            ArrayAdapter<T> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(),
                    R.layout.view_spinner_item, objects);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            contactFieldControl.setAdapter(spinnerArrayAdapter);
        return spinnerArrayAdapter;
    }

    /**
     * Switches the sending-method icon on only when the chosen method's data is complete.
     * Pickup-type methods need just a selected provider. Bank-type methods need a selected bank,
     * an account of at least four characters, and each visible extra field filled; hidden extra
     * fields are ignored. For example, To Card with a bank, account 1234 and both extras hidden
     * passes, while account 123 fails.
     */
    private void validateIfSendingMethodDataFull() {

        if (mSendingMethod.getSelectedItem() != null && ((mSendingMethod.getSelectedItem().equals("Cash Pickup") || mSendingMethod.getSelectedItem().equals("Mobile Money") || mSendingMethod.getSelectedItem().equals("Mobile Wallet"))
                && mPickupProvider.getSelectedItem() != null || ((mSendingMethod.getSelectedItem().equals("Bank Account") || mSendingMethod.getSelectedItem().equals("To Card") || mSendingMethod.getSelectedItem().equals("Institution Payment"))
                && mBanks.getSelectedItem() != null
                && mAccount.getText().length() > 3
                && (extraField.getVisibility() == View.VISIBLE && extraField.getText().length() > 0 || extraField.getVisibility() == View.GONE)
                && (contactExtraField.getVisibility() == View.VISIBLE && contactExtraField.getText().length() > 0 || contactExtraField.getVisibility() == View.GONE)))) {



            mSendingMethod.setImageActivated(true);
        } else {
            mSendingMethod.setImageActivated(false);
        }

    }

    /**
     * Accepts one or more ASCII letters, digits, whitespace, dots, underscores or hyphens; null,
     * empty or any other character returns false.
     */
    private Boolean isValidName(String name) {
        if (name == null || !name.matches("^[A-Za-z\\d\\s._-]+$")) {
            return false;
        }
        return true;
    }

    /**
     * @return 0 if success. Or valid string id if error.
     */
    public int populateContactFromUI() {
        // The basic fields are written before any check, so an error return still leaves the
        // names, phone, ID, method and country updated in contact.
        contact.setFirstName(mFirstName.getText().trim());
        contact.setLastName(mLastName.getText().trim());
        contact.setPhoneNumber(mPhoneNumber.getText());
        contact.setIdNumber(mIdNumber.getText());
        contact.setTransferMethod(Utils.getTransferMethodString(String.valueOf(mSendingMethod.getSelectedItem())));
        contact.setCountry((CountryModel) mCountry.getSelectedItem());
        // Bank-type methods replace any pickup method with a new BankAccount built from the
        // selected endpoint. Other methods replace the bank account with the selected pickup
        // endpoint. A missing bank or provider selection returns the matching please-select string
        // id instead of 0.
        if (contact.getTransferMethod().equals("Bank Account") ||
                contact.getTransferMethod().equals("To Card") || contact.getTransferMethod().equals("Institution Payment")) {
            BankAccount ba = new BankAccount();
            ServiceEndPoint bank = (ServiceEndPoint) mBanks.getSelectedItem();
            if (bank == null) {
                return R.string.please_select_bank;
            }

            Bank tmpBank = new Bank(bank);
            ba.setAccountNumber(mAccount.getText());
            ba.setBranch(mBranch.getText());
            ba.setName(tmpBank.getName());
            ba.setId(tmpBank.getId());

            // Empty extra inputs are stored as null rather than as empty strings.
            ba.setExtraValue(extraField.getText().length() == 0 ? null : extraField.getText());
            contact.setExtraValue(contactExtraField.getText().length() == 0 ? null : contactExtraField.getText());
            contact.setBankAccount(ba);
            contact.setPickupMethod((PickupMethod) null);
        } else {
            ServiceEndPoint selectedSpot = (ServiceEndPoint) mPickupProvider.getSelectedItem();
            if (selectedSpot == null) {
                return R.string.please_select_pickup_provider;
            }
            contact.setPickupMethod(selectedSpot);
            contact.setBankAccount(null);
            contact.setExtraValue(contactExtraField.getText().length() == 0 ? null : contactExtraField.getText());
        }
        return 0;
    }


    /**
     * Shows a progress dialog while the contact is sent. On success the returned id is stored, the
     * contact is saved locally, its image is uploaded and the listener is called with isDeleted
     * false. On error the server's message is shown. If the fragment was detached, the callback
     * stops before dismissing the dialog.
     */
    private void callUpdateContacts() {
        getBaseActivity().showProgressDialog();
        connectionManager.updateContact(contact, new HttpListener<IdResponse>() {
            @Override
            public void onResponse(IdResponse response, ErrorModel errorModel) {
                if (!isAdded()) return;
                getBaseActivity().dismissProgressDialog();
                if (errorModel != null) {
                    CustomAlertDialog error = new CustomAlertDialog.Builder(getActivity())
                            .setMessage(errorModel.getLocalizedDescription(getContext()))
                            .setPositiveButton(R.string.ok, null)
                            .create();
                    error.show();
                } else {
                    if (UXCam.isRecording()) {
                        getBaseActivity().recordUXCAM(false, "");
                    }
                    // The id returned by the server is set before the local save and the image
                    // upload, because uploadImage skips contacts without an id and caches the
                    // image under that id.
                    contact.setId(response.getId());
                    databaseManager.addOrUpdateContact(contact);
                    uploadImage();
                    if (listener != null) {
                        listener.onContactUpdated(contact, false);
                    }
                }
            }
        });

    }

    /**
     * Does nothing without both an image URI and a contact id. It rescales the image, caches it
     * under the contact id in the personal image file (where fillContactInformation later finds
     * it), then uploads it with the id as the id parameter. The server's reply is ignored.
     */
    private void uploadImage() {
        if (contact.getImageUri() == null || contact.getId() == null) {
            return;
        }
        Uri inputUri = Uri.parse(contact.getImageUri());
        if (inputUri != null) {
            ImageUtils.rescaleBitmapToSize(Uri.parse(contact.getImageUri()));
            ImageUtils.storeImageTo(inputUri, FileManager.getCachedPersonalImageFile(getContext()), contact.getId());
        }
        connectionManager.uploadImage(connectionManager.getActiveBaseUrl() + ConnectionManager.UPLOAD_IMAGE, inputUri, "id", contact.getId(), new HttpListener<String>() {
            @Override
            public void onResponse(String serverResponse,
                                   ErrorModel errorModel) {

            }
        });
    }

    private void showAlert(int title) {
        showAlert(getString(title));
    }

    private void showAlert(String title) {
        new CustomAlertDialog.Builder(getActivity())
                .setMessage(title)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }

    public ContactModel getContact() {
        return contact;
    }

    /**
     * A contact without a server id is swapped for the locally stored contact with the same URI
     * when one exists, so picking an already saved person edits that record.
     */
    public void setContact(ContactModel contact) {
        if (contact.getId() == null) {
            ContactModel cached = databaseManager.getContactByUri(contact.getUri());
            if (cached != null) {
                contact = cached;
            }
        }
        this.contact = contact;
    }

    public void setListener(OnContactUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the contact and reloads endpoints, which refills every field from the new contact.
     */
    @Override
    public void contactReady(ContactModel model) {
        contact = model;
        fetchCountryDataAndPopulateView();
    }


    /**
     * Any edit to the account, branch or extra inputs, including the autocomplete view, reruns
     * validation so the sending-method icon follows the typing.
     */
    private void initContactFieldListeners() {
        for (TextView tv : Arrays.<TextView>asList(mAccount.getTextInput(), mBranch.getTextInput(), extraField.getTextInput(), contactExtraField.getTextInput(), extraField.getAutoCompleteView())) {
            tv.addTextChangedListener(new CustomTextWatcher() {

                @Override
                public void onTextChanged(String s) {
                    validateIfSendingMethodDataFull();
                }
            });
        }
    }

    private CountryEndPointsModel getCurrentPickedCountry() {
        return countriesEndPoints.getCountryWithId(((CountryModel) mCountry.getSelectedItem()).getId());
    }

    /**
     * Each country change rebuilds the sending-method list for that country.
     */
    AdapterView.OnItemSelectedListener onCountryItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            setupSendingMethodSpinner();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Requests the routing codes for an endpoint. On error, the plain text input is shown instead
     * of the autocomplete. On success, the autocomplete is seeded with the text already typed,
     * given the filtering adapter and selection listener, and swapped in for the text input.
     */
    private void receiveAvailableRoutingCodesAvailableForCurrentServicePoint(int endPointID) {
        bankRoutes = new ArrayList<PartnerServiceBankRoute>();
        connectionManager.getAvailableBranchCodes(endPointID, responseBase -> {
            if (!isAdded()) return;

            if (responseBase.hasError())  {
                extraField.getAutoCompleteView().setVisibility(View.GONE);
                extraField.getTextInput().setVisibility(View.VISIBLE);
            } else {
                bankRoutes = responseBase.response().getBankRoutes();

                ArrayAdapter adapter = new BankRoutesArrayAdapter(getActivity(),
                        R.layout.view_spinner_item_full);

                extraField.getAutoCompleteView().setAdapter(adapter);
                extraField.getAutoCompleteView().setOnItemClickListener(autoCompleteOnRouteSelectedListener);
                extraField.getAutoCompleteView().setText(extraField.getTextInput().getText());

                extraField.getAutoCompleteView().setImeOptions(EditorInfo.IME_ACTION_DONE);
                extraField.getAutoCompleteView().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Both the Enter key and the Done action close the keyboard and move focus
                        // to the phone field. Returning false leaves the event to the default
                        // handling as well.
                        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {

                            UIUtils.closeKeyboard(v, getActivity());
                            mPhoneNumber.requestFocus();
                        }
                        return false;
                    }
                });

                extraField.getAutoCompleteView().setVisibility(View.VISIBLE);
                extraField.getTextInput().setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts empty. Its filter rebuilds the item list from bankRoutes on each typed query, so the
     * suggestions come from the latest routing-code response.
     */
    private class BankRoutesArrayAdapter extends ArrayAdapter<PartnerServiceBankRoute> implements Filterable {
        BankRoutesArrayAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence text) {
                    FilterResults results = new FilterResults();

                    // A null query leaves the count at zero, which publishResults treats as no
                    // matches.
                    if (text != null) {
                        ArrayList<PartnerServiceBankRoute> filterResult = filterBankRoutes(bankRoutes, text);
                        results.values = filterResult;
                        results.count = filterResult.size();
                    }

                    return results;
                }

                @Override
                protected void publishResults(CharSequence text, FilterResults results) {
                    BankRoutesArrayAdapter.this.clear();
                    if (results != null && results.count > 0) {
                        BankRoutesArrayAdapter.this.
                                addAll(((ArrayList<PartnerServiceBankRoute>) results.values));
                        BankRoutesArrayAdapter.this.notifyDataSetChanged();
                    } else {
                        BankRoutesArrayAdapter.this.notifyDataSetInvalidated();
                    }
                }

            };
            return filter;
        }
    }

    /**
     * Picking a suggestion writes only the route code into the field, not the full display text,
     * then closes the keyboard and revalidates.
     */
    AdapterView.OnItemClickListener autoCompleteOnRouteSelectedListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            extraField.getAutoCompleteView().setText(((PartnerServiceBankRoute) parent.getAdapter().getItem(position)).getBankRoute());

            UIUtils.closeKeyboard(getView(), getActivity());

            validateIfSendingMethodDataFull();
        }
    };

    /**
     * On success the provider spinner is hidden until a city is chosen, and the state control is
     * switched to spinner mode and filled with the returned states. On error an alert is shown and
     * the form is left as it was.
     */
    private void receiveAndInitializeStatesForCountry(int countryId) {
        connectionManager.getAvailableStatesForCountry(countryId, responseBase -> {
            if (!isAdded()) return;

            if (responseBase.hasError()) {
                showAlert(R.string.something_went_wrong);
            } else {
                mPickupProvider.setVisibility(View.GONE);
                mStatesSearch.getAutoCompleteView().setVisibility(View.GONE);
                mStatesSearch.getTextInput().setVisibility(View.GONE);
                mStatesSearch.getSpinner().setVisibility(View.VISIBLE);
                mStatesSearch.setSubject(getString(R.string.pick_a_state));

                List<PartnerServiceState> responseList = responseBase.response().getPartnerServiceStates();
                setupSpinnerAdapterWithPlaceholder(mStatesSearch, responseList, getString(R.string.pick_a_state));
                mStatesSearch.setOnItemSelectedListener(stateSelectedListener);
            }

        });
    }

    /**
     * On success the city control is shown in spinner mode with the returned cities, and the view
     * scrolls to the bottom so the new field is visible.
     */
    private void receiveAndInitializeCitiesForState(int stateId) {
        connectionManager.getAvailableCitiesForState(stateId, responseBase -> {
            if (!isAdded()) return;

            if (responseBase.hasError()) {
                showAlert(R.string.something_went_wrong);
            } else {
                mCitiesSearch.setVisibility(View.VISIBLE);
                mCitiesSearch.getAutoCompleteView().setVisibility(View.GONE);
                mCitiesSearch.getTextInput().setVisibility(View.GONE);
                mCitiesSearch.getSpinner().setVisibility(View.VISIBLE);

                mCitiesSearch.setSubject(getString(R.string.pick_a_city));

                List<PartnerServiceCity> responseList = responseBase.response().getPartnerServiceCities();
                setupSpinnerAdapterWithPlaceholder(mCitiesSearch, responseList, getString(R.string.pick_a_city));
                mCitiesSearch.setOnItemSelectedListener(citySelectedListener);

                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * On success the pickup spots for the city fill mPickupProvider with the same hint choice by
     * country id as setupCashPickupSpinner. The spinner is then shown, focused and opened at once,
     * and the view scrolls to the bottom.
     */
    private void receiveAndInitiatePikckupSpots(int cityId) {
        connectionManager.getAvailableCashPickupForCity(cityId, responseBase -> {
            if (!isAdded()) return;

            if (responseBase.hasError()) {
                showAlert(R.string.something_went_wrong);
            } else {
                List<Integer> countriesWithMobileMoney = Arrays.asList(12,15);
                List<Integer> countriesWithMobileWallet = Arrays.asList(11);
                String pickUPHint = countriesWithMobileMoney.contains(getCurrentPickedCountry().getCountry().getId())?getString(Constants.PICK_A_MOBILE_MONEY):countriesWithMobileWallet.contains(getCurrentPickedCountry().getCountry().getId())?getString(Constants.PICK_A_MOBILE_WALLET):getString(Constants.PICK_A_PICKUP);
                setupSpinnerAdapterWithPlaceholder(mPickupProvider, responseBase.response().getCashPickups(), pickUPHint);
                mPickupProvider.setVisibility(View.VISIBLE);
                mPickupProvider.requestFocusFromTouch();
                mPickupProvider.performClick();

                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * A route matches when its display text contains the query, or its route code equals the
     * query, both compared case-insensitively. For example, query ab12 matches a route whose text
     * shows AB123, and also a route whose code is AB12 even if its text lacks it. The result is a
     * new list and the input list is unchanged.
     */
    public static ArrayList<PartnerServiceBankRoute> filterBankRoutes(ArrayList<PartnerServiceBankRoute> model, CharSequence filterText) {
        ArrayList<PartnerServiceBankRoute> copy = new ArrayList<PartnerServiceBankRoute>();
        for (PartnerServiceBankRoute tmp : model) {
            if (tmp.toString().toLowerCase().contains(filterText.toString().toLowerCase()) || tmp.getBankRoute().toLowerCase().equals(filterText.toString().toLowerCase()) ) {
                copy.add(tmp);
            }
        }
        return copy;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // Relabels the name fields for Russia and checks that the names use the alphabet the sending method requires
    private boolean checkCountryRussiaAndMethod() {
        boolean isContinueSaving = true;
        CountryModel country = (CountryModel) mCountry.getSelectedItem();
        // Country id 10 with Bank Account: each name must start with a letter from the Cyrillic
        // range and continue with such letters or hyphens, at least two characters in all.
        if(country.getId() == 10  && mSendingMethod.getSelectedItem() != null && mSendingMethod.getSelectedItem().equals("Bank Account"))  {
            mFirstName.setSubject(getResources().getString(R.string.first_name_in_russian));
            mLastName.setSubject(getResources().getString(R.string.last_name_in_russian));
            contactExtraField.setSubject(getResources().getString(R.string.middle_name_in_russian));

            // Only a non-empty field that fails the pattern triggers the alert, but then every
            // failing field, including empty ones, is cleared and saving stops. A one-letter name
            // fails, since the pattern needs at least two characters.
            if ((!mFirstName.getText().equals("") && !mFirstName.getText().matches("[А-яЁё][-А-яЁё]+"))| ((!mLastName.getText().equals("") && !mLastName.getText().matches("[А-яЁё][-А-яЁё]+"))|(!contactExtraField.getText().equals("") && !contactExtraField.getText().matches("[А-яЁё][-А-яЁё]+")))) {
                if (!mFirstName.getText().matches("[А-яЁё][-А-яЁё]+")) {
                    mFirstName.setText("");
                }

                if (!mLastName.getText().matches("[А-яЁё][-А-яЁё]+")) {
                    mLastName.setText("");
                }

                if (!contactExtraField.getText().matches("[А-яЁё][-А-яЁё]+")) {
                    contactExtraField.setText("");
                }

                new CustomAlertDialog.Builder(getActivity())
                        .setMessage(getResources().getString(R.string.insert_first_last_name_in_russian))
                        .setPositiveButton(getResources().getString(R.string.ok),(dialog, view) -> {
                            dialog.dismiss();
                        })
                        .show();
                isContinueSaving = false;
            }
        } else if(country.getId() == 10  && mSendingMethod.getSelectedItem() != null && mSendingMethod.getSelectedItem().equals("Cash Pickup")) {
            mFirstName.setSubject(getResources().getString(R.string.first_name_in_english));
            mLastName.setSubject(getResources().getString(R.string.last_name_in_english));
            contactExtraField.setSubject(getResources().getString(R.string.middle_name_in_english));

            if ((!mFirstName.getText().equals("") && !mFirstName.getText().matches("[a-zA-Z]+"))| ((!mLastName.getText().equals("") && !mLastName.getText().matches("[a-zA-Z]+"))|(!contactExtraField.getText().equals("") && !contactExtraField.getText().matches("[a-zA-Z]+")))) {
                if (!mFirstName.getText().matches("[a-zA-Z]+")) {
                    mFirstName.setText("");
                }

                if (!mLastName.getText().matches("[a-zA-Z]+")) {
                    mLastName.setText("");
                }

                if (!contactExtraField.getText().matches("[a-zA-Z]+")) {
                    contactExtraField.setText("");
                }

                new CustomAlertDialog.Builder(getActivity())
                        .setMessage(getResources().getString(R.string.insert_first_last_name_in_english))
                        .setPositiveButton(getResources().getString(R.string.ok),(dialog, view) -> {
                            dialog.dismiss();
                        })
                        .show();
                isContinueSaving = false;
            }
        } else {
            mFirstName.setSubject(getResources().getString(R.string.first_name));
            mLastName.setSubject(getResources().getString(R.string.last_name));
        }
        return isContinueSaving;
    }

    /**
     * Callback to the host: isDeleted is true after a successful delete and false after a
     * successful save.
     */
    interface OnContactUpdatedListener {

        void onContactUpdated(ContactModel contact, boolean isDeleted);
    }
}

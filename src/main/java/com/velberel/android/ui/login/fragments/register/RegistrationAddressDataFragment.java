/*
 * Collects a registration address and tax-citizenship status and sends them to the server. The
 * country list loads asynchronously, and the selected country picks one of two modes. A country
 * with a non-empty state list gets manual address lines and a state spinner; any other country
 * gets one autocomplete field fed by remote place suggestions. Picking a suggestion runs a
 * geocoding query, and its first result is parsed into an AddressInfo that the next button checks
 * against the field text. On success the country id is stored on the shared user info and the flow
 * moves to the ID photo screen.
 */
package com.velberel.android.ui.login.fragments.register;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.models.CountriesListAdapter;
import com.velberel.android.services.CountryPrefixService;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.controls.CustomSpinner;
import com.velberel.baseandroid.models.AddressModel;
import com.velberel.baseandroid.models.CountryModel;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.GeoResponseModel;
import com.velberel.baseandroid.models.LoginResponseModel;
import com.velberel.baseandroid.models.PrefixCountryModel;
import com.velberel.baseandroid.models.QueryRequest;
import com.velberel.baseandroid.models.RegisterAddressModel;
import com.velberel.baseandroid.models.USStateModel;
import com.velberel.baseandroid.models.googlelocation.GoogleLocationAutocomplete;
import com.velberel.baseandroid.models.googlelocation.Prediction;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.Consumer;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.Shared;
import com.segment.analytics.Properties;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

public class RegistrationAddressDataFragment extends BaseFragment {

    private static final String LOG_TAG = "AutoComplete";
    private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";
    private static final String SEARCH_API_KEY = "YOUR_PLACES_API_KEY";

    /**
     * The injected fields are filled by the inject call at the start of onCreateView, so none of
     * them can be used before that call has run.
     */
    @Inject
    ConnectionManager connectionManager;

    @Inject
    CountryPrefixService countryPrefixService;

    @Inject
    DatabaseManager databaseManager;

    @Inject
    AnalyticsUtils analyticsUtils;

    private Spinner countrySpinner;

    private CustomSpinner stateSpinner;

    private FrameLayout stateSpinnerContainer;

    private ImageButton nextImageButton;

    private EditText mCity, mAddress1, mAddress2, mZipCode, mTaxCitizenshipNumber, mTaxCitizenshipCountry;

    private AutoCompleteTextView mAddress;

    private CheckBox mIsTaxCitizen, mNotTaxCitizen;

    /**
     * Holds the current autocomplete suggestions. Each successful suggestions response clears and
     * refills it; the adapter reads its count and items from it, and SearchListener indexes it by
     * row position, so adapter rows and list positions must stay in step.
     */
    private ArrayList<AddressModel> resultList = new ArrayList<>();

    /**
     * Set only by newInstance. When it is non-null, its country id preselects the matching entry
     * once the country list arrives.
     */
    private PrefixCountryModel prefixCountryModel;

    /**
     * Holds the last geocoded address that had both a city and a street, and stays null until one
     * has been resolved. Only the next button reads it, in autocomplete mode, where the field text
     * must equal its formatted address.
     */
    private AddressInfo addressInfo;

    /**
     * Creates the fragment and keeps the optional prefix country on the instance, so it can drive
     * the initial country selection.
     */
    public static RegistrationAddressDataFragment newInstance(PrefixCountryModel prefixCountryModel) {
        RegistrationAddressDataFragment fragment = new RegistrationAddressDataFragment();
        fragment.prefixCountryModel = prefixCountryModel;
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        View root = inflater.inflate(R.layout.fragment_address_data, container, false);
        // analyticsUtils is usable here only because the inject call above has already run.
        analyticsUtils.sendEvent(getContext(), "REGISTER_ADDRESS_SCREEN_OPENED");
        countrySpinner = (Spinner) root.findViewById(R.id.country_spinner);
        stateSpinner = (CustomSpinner) root.findViewById(R.id.state_spinner);
        stateSpinnerContainer = (FrameLayout) root.findViewById(R.id.state_spinner_container);
        nextImageButton = (ImageButton) root.findViewById(R.id.next_btn);
        mCity = (EditText) root.findViewById(R.id.city_et);
        mAddress = (AutoCompleteTextView) root.findViewById(R.id.street_et);
        mAddress1 = (EditText) root.findViewById(R.id.address_line_1);
        mAddress2 = (EditText) root.findViewById(R.id.address_line_2);
        mZipCode = (EditText) root.findViewById(R.id.zip_code_et);
        mTaxCitizenshipNumber = (EditText) root.findViewById(R.id.tax_citi_number);
        mTaxCitizenshipCountry = (EditText) root.findViewById(R.id.tax_citi_country);
        mIsTaxCitizen = (CheckBox) root.findViewById(R.id.tax_checkbox_yes);
        mNotTaxCitizen = (CheckBox) root.findViewById(R.id.tax_checkbox_no);

        // The country list arrives later through a callback. The selection listener that
        // initListeners attaches then picks the address mode for whichever country ends up
        // selected.
        initCountrySpinner();
        initListeners();

        initAutoSearchText();

        return root;
    }

    /**
     * Asks the prefix service for the countries and builds the spinner adapter inside the
     * callback, so the spinner stays empty until the data arrives.
     */
    private void initCountrySpinner() {
        countryPrefixService.getCountries(new Consumer<List<CountryModel>>() {
            @Override
            public void consume(List<CountryModel> countries) {
                CountriesListAdapter arrayAdapter = new CountriesListAdapter(RegistrationAddressDataFragment.this.getActivity(), R.layout.support_simple_spinner_dropdown_item, countries);
                countrySpinner.setAdapter(arrayAdapter);

                if (prefixCountryModel != null) {
                    // Compares every item's id with the prefix country id and selects any match.
                    // The loop does not stop early, so if two countries share an id, the later one
                    // stays selected.
                    for (int i = 0; countrySpinner.getCount() > i; i++) {

                        CountryModel countryModel = (CountryModel) countrySpinner.getItemAtPosition(i);
                        if (countryModel.getId() == prefixCountryModel.getCountryId())
                            countrySpinner.setSelection(i);
                    }
                }

            }
        });
    }

    private void initListeners() {

        // The two checkboxes act as a pair. Checking one unchecks the other, and unchecking one
        // checks the other, so once either has been touched exactly one stays checked. Recursion
        // ends because setChecked only notifies its listener when the state actually changes. The
        // tax number and tax country fields are visible only while "yes" is checked.
        mIsTaxCitizen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mNotTaxCitizen.setChecked(false);
                    mTaxCitizenshipNumber.setVisibility(View.VISIBLE);
                    mTaxCitizenshipCountry.setVisibility(View.VISIBLE);
                } else {
                    mNotTaxCitizen.setChecked(true);
                    mTaxCitizenshipNumber.setVisibility(View.GONE);
                    mTaxCitizenshipCountry.setVisibility(View.GONE);
                }
            }
        });

        mNotTaxCitizen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mIsTaxCitizen.setChecked(false);
                    mTaxCitizenshipNumber.setVisibility(View.GONE);
                    mTaxCitizenshipCountry.setVisibility(View.GONE);
                } else {
                    mIsTaxCitizen.setChecked(true);
                    mTaxCitizenshipNumber.setVisibility(View.VISIBLE);
                    mTaxCitizenshipCountry.setVisibility(View.VISIBLE);
                }

            }
        });

        // A country whose state list is non-empty rebuilds the state spinner and switches to
        // manual mode. A null or empty list switches to autocomplete mode. The states are loaded
        // before the mode switch, so the spinner already holds its data when it becomes visible.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                CountryModel countryModel = (CountryModel) adapterView.getSelectedItem();
                if (countryModel.getStates() != null) {
                    if (countryModel.getStates().size() != 0) {
                        initStateSpinner(countryModel.getStates());
                        initWindow(false);
                    } else {
                        initWindow(true);
                    }
                } else {
                    initWindow(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        nextImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsUtils.sendEvent(getContext(), "REGISTER_ADDRESS_SUBMITED");
                final RegisterAddressModel registerAddressModel = new RegisterAddressModel();
                // The mode is read back from the state spinner's visibility, which initWindow
                // sets, rather than from the selected country.
                if (stateSpinner.getVisibility() == View.VISIBLE) {

                    if (mCity.getText().length() > 2 && mAddress1.getText().length() > 2 && mZipCode.getText().length() > 2 && ((USStateModel) stateSpinner.getSelectedItem()).getId() > 0) {
                        registerAddressModel.setAddress(mAddress1.getText().toString());
                        registerAddressModel.setAddress2(mAddress2.getText().toString());
                        registerAddressModel.setCity(mCity.getText().toString());
                        registerAddressModel.setZipCode(mZipCode.getText().toString());
                        registerAddressModel.setCountryId(((CountryModel) countrySpinner.getSelectedItem()).getId());
                        registerAddressModel.setStateId(((USStateModel) stateSpinner.getSelectedItem()).getId());
                    } else {

                        // Only a state id of exactly -1 gets the choose-a-state prompt. Short
                        // fields with a real state, or any other non-positive id, get the generic
                        // address error. If both problems are present, the state prompt wins.
                        if (((USStateModel) stateSpinner.getSelectedItem()).getId() == -1) {
                            analyticsUtils.sendEvent(getContext(), "REGISTER_ADDRESS_FAILED", AnalyticsUtils.createProps("error",getString(R.string.please_choose_a_state)));
                            new CustomAlertDialog.Builder(getActivity())
                                    .setPositiveButton(R.string.ok, null)
                                    .setMessage(getString(R.string.please_choose_a_state))
                                    .show();
                        } else {
                            analyticsUtils.sendEvent(getContext(), "REGISTER_ADDRESS_FAILED", AnalyticsUtils.createProps("error",getString(R.string.register_address_error_message)));
                            showError(null);
                        }
                        return;
                    }
                } else {
                    // Autocomplete mode accepts the field only if an address was resolved and the
                    // current text is exactly its formatted address. Typing after choosing a
                    // suggestion breaks the match, so the field is cleared and marked invalid.
                    if (addressInfo == null || !mAddress.getText().toString().equals(addressInfo.getFormattedAddress())) {
                        analyticsUtils.sendEvent(getContext(), "REGISTER_ADDRESS_FAILED", AnalyticsUtils.createProps("error",getString(R.string.register_address_error_message)));
                        showError(null);
                        mAddress.setText("");
                        mAddress.setError("Invalid address");
                        return;
                    }
                    registerAddressModel.setAddress(addressInfo.getStreet() + " " + addressInfo.getNumber());
                    registerAddressModel.setCity(addressInfo.getCity());
                    registerAddressModel.setZipCode("");
                    registerAddressModel.setCountryId(((CountryModel) countrySpinner.getSelectedItem()).getId());
                }

                // The tax fields are required only when "yes" is checked. The country is checked
                // before the number, so at most one field error shows per tap.
                if (mIsTaxCitizen.isChecked()) {

                    if (mTaxCitizenshipCountry.getText() == null || mTaxCitizenshipCountry.getText().toString().equals("")) {
                        showError(null);
                        mTaxCitizenshipCountry.setError("Invalid country");
                        return;
                    }

                    if (mTaxCitizenshipNumber.getText() == null || mTaxCitizenshipNumber.getText().toString().equals("")) {
                        showError(null);
                        mTaxCitizenshipNumber.setError("Invalid identifier");
                        return;
                    }

                    registerAddressModel.setTaxCitizenshipNumber(mTaxCitizenshipNumber.getText().toString());
                    registerAddressModel.setTaxCitizenshipCountry(mTaxCitizenshipCountry.getText().toString());
                }

                // The check that some tax status was chosen happens inside updateUserAddress,
                // after the address has already passed validation.
                updateUserAddress(registerAddressModel);
            }
        });

    }

    /**
     * Sends the built model only when one of the two tax checkboxes is checked. A progress dialog
     * covers the request and is dismissed first in the callback, on both error and success.
     */
    private void updateUserAddress(final RegisterAddressModel registerAddressModel) {

        if (!mNotTaxCitizen.isChecked() && !mIsTaxCitizen.isChecked()) {
            new CustomAlertDialog.Builder(getActivity())
                    .setMessage("Please select tax citizenship status")
                    .setPositiveButton(R.string.ok, null)
                    .show();
            return;
        }

        getBaseActivity().showProgressDialog();
        connectionManager.registerUserAddress(registerAddressModel, new HttpListener<LoginResponseModel>() {
            @Override
            public void onResponse(LoginResponseModel data, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {

                getBaseActivity().dismissProgressDialog();
                if (error != null) {
                    // The server's localized error text goes to analytics and is shown in a
                    // dialog. The user stays on this screen, so they can correct the data and
                    // submit again.
                    analyticsUtils.sendEvent(getContext(), "REGISTER_ADDRESS_FAILED", AnalyticsUtils.createProps("error",error.getLocalizedDescription(getContext())));
                    new CustomAlertDialog.Builder(getActivity())
                            .setMessage(error.getLocalizedDescription(getContext()))
                            .setPositiveButton(R.string.ok, null)
                            .show();
                } else {
                    // The success analytics event reports the fields exactly as submitted,
                    // including whatever state and second address line the model holds in
                    // autocomplete mode.
                    Properties properties = new Properties();
                    properties.put("COUNTRY_PROP",registerAddressModel.getCountryId());

                    properties.put("STATE_PROP",registerAddressModel.getStateId());
                    properties.put("ADDRESS_1_PROP",registerAddressModel.getAddress());
                    properties.put("ADDRESS_2_PROP",registerAddressModel.getAddress2());
                    properties.put("ZIP_CODE_PROP",registerAddressModel.getZipCode());
                    properties.put("CITY_PROP",registerAddressModel.getCity());

                    analyticsUtils.sendEvent(getContext(), "REGISTER_ADDRESS_SUBMITED", properties);
                    // saveLoginData reads the country from the spinner as it is when the response
                    // arrives, not from the submitted model. It runs before continueApp replaces
                    // this fragment.
                    saveLoginData();

                    continueApp();
                }

            }
        });
    }

    // true: single auto-completed address field; false: manual address lines with a state picker
    private void initWindow(boolean isMapSearch) {
        // Manual mode shows both address lines and the state spinner with its container, and hides
        // the autocomplete field. Autocomplete mode does the reverse. The next button relies on
        // these visibilities to know which mode is active.
        if (!isMapSearch) {
            mAddress1.setVisibility(View.VISIBLE);
            mAddress2.setVisibility(View.VISIBLE);
            stateSpinner.setVisibility(View.VISIBLE);
            stateSpinner.setVisibility(View.VISIBLE);
            stateSpinnerContainer.setVisibility(View.VISIBLE);
            mAddress.setVisibility(View.GONE);
            stateSpinner.invalidate();
        } else {
            mAddress1.setVisibility(View.GONE);
            mAddress2.setVisibility(View.GONE);
            stateSpinnerContainer.setVisibility(View.GONE);
            stateSpinner.setVisibility(View.GONE);
            stateSpinner.setVisibility(View.GONE);
            mAddress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts a placeholder entry at position 0, ahead of the real states. The default selection is
     * therefore the placeholder, and the user must pick a state explicitly; real states start at
     * position 1.
     */
    private void initStateSpinner(List<USStateModel> states) {

        List<USStateModel> tempStates = new ArrayList<>();
        tempStates.add(USStateModel.createPlaceHolder());
        tempStates.addAll(states);

        ArrayAdapter<USStateModel> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.view_spinner_item_full, tempStates);
        arrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(arrayAdapter);
        stateSpinner.invalidate();

    }

    /**
     * Copies the currently selected country id onto the shared user info model.
     */
    private void saveLoginData() {
        Shared.getInstance().getUserInfoModel().setCountryId(((CountryModel) countrySpinner.getSelectedItem()).getId());
    }

    /**
     * A null message shows the generic address error string; otherwise the given text is shown in
     * the same kind of dialog.
     */
    private void showError(String message) {
        if (message == null) {
            new CustomAlertDialog.Builder(getActivity())
                    .setPositiveButton(R.string.ok, null)
                    .setMessage(getString(R.string.register_address_error_message))
                    .show();
        } else {
            new CustomAlertDialog.Builder(getActivity())
                    .setPositiveButton(R.string.ok, null)
                    .setMessage(message)
                    .show();
        }
    }


    /**
     * Passes the active user's id to the ID photo fragment under a fixed argument key. Both
     * branches make the same call, so the result does not depend on whether this fragment is
     * nested.
     */
    private void continueApp() {

        TakeIdPhotoFragment takeIdPhotoFragment = TakeIdPhotoFragment.newInstance();
        Bundle args = new Bundle();
        args.putString("com.velberel.android.USER_ID", Shared.getInstance().getActiveUser().getId());
        takeIdPhotoFragment.setArguments(args);

        if (getParentFragment() != null)
            getBaseActivity().replaceFragment(takeIdPhotoFragment);
        else
            getBaseActivity().replaceFragment(takeIdPhotoFragment);
    }

    /**
     * Connects the autocomplete field to SearchListener and to an adapter whose rows come from
     * resultList.
     */
    private void initAutoSearchText() {

        mAddress.setOnItemClickListener(SearchListener);

        PlacesAutoCompleteAdapter pacAdapter = new PlacesAutoCompleteAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line);
        mAddress.setAdapter(pacAdapter);

    }

    /**
     * Looks up the description at the tapped position in resultList and geocodes it. This works
     * only if resultList has not changed since the dropdown was shown.
     */
    AdapterView.OnItemClickListener SearchListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            String str = resultList.get(position).getDescription();
            handleSearch(str);
        }
    };

    /**
     * Ignores text shorter than two characters: "M" does nothing, while "Ma" starts a query. The
     * text is URL-encoded as UTF-8 into an "address=" parameter, and null is passed on if encoding
     * fails.
     */
    private void handleSearch(String searchText) {
        if (searchText != null && searchText.length() >= 2) {
            String place;
            try {
                place = "address=" + URLEncoder.encode(searchText, "utf-8");
            } catch (UnsupportedEncodingException e) {
                place = null;
            }
            callForResult(place);
        }
    }

    /**
     * Sends the encoded address to the geocoding query with a progress dialog shown. Only the
     * first result is used.
     */
    private void callForResult(String place) {
        QueryRequest queryRequest = new QueryRequest();
        queryRequest.setAdress(place);
        getBaseActivity().showProgressDialog();
        connectionManager.queryPlace(queryRequest, new HttpListener<GeoResponseModel>() {
            @Override
            public void onResponse(GeoResponseModel data, ErrorModel error) throws PackageManager.NameNotFoundException {

                if (error == null && data.getResults().length != 0) {
                    String formattedAddress = data.getResults()[0].getFormatted_address();
                    GeoResponseModel.AddressComponent[] addressComponents = data.getResults()[0].getAddress_components();
                    String city = null, street = null, number = null;
                    for (GeoResponseModel.AddressComponent component : addressComponents) {
                        // Each component is classified by its first type only. A component typed
                        // ["locality", "political"] sets the city, but one typed ["political",
                        // "locality"] is ignored. If the same type appears twice, the later
                        // component wins.
                        switch (component.getTypes()[0]) {
                            case "locality":
                                city = component.getLong_name();
                                break;
                            case "route":
                                street = component.getLong_name();
                                break;
                            case "street_number":
                                number = component.getLong_name();
                                break;
                        }
                    }

                    // A city and a street are required; a missing street number becomes an empty
                    // string.
                    if (city != null && street != null) {
                        addressInfo = new AddressInfo(city == null ? "" : city, street == null ? "" : street, number == null ? "" : number, formattedAddress);
                        mAddress.setText(formattedAddress);
                    } else {
                        // addressInfo keeps any earlier value here, but the cleared text no longer
                        // matches its formatted address, so the next button still rejects the
                        // submission.
                        mAddress.setText("");
                        showError(RegistrationAddressDataFragment.this.getString(R.string.register_address_error_message_city_and_street));
                    }
                    mAddress.dismissDropDown();
                    getBaseActivity().dismissProgressDialog();
                } else {
                    // On an error or an empty result, only the progress dialog is dismissed; the
                    // field keeps its text and no message is shown.
                    getBaseActivity().dismissProgressDialog();

                }
            }
        });
    }


    /**
     * Overrides getCount and getItem so rows come from the shared resultList instead of the
     * ArrayAdapter's own storage, which is never filled.
     */
    private class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {
        PlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public int getCount() {
            return resultList.size();
        }

        @Override
        public String getItem(int pos) {
            return resultList.get(pos).getDescription();
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected Filter.FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();

                    // Filter runs this off the main thread. A null constraint returns null
                    // results, which publishResults treats as invalidation.
                    if (constraint != null) {
                        // Suggestions arrive asynchronously; the adapter is refreshed from the callback
                        connectionManager.autoCompletePlaces(constraint.toString(), new HttpListener<GoogleLocationAutocomplete>() {
                            @Override
                            public void onResponse(GoogleLocationAutocomplete data, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                                if (error == null) {
                                    if (data != null) {
                                        // Rebuilds the suggestion list from the predictions,
                                        // keeping each prediction's description and place id, then
                                        // refreshes the dropdown from this callback.
                                        resultList.clear();
                                        for (Prediction prediction : data.getPredictions()) {
                                            AddressModel addressModel = null;

                                            addressModel = new AddressModel(prediction.getDescription(), prediction.getPlace_id());
                                            resultList.add(addressModel);
                                        }

                                        PlacesAutoCompleteAdapter.this.notifyDataSetChanged();
                                    }
                                }
                            }
                        });


                        // Because the request is asynchronous, these results describe resultList
                        // as it was before the new response. values refers to the live list, while
                        // count is a snapshot of its current size.
                        filterResults.values = resultList;
                        filterResults.count = resultList.size();
                    } else {
                        return null;
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // A positive count refreshes the dropdown. Null or empty results invalidate
                    // it, so the list drawn from resultList is dropped.
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }
    }

    /**
     * Holds the parsed parts of one geocoded address. formattedAddress is the text the field must
     * still equal at submission; street and number are joined into the submitted address line.
     */
    class AddressInfo {
        String street;
        String number;
        String city;
        String formattedAddress;

        AddressInfo(String city, String street, String number, String formattedAddress) {
            this.street = street;
            this.number = number;
            this.city = city;
            this.formattedAddress = formattedAddress;
        }

        String getFormattedAddress() {
            return formattedAddress;
        }

        void setFormattedAddress(String formattedAddress) {
            this.formattedAddress = formattedAddress;
        }

        String getStreet() {
            return street;
        }

        void setStreet(String street) {
            this.street = street;
        }

        String getNumber() {
            return number;
        }

        void setNumber(String number) {
            this.number = number;
        }

        String getCity() {
            return city;
        }

        void setCity(String city) {
            this.city = city;
        }
    }
}

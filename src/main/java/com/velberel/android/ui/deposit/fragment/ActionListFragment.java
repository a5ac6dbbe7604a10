package com.velberel.android.ui.deposit.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.adapters.LocationsListAdapter;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.dialogs.LocationErrorPopup;
import com.velberel.android.ui.dialogs.ProviderServiceInfoPopup;
import com.velberel.android.ui.intent.fragment.CustomMapFragment;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.ProvidersServicePointsInfo;
import com.velberel.baseandroid.models.ServicePointInfo;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

/**
 * The service points the user can deposit at, nearest first, with a search box and a way to the
 * map. The points come from the local providers tables, which are filled from the server the first
 * time the screen opens.
 */
public class ActionListFragment extends BaseFragment implements LocationsListAdapter.LocationSearchListener {
    private RecyclerView locationsRecycler;
    private LocationsListAdapter locationsAdapter;
    private final ArrayList<ServicePointInfo> locationsList = new ArrayList<>();
    private String currentSearchQuery = "";
    /**
     * Null when the location is unknown; DatabaseManager then measures from its default point.
     */
    private LatLng myLocation;
    private boolean servicePointsLoaded;
    private boolean locationErrorShown;
    @Inject
    ConnectionManager connectionManager;
    @Inject
    AnalyticsUtils analyticsUtils;
    @Inject
    DatabaseManager databaseManager;

    public static ActionListFragment newInstance() {
        return new ActionListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        View view = inflater.inflate(R.layout.fragment_action_list, container, false);
        locationsRecycler = view.findViewById(R.id.locations_list);
        locationsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        locationsAdapter = new LocationsListAdapter(getActivity(), locationsList, this);
        locationsRecycler.setAdapter(locationsAdapter);

        if (!servicePointsLoaded) {
            loadServicePoints();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so turning location on in the settings takes effect on return.
        myLocation = getMyLocation();
        showPlaces();
    }

    /**
     * Replaces the providers, branches and fees tables with the server's service points.
     */
    private void loadServicePoints() {
        getBaseActivity().showProgressDialog();
        connectionManager.getServicePoints(new HttpListener<ProvidersServicePointsInfo>() {
            @Override
            public void onResponse(ProvidersServicePointsInfo response, ErrorModel error) {
                if (!isAdded()) {
                    // The answer came after the screen left its activity.
                    return;
                }
                getBaseActivity().dismissProgressDialog();
                if (error != null) {
                    showErrorAlert(error);
                    return;
                }
                databaseManager.refreshAllDataBase();
                databaseManager.updateProvidersList(response.getProviders());
                servicePointsLoaded = true;
                showPlaces();
            }
        });
    }

    private LatLng getMyLocation() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            showLocationErrorPopup();
            return null;
        }
        // The most recent fix of any enabled provider.
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best == null ? null : new LatLng(best.getLatitude(), best.getLongitude());
    }

    private void showLocationErrorPopup() {
        if (locationErrorShown) {
            return;
        }
        locationErrorShown = true;
        LocationErrorPopup popup = new LocationErrorPopup();
        popup.setChangeLocationServicesClickListener(v -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        popup.show(getChildFragmentManager(), null);
    }

    /**
     * Fills the list with the points whose name matches the current search, nearest first. Only the
     * location rows are notified: the map and search rows stay as they are, so the search box keeps
     * its text and cursor while the user types.
     */
    private void showPlaces() {
        ArrayList<ServicePointInfo> places = databaseManager.getServicePoints(myLocation, currentSearchQuery);
        Collections.sort(places, (first, second) -> Double.compare(first.getDistance(), second.getDistance()));
        int oldSize = locationsList.size();
        locationsList.clear();
        locationsList.addAll(places);
        int newSize = locationsList.size();
        if (Math.min(oldSize, newSize) > 0) {
            locationsAdapter.notifyItemRangeChanged(2, Math.min(oldSize, newSize));
        }
        if (newSize > oldSize) {
            locationsAdapter.notifyItemRangeInserted(2 + oldSize, newSize - oldSize);
        } else if (oldSize > newSize) {
            locationsAdapter.notifyItemRangeRemoved(2 + newSize, oldSize - newSize);
        }
    }

    /**
     * Binding the search row sets its text again, which calls back here with the same query; the
     * list is only rebuilt when the query changes.
     */
    private void searchPlaces(String query) {
        if (query.equals(currentSearchQuery)) {
            return;
        }
        currentSearchQuery = query;
        showPlaces();
    }

    @Override
    public void initDepositPlaces() {
        searchPlaces("");
    }

    @Override
    public void handleLocationSearch(String searchText) {
        searchPlaces(searchText);
    }

    @Override
    public void openMapFragment() {
        getBaseActivity().replaceFragment(CustomMapFragment.newInstance(myLocation, currentSearchQuery));
    }

    @Override
    public String getCurrentSearchQuery() {
        return currentSearchQuery;
    }

    @Override
    public void onLocationClicked(View view, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The adapter counts the map and search rows before the locations.
        ServicePointInfo servicePointInfo = locationsList.get(position - 2);
        ProviderServiceInfoPopup popup = ProviderServiceInfoPopup.newInstance(servicePointInfo,
                ProviderServiceInfoPopup.ProviderServicePopupType.INFO);
        popup.show(getChildFragmentManager(), null);
    }

    private void showErrorAlert(ErrorModel errorModel) {
        new CustomAlertDialog.Builder(getActivity())
                .setMessage(errorModel.getLocalizedDescription(getContext()))
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }
}

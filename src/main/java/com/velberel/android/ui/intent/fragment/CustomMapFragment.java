package com.velberel.android.ui.intent.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.LatLng;
import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.MapDirectionsView;
import com.velberel.android.ui.controls.MapSummaryView;
import com.velberel.android.ui.deposit.control.BranchModelItem;
import com.velberel.baseandroid.models.ServicePointInfo;
import com.velberel.baseandroid.utils.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

/**
 * The service points around the user. No map renderer runs here (Google Maps needs Play services),
 * so the points are marked as rows, nearest first; a chosen point shows its summary, and a travel
 * mode shows the way to it and opens it in the device's map app.
 */
public class CustomMapFragment extends BaseFragment {
    private LinearLayout pointsContainer;
    private MapSummaryView mapSummaryView;
    private MapDirectionsView mapDirectionsView;
    private ServicePointInfo selectedPoint;
    /**
     * Kept in fields and also in the arguments, so a recreated screen gets them back.
     */
    private LatLng myLocation;
    private String searchQuery = "";
    @Inject
    ConnectionManager connectionManager;
    @Inject
    DatabaseManager databaseManager;

    /**
     * A null location measures the distances from DatabaseManager's default point.
     */
    public static CustomMapFragment newInstance(LatLng myLocation, String searchQuery) {
        CustomMapFragment fragment = new CustomMapFragment();
        fragment.myLocation = myLocation;
        fragment.searchQuery = searchQuery;
        Bundle args = new Bundle();
        args.putParcelable("myLocation", myLocation);
        args.putString("searchQuery", searchQuery);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        View view = inflater.inflate(R.layout.fragment_custom_map, container, false);
        pointsContainer = view.findViewById(R.id.points_container);
        mapSummaryView = view.findViewById(R.id.map_summary);
        mapDirectionsView = view.findViewById(R.id.map_directions);

        mapSummaryView.setDriveClickListener(v -> showDirections("driving", MapDirectionsView.DRIVING));
        mapSummaryView.setTrainClickListener(v -> showDirections("transit", MapDirectionsView.TRANSIT));
        mapSummaryView.setWalkClickListener(v -> showDirections("walking", MapDirectionsView.WALKING));
        mapDirectionsView.setOnClickListener(v -> openInMapApp());

        Bundle args = getArguments();
        if (args != null) {
            myLocation = args.getParcelable("myLocation");
            searchQuery = args.getString("searchQuery");
        }
        showPoints();
        return view;
    }

    private void showPoints() {
        ArrayList<ServicePointInfo> points = databaseManager.getServicePoints(myLocation, searchQuery);
        Collections.sort(points, (first, second) -> Double.compare(first.getDistance(), second.getDistance()));
        for (ServicePointInfo point : points) {
            BranchModelItem item = new BranchModelItem(getActivity());
            item.setPlace(point);
            item.setOnClickListener(v -> selectPoint(point));
            pointsContainer.addView(item);
        }
    }

    private void selectPoint(ServicePointInfo point) {
        selectedPoint = point;
        mapSummaryView.setTitle(point.getName());
        mapSummaryView.setDescriptionText(point.getAddress());
        mapSummaryView.setVisibility(View.VISIBLE);
        mapDirectionsView.setVisibility(View.GONE);
    }

    /**
     * The way is the point's address and its straight-line distance; no route service is asked.
     */
    private void showDirections(String mode, int method) {
        mapSummaryView.setSelected(mode);
        mapDirectionsView.setMethod(method);
        mapDirectionsView.setDirectionsText(selectedPoint.getAddress());
        mapDirectionsView.setTimeText(String.format("%,.2f", selectedPoint.getDistance()) + getString(R.string.Km));
        mapDirectionsView.setVisibility(View.VISIBLE);
    }

    private void openInMapApp() {
        String position = selectedPoint.getLat() + "," + selectedPoint.getLan();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + position + "?q=" + position + "(" + Uri.encode(selectedPoint.getName()) + ")"));
        // Nothing to open when the device has no map app.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}

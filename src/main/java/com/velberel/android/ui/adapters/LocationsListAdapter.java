/*
 * Builds a scrolling list of service locations headed by two fixed rows: a map banner at position
 * 0 and a search box at position 1, with location rows from position 2 on. getItemViewType chooses
 * the row kind from the position alone, and onCreateViewHolder inflates the matching layout and
 * holder. onBindViewHolder maps each location row back to list index position minus two. Every
 * user action, such as opening the map, typing or clearing a search, or tapping a location, goes
 * to the LocationSearchListener given to the constructor. That listener also supplies the query
 * text the search row shows. The location list is held by reference, so the host edits it and
 * notifies the adapter.
 */
package com.velberel.android.ui.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velberel.android.R;
import com.velberel.baseandroid.models.ServicePointInfo;

import java.util.ArrayList;

public class LocationsListAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = LocationsListAdapter.class.getSimpleName();
    private LayoutInflater mInflater;
    private ArrayList<ServicePointInfo> locationsList;
    /**
     * Formats with grouping separators and two decimals. For example, 1234.5 becomes "1,234.50" in
     * a locale that groups with commas.
     */
    private final String DOUBLE_FORMAT = "%,.2f";
    private LocationSearchListener locationListener;
    /**
     * These view types pass from getItemViewType to onCreateViewHolder to select the layout and
     * holder class.
     */
    private final int TYPE_SEARCH = 0x0;
    private final int TYPE_HEADER = 0x1;
    private final int TYPE_LOCATION = 0x2;

    public LocationsListAdapter(Context context, ArrayList<ServicePointInfo> locationsList, LocationSearchListener locationListener) {
        this.mInflater = LayoutInflater.from(context);
        this.locationsList = locationsList;
        this.locationListener = locationListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Any type other than header or search, in practice TYPE_LOCATION, gets a location row.
        if (viewType == TYPE_HEADER) {
            view = mInflater.inflate(R.layout.locations_map_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_SEARCH) {
            view = mInflater.inflate(R.layout.locations_search_list_header, parent, false);
            return new SearchViewHolder(view);
        } else {
            view = mInflater.inflate(R.layout.control_branch_list_item, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // The header and search rows occupy positions 0 and 1 even when the location list is
        // empty.
        if (position == 0) {
            return TYPE_HEADER;
        }
        else if (position == 1) {
            return TYPE_SEARCH;
        }
        else {
            return TYPE_LOCATION;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder listViewItem, int position) {
        // Only location rows and the search row are bound. The search row's text is refilled from
        // the listener, and the header needs no data.
        if (listViewItem instanceof ViewHolder) {
            // Skips the two fixed rows. For example, with 3 locations there are 5 items, and
            // position 4 reads index 2, the last location.
            final ServicePointInfo info = locationsList.get(position - 2);
            ViewHolder holder = (ViewHolder) listViewItem;
            holder.mName.setText(info.getName());
            // Id 1 is labelled as a branch, and every other id as a partner.
            if (info.getId() == 1) {
                holder.mAdress.setText("Velberel Branch");
            } else {
                holder.mAdress.setText("Velberel Partner");
            }
            // Only the first ", Israel" is removed, so "1 Main St, Israel" shows as "1 Main St".
            holder.mAdress1.setText(info.getAddress().replaceFirst(", Israel", ""));
            // The distance is formatted with DOUBLE_FORMAT and the Km string resource is appended.
            // For example, 2.5 shows as "2.50" followed by that unit text.
            holder.mDistance.setText(String.format(DOUBLE_FORMAT, info.getDistance()) + mInflater.getContext().getResources().getString(R.string.Km));
        }
        else if (listViewItem instanceof  SearchViewHolder) {
            ((SearchViewHolder) listViewItem).searchLocation.setText(locationListener.getCurrentSearchQuery());
        }
    }

    @Override
    public int getItemCount() {
        // Adds the two fixed rows, so an empty list still yields 2 items.
        return locationsList.size() + 2;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout mainView;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            mainView = (RelativeLayout) itemView.findViewById(R.id.header);
            itemView.setOnClickListener(this);
            // Both the whole item and its header layout open the map, so a tap anywhere in the
            // banner works.
            mainView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            locationListener.openMapFragment();
        }
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        private AutoCompleteTextView searchLocation;
        private ImageButton delteTextButton;
        public SearchViewHolder(View itemView) {
            super(itemView);
            searchLocation = itemView.findViewById(R.id.branches_search);
            delteTextButton = (ImageButton) itemView.findViewById(R.id.delete_text_btn);
            // This fill happens before the watcher is attached, so it does not trigger a search.
            // The refill in onBindViewHolder comes later and does run afterTextChanged.
            searchLocation.setText(locationListener.getCurrentSearchQuery());
            // Clearing the text also runs the watcher's empty branch, so the places are reset and
            // the button is hidden there as well.
            delteTextButton.setOnClickListener((view)-> {
                searchLocation.setText("");
                searchLocation.clearListSelection();
                locationListener.initDepositPlaces();
            });

            searchLocation.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Non-empty text shows the clear button and hands the text to the listener's
                    // search. Empty text restores the default places and hides the button with
                    // INVISIBLE, which keeps its layout space.
                    if (SearchViewHolder.this.searchLocation.getText().length() > 0) {
                        SearchViewHolder.this.delteTextButton.setVisibility(View.VISIBLE);
                        locationListener.handleLocationSearch(s.toString());
                    } else {
                        locationListener.initDepositPlaces();
                        SearchViewHolder.this.delteTextButton.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mName;
        private TextView mDistance;
        private TextView mAdress;
        private TextView mAdress1;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            mName = (TextView) itemView.findViewById(R.id.tv_branch_name);
            mDistance = (TextView) itemView.findViewById(R.id.tv_distance);
            mAdress = (TextView) itemView.findViewById(R.id.tv_branch_address);
            mAdress1 = (TextView) itemView.findViewById(R.id.tv_branch_address1);
        }

        @Override
        public void onClick(View v) {
            // The position passed on is the adapter position, which includes the two fixed rows.
            // The listener subtracts two to reach the matching locationsList entry.
            locationListener.onLocationClicked(v, getAdapterPosition());
        }
    }

    /**
     * Implemented by the host screen. It loads places, runs searches, opens the map, reports the
     * current query and handles location taps.
     */
    public interface LocationSearchListener {
        public void initDepositPlaces();
        public void handleLocationSearch(String searchText);
        public void openMapFragment();
        public String getCurrentSearchQuery();
        public void onLocationClicked(View view, int position);
    }
}

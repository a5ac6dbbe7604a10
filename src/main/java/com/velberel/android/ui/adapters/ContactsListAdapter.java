/*
 * Lists contacts in a RecyclerView, giving names that contain Hebrew letters their own row layout,
 * and reports row taps through RecyclerViewClickListener. getItemViewType inspects each display
 * name, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in the avatar,
 * name and external id. Each ViewHolder forwards its click with the current adapter position to
 * the listener supplied at construction.
 */
package com.velberel.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velberel.android.R;
import com.velberel.baseandroid.models.N2NContact;
import com.velberel.baseandroid.utils.RemoteImageView;

import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class ContactsListAdapter extends RecyclerView.Adapter<ContactsListAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context context;
    private RecyclerViewClickListener mListener;
    private ArrayList<N2NContact> contactList;
    private static final int HEBREW = 1;
    private static final int ENGLISH = 2;
    private ArrayList<URL> urls = new ArrayList<>();

    private Pattern hebrewPattern = Pattern.compile("\\p{InHebrew}");
    // data is passed into the constructor
    public ContactsListAdapter(Context context, ArrayList<N2NContact> contactList, RecyclerViewClickListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.contactList = contactList;
        this.mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The superclass result is discarded, and the type depends only on the display name. A
        // single letter from alef through tav anywhere in the name gives HEBREW, while a purely
        // Latin name such as "Office" gives ENGLISH.
        super.getItemViewType(position);
        if (contactList.get(position).getDisplayName().matches(".*[א-ת]+.*")) {
            return HEBREW;
        } else {
            return ENGLISH;
        }
    }

    // inflates the row layout from xml when needed
    @Override
    public ContactsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == HEBREW) {
            view = mInflater.inflate(R.layout.contacts_list_row_hebrew, parent, false);
        } else {
            view = mInflater.inflate(R.layout.contacts_list_row, parent, false);
        }
        return new ViewHolder(view, mListener);

    }

    // binds the data to the view
    @Override
    public void onBindViewHolder(ContactsListAdapter.ViewHolder holder, int position) {
        final N2NContact contact = contactList.get(position);
        // Avatar setup and loading are wrapped so that an exception is printed instead of aborting
        // the bind. The name and number below are still set.
        if (contact.getAvatar() != null) {
                try {
                    holder.contactImage.setImageName(contact.getDisplayName());
                    holder.contactImage.setURI(contact.getAvatar());
                    holder.contactImage.setDefaultPlaceHolder(R.drawable.avatar_man);
                    holder.contactImage.loadUri();
                } catch (Exception e) {
                    e.printStackTrace();
                }

        } else {
            // Contacts without an avatar get the placeholder explicitly, so a recycled holder does
            // not keep the previous contact's picture.
            holder.contactImage.setImageResource(R.drawable.avatar_man);
        }

        holder.contactName.setText(contact.getDisplayName());
        holder.contactNumber.setText(contact.getExternalId());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return contactList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView contactNumber;
        TextView contactName;
        RemoteImageView contactImage;

        /**
         * Each holder writes the listener passed from onCreateViewHolder into the adapter's
         * mListener field, which onClick reads.
         */
        ViewHolder(View itemView, RecyclerViewClickListener listener) {
            super(itemView);
            contactImage = new RemoteImageView(context);
            contactNumber = itemView.findViewById(R.id.contact_number);
            contactName = itemView.findViewById(R.id.contact_name);
            contactImage = (RemoteImageView) itemView.findViewById(R.id.contact_image);
            mListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A row being removed or not yet laid out reports NO_POSITION, and such clicks are not
            // forwarded.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            mListener.onClick(view, getAdapterPosition());
        }
    }

    /**
     * Implemented by the host to receive the tapped view and its adapter position, which the host
     * uses to index its own contact list.
     */
    public interface RecyclerViewClickListener {
        void onClick(View view, int position);
    }
}

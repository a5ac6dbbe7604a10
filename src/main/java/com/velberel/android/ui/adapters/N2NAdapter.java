/*
 * Shows a list of N2NContact entries, each as a name and an avatar in one row layout. Contacts
 * with a Facebook id get a RemoteImageView pointed at their profile picture URL, with a default
 * avatar as placeholder; others get the static avatar. Row taps reach the
 * RecyclerViewClickListener given to the constructor, together with the row's current adapter
 * position.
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

public class N2NAdapter extends RecyclerView.Adapter<N2NAdapter.ViewHolder> {
    private ArrayList<N2NContact> contactList;
    /**
     * Static, so every adapter instance shares it; it is set to the context's cache directory plus
     * /velberel each time a holder is created.
     */
    private static String dirPath;
    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<URL> urls = new ArrayList<>();
    private N2NAdapter.RecyclerViewClickListener mListener;

    // data is passed into the constructor
    public N2NAdapter(Context context, ArrayList<N2NContact> data, N2NAdapter.RecyclerViewClickListener itemListener) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.contactList = data;
        this.mListener = itemListener;
    }


    // inflates the row layout from xml when needed
    @Override
    public N2NAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_n2n_list_row, parent, false);
        dirPath = context.getCacheDir() + "/velberel";
        return new N2NAdapter.ViewHolder(view, mListener);

    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(N2NAdapter.ViewHolder holder, int position) {
        N2NContact contact = contactList.get(position);


        if (contact.getFacebookId() != null) {
            final String IMG_URL = "https://graph.facebook.com/" +
                    contact.getFacebookId() + "/picture?type=large";
            // The id's String hashCode becomes the image name, so one contact always maps to the
            // same name; e.g. id 123 gives 48690.
            String imageName = String.valueOf(contact.getFacebookId().hashCode());

            holder.contactImage.setImageName(imageName);
            holder.contactImage.setRemoteUrl(IMG_URL);
            holder.contactImage.setDefaultPlaceHolder(R.drawable.avatar_man);
            holder.contactImage.loadImage();
        } else {
            // Contacts without a Facebook id get only the static avatar, with no remote load.
            holder.contactImage.setImageResource(R.drawable.avatar_man);
        }

        holder.contactName.setText(contact.getDisplayName());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return contactList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView contactName;
        /**
         * The instance created here is replaced in the constructor by the view found in the
         * layout.
         */
        RemoteImageView contactImage = new RemoteImageView(context);


        ViewHolder(View itemView, N2NAdapter.RecyclerViewClickListener itemListener) {
            super(itemView);
            contactName = itemView.findViewById(R.id.contact_name);
            contactImage = itemView.findViewById(R.id.contact_image);
            // Writes the outer adapter's listener field, which already holds this same listener
            // from the constructor.
            mListener = itemListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) while an update is pending; such a click
            // is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // Passes the live adapter position, not the position this holder was bound at.
            mListener.onClick(v, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public interface RecyclerViewClickListener {
        void onClick(View view, int position);
    }
}

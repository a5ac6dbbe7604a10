/*
 * Shows a list of banners in a RecyclerView, one row per Banner in the list handed to the
 * constructor, and turns a tap on a row into navigation. onBindViewHolder fills in the title, the
 * content, an optional remote icon and a background chosen by the banner's border flag. The nested
 * ViewHolder reads the same list when a row is tapped. It routes the banner's action string to a
 * fragment swap through the owning activity, to a view intent for web addresses, or to both. The
 * list is held by reference, so the caller notifies the adapter after changing it.
 */
package com.velberel.android.ui.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velberel.android.R;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.utils.VelberelActivity;
import com.velberel.android.utils.Utils;
import com.velberel.baseandroid.models.Banner;
import com.velberel.baseandroid.utils.RemoteImageView;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = "BannerAdapter";
    private VelberelActivity activity;
    private List<Banner> bannerList;
    private LayoutInflater inflater;

    /**
     * The inflater is built from the activity, so inflated rows use its theme. The list is stored
     * as given, not copied.
     */
    public BannerAdapter(VelberelActivity context, List<Banner> bannerList) {
        this.activity = context;
        this.inflater = LayoutInflater.from(context);
        this.bannerList = bannerList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.banner_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            Banner banner = bannerList.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.title.setText(banner.getTitle());
            viewHolder.content.setText(banner.getContent());

            // Both branches set visibility because holders are recycled. Without the VISIBLE call,
            // a row reused after an image-less banner would keep its icon hidden.
            if (banner.getImageUrl() == null || banner.getImageUrl().isEmpty()) {
                viewHolder.icon.setVisibility(View.GONE);
            } else {
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.icon.setImageName(banner.getName());
                viewHolder.icon.setRemoteUrl(banner.getImageUrl());
                viewHolder.icon.setDefaultPlaceHolder(R.drawable.empty);
                viewHolder.icon.loadImageNoCircle();
            }

            // The background is also reset on every bind for the same recycling reason. A true
            // border flag selects the banner-style selector, and false selects the plain one.
            if (banner.getBorder()) {
                viewHolder.mainLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.white_button_selector_banner_new));

            } else {
                viewHolder.mainLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.white_button_selector_new));

            }

        }
    }

    @Override
    public int getItemCount() {
        return bannerList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView content;
        RemoteImageView icon;
        RelativeLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
            title = (TextView) itemView.findViewById(R.id.title_tv);
            content = (TextView) itemView.findViewById(R.id.content_tv);
            icon = (RemoteImageView) itemView.findViewById(R.id.icon_iv);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION comes back while a row is being removed or the data changed before the
            // next layout, so the tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            Banner banner = bannerList.get(position);

            BaseFragment fragment = Utils.getFragmentByString(banner.getAction());
            if (fragment != null)
                activity.replaceFragment(fragment, R.anim.slide_in_top, R.anim.anim_alpha, R.anim.anim_alpha2,
                        R.anim.slide_out_bottom);
            if (banner.getAction().startsWith("https://www.")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getAction()));
                activity.startActivity(intent);
            }
        }
    }
}

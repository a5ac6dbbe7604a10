/*
 * List row view that shows one service point. Construction injects a connection manager and a
 * database manager and inflates the row layout into the view. setPlace then fills the name, the
 * provider's description, the address and the distance. The database manager supplies provider
 * data, looked up by the point's provider id. Two helpers handle images: one downloads an image
 * through the connection manager, optionally shows it and stores it to a file, and the other
 * decodes such a file back into a bitmap.
 */
package com.velberel.android.ui.deposit.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.utils.ImageUtils;
import com.velberel.baseandroid.models.ServicePointInfo;
import com.velberel.baseandroid.utils.DatabaseManager;

import java.io.File;

import javax.inject.Inject;

public class BranchModelItem extends RelativeLayout {
    private static final String TAG = "BranchModelItem";
    private TextView mName;
    private TextView mDistance;
    private ImageView mImage;
    private ImageView mFreeImage;
    private TextView mAdress;
    private TextView mAdress1;
    private ServicePointInfo servicePointInfo;
    /**
     * Cached as a float from the point's distance, in the unit named by the Km string resource.
     */
    private float distance;
    @Inject
    ConnectionManager connectionManager;
    @Inject
    DatabaseManager databaseManager;

    public ServicePointInfo getDepositBranchModule() {
        return servicePointInfo;
    }

    public BranchModelItem(Context context) {
        this(context, null);
    }

    public BranchModelItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BranchModelItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The application context must be the app's own Application class, or this cast throws.
        Application app = ((Application) getContext().getApplicationContext());
        // Injection comes first because loadPlaceData reads databaseManager, which stays null
        // until this call fills it.
        app.getNetComponent().inject(this);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View branchViewItem = inflater.inflate(R.layout.control_branch_list_item, this);
        mName = (TextView) branchViewItem.findViewById(R.id.tv_branch_name);
        mDistance = (TextView) branchViewItem.findViewById(R.id.tv_distance);
        mAdress = (TextView) branchViewItem.findViewById(R.id.tv_branch_address);
        mAdress1 = (TextView) branchViewItem.findViewById(R.id.tv_branch_address1);
        mImage = (ImageView) branchViewItem.findViewById(R.id.iv_image);
    }

    /**
     * A null place is ignored, so the row keeps whatever place and texts it showed before.
     */
    public void setPlace(ServicePointInfo servicePointInfo) {
        if (servicePointInfo != null) {
            this.servicePointInfo = servicePointInfo;
            distance = (float) servicePointInfo.getDistance();
            loadPlaceData();
        }

    }

    private void loadPlaceData() {
        mName.setText(servicePointInfo.getName());

        // The provider is found by the point's provider id, and its description is shown in the
        // first address line.
        String description = databaseManager.getSingleProvider(servicePointInfo.getProviderId()).getDescription();
        mAdress.setText(description);
        // Only the first occurrence of the fixed country suffix is removed, so the second line
        // shows a shorter address.
        mAdress1.setText(servicePointInfo.getAddress().replaceFirst(", Israel", ""));
        // Formats with thousands grouping and two decimals in the default locale, so 1234.5
        // becomes "1,234.50" followed by the Km string.
        mDistance.setText(String.format("%,.2f", (this.distance)) + getResources().getString(R.string.Km));

        databaseManager.getSingleProvider(servicePointInfo.getProviderId()).getIconVersion();

        /********************* Free *********************/
        if (servicePointInfo.getProviderType() == 1 && mFreeImage != null)
            mFreeImage.setVisibility(VISIBLE);
    }

    /**
     * Decodes into full 32-bit ARGB. BitmapFactory returns null when the file is missing or can't
     * be decoded.
     */
    private Bitmap gettingImageFromFile(File imageFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(imageFile.getPath(), options);
    }

    /**
     * Starts an asynchronous download. The bitmap is stored to imgFile on every success, even when
     * setView is false, so later loads can come from the file.
     */
    private void getImageFromUrl(String imageUrl, File imgFile, boolean setView) {
        connectionManager.downloadImage(imageUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                // mImage is updated only when the caller asked for the downloaded bitmap to be
                // shown now.
                if (setView)
                    mImage.setImageBitmap(response);
                ImageUtils.storeImageTo(imgFile, response);
                Log.d(TAG, "imageDownloadedTo:" + imgFile.getPath());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the error is only logged: no image is set and no file is written.
                Log.d(TAG, "erroeDownloadingImage:" + error.getLocalizedMessage());
            }
        });
    }

}

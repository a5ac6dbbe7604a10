/*
 * Shows one friend as a row of a name and a round picture, inflated from control_friends_list into
 * this RelativeLayout. Calling setFriend fills the name, records the friend's id, then looks for a
 * picture file named by that id in a velberel/facebookFriend folder under the public Pictures
 * directory. If that file exists, it is shown and also decoded onto the friend. Otherwise Picasso
 * downloads the Graph API profile picture into a Target, whose callback shows it, stores it on the
 * friend and writes it to that same file, so the next setFriend for that id reads from disk.
 */
package com.velberel.android.ui.neematoneema.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velberel.android.R;
import com.velberel.android.ui.controls.CircleImageView2;
import com.velberel.android.utils.ImageUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

public class FriendsListControl extends RelativeLayout {
    private FacebookFriend friend;
    private TextView mName;
    private CircleImageView2 mImage;
    private String mId;
    /**
     * Picasso keeps only a weak reference to a Target, so this field keeps it alive until the
     * download ends; it also lets the next setFriend cancel the request still pending for the
     * previous friend.
     */
    private Target target;

    public TextView getmName() {
        return mName;
    }

    public void setmName(TextView mName) {
        this.mName = mName;
    }

    public FriendsListControl(Context context) {
        this(context, null);
    }

    public FriendsListControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendsListControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this control as root attaches the layout's views to it, so the lookups
        // below find them among its children.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.control_friends_list, this);

        mName = view.findViewById(R.id.friends_view_textname);
        mImage = view.findViewById(R.id.circle_friend_view_picture);
    }

    public void setFriend(FacebookFriend friend) {
        this.friend = friend;
        loadFriendData();
    }

    public FacebookFriend getFriend() {
        return friend;
    }

    private void loadFriendData() {
        // Cancelling first stops an earlier friend's picture from landing in this control after it
        // has been given a new friend.
        if (target != null) {
            Picasso.with(getContext()).cancelRequest(target);
        }
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mImage.setImageBitmap(bitmap);
                friend.setBitmap(bitmap);

                File picturesFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File velberelFolder = new File(picturesFolder, "velberel");
                velberelFolder.mkdirs();
                File facebookFriendFolder = new File(velberelFolder, "facebookFriend");
                facebookFriendFolder.mkdirs();

                // The file name is mId as read when the bitmap arrives, which is the id set by the
                // latest loadFriendData and the same name getFacebookPhoto checks for.
                ImageUtils.storeImageTo(bitmap,facebookFriendFolder, mId);
                Log.d("picasso", "success");
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Log.d("onbitmapfailed", "fail");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                Log.d("onprepare", "fail");
            }
        };

        mName.setText(friend.getName());
        // mId must be set before getFacebookPhoto, because both the cache file name and the
        // download address use it.
        mId = friend.getId();
        getFacebookPhoto();
    }

    private void getFacebookPhoto() {
        // Without a context neither Picasso nor the views can be used, so nothing is loaded.
        if(getContext() == null) {
            return;
        }
        File picturesFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File velberelFolder = new File(picturesFolder, "velberel");
        velberelFolder.mkdirs();
        File facebookFriendFolder = new File(velberelFolder, "facebookFriend");
        facebookFriendFolder.mkdirs();

        File imageToUpload = new File(facebookFriendFolder, mId);
        // A cached file skips the network: it is shown through its path and decoded a second time
        // so the friend also carries the bitmap.
        if(imageToUpload.exists()) {
            ImageUtils.setImageUri(mImage,  Uri.parse(imageToUpload.getAbsolutePath()));
            friend.setBitmap(BitmapFactory.decodeFile(imageToUpload.getPath()));
        } else {
            // The download is scaled to the ninety dimension on both sides and delivered only
            // through target, whose callback writes the file this branch looked for.
            Picasso.with(getContext())
                    .load("https://graph.facebook.com/" + mId + "/picture?type=large")
                    .resizeDimen(R.dimen.ninety, R.dimen.ninety)
                    .into(target);
        }
    }
}

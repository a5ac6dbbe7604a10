package com.velberel.android.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.utils.ImageUtils;
import com.velberel.baseandroid.models.LoginResponseModel;
import com.velberel.baseandroid.models.User;
import com.velberel.baseandroid.utils.RemoteImageView;
import com.velberel.baseandroid.utils.Shared;

import javax.inject.Inject;

/**
 * The More tab's menu: the user's avatar, name and id over one MenuItemControl row per screen.
 * The rows only report clicks; the hosting fragment opens the screens.
 */
public class MenuView extends LinearLayout {

    @Inject
    ConnectionManager connectionManager;

    private RemoteImageView mAvatar;
    private TextView mName;
    private TextView mVelberelId;

    /**
     * Row ids, in the order the layout shows them.
     */
    private static final int[] ITEM_IDS = {
            R.id.menu_settings,
            R.id.menu_recent_activity,
            R.id.menu_invite,
            R.id.menu_package,
            R.id.menu_verify_phone,
            R.id.menu_update_passport,
            R.id.menu_change_password,
            R.id.menu_help,
            R.id.menu_logout};

    public MenuView(Context context) {
        this(context, null, 0);
    }

    public MenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ((Application) getContext().getApplicationContext()).getNetComponent().inject(this);
        setOrientation(VERTICAL);
        // Inflates into this view, so the rows are found below by id.
        LayoutInflater.from(getContext()).inflate(R.layout.view_menu, this);
        mAvatar = (RemoteImageView) findViewById(R.id.iv_menu_avatar);
        mName = (TextView) findViewById(R.id.tv_menu_name);
        mVelberelId = (TextView) findViewById(R.id.tv_menu_velberel_id);

        updateUserDetails();
    }

    /**
     * The same listener gets every row; it tells them apart by the row's id.
     */
    public void setOnMenuItemClickListener(OnClickListener listener) {
        for (int id : ITEM_IDS) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    public void setOnAvatarClickListener(OnClickListener listener) {
        mAvatar.setOnClickListener(listener);
    }

    public RemoteImageView getAvatar() {
        return mAvatar;
    }

    /**
     * Shows the logged-in user's name, Velberel id and profile image. Without a user (logged out)
     * the header stays as it is.
     */
    public void updateUserDetails() {
        User user = Shared.getInstance().getActiveUser();
        if (user == null) {
            return;
        }
        // As in the settings screen, a null first name blanks the whole label.
        mName.setText(user.getFirstName() == null ? "" : user.getFirstName() + " " + user.getLastName());
        LoginResponseModel.UserInfoModel userInfo = Shared.getInstance().getUserInfoModel();
        if (userInfo != null) {
            mVelberelId.setText(getResources().getString(R.string.velberel_id) + " " + userInfo.getVelberelId());
        }
        ImageUtils.setAvatarImage(
                connectionManager,
                user,
                userInfo,
                getContext(),
                mAvatar,
                R.drawable.settings_user_pic_female,
                R.drawable.settings_user_pic_male);
    }
}

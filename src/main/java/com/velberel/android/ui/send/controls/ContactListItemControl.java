/*
 * Shows one row of a contact list: the contact's name, transfer details and profile image, plus an
 * edit button that can be toggled in and out. Dependencies are injected from the application's
 * network component before the layout is inflated. setContactModel fills the row and builds a
 * Segment Properties map from the contact's fields. It also removes contacts that have neither a
 * pickup method nor a bank account from the database. toggleEdit and isEditMode share the editMode
 * flag, and setOnEditButtonClicked passes button taps on with this row as the argument.
 */
package com.velberel.android.ui.send.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.models.ContactModel;
import com.velberel.baseandroid.utils.Constants;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.RemoteImageView;
import com.velberel.baseandroid.utils.UtilsBase;
import com.segment.analytics.Properties;

import javax.inject.Inject;

public class ContactListItemControl extends FrameLayout {

    private ContactModel contactModel;
    private RemoteImageView mImage;
    private TextView mContactName;
    private TextView mTransferMethod;
    private ImageButton mEditButton;
    private ImageView mVelberelLogo;
    /**
     * Holds analytics properties for the current contact; the same instance is kept, so each
     * setContactModel call overwrites the keys it sets.
     */
    private Properties props = new Properties();

    public interface OnEditButtonClicked {
        void onClick(ContactListItemControl self);
    }

    @Inject
    DatabaseManager databaseManager;
    /**
     * This is assigned only after init returns, so code inside init must use getContext instead.
     */
    Context ctx;

    @Inject
    ConnectionManager connectionManager;
    private OnEditButtonClicked onEditButtonClicked;
    private boolean editMode;

    public ContactListItemControl(Context context) {
        this(context, null);
    }

    public ContactListItemControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactListItemControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
        ctx = context;

    }

    /**
     * Injects databaseManager and connectionManager through the application's network component,
     * which requires the application context to be the app's Application class. It then inflates
     * the row and picks the pressed-state background.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        ((Application) getContext().getApplicationContext()).getNetComponent().inject(this);

        LayoutInflater.from(getContext()).inflate(R.layout.control_contact_list_item, this);
        mImage = (RemoteImageView) findViewById(R.id.iv_image);
        mContactName = (TextView) findViewById(R.id.tv_contact_name);
        mEditButton = (ImageButton) findViewById(R.id.btn_edit);
        mVelberelLogo = (ImageView) findViewById(R.id.iv_velberel_logo);
        mTransferMethod = (TextView) findViewById(R.id.tv_transfer_method);
        RelativeLayout contactInfoContainer = (RelativeLayout) findViewById(R.id.contact_info_container);

        // Ripple drawables exist only from Lollipop on, so older versions get a plain grey pressed
        // state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contactInfoContainer.setBackgroundResource(R.drawable.ripple_on_pressed);
        } else {
            contactInfoContainer.setBackgroundResource(R.drawable.on_press_grey);
        }

    }

    public ContactModel getContactModel() {
        return contactModel;
    }

    public void setContactModel(ContactModel contactModel) {
        // A contact with neither a pickup method nor a bank account is deleted from the database,
        // and this row takes its model with empty text.
        if (contactModel.getPickupMethod() == null && contactModel.getBankAccount() == null) {
            databaseManager.deleteContact(contactModel.getId());
            this.contactModel = contactModel;
            mContactName.setText("");
            mTransferMethod.setText("");
            return;
        }
        this.contactModel = contactModel;

        // Every contact records pickupProvider from getTransferMethod. Bank contacts also record
        // the bank account, and the others record the pickup method under TransferMethod.
        props.put("firstName", contactModel.getFirstName());
        props.put("id", contactModel.getId());
        props.put("lastName", contactModel.getLastName());
        if (contactModel.getBankAccount() != null) {
            props.put("pickupProvider", contactModel.getTransferMethod());
            props.put("bankAccount", contactModel.getBankAccount());
        }
        else {
            props.put("pickupProvider", contactModel.getTransferMethod());
            props.put("TransferMethod", contactModel.getPickupMethod());
        }

        // A missing or empty contact name falls back to first and last name joined by a space:
        // "Ana" and "Lee" give "Ana Lee".
        if (UtilsBase.isNullOrEmpty(contactModel.getContactName())) {
            mContactName.setText(contactModel.getFirstName() + " " + contactModel.getLastName());
        }
        else {
            mContactName.setText(contactModel.getContactName());
        }

        String transferMethod = contactModel.getTransferMethod();
        // These two methods show the pickup method's name. Any other value shows the bank name,
        // and on a second line the account-number label and the account number.
        if (transferMethod.equals("Cash Pickup") || transferMethod.equals("Mobile Money")) {
            mTransferMethod.setText(contactModel.getPickupMethod().getName());
        }
        else {
            if (contactModel.getBankAccount() != null) {
                mTransferMethod.setText(contactModel.getBankAccount().getName());
                mTransferMethod.append("\n" + ctx.getString(Constants.TRANSFER_BANK_ACCOUNT_NUMBER) + " " +
                contactModel.getBankAccount().getAccountNumber());
            }
            else {
                mTransferMethod.setText("Bank Account" + getContext().getString(R.string.unknown_bank_account));
            }
        }

        // The profile image is fetched with auth only when the contact has an id, and avatar_man
        // is the fallback drawable.
        if (contactModel.getId() != null)
            mImage.setImageFromUrlWithAuth(connectionManager.getProfileImgUrl(contactModel.getId()), R.drawable.avatar_man);
    }

    public void setContactImage(Bitmap bitmap) {
        mImage.setImageBitmap(bitmap);
    }

    public void setContactImageUri(Uri uri) {
        mImage.setImageURI(uri);
    }

    /**
     * Turns the row into the "add first recipient" prompt by replacing the name and hiding the
     * transfer line.
     */
    public void setMeAsContact() {
        mContactName.setText(R.string.add_first_recipient);
        mTransferMethod.setVisibility(GONE);
    }

    public void showVelberelLogo() {
        mVelberelLogo.setVisibility(VISIBLE);
    }

    /**
     * Only an INVISIBLE button is brought in, with a slide-in animation. A VISIBLE or GONE button
     * ends as INVISIBLE with editMode false.
     */
    public void toggleEdit() {
        if (mEditButton.getVisibility() == View.INVISIBLE) {
            mEditButton.setVisibility(View.VISIBLE);
            mEditButton.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.in_from_right));
            editMode = true;
        } else {
            mEditButton.setVisibility(View.INVISIBLE);
            editMode = false;
        }
    }

    /**
     * A null listener is stored, and the method returns before the button's click listener is
     * touched.
     */
    public void setOnEditButtonClicked(final OnEditButtonClicked onEditButtonClicked) {
        this.onEditButtonClicked = onEditButtonClicked;
        if (onEditButtonClicked == null) return;

        mEditButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditButtonClicked.onClick(ContactListItemControl.this);
            }
        });
    }

    public boolean isEditMode() {
        return editMode;
    }
}

/*
 * One transaction row, built in code with a Volley ImageLoader for the avatar. setTransactionData
 * stores the model and fills the avatar, relative date, name, method, status and a signed amount
 * colored green or red. getModel returns the last model passed in. The one-argument constructor
 * exists only for the layout editor.
 */
package com.velberel.android.ui.menu.fragments.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.velberel.android.R;
import com.velberel.android.ui.controls.CircleImageViewNetwork;
import com.velberel.baseandroid.models.SingleTransactionModel;
import com.velberel.baseandroid.utils.UtilsBase;

public class TransactionControl extends RelativeLayout {
    private ImageLoader imageLoader;

    private CircleImageViewNetwork mAvatar;
    private TextView mDate;
    private TextView mName;
    private TextView mAmount;
    private TextView mStatus;
    private TextView mMethod;
    private ImageView mTransactionArrow;

    private SingleTransactionModel model;

    /**
     * Outside the layout editor this constructor throws, so runtime code must pass an ImageLoader
     * through the two-argument one.
     */
    public TransactionControl(Context context) {
        super(context, null, 0);
        if (!isInEditMode()) {
            throw new RuntimeException("This constructor should not be used at runtime");
        }
    }

    public TransactionControl(Context context, ImageLoader imageLoader) {
        super(context, null, 0);
        this.imageLoader = imageLoader;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.control_transaction, this);

        mTransactionArrow = (ImageView) findViewById(R.id.transaction_arrow);
        mAvatar = (CircleImageViewNetwork) findViewById(R.id.iv_image);
        mDate = (TextView) findViewById(R.id.tv_date);
        mName = (TextView) findViewById(R.id.tv_name);
        mAmount = (TextView) findViewById(R.id.tv_amount);
        mStatus = (TextView) findViewById(R.id.tv_pending);
        mMethod = (TextView) findViewById(R.id.tv_method);

        // The male avatar shows while the image loads and whenever it fails.
        mAvatar.setErrorImageResId(R.drawable.avatar_man);
        mAvatar.setDefaultImageResId(R.drawable.avatar_man);
    }

    public void setTransactionData(SingleTransactionModel model) {
        this.model = model;

        if (model != null && model.getName() != null) {
            // The two fixed names get a shared branch icon URL, and any other name loads the
            // model's own image URL.
            switch (model.getName()) {
                case "Check Deposit":
                    mAvatar.setImageUrl("http://cdn.app.example/android/resources/branch_icon.png", imageLoader);
                    break;
                case "Velberel Branch":
                    mAvatar.setImageUrl("http://cdn.app.example/android/resources/branch_icon.png", imageLoader);
                    break;

                default:
                    mAvatar.setImageUrl(model.getImage(), imageLoader);
                    break;
            }
        }

        // timeAgo turns the model's date into relative text for the date label.
        mDate.setText(UtilsBase.timeAgo(model.getDate()));
        mName.setText(model.getName());
        mMethod.setText(model.getTransferMethod());
        mStatus.setText(model.getStatus());
        mStatus.setText(model.getStatus());

        // The sign of getAmount picks the style, but the shown value is getAmountByCurrency. For
        // example, with symbol "$", 1234.5 gives "$1,234.50" in green, while -20 gives "-$20.00"
        // in red. Zero takes the else branch and shows "-$0.00".
        if (model.getAmount() > 0) {
            mAmount.setTextColor(getResources().getColor(R.color.green_54));
            mAmount.setText(String.format(model.getCurrency().getCurrency().getSymbol() + "%,.2f", model.getAmountByCurrency()));
            // A positive "Card Load" transaction has both its name and status relabelled "Card
            // Unload", replacing the texts set above.
            if ("Card Load".equals(model.getName())) {
                mName.setText("Card Unload");
                mStatus.setText("Card Unload");
            }
        } else {
            mAmount.setTextColor(getResources().getColor(R.color.red_c1));
            mAmount.setText(String.format("-" + model.getCurrency().getCurrency().getSymbol() + "%,.2f", Math.abs(model.getAmountByCurrency())));
        }
    }

    /**
     * Returns the last model passed to setTransactionData, or null if none was set.
     */
    public SingleTransactionModel getModel() {
        return model;
    }
}

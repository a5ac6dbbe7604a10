/*
 * A dialog whose content is set up through its nested Builder: callers set text, buttons, a
 * message type, an optional checkbox and an optional input field, then create or show it. No view
 * is touched until onCreate inflates the layout, looks up every view and injects members. onCreate
 * then hands this dialog to the builder's build, and drops the builder afterwards. Inside build,
 * setMessageType picks the icon and per-type styling and sets four flags. build reads those flags
 * right after to run at most one extra layout branch, so the type must be applied before that
 * branch. Button clicks run the optional listener and then dismiss the dialog.
 */
package com.velberel.android.ui.controls;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.UtilsBase;

import javax.inject.Inject;

public class CustomAlertDialog extends Dialog {

    /**
     * Package-private so the injector in the same package can assign it; it is filled by the
     * inject call in onCreate.
     */
    @Inject
    AnalyticsUtils analyticsUtils;

    /**
     * setMessageType maps each constant to an icon and styling; Info and Error share one case, as
     * do the two MASAV rejections, and CARD_DEPOSIT has no case, so it leaves the views as the
     * layout defines them.
     */
    public enum MessageType {
        Error,
        KYC_ACCEPTED,
        Info,
        UPDATE_VERSION,
        CARD_AFFIRMATIVE,
        CARD_QUESTION,
        CVV_EXAMPLE,
        BLOCK_CARD,
        CARD_HAS_BEEN_BLOCKED,
        MUST_UPDATE_VERSION,
        VIP_PACKAGE_PURCHASED,
        BASIC_PACKAGE_PURCHASED,
        EXPRESS_MESSAGE,
        SIM_SUCCESS,
        KYC_NOT_APPROVED,
        EXPRESS_UNABLED,
        YAY_WELCOME,
        MONEYGRAM_DEPOSIT,
        WOHOO,
        CARD_APPROVED,
        CARD_DECLINED,
        MASAV_AUTH_APPROVED,
        MASAV_AUTH_REJECTED,
        MASAV_TRANSACTION_REJECTED,
        CREDIT_GUARD_REJECTED,
        CARD_DEPOSIT,
        CARD_DEPOSIT_MESSAGE
    }

    /**
     * Set in the constructor, used once by onCreate and then set to null.
     */
    private Builder builder;

    private ImageView mAlertIcon;

    private ImageView mCloseButton;

    private TextView mCallBranch;

    private TextView mMessageExpress;

    private TextView mMessage;
    private EditText mTextInput;
    private Button mPositiveButton;
    private Button mNegativeButton;
    private TextView mYayTextView;
    private int message;
    private boolean inputTextVisible;
    /**
     * These four flags are set only inside setMessageType and never cleared; build reads them to
     * choose its final layout branch.
     */
    private boolean isCardIsBlocked;
    private boolean isFromBlockCard;
    private boolean isUpdateVersion;
    private boolean isFromExpressUnabled;
    private CheckBox mCheckBox;
    private TextView bigTextTV;

    /**
     * Receives the dialog and the clicked view; the dialog is dismissed after the callback
     * returns.
     */
    public interface OnClickListener {
        void onClick(CustomAlertDialog dialog, View view);
    }

    /**
     * Holds all configuration until the dialog's onCreate runs build; setters return this so calls
     * can be chained.
     */
    public static class Builder {
        private String title;
        private String message;
        /**
         * When set, it wins over message, because build writes it to the same TextView after the
         * plain text.
         */
        private Spanned spannedMessage;
        private String bigText;
        private String positingButtonText;
        private String negativeButtonText;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        private Context context;
        /**
         * Left null, it becomes Error inside build, which also writes that default back into this
         * field.
         */
        private MessageType messageType;
        private String checkboxText;
        private boolean checkboxChecked;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Resolves the string resource at once with the builder's context; an unknown id throws
         * Resources.NotFoundException here, not at show time.
         */
        public Builder setMessage(int message) {
            this.message = context.getString(message);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Kept apart from the String message, so calling both overloads keeps both, and the
         * Spanned one is shown.
         */
        public Builder setMessage(Spanned message) {
            this.spannedMessage = message;
            return this;
        }

        /**
         * The listener may be null; the button still dismisses the dialog on click.
         */
        public Builder setPositiveButton(String positingButtonText, OnClickListener listener) {
            this.positingButtonText = positingButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(int positingButtonText, OnClickListener listener) {
            return setPositiveButton(context.getString(positingButtonText), listener);
        }

        public Builder setBigText(String bigText) {
            this.bigText = bigText;
            return this;
        }

        public Builder setMessageType(MessageType messageType) {
            this.messageType = messageType;
            return this;
        }

        private boolean showEditText;
        private int textInputType;

        /**
         * inputType is an android.text.InputType flag combination handed to EditText.setInputType;
         * calling this is the only way to make the input field visible through the builder.
         */
        public Builder showEditText(int inputType) {
            this.showEditText = true;
            this.textInputType = inputType;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
            return setNegativeButton(context.getString(negativeButtonText), listener);
        }

        /**
         * Only constructs the dialog; the views and the build step come later, in onCreate.
         */
        public CustomAlertDialog create() {
            return new CustomAlertDialog(context, this);
        }

        /**
         * Called from onCreate once every view field is set. It applies texts and listeners first,
         * then the type, which sets the flags, then the branch chosen by those flags. It ends by
         * removing padding from a lone button, which must run last to see the final visibility.
         */
        private void build(final CustomAlertDialog dialog) {

            if (bigText != null) {
                dialog.bigTextTV.setVisibility(View.VISIBLE);
                dialog.bigTextTV.setText(bigText);
            }

            // Text is applied even when none was given, and the positive button always gets a
            // click listener.
            dialog.mPositiveButton.setText(positingButtonText);
            dialog.mPositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (positiveButtonClickListener != null) {
                        positiveButtonClickListener.onClick(dialog, view);
                    }
                    dialog.dismiss();
                }
            });

            dialog.mMessage.setText(message);
            if (spannedMessage != null){
                dialog.mMessage.setText(spannedMessage);
            }
            dialog.setTitle(title);

            // A type is needed here because switching on a null enum throws NullPointerException.
            if (messageType == null) {
                messageType = MessageType.Error;
            }
            dialog.setMessageType(messageType);

            // Only a non-empty negative text shows the negative button and attaches its listener.
            if (!UtilsBase.isNullOrEmpty(negativeButtonText)) {
                dialog.mNegativeButton.setVisibility(View.VISIBLE);
                dialog.mNegativeButton.setText(negativeButtonText);
                // Equal weights split the row: with both buttons at weight 1, each takes half of
                // the free width.
                setLayoutWeight(dialog.mNegativeButton, 1);
                setLayoutWeight(dialog.mPositiveButton, 1);
                dialog.mNegativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (negativeButtonClickListener != null) {
                            negativeButtonClickListener.onClick(dialog, view);
                        }
                        dialog.dismiss();
                    }
                });
            }

            if (!UtilsBase.isNullOrEmpty(checkboxText)) {
                dialog.mCheckBox.setVisibility(View.VISIBLE);
                dialog.mCheckBox.setText(checkboxText);
                dialog.mCheckBox.setChecked(checkboxChecked);
            }

            if (showEditText) {
                dialog.mTextInput.setVisibility(View.VISIBLE);
                dialog.mTextInput.setInputType(textInputType);
            }

            // The else-if chain runs at most one branch, checked in this order; the flags were
            // just set by setMessageType.
            if (dialog.isFromBlockCard) {

                // This replaces whatever positive text the caller supplied.
                dialog.mPositiveButton.setText(context.getResources().getString(R.string.ok));

                dialog.mPositiveButton.setVisibility(View.VISIBLE);
            } else if (dialog.isCardIsBlocked) {
                dialog.mCallBranch.setVisibility(View.VISIBLE);
                dialog.mCloseButton.setVisibility(View.VISIBLE);
                // getDimension returns pixels, and dividing by density gives the dp figure, which
                // setPadding then takes as pixels. For example, a 15dp dimension at density 2.0 is
                // 30px, and 30 / 2 gives 15px of padding on left, top and right, with 0 at the
                // bottom.
                dialog.mMessage.setPadding((int) (context.getResources().getDimension(R.dimen.fifteen) / context.getResources().getDisplayMetrics().density),
                        (int) (context.getResources().getDimension(R.dimen.fifteen) / context.getResources().getDisplayMetrics().density),
                        (int) (context.getResources().getDimension(R.dimen.fifteen) / context.getResources().getDisplayMetrics().density),
                        0);
                dialog.mCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.mCallBranch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.callSupport();
                    }
                });
                // The close icon and the underlined contact link take the positive button's place.
                dialog.mPositiveButton.setVisibility(View.GONE);
                // Html.fromHtml turns the string resource's markup into styled text.
                dialog.mCallBranch.setText(Html.fromHtml(context.getString(R.string.velberel_contact_underline)));
            } else if (dialog.isUpdateVersion) {
                dialog.mCloseButton.setVisibility(View.VISIBLE);
                dialog.mCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else if (dialog.isFromExpressUnabled) {
                // Resource id 0 clears the image, so the close view made visible in setMessageType
                // shows nothing here, and no close listener is set in this branch.
                dialog.mCloseButton.setImageResource(0);
                // These texts replace the caller's, but the negative button only has a click
                // listener if negative text was passed to the builder, since the listener is
                // attached in the earlier block.
                dialog.mPositiveButton.setText(R.string.select_plan);
                dialog.mNegativeButton.setText(R.string.cancel);
                // The same px / density value as above becomes left padding on the positive button
                // and right padding on the negative one.
                dialog.mPositiveButton.setPadding(
                        (int) (context.getResources().getDimension(R.dimen.twenty) / context.getResources().getDisplayMetrics().density), 0, 0, 0);
                dialog.mNegativeButton.setPadding(
                        0, 0, (int) (context.getResources().getDimension(R.dimen.twenty) / context.getResources().getDisplayMetrics().density), 0);
                dialog.mNegativeButton.setVisibility(View.VISIBLE);
                dialog.mPositiveButton.setVisibility(View.VISIBLE);
            }

            // A button shown alone loses all padding; the paired padding above applies only when
            // both buttons stay visible.
            if (dialog.mPositiveButton.getVisibility() == View.VISIBLE && dialog.mNegativeButton.getVisibility() != View.VISIBLE) {
                dialog.mPositiveButton.setPadding(0, 0, 0, 0);
            }
            if (dialog.mNegativeButton.getVisibility() == View.VISIBLE && dialog.mPositiveButton.getVisibility() != View.VISIBLE) {
                dialog.mNegativeButton.setPadding(0, 0, 0, 0);
            }


        }

        /**
         * The checkbox shows only when this text is non-empty; the state can be read back through
         * isChecked.
         */
        public Builder setCheckBox(String checkText, boolean checked) {
            checkboxText = checkText;
            checkboxChecked = checked;
            return this;
        }

        public Builder setCheckBox(int checkText, boolean checked) {
            checkboxText = context.getString(checkText);
            checkboxChecked = checked;
            return this;
        }

        /**
         * Returns the shown dialog so callers can later read isChecked or getInputText.
         */
        public CustomAlertDialog show() {
            CustomAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Only stores the builder; the views do not exist until onCreate.
     */
    public CustomAlertDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((com.velberel.android.Application)getContext().getApplicationContext()).getNetComponent().inject(this);
        // requestFeature must come before setContentView, or the framework throws
        // AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the inflated layout's own shape show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.fragment_custom_alert);

        mAlertIcon = (ImageView) findViewById(R.id.iv_alert_icon);
        mCloseButton = (ImageView) findViewById(R.id.close_button);
        mCallBranch = (TextView) findViewById(R.id.tv_call_branch);
        mMessageExpress = (TextView) findViewById(R.id.tv_express_message);
        mMessage = (TextView) findViewById(R.id.tv_text);
        mTextInput = (EditText) findViewById(R.id.et_input);
        mYayTextView = (TextView) findViewById(R.id.yay_tv);
        mPositiveButton = (Button) findViewById(R.id.btn_positive);
        mNegativeButton = (Button) findViewById(R.id.btn_negative);
        mCheckBox = (CheckBox) findViewById(R.id.cb_checkbox);
        mCheckBox.setButtonDrawable(R.drawable.checkbox_forgot_pass);
        bigTextTV = (TextView) findViewById(R.id.bigTextTV);
        // This runs after every findViewById, because build and setMessageType dereference these
        // fields.
        builder.build(this);
        // Drops the builder, and with it the context and listeners it holds.
        builder = null;
    }

    /**
     * Also callable after onCreate, but then only the icon and styling change; the branches in
     * build that read the flags do not run again.
     */
    public void setMessageType(MessageType messageType) {
        switch (messageType) {
            case Info:
            case Error:
                mAlertIcon.setImageResource(R.drawable.error_icon);
                break;
            case KYC_ACCEPTED: {
                mAlertIcon.setImageResource(R.drawable.pic_confirmed_stamp);
            }
            break;
            case CARD_AFFIRMATIVE: {
                mAlertIcon.setImageResource(R.drawable.pic_card_v);
            }
            break;
            case CARD_QUESTION: {
                mAlertIcon.setImageResource(R.drawable.pic_card);
            }
            break;
            case CVV_EXAMPLE: {
                mAlertIcon.setImageResource(R.drawable.card_cvv_pic_popup);
            }
            break;
            case BLOCK_CARD: {
                mAlertIcon.setImageResource(R.drawable.pic_popup_card_blocked);
                // Read by build to replace the positive text with the ok string.
                isFromBlockCard = true;
            }
            break;
            case CARD_HAS_BEEN_BLOCKED: {
                // Read by build to show the close icon and call link and to hide the positive
                // button.
                isCardIsBlocked = true;
                mAlertIcon.setImageResource(R.drawable.pic_popup_card_blocked);
            }
            break;
            case VIP_PACKAGE_PURCHASED: {
                mCloseButton.setVisibility(View.VISIBLE);
                mCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                // setTextSize(float) treats its value as sp. For example, a 20dp dimension at
                // density 3.0 is 60px, and 60 / 3 gives size 20.
                mPositiveButton.setTextSize(getContext().getResources().getDimension(R.dimen.text_twenty) / getContext().getResources().getDisplayMetrics().density);
                mAlertIcon.setImageResource(R.drawable.vip_popup_picture);
                // Back and outside touches no longer close it, so only the close icon or a button
                // can.
                setCancelable(false);
                setCanceledOnTouchOutside(false);
            }
            break;
            case BASIC_PACKAGE_PURCHASED: {
                mAlertIcon.setImageResource(R.drawable.basic_popup_pick);
                setCancelable(false);
                setCanceledOnTouchOutside(false);
            }
            break;
            case UPDATE_VERSION: {
                mAlertIcon.setImageResource(R.drawable.error_icon);
                // build then shows a close icon that dismisses the dialog.
                isUpdateVersion = true;
            }
            break;
            case MUST_UPDATE_VERSION: {
                mAlertIcon.setImageResource(R.drawable.error_icon);
                // Unlike UPDATE_VERSION, no close icon is added, and back and outside touches are
                // blocked.
                setCancelable(false);
                setCanceledOnTouchOutside(false);
            }
            break;
            case EXPRESS_MESSAGE: {
                mAlertIcon.setImageResource(R.drawable.error_icon);
                // The caller's message is hidden, and a fixed HTML resource is shown in its own
                // TextView.
                mMessage.setVisibility(View.GONE);

                mMessageExpress.setVisibility(View.VISIBLE);
                mMessageExpress.setText(Html.fromHtml(getContext().getString(R.string.express_popup_message)));
            }
            break;
            case EXPRESS_UNABLED: {
                mAlertIcon.setImageResource(R.drawable.exp_icon);
                isFromExpressUnabled = true;
                // Made visible here, but build's EXPRESS_UNABLED branch later clears its image.
                mCloseButton.setVisibility(View.VISIBLE);
            }
            break;
            case SIM_SUCCESS: {
                mAlertIcon.setImageResource(R.drawable.picture_simcard_popup);
            }
            break;
            case KYC_NOT_APPROVED: {
                mAlertIcon.setImageResource(R.drawable.list_pic_kyc);
            }
            break;
            case MONEYGRAM_DEPOSIT: {
                mAlertIcon.setImageResource(R.drawable.deposit_code_popup);
            }
            break;
            case YAY_WELCOME: {
                mAlertIcon.setImageResource(R.drawable.succsess);
                // The yay text keeps its layout text here; the cases below replace it with their
                // own string.
                mYayTextView.setVisibility(View.VISIBLE);
                // Same px / density sizing as above, giving a sp value of the sixteen dimension.
                mMessage.setTextSize(getContext().getResources().getDimension(R.dimen.text_sixteen) / getContext().getResources().getDisplayMetrics().density);
                mMessage.setTextColor(getContext().getResources().getColor(R.color.gray_5f));
            }
            break;
            case WOHOO: {
                mAlertIcon.setImageResource(R.drawable.deposit_code_popup);
                mYayTextView.setVisibility(View.VISIBLE);
                mYayTextView.setText(R.string.cheer);
                mMessage.setTextSize(getContext().getResources().getDimension(R.dimen.text_sixteen) / getContext().getResources().getDisplayMetrics().density);
                mMessage.setTextColor(getContext().getResources().getColor(R.color.gray_5f));
            }
            break;
            case CARD_APPROVED: {
                mAlertIcon.setImageResource(R.drawable.pic_card_v);
                mYayTextView.setVisibility(View.VISIBLE);
                mYayTextView.setText(R.string.cheer);
                mMessage.setTextSize(getContext().getResources().getDimension(R.dimen.text_sixteen) / getContext().getResources().getDisplayMetrics().density);
                mMessage.setTextColor(getContext().getResources().getColor(R.color.gray_5f));
            }
            break;
            case CARD_DECLINED: {
                mAlertIcon.setImageResource(R.drawable.pic_popup_card_blocked);
                mYayTextView.setVisibility(View.VISIBLE);
                mYayTextView.setText(R.string.card_declined);
                mMessage.setTextSize(getContext().getResources().getDimension(R.dimen.text_sixteen) / getContext().getResources().getDisplayMetrics().density);
                mMessage.setTextColor(getContext().getResources().getColor(R.color.gray_5f));
            }
            break;
            case MASAV_AUTH_APPROVED: {
                mAlertIcon.setImageResource(R.drawable.succsess);
                mYayTextView.setVisibility(View.VISIBLE);
                mYayTextView.setText(R.string.request_approved);
                mMessage.setTextSize(getContext().getResources().getDimension(R.dimen.text_sixteen) / getContext().getResources().getDisplayMetrics().density);
                mMessage.setTextColor(getContext().getResources().getColor(R.color.gray_5f));
            }
            break;
            case MASAV_AUTH_REJECTED:
            // Both rejection types fall into this one block.
            case MASAV_TRANSACTION_REJECTED: {
                mAlertIcon.setImageResource(R.drawable.error_icon);
                mYayTextView.setVisibility(View.VISIBLE);
                mYayTextView.setText(R.string.request_rejected);
                mMessage.setTextSize(getContext().getResources().getDimension(R.dimen.text_sixteen) / getContext().getResources().getDisplayMetrics().density);
                mMessage.setTextColor(getContext().getResources().getColor(R.color.gray_5f));
            }
            break;
            case CREDIT_GUARD_REJECTED: {
                mAlertIcon.setImageResource(R.drawable.error_icon);
                mYayTextView.setVisibility(View.VISIBLE);
                mYayTextView.setText(R.string.your_credit_card_deposit_canceled);
                mMessage.setTextSize(getContext().getResources().getDimension(R.dimen.text_sixteen) / getContext().getResources().getDisplayMetrics().density);
                mMessage.setTextColor(getContext().getResources().getColor(R.color.gray_5f));
            }
            break;
            // As the last case, it needs no break.
            case CARD_DEPOSIT_MESSAGE: {
                mAlertIcon.setImageResource(R.drawable.card_cvv_pic_popup);
                mYayTextView.setVisibility(View.VISIBLE);
                mYayTextView.setText(R.string.card_deposit);
                mMessage.setTextSize(getContext().getResources().getDimension(R.dimen.text_sixteen) / getContext().getResources().getDisplayMetrics().density);
                mMessage.setTextColor(getContext().getResources().getColor(R.color.gray_5f));
            }
        }
    }

    /**
     * Dials the support number from resources with the tel: scheme. Only a missing handler
     * activity or a missing call permission is caught, and either shows a toast.
     */
    private void callSupport() {
        String phoneNumber = "tel:" + getContext().getString(R.string.velberel_contact_phone);
        // ACTION_CALL places the call directly rather than opening the dialer, which needs the
        // CALL_PHONE permission; without it startActivity throws SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.could_not_make_phone_call), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Valid only after onCreate, since the view field is null until then.
     */
    public void setInputTextHidden(boolean hide) {
        mTextInput.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads the live checkbox, so it must be called before the view is discarded but after
     * onCreate.
     */
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public String getInputText() {
        return mTextInput.getText().toString();
    }

    /**
     * The cast assumes the view sits in a LinearLayout; any other parent's params throw
     * ClassCastException.
     */
    private static void setLayoutWeight(View view, int weight) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.weight = weight;
        view.setLayoutParams(params);
    }
}

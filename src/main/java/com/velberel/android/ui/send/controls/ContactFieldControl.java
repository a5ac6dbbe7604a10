/*
 * Provides a labelled form field that shows either a free-text input or a spinner, chosen by its
 * field type. init inflates the layout and finds the child views. When XML attributes are given,
 * it styles the label, text input, underline and icon, and applies the field type. setText,
 * getText and setAdapter then route to whichever input the type selects. A spinner value set
 * before any adapter exists is kept in savedSelected and applied once setAdapter runs.
 */
package com.velberel.android.ui.send.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.velberel.android.R;
import com.velberel.android.ui.controls.CustomSpinner;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.components.InstantShowingAutoCompleteTextView;

import java.util.Collections;
import java.util.List;

public class ContactFieldControl extends RelativeLayout {
    private static final String TAG = "ContactFieldControl";

    public static final int FIELD_TYPE_TEXT = 0;
    public static final int FIELD_TYPE_SPINNER = 1;

    /**
     * Decides which input getText and setText use; it stays FIELD_TYPE_TEXT unless the XML
     * attributes say otherwise.
     */
    private int fieldType;
    /**
     * Holds a spinner value that setText received while no adapter was set; setAdapter selects it
     * later.
     */
    private String savedSelected;
    private String placeHolder;

    private ImageView mIcon;
    private TextView mSubject;
    private FrameLayout mSpinnerContainer;
    private EditText mTextInput;
    private CustomSpinner mSpinner;
    private InstantShowingAutoCompleteTextView autoCompleteView;

    public ContactFieldControl(Context context) {
        this(context, null);
    }

    public ContactFieldControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactFieldControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.control_contact_field, this);

        UIUtils.setCloseKeyboardOnClick(this, context);

        mIcon = (ImageView) findViewById(R.id.iv_icon);
        mSubject = (TextView) findViewById(R.id.tv_subject);
        mTextInput = (EditText) findViewById(R.id.et_input);
        mSpinner = (CustomSpinner) findViewById(R.id.sp_input);
        autoCompleteView = (InstantShowingAutoCompleteTextView) findViewById(R.id.auto_complete);
        mSpinnerContainer = (FrameLayout) findViewById(R.id.fl_spinner_container);
        View spinnerLine = findViewById(R.id.view_spinner_line);


        // Without attributes the control keeps the defaults of the inflated layout, and fieldType
        // stays FIELD_TYPE_TEXT without setFieldType being called.
        if (attrs != null) {
            // The numeric indexes read below are positions in the ContactFieldValues styleable.
            // Index 5 colours both the text input's underline and the spinner line, so the two
            // modes match.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ContactFieldValues, defStyleAttr, 0);
            mSpinner.setPrompt(a.getText(8));
            mSubject.setText(a.getText(9));
            mSubject.setTextColor(a.getColor(11, getResources().getColor(R.color.gray_6a)));
            mSubject.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(12, mSubject.getTextSize()));
            mSubject.setTypeface(Typeface.create(a.getString(10), Typeface.NORMAL));
            mTextInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(6, mTextInput.getTextSize()));
            mTextInput.setTextColor(a.getColor(4, Color.BLACK));
            mTextInput.setTypeface(Typeface.create(a.getString(3), Typeface.NORMAL));
            mTextInput.setHint(a.getText(0));
            mTextInput.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
            mTextInput.getBackground().setColorFilter(a.getColor(5, Color.BLACK), PorterDuff.Mode.SRC_IN);
            spinnerLine.setBackgroundColor(a.getColor(5, Color.BLACK));


            // -1 is the default when no icon is given, and any id that is not positive hides the
            // icon and frees its space.
            int imgId = a.getResourceId(2, -1);
            if (imgId > 0) {
                mIcon.setImageResource(imgId);
            } else {
                mIcon.setVisibility(View.GONE);
            }

            fieldType = a.getInt(7, FIELD_TYPE_TEXT);
            setFieldType(fieldType);

            // recycle hands the TypedArray back for reuse, so it must come after the last read.
            a.recycle();
        }
    }

    public void setSubject(String subject) {
        mSubject.setText(subject);
    }

    public AutoCompleteTextView getAutoCompleteView() {
        return autoCompleteView;
    }

    /**
     * A value other than the two constants is stored but leaves visibility as it was. getText then
     * treats it like a spinner, since only FIELD_TYPE_TEXT takes the text branch.
     */
    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
        switch (fieldType) {
            case FIELD_TYPE_TEXT:
                mTextInput.setVisibility(VISIBLE);
                mSpinnerContainer.setVisibility(GONE);
                break;
            case FIELD_TYPE_SPINNER:
                mTextInput.setVisibility(GONE);
                mSpinnerContainer.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * In text mode the plain input is used when visible, then the auto-complete view, and
     * otherwise an empty string is returned. Any other type returns the spinner's selected item as
     * a string.
     */
    public String getText() {
        if (fieldType == FIELD_TYPE_TEXT) {
            if (mTextInput.getVisibility() == VISIBLE) {
                return mTextInput.getText().toString();
            } else if (autoCompleteView.getVisibility() == VISIBLE) {
                return autoCompleteView.getText().toString();
            }
            return "";
        } else {
            return mSpinner.getSelectedItem().toString();
        }
    }

    public Object getSelectedItem() {
        return mSpinner.getSelectedItem();
    }

    public void setSelectedIndex(int idx) {
        mSpinner.setSelection(idx);
    }

    /**
     * Text mode writes the EditText directly. Spinner mode checks the adapter items in order with
     * equals and selects the first match: items "Cash" and "Bank" with text "Bank" select position
     * 1. No match leaves the selection unchanged. With no adapter yet, the text is remembered for
     * setAdapter.
     */
    public void setText(String text) {
        if (fieldType == FIELD_TYPE_TEXT) {
            mTextInput.setText(text);
        } else {
            if (mSpinner.getAdapter() != null) {
                for (int i = 0; i < mSpinner.getAdapter().getCount(); i++) {
                    if (mSpinner.getItemAtPosition(i).equals(text)) {
                        mSpinner.setSelection(i);
                        return;
                    }
                }
            } else {
                savedSelected = text;
            }
        }
    }

    /**
     * The listener is attached even in text mode; the log only warns.
     */
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        if (fieldType == FIELD_TYPE_TEXT) {
            Log.w(TAG, "Adding OnItemSelectedListener but field type is text");
        }
        mSpinner.setOnItemSelectedListener(onItemSelectedListener);
    }

    /**
     * Text mode rejects adapters with an exception. When setText remembered a value, the adapter
     * is installed first so that setText has items to search.
     */
    public void setAdapter(SpinnerAdapter adapter) {
        if (fieldType == FIELD_TYPE_TEXT) {
            Log.w(TAG, "Setting adapter but field type is text");
            throw new UnsupportedOperationException("Setting adapter but field type is text");
        }

        if (savedSelected != null) {
            mSpinner.setAdapter(adapter);
            placeHolder = null;
            setText(savedSelected);
        } else if (placeHolder != null) {
            setupPlaceHolder();
        } else {
            mSpinner.setAdapter(adapter);
        }
    }

    /**
     * Makes the placeholder the single item of the spinner, shown with the view_spinner_item
     * layout.
     */
    private void setupPlaceHolder() {
        List<String> listPlaceHolder = Collections.singletonList(placeHolder);
        ArrayAdapter<String> placeholderAdapter = new ArrayAdapter<>(getContext(), R.layout.view_spinner_item, listPlaceHolder);
        mSpinner.setAdapter(placeholderAdapter);
    }

    public void setSelectedItem(String item) {
        UIUtils.setSelected(mSpinner, item);
    }

    /**
     * Ignores every call, so the background stays as the inflated layout set it.
     */
    @Override
    public void setBackgroundResource(int resource) {
    }

    public EditText getTextInput() {
        return mTextInput;
    }

    public CustomSpinner getSpinner() {
        return mSpinner;
    }

    public void setImageActivated(boolean activated) {
        mIcon.setActivated(activated);
    }

    public boolean getImageActivated() {
        return mIcon.isActivated();
    }

    /**
     * Unlike setOnItemSelectedListener, this overload gives no warning in text mode.
     */
    public void setListener(AdapterView.OnItemSelectedListener listener) {
        mSpinner.setOnItemSelectedListener(listener);
    }

    /**
     * Focus changes come from the plain text input only, not from the auto-complete view.
     */
    public void setListener(OnFocusChangeListener listener) {
        mTextInput.setOnFocusChangeListener(listener);
    }
}

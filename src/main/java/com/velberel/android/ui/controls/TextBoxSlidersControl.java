/*
 * Combines a number field, a stepped slider and a dropdown into one amount input, and keeps the
 * field and the slider showing the same amount. A slider position is a step count: amount =
 * (progress + minValue/delta) * delta, never below minValue, and updateSlider maps typed text back
 * the same way. NumberTextWatcher regroups typed digits with thousands separators, and each
 * rewrite passes through the sync watcher again. The fromSeekBar flag is cleared by every text
 * change and set by every progress change, so a slider move caused by typing does not write the
 * text back. Callers can listen for text changes, for slider touch start and stop with its
 * duration, and for the dropdown opening and closing.
 */
package com.velberel.android.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.velberel.android.R;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.CurrencyModel;
import com.velberel.baseandroid.utils.UtilsBase;

import java.text.DecimalFormat;
import java.text.ParseException;

public class TextBoxSlidersControl extends RelativeLayout {

    private static final int DEFAULT_SLIDER_MIN = 100;
    private static final int DEFAULT_SLIDER_MAX = 2500;
    /**
     * Amount per slider step; every conversion between amount and progress divides or multiplies
     * by it.
     */
    private static final int DEFAULT_DELTA = 50;
    private int delta = DEFAULT_DELTA;
    /**
     * Time of the last touch start, recorded only while a tracking listener is set; the release
     * callback subtracts it to get the touch duration.
     */
    private long myTime;
    /**
     * OnTextChangedListener interface created for hooking up onto the EditText instance
     */
    public interface OnTextChangedListener {
        void onTextChanged(EditText editText, TextBoxSlidersControl nc);
    }

    public interface OnSpinnerClicked {
        void spinnerTouched();

        void spinnerClosed();
    }

    /**
     * OnStartStopTrackingListener interface created for hooking up onto the Slider instance
     */
    public interface OnStartStopTrackingListener extends SeekBar.OnSeekBarChangeListener {
        void onStartTracking(long time);

        void onStopTracking(int seekFirstValue, int seekLastValue, long action_duration);

        void onProgressBarInChange(boolean isInChange);
    }

    private OnTextChangedListener textChangeListener;
    private OnStartStopTrackingListener startTouchListener;
    private OnSpinnerClicked onSpinnerClickedListener;
    /**
     * Slider progress at touch start, kept for the stop callback.
     */
    private int firstProgress;
    private TextView mBonus, mSymbol;

    private EditText mTextInput;
    private SeekBar mSlider;
    private CustomSpinner mDropDown;
    private TextView mTitle;
    private LinearLayout referralBonusContainer;
    private String textInputFormat;

    private int maxValue = DEFAULT_SLIDER_MAX;
    private int minValue = DEFAULT_SLIDER_MIN;
    /**
     * Becomes true the first time the dropdown opens; this class never sets it back to false.
     */
    boolean isSpinnerOnItemSelectedEnabled = false;

    private void init(AttributeSet attrs, int defStyle) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.control_textbox_slider, this);

        mTitle = (TextView) view.findViewById(R.id.tv_title);
        referralBonusContainer = findViewById(R.id.referral_bonus_container);
        mBonus = (TextView) view.findViewById(R.id.tv_bonus_received);
        mTextInput = (EditText) view.findViewById(R.id.et_amount);
        mDropDown = (CustomSpinner) findViewById(R.id.sp_drop_down);
        mSlider = findViewById(R.id.sb_slider);
        mSymbol = (TextView) findViewById(R.id.tv_symbol);

        // Registered before the NumberTextWatcher, so on each edit the slider sync sees the raw
        // text before grouping is reapplied.
        mTextInput.addTextChangedListener(editTextWatcher);

        setInputDigitsVariation();
        mDropDown.setSpinnerEventsListener(onSpinnerToutched);
        mSlider.setOnSeekBarChangeListener(amountChangedSeekBarListener);

        // With the default bounds, 2500/50 = 50 minus 100/50 = 2 gives 48 steps, so progress 0..48
        // covers 100..2500.
        int sliderMax = maxValue / delta;
        if (minValue > 0)
            sliderMax -= (minValue / delta);
        mSlider.setMax(sliderMax);

        if (attrs != null) {
            final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.TextBoxSliderControlValues,
                    defStyle, 0);
            // Index 1 of the styleable supplies the title; the array is recycled right after
            // reading it.
            mTitle.setText(a.getText(1));
            a.recycle();
        }
    }

    public TextBoxSlidersControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextBoxSlidersControl(Context context) {
        this(context, null, 0);
    }

    public TextBoxSlidersControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private CurrencyModel currencyModel;

    public CurrencyModel getCurrencyModel() {
        return currencyModel;
    }

    public void setCurrencyModel(CurrencyModel currencyModel) {
        this.currencyModel = currencyModel;
    }

    private void setInputDigitsVariation() {
        mTextInput.addTextChangedListener(new NumberTextWatcher(mTextInput));
    }

    public EditText getEditText() {
        return mTextInput;
    }

    /**
     * Keeps the slider in sync with typed text and notifies the text change listener.
     */
    private TextWatcher editTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            // Every text change, typed or set in code, clears the flag, so the slider update that
            // follows does not echo text back into the field.
            fromSeekBar = false;
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {

            // Moves the slider first, so the listener sees a control whose slider already matches
            // the text.
            updateSlider();
            if (textChangeListener != null) {
                textChangeListener.onTextChanged(mTextInput, TextBoxSlidersControl.this);
            }
        }
    };

    /**
     * Maps the text to a step: with default bounds "1000" gives 1000/50 - 100/50 = 18. intValue
     * and the integer division truncate, so 1049 lands on the same step as 1000.
     */
    public void updateSlider() {
        fromSeekBar = false;

        Float valueF = UtilsBase.tryParseFloat(mTextInput.getText().toString());
        int value = valueF.intValue();

        int progress = valueToSliderProgress(value);
        mSlider.setProgress(progress);
    }

    /**
     * Values below minValue give a negative result, which SeekBar.setProgress clamps to its
     * minimum.
     */
    private int valueToSliderProgress(int value) {
        int progress = value / delta;
        if (minValue > 0)
            progress -= (minValue / delta);
        return progress;
    }

    /**
     * Shows the bonus line for any nonzero value with a fixed dollar sign and the value cast to
     * int (12.9 shows as 12); zero hides the whole container.
     */
    public void setmBonus(double value) {
        if (value != 0) {
            referralBonusContainer.setVisibility(View.VISIBLE);
            String currency = "$";
            String valueS = String.valueOf((int) value);
            mBonus.setText(String.format(getContext().getString(R.string.yay_referral_bonus), currency, valueS));
            mBonus.setVisibility(View.VISIBLE);
        } else {
            referralBonusContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Inverse of valueToSliderProgress: progress 18 gives (18 + 2) * 50 = 1000 with default
     * bounds. The Math.max floor matters when minValue is not a multiple of delta: with minValue
     * 120, progress 0 gives 100, which is raised to 120.
     */
    private int sliderProgressToValue() {
        int value = mSlider.getProgress();
        if (minValue > 0)
            value += (minValue / delta);

        value *= delta;
        value = Math.max(minValue, value);

        return value;
    }

    /**
     * True after any progress change and false after any text change; decides whether a progress
     * change made in code rewrites the text.
     */
    private boolean fromSeekBar;

    /**
     * OnSeekBarChangeListener for amount change
     */
    private SeekBar.OnSeekBarChangeListener amountChangedSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {

            if (startTouchListener != null) {
                // Start progress and time are stored only when a listener exists, the same
                // condition under which the stop callback reads them.
                firstProgress = seekBar.getProgress();
                myTime = System.currentTimeMillis();
                startTouchListener.onStartTracking(myTime);
            }
        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {

            if (startTouchListener != null) {
                startTouchListener.onProgressBarInChange(false);
                // Both reported values are progress times delta, without the minValue offset that
                // sliderProgressToValue adds; with default bounds, progress 18 is reported as 900.
                long touchDurationMs = System.currentTimeMillis();
                touchDurationMs = touchDurationMs - myTime;
                int first = firstProgress * delta;
                int second = seekBar.getProgress() * delta;
                startTouchListener.onStopTracking(first, second, touchDurationMs);
            }
        }

        @Override
        public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {

            if (startTouchListener != null) {
                startTouchListener.onProgressBarInChange(true);
            }

            int value = sliderProgressToValue();

            // Writes the text for user drags, and for changes made in code after an earlier slider
            // change; a change caused by typing arrives with the flag cleared and is skipped. The
            // caret then goes to the end of the new text.
            if (fromSeekBar || fromUser) {
                mTextInput.setText(String.valueOf(value));
                mTextInput.setSelection(mTextInput.getText().length());
            }

            // Set after the check, so it only affects later progress changes.
            fromSeekBar = true;
        }
    };

    private CustomSpinner.OnSpinnerEventsListener onSpinnerToutched = new CustomSpinner.OnSpinnerEventsListener() {

        @Override
        public void onSpinnerOpened() {

            if (onSpinnerClickedListener != null) {
                onSpinnerClickedListener.spinnerTouched();
            }
            // Set even when no spinner listener is attached.
            isSpinnerOnItemSelectedEnabled = true;
        }

        @Override
        public void onSpinnerClosed() {

            if (onSpinnerClickedListener != null) {
                onSpinnerClickedListener.spinnerClosed();
            }
        }
    };

    public void setTextChangeListener(OnTextChangedListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void removeTextChangeListeners() {
        textChangeListener = null;
    }

    public SeekBar getProgressBar() {
        return mSlider;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        mDropDown.setOnItemSelectedListener(onItemSelectedListener);
    }

    public void setAdapter(SpinnerAdapter spinnerAdapter) {
        mDropDown.setAdapter(spinnerAdapter);
    }

    public void setSliderHidden(boolean shouldHide) {
        mSlider.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
    }

    public void setSymbolString(String symbol) {
        mSymbol.setText(symbol);
    }

    public void setSymbol(String symbol) {
        mSymbol.setText(Html.fromHtml(symbol));
    }

    public void setInputText(String text) {
        mTextInput.setText(text);
    }

    public void setInputText(double v) {
        if (!UtilsBase.isNullOrEmpty(textInputFormat)) {
            // A format such as "%.2f" turns 1000 into "1000.00"; without one, String.valueOf gives
            // "1000.0". Either text then passes through both watchers.
            mTextInput.setText(String.format(textInputFormat, v));
        } else {
            mTextInput.setText(String.valueOf(v));
        }
    }

    public void setValue(double value) {

        // String.format gets no arguments here, so the text is the plain String.valueOf form of
        // the value.
        mTextInput.setText(String.format(String.valueOf(value)));
        mTextInput.setSelection(mTextInput.getText().length());
    }

    public void setCurrencyValue(double value) {
        mTextInput.setText(UtilsBase.setCurrencyValue(value));
    }

    public double getCurrencyValue() {
        double value;
        // Parses with the shared currency format; text that does not parse yields 0.
        try {
            String string = mTextInput.getText().toString();
            Number number = UtilsBase.getCurrencyFormat().parse(string);
            value = number.doubleValue();
        } catch (ParseException e) {
            value = 0d;
        }
        return value;
    }

    public void clearText() {
        mTextInput.setText("");
    }

    public String getTextInputFormat() {
        return textInputFormat;
    }

    public void setTextInputFormat(String textInputFormat) {
        this.textInputFormat = textInputFormat;
    }

    public String getInputText() {
        return mTextInput.getText().toString();
    }

    public double getInputNumberOrZero() {
        // Empty text returns 0 before parsing; any other unparseable text also yields 0 because
        // the exception leaves the result at its initial value.
        if (mTextInput.getText().toString().length() == 0) {
            return 0;
        }

        double of = 0;
        try {
            Number number = UtilsBase.getCurrencyFormat().parse(mTextInput.getText().toString());
            of = number.doubleValue();
        } catch (ParseException e) {
        }
        return of;
    }

    public TextView getInputTextView() {
        return mTextInput;
    }

    public String getSelectedDropDownOption() {
        return mDropDown.getSelectedItem().toString();
    }

    public Object getSelectedItem() {
        return mDropDown.getSelectedItem();
    }

    /**
     * Takes an amount, not a step, and converts it the same way updateSlider does. The text is
     * rewritten from the new step only if the progress actually changes and fromSeekBar is true.
     */
    public void setProgress(int newProgress) {
        newProgress = valueToSliderProgress(newProgress);
        mSlider.setProgress(newProgress);
    }

    public void setTitleText(int string) {
        mTitle.setText(string);
    }

    public void setTitlePaddingTop(int left, int top, int right, int bottom) {
        mTitle.setPadding(left, top, right, bottom);
    }


    public void setDropDownPaddingTop(int left, int top, int right, int bottom) {
        mDropDown.setPadding(left, top, right, bottom);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        // Uses the current minValue offset; max 5000 with min 100 gives 100 - 2 = 98 steps.
        int sliderMax = maxValue / delta;
        if (minValue > 0)
            sliderMax -= (minValue / delta);
        mSlider.setMax(sliderMax);
    }

    public void setMinValue(int minValue) {
        // Changes the offset used by both conversions as well as the step count; with minValue 0
        // the offset is skipped and a max of 2500 gives 50 steps. The current progress is not
        // remapped.
        this.minValue = minValue;

        int sliderMax = maxValue / delta;
        if (minValue > 0)
            sliderMax -= (minValue / delta);
        mSlider.setMax(sliderMax);
    }

    public boolean isDropdownHasValues() {
        return (mDropDown.getAdapter() != null && mDropDown.getAdapter().getCount() > 0);
    }

    public EditText getTextView() {
        return mTextInput;
    }

    public void setTextSize(float size) {
        mTextInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        // Both sizes are in pixels, and the symbol is drawn 2 px smaller than the amount.
        mSymbol.setTextSize(TypedValue.COMPLEX_UNIT_PX, size - 2);
    }

    public void setSelectedOption(String type) {
        UIUtils.setSelected(mDropDown, type);
    }

    /**
     * Regroups the field with thousands separators after each edit, keeps at most two fractional
     * digits and shifts the caret by the change in length.
     */
    public static class NumberTextWatcher implements TextWatcher {

        private DecimalFormat df;
        private DecimalFormat dfnd;
        private boolean hasFractionalPart;

        private EditText et;

        public NumberTextWatcher(EditText et) {
            df = new DecimalFormat("#,###.##");
            // Because this format always shows the decimal separator, whole numbers are formatted
            // with dfnd instead.
            df.setDecimalSeparatorAlwaysShown(true);
            dfnd = new DecimalFormat("#,###");
            this.et = et;
            hasFractionalPart = false;
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Detaches itself so its own setText does not re-enter this method; it is reattached
            // at the end even when parsing fails.
            et.removeTextChangedListener(this);

            // A failed parse, for example on an empty field, leaves the text and caret as they
            // are.
            try {
                int inilen, endlen;
                inilen = et.getText().length();

                // Removes grouping separators so the parser sees only digits and the decimal
                // separator.
                String v = s.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                Number n = df.parse(v);
                int cp = et.getSelectionStart();
                if (hasFractionalPart) {
                    // fd counts the digits after the separator: "1234.5" gives 1 and becomes
                    // "1,234.5", and "1234." gives 0 and keeps its trailing separator. "1.234" is
                    // capped at two digits and shows "1.23".
                    int fd = v.length() - v.indexOf(df.getDecimalFormatSymbols().getDecimalSeparator()) - 1;
                    df.setMinimumFractionDigits(Math.min(fd, df.getMaximumFractionDigits()));
                    et.setText(df.format(n));
                } else {
                    // Whole numbers: "1234" becomes "1,234".
                    et.setText(dfnd.format(n));
                }
                endlen = et.getText().length();
                // Typing the fourth digit after "123" leaves the caret at 4, and the length goes
                // from 4 to 5, so the caret moves to 5, after "1,234".
                int sel = (cp + (endlen - inilen));
                if (sel > 0 && sel <= et.getText().length()) {
                    et.setSelection(sel);
                } else if (sel <= 0) {
                    et.setSelection(0);
                } else {
                    et.setSelection(et.getText().length() - 1);
                }
            } catch (NumberFormatException nfe) {
            } catch (ParseException e) {
            }

            et.addTextChangedListener(this);
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs before afterTextChanged, so the flag describes the new text: any decimal
            // separator selects the fractional format.
            if (s.toString().contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()))) {
                hasFractionalPart = true;
            } else {
                hasFractionalPart = false;
            }

        }

    }
}

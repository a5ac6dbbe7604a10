/*
 * Presents a six-question form whose answers are tap-to-select buttons plus three free-text
 * description fields, and records each answer in a HighAmountFormModel as an integer index or a
 * string. onCreateView binds every view, registers the fragment as both click listener and text
 * watcher, and restores earlier selections through initAnswers when the view is built again. Each
 * click runs through onClick, which updates button selection, the model and the per-question
 * answered flags, and each text edit runs through afterTextChanged; both end in isValidData, which
 * enables the next button only once all six questions count as answered. The next button copies
 * the three description texts into the model and replaces this fragment with
 * HighAmountUploadIdFragment built from that model.
 */
package com.velberel.android.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velberel.android.R
import com.velberel.android.utils.UIUtils
import com.velberel.baseandroid.models.HighAmountFormModel

/**
 * Acts as its own click listener for every answer button and its own TextWatcher for the three
 * description inputs, so all UI events funnel into onClick and afterTextChanged.
 */
class HighAmountUserNewFragment : BaseFragment(), View.OnClickListener, TextWatcher {

    private val TAG = HighAmountUserNewFragment::class.java.simpleName

    lateinit var layout: ConstraintLayout

    lateinit var mTitleTv: TextView

    lateinit var mOccupationTv: TextView
    lateinit var mOccupationEmployeeButton: Button
    lateinit var mOccupationIndependentButton: Button
    lateinit var mOccupationBusinessOwnerButton: Button
    lateinit var mOccupationPensionerButton: Button
    lateinit var mOccupationUnemployedButton: Button
    /**
     * The order of this list fixes the index stored as occupationValue, e.g. the pensioner button
     * sits at index 3; reordering it changes the stored values and which button initAnswers
     * restores.
     */
    lateinit var occupationButtonList: ArrayList<Button>
    /**
     * Set to true by the first occupation click and never reset, so once answered the question
     * stays answered for the fragment's lifetime.
     */
    var isOccupationQuestion = false

    lateinit var mUseTv: TextView
    lateinit var mUsePrivateButton: Button
    lateinit var mUseBusinessButton: Button
    /**
     * Becomes true on either use button; the chosen side is kept in purposeServiceValue as 0 for
     * private and 1 for business.
     */
    var isUseQuestion = false

    lateinit var mAffinityTv: TextView
    lateinit var mAffinityResidenceButton: Button
    lateinit var mAffinityStudiesButton: Button
    lateinit var mAffinityWorkButton: Button
    lateinit var mAffinityOtherButton: Button
    /**
     * The other button is last, at index 3, and is the only choice that needs the description text
     * before the question counts as answered.
     */
    lateinit var affinityButtonList: ArrayList<Button>
    lateinit var mAffinityDescriptionLayout: LinearLayout
    lateinit var mAffinityDescriptionTv: TextView
    lateinit var mAffinityDescriptionInput: EditText
    /**
     * True only while a non-other affinity is chosen; choosing other sets it to false so
     * isValidData falls back to checking the description text.
     */
    var isAffinityQuestion = false

    lateinit var mPoliticallyTv: TextView
    lateinit var mPoliticallyYesButton: Button
    lateinit var mPoliticallyNoButton: Button
    lateinit var mPoliticallyDescriptionLayout: LinearLayout
    lateinit var mPoliticallyDescriptionTv: TextView
    lateinit var mPoliticallyDescriptionInput: EditText
    /**
     * Not set by clicks but recomputed on every isValidData call from the yes/no buttons and the
     * description text.
     */
    var isPoliticallyQuestion = false

    lateinit var mFundsSourceTv: TextView
    lateinit var mFundsSourceSalaryButton: Button
    lateinit var mFundsSourceBusinessButton: Button
    lateinit var mFundsSourceLoanButton: Button
    lateinit var mFundsSourceCompensationButton: Button
    lateinit var mFundsSourceGiftButton: Button
    lateinit var mFundsSourceOtherButton: Button
    lateinit var fundsSourceButtonList: ArrayList<Button>
    lateinit var mFundsSourceDescriptionLayout: LinearLayout
    lateinit var mFundsSourceDescriptionTv: TextView
    lateinit var mFundsSourceDescriptionInput: EditText
    /**
     * Mirrors isAffinityQuestion: true for salary, business, loan, compensation or gift, false
     * once other (index 5) is chosen.
     */
    var isFundsSourceQuestion = false

    lateinit var mMoneyLaunderingTv: TextView
    lateinit var mMoneyLaunderingYesButton: Button
    lateinit var mMoneyLaunderingNoButton: Button
    var isMoneyLaunderingQuestion = false

    lateinit var nextButton: Button

    /**
     * Still true during the first onCreateView, which makes initAnswers skip restoring; it turns
     * false afterwards and stays false for later view creations of this same fragment instance.
     */
    var firstTimeView = true

    /**
     * Holds every answer across view recreations because it belongs to the fragment, not to the
     * view; the next button passes this object on to the upload fragment.
     */
    private var highAmountFormModel = HighAmountFormModel()

    /**
     * The cast assumes the running application is com.velberel.android.Application; any other
     * application class makes the cast throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (requireActivity().application as com.velberel.android.Application).netComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        val view = inflater.inflate(R.layout.fragment_new_high_amount_user, container, false)

        UIUtils.setCloseKeyboardOnClick(view, activity)

        mTitleTv = view.findViewById(R.id.title_tv)

        mOccupationTv = view.findViewById(R.id.occupation_tv)
        mOccupationEmployeeButton = view.findViewById(R.id.occupation_employee_answer)
        mOccupationEmployeeButton.setOnClickListener(this)
        mOccupationIndependentButton = view.findViewById(R.id.occupation_independent_answer)
        mOccupationIndependentButton.setOnClickListener(this)
        mOccupationBusinessOwnerButton = view.findViewById(R.id.occupation_business_owner_answer)
        mOccupationBusinessOwnerButton.setOnClickListener(this)
        mOccupationPensionerButton = view.findViewById(R.id.occupation_pensioner_answer)
        mOccupationPensionerButton.setOnClickListener(this)
        mOccupationUnemployedButton = view.findViewById(R.id.occupation_unemployed_answer)
        mOccupationUnemployedButton.setOnClickListener(this)
        // Built after the listeners are set; onClick uses this list both to clear the group's
        // selection and to turn the clicked button into its index.
        occupationButtonList = arrayListOf(
            mOccupationEmployeeButton, mOccupationIndependentButton, mOccupationBusinessOwnerButton,
            mOccupationPensionerButton, mOccupationUnemployedButton
        )

        mUseTv = view.findViewById(R.id.use_tv)
        mUsePrivateButton = view.findViewById(R.id.use_private_answer)
        mUsePrivateButton.setOnClickListener(this)
        mUseBusinessButton = view.findViewById(R.id.use_business_answer)
        mUseBusinessButton.setOnClickListener(this)

        mAffinityTv = view.findViewById(R.id.affinity_tv)
        mAffinityResidenceButton = view.findViewById(R.id.affinity_residence_answer)
        mAffinityResidenceButton.setOnClickListener(this)
        mAffinityStudiesButton = view.findViewById(R.id.affinity_studies_answer)
        mAffinityStudiesButton.setOnClickListener(this)
        mAffinityWorkButton = view.findViewById(R.id.affinity_working_answer)
        mAffinityWorkButton.setOnClickListener(this)
        mAffinityOtherButton = view.findViewById(R.id.affinity_other_answer)
        mAffinityOtherButton.setOnClickListener(this)
        mAffinityDescriptionLayout = view.findViewById(R.id.affinity_description_et_layout)
        mAffinityDescriptionTv = view.findViewById(R.id.affinity_description_tv)
        mAffinityDescriptionInput = view.findViewById(R.id.affinity_description_et)
        // All three description inputs share this fragment as their watcher, so an edit in any of
        // them revalidates the whole form.
        mAffinityDescriptionInput.addTextChangedListener(this)
        affinityButtonList = arrayListOf(
            mAffinityResidenceButton, mAffinityStudiesButton, mAffinityWorkButton, mAffinityOtherButton
        )

        mPoliticallyTv = view.findViewById(R.id.politically_tv)
        mPoliticallyYesButton = view.findViewById(R.id.politically_yes_answer)
        mPoliticallyYesButton.setOnClickListener(this)
        mPoliticallyNoButton = view.findViewById(R.id.politically_no_answer)
        mPoliticallyNoButton.setOnClickListener(this)
        mPoliticallyDescriptionLayout = view.findViewById(R.id.politically_description_et_layout)
        mPoliticallyDescriptionTv = view.findViewById(R.id.politically_description_tv)
        mPoliticallyDescriptionInput = view.findViewById(R.id.politically_description_et)
        mPoliticallyDescriptionInput.addTextChangedListener(this)

        mFundsSourceTv = view.findViewById(R.id.funds_source_tv)
        mFundsSourceSalaryButton = view.findViewById(R.id.funds_source_salary_answer)
        mFundsSourceSalaryButton.setOnClickListener(this)
        mFundsSourceBusinessButton = view.findViewById(R.id.funds_source_business_answer)
        mFundsSourceBusinessButton.setOnClickListener(this)
        mFundsSourceLoanButton = view.findViewById(R.id.funds_source_loan_answer)
        mFundsSourceLoanButton.setOnClickListener(this)
        mFundsSourceCompensationButton = view.findViewById(R.id.funds_source_compensation_answer)
        mFundsSourceCompensationButton.setOnClickListener(this)
        mFundsSourceGiftButton = view.findViewById(R.id.funds_source_gift_answer)
        mFundsSourceGiftButton.setOnClickListener(this)
        mFundsSourceOtherButton = view.findViewById(R.id.funds_source_other_answer)
        mFundsSourceOtherButton.setOnClickListener(this)
        mFundsSourceDescriptionLayout = view.findViewById(R.id.funds_source_description_et_layout)
        mFundsSourceDescriptionTv = view.findViewById(R.id.funds_source_description_tv)
        mFundsSourceDescriptionInput = view.findViewById(R.id.funds_source_description_et)
        mFundsSourceDescriptionInput.addTextChangedListener(this)
        fundsSourceButtonList = arrayListOf(
            mFundsSourceSalaryButton, mFundsSourceBusinessButton, mFundsSourceLoanButton,
            mFundsSourceCompensationButton, mFundsSourceGiftButton, mFundsSourceOtherButton
        )

        mMoneyLaunderingTv = view.findViewById(R.id.money_laundering_tv)
        mMoneyLaunderingYesButton = view.findViewById(R.id.money_laundering_yes_answer)
        mMoneyLaunderingYesButton.setOnClickListener(this)
        mMoneyLaunderingNoButton = view.findViewById(R.id.money_laundering_no_answer)
        mMoneyLaunderingNoButton.setOnClickListener(this)

        nextButton = view.findViewById(R.id.next_button)
        nextButton.setOnClickListener(this)

        layout = view.findViewById(R.id.layout)
        // Hides the keyboard whenever the root layout takes focus, e.g. after focus leaves one of
        // the description inputs.
        layout.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    UIUtils.hideKeyboard(baseActivity)
                }

            }
        }

        // Must run before firstTimeView is cleared; swapping these two lines would make the first
        // display try to restore answers from a model that was never filled.
        initAnswers()

        firstTimeView = false

        return view
    }

    // Restores the previously chosen answers when the view is created again
    private fun initAnswers() {
        // On the first view nothing is selected, so the next button keeps whatever state the
        // layout defines until the first click or edit triggers isValidData.
        if (!firstTimeView) {
            // Each stored index must be in range for its list (0 to 4 for occupation, 0 to 3 for
            // affinity, 0 to 5 for funds source) or the lookup throws.
            occupationButtonList[highAmountFormModel.occupationValue].isSelected = true

            val selectedAffinityButton = affinityButtonList[highAmountFormModel.affinityValue]
            selectedAffinityButton.isSelected = true
            // The description layout is shown only for the other choice so the restored view
            // matches what onClick would have produced.
            if (selectedAffinityButton == mAffinityOtherButton) {
                mAffinityDescriptionLayout.visibility = View.VISIBLE
            } else {
                mAffinityDescriptionLayout.visibility = View.GONE
            }

            val selectedFundsSourceButton =
                fundsSourceButtonList[highAmountFormModel.sourceOfFundsValue]
            selectedFundsSourceButton.isSelected = true
            if (selectedFundsSourceButton == mFundsSourceOtherButton) {
                mFundsSourceDescriptionLayout.visibility = View.VISIBLE
            } else {
                mFundsSourceDescriptionLayout.visibility = View.GONE
            }

            // Any value other than 0 restores the business button, matching the 0 and 1 that
            // onClick writes.
            if (highAmountFormModel.purposeServiceValue == 0) {
                mUsePrivateButton.isSelected = true
            } else {
                mUseBusinessButton.isSelected = true
            }

            // Here 0 means the no answer, the reverse button order of the use question; onClick
            // writes 0 for no and 1 for yes.
            if (highAmountFormModel.moneyLaunderingValue == 0) {
                mMoneyLaunderingNoButton.isSelected = true
            } else {
                mMoneyLaunderingYesButton.isSelected = true
            }

            // Besides the selection, the description layout visibility is restored so a yes answer
            // shows its text field again.
            if (highAmountFormModel.politicallyExposedValue == 0) {
                mPoliticallyNoButton.isSelected = true
                mPoliticallyDescriptionLayout.visibility = View.GONE
            } else {
                mPoliticallyYesButton.isSelected = true
                mPoliticallyDescriptionLayout.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view is ignored; inside the block, it refers to the clicked view except within
        // the forEach lambdas, where it is each button of the list.
        v?.let {

            // Matches by equality against the bound button fields, so a view not bound in
            // onCreateView falls through every branch and only revalidation runs.
            when (v) {
                mOccupationEmployeeButton,
                mOccupationIndependentButton,
                mOccupationBusinessOwnerButton,
                mOccupationPensionerButton,
                mOccupationUnemployedButton -> {
                    // Clearing the whole group first keeps exactly one occupation button selected,
                    // making the buttons behave like a radio group.
                    occupationButtonList.forEach { it.isSelected = false }
                    it.isSelected = true
                    isOccupationQuestion = true
                    // For example, tapping the business owner button stores 2, its position in
                    // occupationButtonList.
                    highAmountFormModel.occupationValue = occupationButtonList.indexOf(v)
                }

                // Two-button groups clear the other button explicitly instead of walking a list.
                mUsePrivateButton -> {
                    it.isSelected = true
                    mUseBusinessButton.isSelected = false

                    isUseQuestion = true
                    highAmountFormModel.purposeServiceValue = 0
                }
                mUseBusinessButton -> {
                    it.isSelected = true
                    mUsePrivateButton.isSelected = false

                    isUseQuestion = true
                    highAmountFormModel.purposeServiceValue = 1
                }

                mAffinityResidenceButton,
                mAffinityStudiesButton,
                mAffinityWorkButton,
                mAffinityOtherButton -> {
                    affinityButtonList.forEach { it.isSelected = false }
                    it.isSelected = true

                    // Picking other reveals the description field and leaves the question
                    // unanswered until that field has text; any other choice hides it and counts
                    // as answered at once.
                    if (v == mAffinityOtherButton) {
                        isAffinityQuestion = false
                        mAffinityDescriptionLayout.visibility = View.VISIBLE
                    } else {
                        isAffinityQuestion = true
                        mAffinityDescriptionLayout.visibility = View.GONE
                    }

                    highAmountFormModel.affinityValue = affinityButtonList.indexOf(v)
                }

                // Unlike the other questions, no answered flag is set here; isValidData derives
                // isPoliticallyQuestion from the button states and the description text.
                mPoliticallyNoButton -> {
                    it.isSelected = true
                    mPoliticallyYesButton.isSelected = false
                    highAmountFormModel.politicallyExposedValue = 0
                    mPoliticallyDescriptionLayout.visibility = View.GONE
                }
                mPoliticallyYesButton -> {
                    it.isSelected = true
                    mPoliticallyNoButton.isSelected = false
                    highAmountFormModel.politicallyExposedValue = 1
                    mPoliticallyDescriptionLayout.visibility = View.VISIBLE
                }

                // Same pattern as the affinity group, with other at index 5 of
                // fundsSourceButtonList.
                mFundsSourceSalaryButton,
                mFundsSourceBusinessButton,
                mFundsSourceLoanButton,
                mFundsSourceCompensationButton,
                mFundsSourceGiftButton,
                mFundsSourceOtherButton -> {
                    fundsSourceButtonList.forEach { it.isSelected = false }
                    it.isSelected = true

                    if (v == mFundsSourceOtherButton) {
                        isFundsSourceQuestion = false
                        mFundsSourceDescriptionLayout.visibility = View.VISIBLE
                    } else {
                        isFundsSourceQuestion = true
                        mFundsSourceDescriptionLayout.visibility = View.GONE
                    }

                    highAmountFormModel.sourceOfFundsValue = fundsSourceButtonList.indexOf(v)
                }

                mMoneyLaunderingNoButton -> {
                    it.isSelected = true
                    mMoneyLaunderingYesButton.isSelected = false

                    isMoneyLaunderingQuestion = true
                    highAmountFormModel.moneyLaunderingValue = 0
                }
                mMoneyLaunderingYesButton -> {
                    it.isSelected = true
                    mMoneyLaunderingNoButton.isSelected = false

                    isMoneyLaunderingQuestion = true
                    highAmountFormModel.moneyLaunderingValue = 1
                }

                // Texts are copied only here, so edits made after leaving the screen are not in
                // the model; all three are copied even when their field is hidden.
                nextButton -> {
                    highAmountFormModel.politicallyExposedDetailsString =
                        mPoliticallyDescriptionInput.text.toString()
                    highAmountFormModel.affinityDetailsString =
                        mAffinityDescriptionInput.text.toString()
                    highAmountFormModel.sourceOfFundsDetailsString =
                        mFundsSourceDescriptionInput.text.toString()

                    // The same model instance is handed to the upload fragment, which is built
                    // through its newInstance factory.
                    this.baseActivity.replaceFragment(
                        HighAmountUploadIdFragment.newInstance(
                            highAmountFormModel
                        )
                    )
                }

            }

            // Runs after every click, including answer changes that make a question unanswered
            // again, such as switching from a listed affinity to other with an empty description.
            isValidData()
        }
    }


    // Enables the next button only when every question has a valid answer
    private fun isValidData() {
        // Answered when no is selected, or when yes is selected and the description is non-empty;
        // with yes and an empty description this is false and the next button is disabled.
        isPoliticallyQuestion =
            (mPoliticallyYesButton.isSelected && mPoliticallyDescriptionInput.text.toString().isNotEmpty()) || mPoliticallyNoButton.isSelected
        // Kept local rather than in isAffinityQuestion so the click flag is not overwritten; e.g.
        // other selected with text gives true even though isAffinityQuestion is false.
        val isAffinityAnswered =
            (mAffinityOtherButton.isSelected && mAffinityDescriptionInput.text.toString().isNotEmpty()) || isAffinityQuestion
        val isFundsSourceAnswered =
            (mFundsSourceOtherButton.isSelected && mFundsSourceDescriptionInput.text.toString().isNotEmpty()) || isFundsSourceQuestion

        // All six conditions are required; any single unanswered question leaves the next button
        // disabled.
        if (isMoneyLaunderingQuestion && isUseQuestion && isPoliticallyQuestion && isOccupationQuestion && isAffinityAnswered && isFundsSourceAnswered) {
            // The enabled state is shown by swapping the drawable and text color, not only by
            // isEnabled, so both branches must stay in step.
            nextButton.background = resources.getDrawable(R.drawable.button_purple_selector)
            nextButton.setTextColor(resources.getColor(R.color.white))
            nextButton.isEnabled = true

        } else {
            nextButton.background = resources.getDrawable(R.drawable.rounded_disabled_button)
            nextButton.setTextColor(resources.getColor(R.color.disable_text_gray))
            nextButton.isEnabled = false

        }
    }

    /**
     * Required by TextWatcher; validation needs only the final text, so nothing happens before the
     * change.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Left empty for the same reason; afterTextChanged carries the work.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Revalidates on every edit so that clearing or filling a description immediately disables or
     * enables the next button.
     */
    override fun afterTextChanged(s: Editable?) {
        isValidData()
    }

}

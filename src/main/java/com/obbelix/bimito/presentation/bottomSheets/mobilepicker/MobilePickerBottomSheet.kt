package com.obbelix.bimito.presentation.bottomSheets.mobilepicker

import com.obbelix.bimito.presentation.bottomSheets.mobilepicker.MobilePickerAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.obbelix.bimito.R
import com.obbelix.bimito.common.customView.SetButton
import com.obbelix.bimito.databinding.BottomSheetMobilePickerBinding
import com.obbelix.bimito.common.util.OnHandleClickListener
import com.obbelix.bimito.common.util.OnClickListener
import com.obbelix.bimito.presentation.base.ViewStateObserver
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.bottomSheets.mobilepicker.MobilePickerBottomSheetArgs as MobilePickerArgs
import com.obbelix.bimito.presentation.bottomSheets.mobilepicker.MobilePickerObserver
import com.obbelix.bimito.presentation.bottomSheets.mobilepicker.MobilePickerState
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.common.util.StringUtils
import com.obbelix.bimito.common.extensions.registerFragmentBackPressedListener
import com.obbelix.bimito.common.extensions.showErrorMessage
import com.obbelix.bimito.common.extensions.showMessage

class MobilePickerBottomSheet:BaseBottomSheet() {

    private val viewModelDelegate = viewModels<MobilePickerViewModel>()
    override val viewModel: MobilePickerViewModel by viewModelDelegate

    private val navArgsDelegate = navArgs<MobilePickerArgs>()
    private val navArgs by navArgsDelegate

    private lateinit var adapter: MobilePickerAdapter
    companion object{
        const val REQUEST_CODE = 0
    }
    /**
     * Runs on every start so the dialog's sheet container is forced to full height and expanded
     * each time the sheet becomes visible.
     */
    override fun onStart() {
        super.onStart()
        // Stretch the sheet to full height
        val bottomSheet: FrameLayout? = dialog?.findViewById(R.id.design_bottom_sheet)
        // The double-bang throws if the dialog is missing or has no design_bottom_sheet container.
        bottomSheet!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // A peek height of 3000 px exceeds typical screen heights, so a collapsed sheet still
        // shows fully.
        behavior.peekHeight = 3000
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
    /**
     * Same manual binding pattern: each missing required view throws NullPointerException with its
     * resource name, so the layout must keep every ID listed here.
     */
    override fun inflateBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.bottom_sheet_mobile_picker, null, false)
        val binding = view.let {
            val buttonRegister = ViewBindings.findChildViewById<View>(it, R.id.button_register) as SetButton?
            if (buttonRegister == null) {
                throw NullPointerException(
                    "Missing required view with ID: ${
                        it.resources.getResourceName(
                            R.id.button_register
                        )
                    }"
                )
            }
            val checkboxSave =
                ViewBindings.findChildViewById<View>(it, R.id.checkbox_save) as AppCompatCheckBox?
            if (checkboxSave == null) {
                throw NullPointerException(
                    "Missing required view with ID: ${
                        it.resources.getResourceName(
                            R.id.checkbox_save
                        )
                    }"
                )
            }
            val divider = ViewBindings.findChildViewById<View>(it, R.id.divider)
            if (divider == null) {
                throw NullPointerException(
                    "Missing required view with ID: ${
                        it.resources.getResourceName(
                            R.id.divider
                        )
                    }"
                )
            }
            val dividerFooter = ViewBindings.findChildViewById<View>(it, R.id.divider_footer)
            if (dividerFooter == null) {
                throw NullPointerException(
                    "Missing required view with ID: ${
                        it.resources.getResourceName(
                            R.id.divider_footer
                        )
                    }"
                )
            }
            val dividerHeader = ViewBindings.findChildViewById<View>(it, R.id.divider_header)
            if (dividerHeader == null) {
                throw NullPointerException(
                    "Missing required view with ID: ${
                        it.resources.getResourceName(
                            R.id.divider_header
                        )
                    }"
                )
            }
            val editTextMobile =
                ViewBindings.findChildViewById<View>(it, R.id.edit_text_mobile) as TextInputEditText?
            if (editTextMobile == null) {
                throw NullPointerException(
                    "Missing required view with ID: ${
                        it.resources.getResourceName(
                            R.id.edit_text_mobile
                        )
                    }"
                )
            }
            val footer = ViewBindings.findChildViewById<View>(it, R.id.footer)
            if (footer == null) {
                throw NullPointerException(
                    "Missing required view with ID: ${
                        it.resources.getResourceName(
                            R.id.footer
                        )
                    }"
                )
            }
            val groupSavedMobileNumber =
                ViewBindings.findChildViewById<View>(it, R.id.group_saved_mobile_number) as Group?
            if (groupSavedMobileNumber == null) {
                throw NullPointerException(
                    "Missing required view with ID: ${
                        it.resources.getResourceName(
                            R.id.group_saved_mobile_number
                        )
                    }"
                )
            }
            val guidelineEnd =
                ViewBindings.findChildViewById<View>(it, R.id.guideline_end) as Guideline?
            if (guidelineEnd == null) {
                throw NullPointerException(
                    "Missing required view with ID: ${
                        it.resources.getResourceName(
                            R.id.guideline_end
                        )
                    }"
                )
            }
            val guidelineStart =
                ViewBindings.findChildViewById<View>(it, R.id.guideline_start) as Guideline?
            if (guidelineStart == null) {
                throw NullPointerException(
                    "Missing required view with ID: ${
                        it.resources.getResourceName(
                            R.id.guideline_start
                        )
                    }"
                )
            }
            val header = ViewBindings.findChildViewById<View>(it, R.id.header)
            if (header == null) {
                throw NullPointerException(
                    "Missing required view with ID: ${
                        it.resources.getResourceName(
                            R.id.header
                        )
                    }"
                )
            }
            val inputLayoutMobile =
                ViewBindings.findChildViewById<View>(it, R.id.input_layout_mobile) as TextInputLayout?
            if (inputLayoutMobile == null) {
                throw NullPointerException(
                    "Missing required view with ID: ${
                        it.resources.getResourceName(
                            R.id.input_layout_mobile
                        )
                    }"
                )
            }
            val recyclerViewMobileNumber =
                ViewBindings.findChildViewById<View>(it, R.id.recyclerview_mobile_number) as RecyclerView?
            if (recyclerViewMobileNumber == null) {
                throw NullPointerException(
                    "Missing required view with ID: ${
                        it.resources.getResourceName(
                            R.id.recyclerview_mobile_number
                        )
                    }"
                )
            }
            val textViewTitle = ViewBindings.findChildViewById<View>(it, R.id.text_view_title) as TextView?
            if (textViewTitle == null) {
                throw NullPointerException(
                    "Missing required view with ID: ${
                        it.resources.getResourceName(
                            R.id.text_view_title
                        )
                    }"
                )
            }
            val textViewTitleSave =
                ViewBindings.findChildViewById<View>(it, R.id.text_view_title_save) as AppCompatTextView?
            if (textViewTitleSave == null) {
                throw NullPointerException(
                    "Missing required view with ID: ${
                        it.resources.getResourceName(
                            R.id.text_view_title_save
                        )
                    }"
                )
            }
            // Argument order must match BottomSheetMobilePickerBinding's constructor; the layout
            // root must be a ConstraintLayout or the cast throws.
            BottomSheetMobilePickerBinding(
                it as ConstraintLayout, buttonRegister, checkboxSave, divider, dividerFooter,
                dividerHeader, editTextMobile, footer, groupSavedMobileNumber, guidelineEnd,
                guidelineStart, header, inputLayoutMobile, recyclerViewMobileNumber, textViewTitle,
                textViewTitleSave
            )
        }
        return binding
    }

    val binding: BottomSheetMobilePickerBinding
        get() = requireBinding() as BottomSheetMobilePickerBinding
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Null or empty numbers from the list never reach the view model as Save or Delete events;
        // they raise the not-found error instead.
        adapter = MobilePickerAdapter().also {
            it.onItemClick = { mobileNumber ->
                if (mobileNumber.isNullOrEmpty()) {
                    viewModel.showNumberNotFoundError()
                } else viewModel.eventLiveData.value = MobilePickerViewModel.Event.Save(mobileNumber)
            }

            it.onDeleteClick = { mobileNumber ->
                if (mobileNumber.isNullOrEmpty()) {
                    viewModel.showNumberNotFoundError()
                }
                else viewModel.eventLiveData.value = MobilePickerViewModel.Event.Delete(mobileNumber)
            }
        }
        // Fixed size is set because item changes are expected not to alter the RecyclerView's own
        // dimensions.
        binding.recyclerViewMobileNumber.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            adapter = this@MobilePickerBottomSheet.adapter
        }
        // The same observer class handles both event and state streams; the second argument tells
        // them apart, 0 for events and 1 for state.
        viewModel.eventLiveData.observe(viewLifecycleOwner, MobilePickerObserver(this, 0))
        viewModel.mobileNumbersLiveData.observe(viewLifecycleOwner, ViewStateObserver(this))

        viewModel.stateLiveData.observe(viewLifecycleOwner, MobilePickerObserver(this, 1))

        // Receives the result posted under the "delete_bottom_sheet" key while this destination is
        // current and forwards it to onDeleteMobileNumber.
        registerFragmentBackPressedListener(
            R.id.mobilePickerBottomSheet,
            "delete_bottom_sheet"
        ) {
            viewModel.onDeleteMobileNumber(it)
        }

        binding.textViewTitle.setText(navArgs.title)
        val mobileNumber = navArgs.mobileNumber
        // The state is copied and republished before getMobileNumbers runs, so observers see the
        // preselected number with save checked first; the double-bang is covered by the
        // null-or-empty check above.
        if (StringUtils.isNotNullOrEmpty(mobileNumber)) {
            // Pre-select the mobile number passed in the arguments
            viewModel.state = viewModel.state.copy(
                isSaveChecked = true,
                mobileNumber = mobileNumber!!
            )
            viewModel.stateLiveData.value = viewModel.state
        }
        viewModel.getMobileNumbers()
        binding.textViewTitle.setOnClickListener(
            OnClickListener(this)
        )
        binding.editTextMobile.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Empty input clears the error but disables the register button. Non-empty input is
            // valid only at exactly 11 characters starting with "09", e.g. "09123456789";
            // "0912345678" (10) or "08123456789" shows the error and disables the button.
            override fun afterTextChanged(s: Editable?) {
                val lengthIsOne = s.toString().isNotEmpty()
                if (lengthIsOne) {
                    val isNumberCorrect =
                        s.toString().length == 11 && s.toString().startsWith("09")
                    if (!isNumberCorrect) {
                        binding.buttonRegister.getInnerButton().isEnabled = false
                        binding.inputLayoutMobile.apply {
                            isErrorEnabled = true
                            error = getString(R.string.invalid_cell_phone_number)
                        }

                        // Returns early so the error shown above is not cleared by the code below.
                        return
                    }
                }
                // Reached only for empty or valid input, so the button is enabled exactly when the
                // text is a valid number.
                binding.buttonRegister.getInnerButton().isEnabled = s.toString().isNotEmpty()
                binding.inputLayoutMobile.apply {
                    error = null
                    isErrorEnabled = false
                }
            }
        })
        binding.buttonRegister.getInnerButton().setOnClickListener(
            OnHandleClickListener(this)
        )
    }

    /**
     * Assumes the state is a MobilePickerState, otherwise ClassCastException; blank messages and
     * blank error messages are skipped so no empty toast or snackbar is shown.
     */
    override fun renderState(state: UiState) {
        val mobilePickerState = state as MobilePickerState
        if (mobilePickerState.message.isNotEmpty())
            showMessage(mobilePickerState.message)
        mobilePickerState.error?.let{ message ->
            if (message.message.isNotEmpty())
                showErrorMessage(message.message)
        }
    }
}

/*
 * Lets the user pick, type, save or delete a mobile number in a full-height bottom sheet, and
 * hands the chosen number back to the caller under a key taken from the navigation arguments. Taps
 * on list rows and on delete icons become Save or Delete events on the fragment-scoped view model,
 * while the confirm button sends the typed number and the save checkbox to onConfirm. The event,
 * state and saved-number streams are observed with the view lifecycle, and the saved list reaches
 * the adapter through onObserved. A number passed in the arguments goes into the UI state before
 * the saved list is requested, and onNumberChosen closes the sheet after setting the result.
 */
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
import com.obbelix.bimito.common.extensions.setResult
import com.obbelix.bimito.presentation.base.ErrorObserver
import dagger.hilt.android.AndroidEntryPoint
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

@AndroidEntryPoint(BaseBottomSheet::class)
class MobilePickerBottomSheet : Hilt_MobilePickerBottomSheet(), ErrorObserver.Receiver, View.OnClickListener {

    /**
     * Scoped to this fragment, so its state lasts only as long as this sheet's fragment.
     */
    private val viewModelDelegate = viewModels<MobilePickerViewModel>()
    override val viewModel: MobilePickerViewModel by viewModelDelegate

    private val navArgsDelegate = navArgs<MobilePickerArgs>()
    private val navArgs: MobilePickerArgs by navArgsDelegate

    private lateinit var adapter: MobilePickerAdapter
    companion object{
        const val REQUEST_CODE = 0
    }
    override fun onStart() {
        // Runs on every start, so the sheet is expanded again whenever it comes back to the
        // foreground; the double-bang below throws if the dialog or its design_bottom_sheet frame
        // is absent.
        super.onStart()
        // Stretch the sheet to full height
        val bottomSheet: FrameLayout? = dialog?.findViewById(R.id.design_bottom_sheet)
        bottomSheet!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // peekHeight is in pixels; together with the MATCH_PARENT height and the forced
        // STATE_EXPANDED it keeps the sheet open at full height.
        behavior.peekHeight = 3000
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
    override fun createBinding(): ViewBinding = BottomSheetMobilePickerBinding.inflate(layoutInflater)

    override val binding: BottomSheetMobilePickerBinding
        get() = super.binding as BottomSheetMobilePickerBinding
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both row callbacks show the not-found error for a null or empty number instead of
        // posting an event; setting eventLiveData.value this way must happen on the main thread.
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
        binding.recyclerViewMobileNumber.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // Fixed size tells the RecyclerView that adapter changes never alter its own size, so
            // it can skip relayout for them.
            setHasFixedSize(true)
            adapter = this@MobilePickerBottomSheet.adapter
        }
        // The event and state streams share one observer class and are told apart only by the
        // second argument.
        viewModel.eventLiveData.observe(viewLifecycleOwner, MobilePickerObserver(this, 0))
        viewModel.mobileNumbersLiveData.observe(viewLifecycleOwner, ViewStateObserver(this))

        viewModel.stateLiveData.observe(viewLifecycleOwner, MobilePickerObserver(this, 1))

        // A String result delivered under this key for this destination is passed to
        // onDeleteMobileNumber as the number to delete.
        registerFragmentBackPressedListener<String>(
            R.id.mobilePickerBottomSheet,
            "delete_bottom_sheet"
        ) {
            viewModel.onDeleteMobileNumber(it)
        }

        binding.textViewTitle.setText(navArgs.title)
        val mobileNumber = navArgs.mobileNumber
        // For example, a nav-arg number "09123456789" makes uiState carry that number with save
        // ticked, and the new state is pushed to stateLiveData before the saved numbers are
        // fetched; the !! relies on this check.
        if (StringUtils.isNotNullOrEmpty(mobileNumber)) {
            // Pre-select the mobile number passed in the arguments
            viewModel.uiState = viewModel.uiState.copy(
                isSaveChecked = true,
                mobileNumber = mobileNumber!!
            )
            viewModel.stateLiveData.value = viewModel.uiState
        }
        viewModel.getMobileNumbers()
        // The title gets the click listener too, but onClick ignores its ID, so tapping the title
        // never confirms.
        binding.textViewTitle.setOnClickListener(
            OnClickListener(this)
        )
        binding.editTextMobile.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Despite the name, this is true for any non-empty text, not only length one.
                val lengthIsOne = s.toString().isNotEmpty()
                if (lengthIsOne) {
                    // A number is accepted only at exactly 11 characters starting with "09":
                    // "0912" fails on length, disabling the button and showing the error, while
                    // "09123456789" passes. Empty text skips this check entirely.
                    val isNumberCorrect =
                        s.toString().length == 11 && s.toString().startsWith("09")
                    if (!isNumberCorrect) {
                        binding.buttonRegister.getInnerButton().isEnabled = false
                        binding.inputLayoutMobile.apply {
                            isErrorEnabled = true
                            error = getString(R.string.invalid_cell_phone_number)
                        }

                        return
                    }
                }
                // Reached only for empty or valid text, so empty text disables the button and both
                // cases clear the error before errorEnabled is turned off.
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

    /** The saved numbers (from mobileNumbersLiveData). */
    override fun onObserved(value: Any?) {
        // A value that is not a List is ignored; element types are not checked at runtime because
        // of type erasure.
        @Suppress("UNCHECKED_CAST")
        (value as? List<String>)?.let { adapter.submit(it) }
    }

    /** Confirm: the typed number, saved first when "save" is ticked. */
    override fun onClick(view: View) {
        if (view.id != R.id.text_view_title) {
            // The typed text is trimmed first, so surrounding spaces never reach onConfirm.
            viewModel.onConfirm(binding.editTextMobile.text.toString().trim(), binding.checkboxSave.isChecked)
        }
    }

    /** A number chosen: handed back under the caller's key, and the sheet closes. */
    fun onNumberChosen(number: String) {
        // The result is set before the sheet is dismissed.
        setResult(navArgs.resultKey, number)
        dismiss()
    }

    override fun renderState(state: UiState) {
        val mobilePickerState = state as MobilePickerState
        // A non-empty message and a non-empty error message can both show on the same render,
        // while empty strings show nothing.
        if (mobilePickerState.message.isNotEmpty())
            showMessage(mobilePickerState.message)
        mobilePickerState.error?.let{ message ->
            if (message.message.isNotEmpty())
                showErrorMessage(message.message)
        }
    }
}

/*
 * A bottom sheet where the user picks a previously used phone number or types a new one, and the
 * chosen number is handed back to the caller under a result key. Row taps and the register button
 * post Save, Continue or Delete actions to the view model's actionLiveData, and one observer
 * carries each out. Save persists the number before returning it, Continue returns it at once, and
 * Delete removes it. The stored numbers arrive through phoneNumbersLiveData and refill the
 * adapter, while typed input is checked on every change to enable or disable the register button.
 */
package com.obbelix.bimito.presentation.bottomSheets.phonepicker

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import com.obbelix.bimito.common.extensions.setResult
import com.obbelix.bimito.common.extensions.showErrorMessage
import com.obbelix.bimito.common.extensions.showMessage
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.databinding.BottomSheetPhonePickerBinding
import com.obbelix.bimito.presentation.bottomSheets.phonepicker.PhonePickerViewModel.PhoneNumberAction
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.presentation.bottomSheets.phonepicker.PhoneNumberAdapter
import com.obbelix.bimito.common.extensions.listenForResult
import com.obbelix.bimito.common.util.StringUtils
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.bottomSheets.phonepicker.PhonePickerBottomSheetArgs as PhonePickerArgs
import com.obbelix.bimito.presentation.bottomSheets.phonepicker.PhonePickerState

@AndroidEntryPoint(BaseBottomSheet::class)
class PhonePickerBottomSheet : Hilt_PhonePickerBottomSheet() {

    /**
     * Narrows the base binding by a cast, which holds because createBinding inflates this same
     * binding type.
     */
    override val vBinding: BottomSheetPhonePickerBinding get() = super.vBinding as BottomSheetPhonePickerBinding

    override val viewModel: PhonePickerViewModel by viewModels()

    /**
     * Supplies the title, the starting phoneNumber and the resultKey under which the pick is
     * returned.
     */
    private val args: PhonePickerArgs by navArgs()

    /**
     * Assigned at the start of onViewCreated, before the observer that calls handlePhoneNumbers is
     * registered.
     */
    private lateinit var adapter: PhoneNumberAdapter

    override fun onStart() {
        super.onStart()
        // Stretch the sheet to full height and open it expanded
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.peekHeight = 3000
        // With hiding turned off, dragging cannot dismiss the sheet, so it closes only through the
        // title tap or choose.
        behavior.isHideable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = PhoneNumberAdapter()

        // A null or empty row value shows the not-found message and posts no action.
        adapter.onSelect = { phoneNumber ->
            if (phoneNumber.isNullOrEmpty()) {
                viewModel.showPhoneNumberNotFound()
            } else {
                viewModel.actionLiveData.value = PhoneNumberAction.Save(phoneNumber)
            }
        }

        adapter.onDelete = { phoneNumber ->
            if (phoneNumber.isNullOrEmpty()) {
                viewModel.showPhoneNumberNotFound()
            } else {
                viewModel.actionLiveData.value = PhoneNumberAction.Delete(phoneNumber)
            }
        }

        vBinding.recyclerviewPhoneNumber.apply {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            // Qualified with the sheet's this because inside apply a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@PhonePickerBottomSheet.adapter
        }

        // Save and continue hand the number back and close the sheet; delete removes it.
        viewModel.actionLiveData.observe(viewLifecycleOwner) { action ->
            when (action) {
                is PhoneNumberAction.Save -> viewModel.savePhoneNumber(action.phoneNumber) { choose(action.phoneNumber) }
                is PhoneNumberAction.Continue -> choose(action.phoneNumber)
                is PhoneNumberAction.Delete -> viewModel.onDeletePhoneNumber(action.phoneNumber)
            }
        }

        // Each emitted list replaces the adapter contents through handlePhoneNumbers.
        viewModel.phoneNumbersLiveData.observe(viewLifecycleOwner, Observer(this::handlePhoneNumbers))

        
        // A String delivered to this destination under "delete_bottom_sheet" is deleted directly,
        // without going through actionLiveData.
        listenForResult<String, PhonePickerBottomSheet>(
            R.id.phonePickerBottomSheet,
            "delete_bottom_sheet"
        ) {
            viewModel.onDeletePhoneNumber(it)
        }

        vBinding.textViewTitle.text = args.title

        // Stores the argument number in the view model state before the list is requested.
        viewModel.setPhoneNumberNoEvent(args.phoneNumber)

        // Starts the load whose result reaches the phoneNumbersLiveData observer registered above.
        viewModel.getPhoneNumbers()

        // Closes the sheet without setting any result.
        vBinding.textViewTitle.setOnClickListener {
            dismiss()
        }

        vBinding.editTextPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Example: " +12345678901" is trimmed and loses '+', giving "12345678901", which has
            // 11 characters and is valid only if it starts with one of StringUtils.prefixes.
            override fun afterTextChanged(editText: Editable?) {
                if (!editText.isNullOrEmpty()) {
                    val phoneNumber = editText.toString().trim()
                        .replace("+", "")
                        .replace("#", "")

                    // A home phone number has 11 digits and starts with one of the known prefixes
                    val isHomePhoneNumber =
                        phoneNumber.length == 11 && StringUtils.prefixes.any { phoneNumber.startsWith(it) }

                    // Returns early so the reset below cannot clear the error just shown.
                    if (!isHomePhoneNumber) {
                        vBinding.buttonRegister.innerButton.setEnabled(false)
                        vBinding.inputLayoutPhone.isErrorEnabled = true
                        vBinding.inputLayoutPhone.error = getString(R.string.invalid_home_phone_number)
                        return
                    }
                }

                // Reached for empty text or a valid number, so empty text disables the button and
                // a valid number enables it with the error cleared.
                vBinding.buttonRegister.innerButton.setEnabled("$editText".isNotEmpty())
                vBinding.inputLayoutPhone.error = null
                vBinding.inputLayoutPhone.isErrorEnabled = false
            }

        })

        vBinding.buttonRegister.innerButton.setOnClickListener {
            // Re-reads the trimmed raw text, which may still hold '+' or '#', together with the
            // checkbox into state, and the action is then chosen from that state.
            viewModel.setPhoneNumberNoEvent(vBinding.editTextPhone.text.toString().trim(), vBinding.checkboxSave.isChecked)
            viewModel.apply {
                // A missing state counts as unchecked and falls through to Continue.
                when (this.stateLiveData.value?.isSaveChecked) {
                    true -> {
                        actionLiveData.value = PhoneNumberAction.Save(
                            phoneNumber = this.stateLiveData.value?.phoneNumber.orEmpty()
                        )
                    }
                    else -> {
                        actionLiveData.value = PhoneNumberAction.Continue(
                            phoneNumber = this.stateLiveData.value?.phoneNumber.orEmpty()
                        )
                    }
                }
            }
        }
    }

    /** Hands [phoneNumber] back under the caller's key and closes the sheet. */
    private fun choose(phoneNumber: String) {
        // The result must be set before dismiss so that the caller receives the number under its
        // key.
        setResult(args.resultKey, phoneNumber)
        dismiss()
    }

    override fun renderState(state: UiState) {
        // Both the plain message and the error message can be shown for a single state.
        val phoneState = state as PhonePickerState
        if (phoneState.message.isNotEmpty()) showMessage(phoneState.message)
        phoneState.error?.let { if (it.message.isNotEmpty()) showErrorMessage(it.message) }
    }

    override fun createBinding(): BottomSheetPhonePickerBinding {
        return BottomSheetPhonePickerBinding.inflate(layoutInflater)
    }

    private fun handlePhoneNumbers(list: List<String>) {
        viewModel.apply {
            // Clearing first makes each emission replace the list rather than append to it.
            adapter.list.clear()
            adapter.list.addAll(list)

            // With no stored numbers the footer is hidden and the title asks for a number;
            // otherwise the footer shows with the used-numbers heading.
            if (adapter.list.isEmpty()) {
                vBinding.footer.isVisible = false
                vBinding.textViewTitleSave.text = getString(R.string.please_enter_your_number)
            } else {
                vBinding.footer.isVisible = true
                vBinding.textViewTitleSave.text = "لیست شماره هایی که قبلا استفاده کرده اید"
            }

            // A full refresh, because the whole list was replaced.
            adapter.notifyDataSetChanged()
        }
    }
}

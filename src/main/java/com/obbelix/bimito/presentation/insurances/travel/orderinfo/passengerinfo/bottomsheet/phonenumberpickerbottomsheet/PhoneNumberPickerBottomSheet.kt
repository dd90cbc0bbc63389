/*
 * Full-height bottom sheet where the user types a phone number, which is checked each time the
 * text changes. A valid number is stored in PhoneNumberPickerViewModel and enables the next
 * button. Anything else stores an empty string, shows a format error and disables the button. A
 * starting number can arrive through the navigation arguments and is placed in the field when the
 * view is created.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.phonenumberpickerbottomsheet

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.BottomSheetTravelPhonePickerBinding
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.bottomSheets.BottomSheetUtils
import com.obbelix.bimito.presentation.utils.KeyboardUtils
import com.obbelix.bimito.presentation.utils.ValidationUtils

@dagger.hilt.android.AndroidEntryPoint(BaseBottomSheet::class) class PhoneNumberPickerBottomSheet :
    Hilt_PhoneNumberPickerBottomSheet() {

    companion object {
        const val INITIAL_INDEX = 0
    }

    private val args by navArgs<PhoneNumberPickerBottomSheetArgs>()
    override val viewModel: PhoneNumberPickerViewModel by viewModels()
    override val binding get() = super.binding as BottomSheetTravelPhonePickerBinding

    override fun onStart() {
        super.onStart()
        // The dialog's bottom-sheet frame is stretched to MATCH_PARENT before its behavior is
        // configured. If the dialog has no such frame, the !! throws.
        dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            .let {
                it.layoutParams.height = MATCH_PARENT
                BottomSheetUtils.setupBehavior(it, "from(view)", 3000, false, 3)
            }
    }

    override fun createBinding(): BottomSheetTravelPhonePickerBinding =
        BottomSheetTravelPhonePickerBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Focus goes to the phone field and the keyboard opens as soon as the view exists, so the
        // user can type at once.
        binding.outlinedHomePhoneFeild.editText?.requestFocus()
        KeyboardUtils.showKeyboard(this)
        // The prefill runs before the TextWatcher is attached. A passed-in number is therefore
        // stored, and enables the button, without going through the 11-character check.
        if (ValidationUtils.isNotEmpty(args.phoneNumber)) {
            binding.outlinedHomePhoneFeild.editText?.setText(args.phoneNumber)
            binding.nextBtn.isEnabled = true
            viewModel.setPhoneNumber(args.phoneNumber)
        } else {
            viewModel.setPhoneNumber("")
            binding.nextBtn.isEnabled = false
        }
        with(binding) {
            // Both views get the same listener class and are told apart by the integer passed: 0
            // for the number field and 1 for the next button.
            outlinedNumberEditText.setOnClickListener(
                TravelPhoneNumberPickerClickListener(this@PhoneNumberPickerBottomSheet, 0)
            )
            nextBtn.setOnClickListener(
                TravelPhoneNumberPickerClickListener(this@PhoneNumberPickerBottomSheet, 1)
            )
            outlinedHomePhoneFeild.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun afterTextChanged(p0: Editable?) {
                    // A number is accepted only at exactly 11 characters that ValidationUtils also
                    // approves. With 10 digits typed, the stored number becomes "", the format
                    // error shows and next is disabled.
                    if (p0?.length!! == 11 && ValidationUtils.isValidPhoneNumber(p0.toString())) {
                        binding.outlinedHomePhoneFeild.error = null
                        binding.nextBtn.isEnabled = true
                        viewModel.setPhoneNumber(p0.toString())
                    } else {
                        viewModel.setPhoneNumber("")
                        binding.outlinedHomePhoneFeild.error = getString(R.string.format_home_phone_number)
                        binding.nextBtn.isEnabled = false
                    }
                }
            })
        }
    }

    override fun renderState(state: UiState) {
    }
}

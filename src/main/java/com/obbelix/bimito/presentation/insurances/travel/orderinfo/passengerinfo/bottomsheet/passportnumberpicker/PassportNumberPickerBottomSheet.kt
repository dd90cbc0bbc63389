/*
 * Bottom sheet that asks for a passport number, checks it as the user types and passes the
 * accepted value to PassportNumberViewModel. onViewCreated focuses the field and seeds it from the
 * navigation argument. It then installs a watcher that enables the next button and stores the
 * uppercased number only when it is one Latin letter followed by eight digits, and stores an empty
 * string otherwise. onStart stretches the sheet to full height and configures its behavior.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.passportnumberpicker

import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.NextButtonClickListener
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.obbelix.bimito.common.util.BottomSheetBehaviorHelper
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.passportnumberpicker.PassportNumberPickerBottomSheetArgs as PassportNumberPickerArgs
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.BottomSheetPassportNumberPickerBinding
import com.obbelix.bimito.common.extensions.isNotNull
import com.obbelix.bimito.common.extensions.showKeyboard
import java.util.Locale
import com.obbelix.bimito.common.util.CoverCloseClickListener
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.EmailPickerState
import com.obbelix.bimito.common.util.StringUtils

@dagger.hilt.android.AndroidEntryPoint(BaseBottomSheet::class) class PassportNumberPickerBottomSheet :
    Hilt_PassportNumberPickerBottomSheet() {

    override val viewModel by viewModels<PassportNumberViewModel>()
    private val navArgs by navArgs<PassportNumberPickerArgs>()
    override val binding get() = super.binding as BottomSheetPassportNumberPickerBinding


    override fun createBinding() = BottomSheetPassportNumberPickerBinding.inflate(layoutInflater)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The field gets focus first so that it is the focused view when showKeyboard runs.
        binding.outlinedPassportNumber.editText?.requestFocus()

        showKeyboard()


        // The prefilled value is set before the watcher is added, so it is shown and stored with
        // the button enabled without going through the pattern check below.
        if (StringUtils.hasText(navArgs.passportNumber)) {
            binding.outlinedPassportNumber.editText?.setText(navArgs.passportNumber)
            binding.nextBtn.innerButton.isEnabled = true
            viewModel.setPassportNumber(navArgs.passportNumber)
        } else {
            // An empty string marks the view model as holding no usable number.
            viewModel.setPassportNumber("")
            binding.nextBtn.innerButton.isEnabled = false
        }

        binding.rootTitle.setOnClickListener(CoverCloseClickListener(this))
        binding.nextBtn.innerButton.setOnClickListener(NextButtonClickListener(this))

        binding.outlinedPassportNumber.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val res = StringUtils.normalize(s.toString())

                // The length guard reads the raw text, not the normalized one, and two characters
                // or fewer go straight to the error branch.
                if (s.isNotNull() && s!!.length > 2) {
                    val mStringResult = res.uppercase(Locale.getDefault())
                    // For example, "a12345678" uppercases to "A12345678", which has nine
                    // characters matching one letter plus eight digits, so it is accepted.
                    // "AB1234567" fails the pattern and shows the error.
                    if (mStringResult.isNotEmpty() && (mStringResult.length == 9) && mStringResult.matches(
                            "[A-Z]{1}[0-9]{8}".toRegex()
                        )
                    ) {
                        binding.nextBtn.innerButton.isEnabled = true
                        binding.outlinedPassportNumber.error = null
                        viewModel.setPassportNumber(res.uppercase(Locale.getDefault()))
                    } else {
                        // Each rejected input clears the stored number, so the view model does not
                        // keep a previously accepted one.
                        viewModel.setPassportNumber("")
                        binding.nextBtn.innerButton.isEnabled = false
                        binding.outlinedPassportNumber.error =
                            getString(R.string.invalid_passport_number)
                    }
                } else {
                    viewModel.setPassportNumber("")
                    binding.nextBtn.innerButton.isEnabled = false
                    binding.outlinedPassportNumber.error = getString(R.string.invalid_passport_number)
                }
            }
        })
    }

    override fun renderState(state: com.obbelix.bimito.presentation.base.UiState) {

    }

    override fun onStart() {
        super.onStart()
        // The sheet container is looked up on the dialog, so this relies on the dialog existing by
        // onStart. Its height is forced to MATCH_PARENT before the behavior is configured.
        val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
        bottomSheet!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        BottomSheetBehaviorHelper.configure(
            bottomSheet,
            "from(view)",
            3000,
            false,
            3
        )

    }
}

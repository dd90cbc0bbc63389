/*
 * Collects a mobile number in a full-screen bottom sheet and returns it to the previous screen
 * under the "mobile_picker" result key. A number passed in as a navigation argument fills the
 * field at start. The view model keeps the current accepted number. The text watcher writes to it
 * only when the input passes the length and format check, and the next button reads it back when
 * tapped. The button's enabled state follows that same check, and onStart expands the sheet to
 * full height and stops it from being dragged.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.mobilepickerbottomsheet

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.os.bundleOf
import com.obbelix.bimito.common.extensions.setNavigationResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import com.google.android.material.bottomsheet.BottomSheetBehavior

import com.obbelix.bimito.R

import com.obbelix.bimito.common.extensions.hasValue
import com.obbelix.bimito.common.extensions.isValidMobileNumber

import com.obbelix.bimito.presentation.base.UiState

import com.obbelix.bimito.databinding.BottomSheetTravelMobilePickerBinding

import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.mobilepickerbottomsheet.MobilePickerBottomSheetArgs as MobilePickerArgs

import com.obbelix.bimito.common.extensions.openKeyboard

@dagger.hilt.android.AndroidEntryPoint(BaseBottomSheet::class) class MobilePickerBottomSheet :
    Hilt_MobilePickerBottomSheet(){
    override val viewModel: MobilePickerViewModel by viewModels()

    companion object {
        const val DEFAULT_ARG_ZERO = 0
    }

    val args: MobilePickerArgs by navArgs()
    override val binding get() = super.binding as BottomSheetTravelMobilePickerBinding

    override fun createBinding() = BottomSheetTravelMobilePickerBinding.inflate(layoutInflater)

    override fun renderState(state: UiState) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.outlinedNumberFeild.editText?.requestFocus()
        openKeyboard()
        // A prefilled number enables the button without going through the length and format check
        // below. If no number is passed in, an empty string is stored, so getMobileNumber starts
        // out empty.
        if (hasValue(args.mobileNumber)) {
            binding.outlinedNumberFeild.editText?.setText(args.mobileNumber)
            binding.nextBtn.isEnabled = true
            viewModel.setMobileNumber(args.mobileNumber)
        } else {
            viewModel.setMobileNumber("")
            binding.nextBtn.isEnabled = false
        }
        binding.apply {
            rootTitle.setOnClickListener {
                dismiss()
            }

            nextBtn.setOnClickListener {
                // The returned value is whatever the view model last accepted, not the raw text in
                // the field.
                val mobileNumber = viewModel.getMobileNumber()
                setNavigationResult("mobile_picker", mobileNumber, dismiss = true)
            }
        }

        binding.outlinedNumberFeild.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(it: Editable?) {
                // Only input of exactly 11 characters reaches the format check. For example, a
                // 10-character entry shows the invalid-number message and disables the button.
                if (it!!.length == 11) {
                    if (isValidMobileNumber(it.toString())) {
                        binding.outlinedNumberFeild.error = null
                        binding.nextBtn.isEnabled = true
                        viewModel.setMobileNumber(it.toString())
                    }else{

                        // Clearing the stored number keeps a rejected 11-character entry from
                        // being returned by the next button.
                        viewModel.setMobileNumber("")
                        binding.outlinedNumberFeild.error = getString(R.string.format_cell_phone_number)
                        binding.nextBtn.isEnabled = false

                    }
                } else {
                    binding.outlinedNumberFeild.error =
                        getString(R.string.invalid_cell_phone_number)
                    binding.nextBtn.isEnabled = false
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }
    override fun onStart() {
        super.onStart()
        // design_bottom_sheet is the Material frame that wraps the sheet content. Setting it to
        // MATCH_PARENT and to the expanded state makes the sheet fill the screen.
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        BottomSheetBehavior.from(bottomSheet).apply {
            peekHeight = 3000
            // With dragging off, the sheet cannot be swiped down. It closes through the title
            // click or the next button.
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

}

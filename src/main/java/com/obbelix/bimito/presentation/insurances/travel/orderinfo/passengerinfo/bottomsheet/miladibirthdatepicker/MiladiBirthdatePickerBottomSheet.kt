/*
 * Shows a full-height bottom sheet with a date picker for a passenger's birthdate. onStart opens
 * the dialog's sheet container expanded at parent height. onViewCreated caps the picker at today
 * and loads an optional year-month-day argument into it. It also stores that string, or an empty
 * one, in MiladiBirthdatePickerViewModel, where getBirthdate can read it back. The title and the
 * next button get listeners that receive this sheet.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.miladibirthdatepicker

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseMiladiBirthdatePickerBottomSheet
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.miladibirthdatepicker.MiladiBirthdatePickerBottomSheetArgs as MiladiBirthdatePickerArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.BottomSheetMiladiDatePickerBinding
import com.obbelix.bimito.common.extensions.isNotNullOrEmpty
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.NextButtonClickListener
import com.obbelix.bimito.common.util.CoverCloseClickListener
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.EmailPickerState
import java.util.Date

@dagger.hilt.android.AndroidEntryPoint(BaseMiladiBirthdatePickerBottomSheet::class) class MiladiBirthdatePickerBottomSheet :
    Hilt_MiladiBirthdatePickerBottomSheet() {
    private val args: MiladiBirthdatePickerArgs by navArgs()
    /**
     * The cast holds because createBinding always builds a BottomSheetMiladiDatePickerBinding.
     */
    override val binding get() = super.binding as BottomSheetMiladiDatePickerBinding
    override val viewModel by viewModels<MiladiBirthdatePickerViewModel>()

    private companion object {
        const val defaultValue: Int =0
    }
    override fun renderState(state: com.obbelix.bimito.presentation.base.UiState) = Unit

    override fun onStart() {
        super.onStart()
        // Show the sheet at full height, expanded
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // The !! throws if the dialog or its design_bottom_sheet container is missing, so this
        // must follow super.onStart.
        bottomSheet!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.peekHeight = 3000
        behavior.skipCollapsed = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun createBinding(): ViewBinding {
        return BottomSheetMiladiDatePickerBinding.bind(layoutInflater.inflate(R.layout.bottom_sheet_miladi_date_picker ,null, false))
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Date().time is the current instant in milliseconds, so no date after today can be
        // chosen.
        binding.datePicker.maxDate = Date().time
        if (args.birthdate.isNotNullOrEmpty()){
            // Birthdate is given as year-month-day separated by "-"
            val inputData = args.birthdate?.split("-")
            // Whitespace is stripped from each part, so " 1990 - 05 - 07" still parses. Fewer than
            // three parts throw IndexOutOfBoundsException, and a non-numeric part throws
            // NumberFormatException out of onViewCreated.
            val year = inputData?.get(0)?.filterNot { it.isWhitespace() }
            val month = inputData?.get(1)?.filterNot { it.isWhitespace() }
            // DatePicker months are zero-based: for "1990-05-07", month "05" becomes index 4 and
            // the picker shows 7 May 1990.
            val monthIndex = month!!.toInt()-1
            val day = inputData?.get(2)?.filterNot { it.isWhitespace() }
            binding.datePicker.updateDate(year?.toInt()!!, monthIndex, day?.toInt()!!)
            // The original argument string is stored, not the stripped parts.
            viewModel.setBirthdate(args.birthdate)
        }else{
            // Without an argument the stored birthdate is reset to an empty string.
            viewModel.setBirthdate("")
        }
        // The title and next button each get a listener that receives this sheet.
        binding.rootTitle.setOnClickListener(CoverCloseClickListener(this))
        binding.nextBtn.innerButton.setOnClickListener(NextButtonClickListener(this))
    }
}

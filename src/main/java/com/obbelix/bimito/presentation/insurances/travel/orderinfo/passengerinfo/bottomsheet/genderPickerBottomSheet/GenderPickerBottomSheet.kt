/*
 * Shows a full-height bottom sheet for choosing a passenger's gender as an integer code, with 1
 * bound to the man radio button and 2 to the woman one. onStart opens the dialog's sheet container
 * expanded at parent height. createBinding inflates the layout that the binding property casts
 * back, and onViewCreated wires clicks to GenderPickerClickListener with the matching code and
 * pre-checks a button for a code passed in the navigation arguments. The sheet renders no state
 * from its view model.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.genderPickerBottomSheet

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.BottomSheetGenderPickerBinding
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseGenderPickerBottomSheet
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.genderPickerBottomSheet.GenderPickerBottomSheetArgs
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.genderPickerBottomSheet.GenderPickerClickListener
import com.obbelix.bimito.common.util.CoverCloseClickListener
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.EmailPickerState
import com.obbelix.bimito.common.extensions.isNotNull

@dagger.hilt.android.AndroidEntryPoint(BaseGenderPickerBottomSheet::class) class GenderPickerBottomSheet : Hilt_GenderPickerBottomSheet() {
    private val args: GenderPickerBottomSheetArgs by navArgs()
    /**
     * The cast holds because createBinding always builds a BottomSheetGenderPickerBinding.
     */
    override val binding get() = super.binding as BottomSheetGenderPickerBinding
    override val viewModel by viewModels<GenderPickerBottomSheetViewModel>()

    private companion object {
        const val defaultValue: Int =0
    }
    override fun renderState(state: com.obbelix.bimito.presentation.base.UiState) = Unit
    override fun onStart() {
        super.onStart()
        // Show the sheet at full height, expanded
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // The !! throws if the dialog or its design_bottom_sheet container is missing, so this has
        // to run after super.onStart has shown the dialog.
        bottomSheet!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.peekHeight = 3000
        // With skipCollapsed false, dragging down can stop at the peek height instead of hiding
        // the sheet straight away.
        behavior.skipCollapsed = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun createBinding(): ViewBinding {
        // Inflated with no parent and not attached here.
        return BottomSheetGenderPickerBinding.bind(layoutInflater.inflate(R.layout.bottom_sheet_gender_picker ,null, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list root passes code 0, the man button 1 and the woman button 2 to the same
        // listener type, each with this sheet as its first argument.
        binding.rootList.setOnClickListener(GenderPickerClickListener(this, 0))
        binding.radioBtnWoman.setOnClickListener(GenderPickerClickListener(this, 2))
        binding.radioBtnMan.setOnClickListener(GenderPickerClickListener(this, 1))
        // A gender of 1 checks the man button and 2 the woman button, while null or any other
        // value leaves both unchecked.
        if (args.gender.isNotNull()) {
           if (args.gender == 1){
               binding.radioBtnMan.isChecked=true
           } else if (args.gender==2) {
               binding.radioBtnWoman.isChecked = true
           }
        }
    }
}

/*
 * Shows a full-height bottom sheet where the user enters a building's floor count, filled in from
 * the floorCount navigation argument. The register button follows the field's text through
 * isNotNullAndBlank. The fragment's own clicks go to registerFloorCount, and the fragment itself
 * is passed as the listener to the footer and register button wrappers.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.buildingfloor

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.common.util.CoverCloseClickListener
import com.obbelix.bimito.common.util.BottomSheetBehaviorHelper
import com.obbelix.bimito.databinding.BottomSheetBuildingFloorCountBinding
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.common.extensions.isNotNullAndBlank
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.buildingfloor.BuildingFloorCountBottomSheetArgs as BuildingFloorCountArgs
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.buildingfloor.FloorCountClickListener

class BuildingFloorCountBottomSheet : BaseBottomSheet(), View.OnClickListener {

    override val vBinding get() = super.vBinding as BottomSheetBuildingFloorCountBinding
    override fun onClick(view: View) = registerFloorCount()

    private val navArgs by navArgs<BuildingFloorCountArgs>()

    override fun onStart() {
        super.onStart()
        val bottomSheet =
            dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        // Makes the sheet's container fill the parent's height before its behavior is configured.
        bottomSheet!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Applies the sheet's BottomSheetBehavior settings
        BottomSheetBehaviorHelper.configure(bottomSheet, "from(view)", 3000, false, 3)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)

        val floorCount = navArgs.floorCount

        // The argument is put into the field and enables the button only when isNotNullAndBlank
        // holds for it; otherwise this step leaves the field and the button as they are.
        if (floorCount.isNotNullAndBlank()) {
            vBinding.editTextNumber.setText(floorCount)
            vBinding.buttonRegister.innerButton.isEnabled = true
        }

        vBinding.footer.setOnClickListener(FloorCountClickListener(this))

        // Added after the prefill, so it reacts only to later edits, and it re-checks the whole
        // current text on each change.
        vBinding.editTextNumber.doAfterTextChanged { text ->
            vBinding.buttonRegister.innerButton.isEnabled = text.toString().isNotNullAndBlank()
        }
        vBinding.buttonRegister.innerButton.setOnClickListener(CoverCloseClickListener(this))
    }

    override fun createBinding(): ViewBinding =
        BottomSheetBuildingFloorCountBinding.inflate(layoutInflater)
}

/*
 * Shows a full-height bottom sheet for editing a building's address, flat number and floor number,
 * filled in from the AddressModel in the navigation arguments. initView fills the three fields,
 * then watches each one so the register button stays enabled only while the address field has
 * text. The fragment's own clicks go to onAddressClick, and the fragment itself is passed as the
 * listener to the footer and register button wrappers.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.address

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.common.util.CoverCloseClickListener
import com.obbelix.bimito.common.util.BottomSheetBehaviorHelper
import com.obbelix.bimito.common.util.OnHandleClickListener
import com.obbelix.bimito.databinding.BottomSheetBuildingAddressBinding
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.address.BuildingAddressBottomSheetArgs as BuildingAddressArgs

class BuildingAddressBottomSheet : BaseBottomSheet(), View.OnClickListener {

    /**
     * Narrows the base class binding to this sheet's layout type; the cast relies on createBinding
     * inflating BottomSheetBuildingAddressBinding.
     */
    override val vBinding get() = super.vBinding as BottomSheetBuildingAddressBinding
    override fun onClick(view: View) = onAddressClick(view)

    val navArgs by navArgs<BuildingAddressArgs>()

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
        initView()
    }

    private fun initView() {

        vBinding.editTextFloorNumber.setText(navArgs.addressModel.floorNumber)

        vBinding.editTextFlatNumber.setText(navArgs.addressModel.flatNumber)

        vBinding.editTextAddress.setText(navArgs.addressModel.address)

        // Sets the button state once by hand, because the text watchers are added after the fields
        // are filled and so never see those first setText calls.
        vBinding.buttonRegister.innerButton.isEnabled = hasAddress()

        vBinding.footer.setOnClickListener(OnHandleClickListener(this))
        // Each field re-runs the same check on every edit, although only the address text changes
        // the outcome.
        vBinding.editTextFloorNumber.doAfterTextChanged {
            vBinding.buttonRegister.innerButton.isEnabled = hasAddress()
        }
        vBinding.editTextFlatNumber.doAfterTextChanged {
            vBinding.buttonRegister.innerButton.isEnabled = hasAddress()
        }
        vBinding.editTextAddress.doAfterTextChanged {
            vBinding.buttonRegister.innerButton.isEnabled = hasAddress()
        }
        vBinding.buttonRegister.innerButton.setOnClickListener(CoverCloseClickListener(this))
    }

    /**
     * Only the address field decides: with the address empty and the floor set to "3" the button
     * stays disabled, while the flat and floor fields may stay empty.
     */
    fun hasAddress() = vBinding.editTextAddress.text.toString().isNotEmpty()
    override fun createBinding(): ViewBinding =
        BottomSheetBuildingAddressBinding.inflate(layoutInflater)

}

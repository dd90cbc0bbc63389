/*
 * Reads the address sheet's optional model and turns the sheet's clicks into either closing or
 * handing the typed floor, unit and address back to the building information as one result.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.address

import android.view.View
import com.obbelix.bimito.R
import com.obbelix.bimito.common.extensions.setNavigationResult
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.address.model.AddressModel

// The address sheet opens without a model when nothing was given yet.

internal val AddressModel?.floorNumber: String? get() = this?.floorNumber
internal val AddressModel?.flatNumber: String? get() = this?.flatNumber
internal val AddressModel?.address: String? get() = this?.address

/** The close row dismisses; register hands (floor, unit, address) back ("building_address_bottom_sheet"). */
internal fun BuildingAddressBottomSheet.onAddressClick(view: View) {
    // The footer closes the sheet with no result; any other clicked view counts as register.
    if (view.id == R.id.footer) return dismiss()
    // Without an address the click does nothing and the sheet stays open.
    if (!hasAddress()) return
    setNavigationResult(
        "building_address_bottom_sheet",
        Triple(vBinding.editTextFloorNumber.text.toString().trim(), vBinding.editTextFlatNumber.text.toString().trim(), vBinding.editTextAddress.text.toString().trim()),
        dismiss = true,
    )
}

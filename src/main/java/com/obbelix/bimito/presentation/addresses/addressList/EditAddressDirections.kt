/*
 * Navigation action to the address form that puts both form arguments in its bundle;
 * MapConfirmation builds one of these to open the form from the map.
 */
package com.obbelix.bimito.presentation.addresses.addressList

import android.os.Bundle
import androidx.navigation.NavDirections
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.addresses.AddressResponseModel
import com.obbelix.bimito.presentation.addresses.addressMap.MapConfirmation

/**
 * Opens the address form (destination addressFormFragment) for [addressInfoModel] (null or without
 * id for a new address), with the place confirmed on the map ([mapConfirmation], null when the
 * form is opened straight from a list).
 */
data class EditAddressDirections(
    val addressInfoModel: AddressResponseModel?,
    val mapConfirmation: MapConfirmation?,
) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_addressFormFragment

    override fun getArguments(): Bundle = Bundle().apply {
        putParcelable("addressInfoModel", addressInfoModel)
        // Both keys are always put, null values included, under the names the form reads through
        // its navArgs.
        putParcelable("mapConfirmation", mapConfirmation)
    }
}

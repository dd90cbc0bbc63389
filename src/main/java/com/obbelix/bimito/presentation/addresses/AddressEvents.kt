package com.obbelix.bimito.presentation.addresses

import android.os.Bundle
import androidx.navigation.NavDirections
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.addresses.addressMap.MapConfirmation

/**
 * "Edit this address" from the address lists: opens the address form with [address]; the other
 * values are what the map had picked, handed on as the form's map confirmation (none when no
 * postal address was picked, so the form keeps the address's own).
 */
data class AddressResultEvent(
    val postalAddress: String,
    val latitude: String,
    val longitude: String,
    val address: AddressResponseModel,
    val receiptId: Long,
    val extra: Any?,
) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_addressFormFragment

    override fun getArguments(): Bundle = Bundle().apply {
        putParcelable("addressInfoModel", address)
        if (postalAddress.isNotBlank()) putParcelable("mapConfirmation", MapConfirmation(postalAddress, latitude, longitude, address))
    }
}

/** The address chosen in a list, handed to the screen that asked for one. */
data class SelectedAddressEvent(
    val postalAddress: String?,
    val latitude: String?,
    val longitude: String?,
    val address: AddressResponseModel?,
    val receiptId: Long?,
)

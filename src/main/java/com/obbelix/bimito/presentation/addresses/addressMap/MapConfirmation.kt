/*
 * Carries the place confirmed on the map as a parcelable navigation action; it is both the form's
 * mapConfirmation argument and, through EditAddressDirections, the action that opens the form.
 */
package com.obbelix.bimito.presentation.addresses.addressMap

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.obbelix.bimito.presentation.addresses.AddressResponseModel
import com.obbelix.bimito.presentation.addresses.addressList.EditAddressDirections
import kotlinx.parcelize.Parcelize

/**
 * The place confirmed on the map: its address text and coordinates (as text), with the address
 * being edited ([addressModel], empty for a new one). It opens the address form.
 */
@Parcelize
data class MapConfirmation(
    val postalAddress: String,
    val latitude: String,
    val longitude: String,
    val addressModel: AddressResponseModel,
) : Parcelable, NavDirections {
    /**
     * Built anew per call; the action id and bundle are those of the list's path to the form.
     */
    override fun getActionId(): Int = EditAddressDirections(addressModel, this).actionId

    override fun getArguments(): Bundle = EditAddressDirections(addressModel, this).arguments
}

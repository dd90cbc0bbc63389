/*
 * Gives the fire order's steps a shared state type and names on the shared view model. It also
 * converts the receipt id between Long storage and Int use.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.model.ReceiptIdModel

// The fire order's steps after the summary share OrderInformationSharedViewModel.

/** A step of the fire order: a failed load's error, and whether it is loading. */
data class BuildingInformationState(
    val error: ErrorState? = null,
    val loading: Boolean = false,
) : UiState()

/** The order being filled: its receipt (the building screen sets its id from the summary). */
val OrderInformationSharedViewModel.orderInformation get() = receiptId

/** The building's details as the steps give them (the same model the checks read). */
val OrderInformationSharedViewModel.buildingInformationEdit get() = buildingInformation

/** The receipt id under the name of the order model (an Int there). */
var ReceiptIdModel.orderId: Int?
    get() = receiptId?.toInt()
    set(value) {
        // The getter narrows with toInt, so both sides agree for ids within Int's range. Null
        // stays null both ways.
        receiptId = value?.toLong()
    }

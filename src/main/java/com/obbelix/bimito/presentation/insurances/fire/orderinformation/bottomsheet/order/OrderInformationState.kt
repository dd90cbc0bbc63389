package com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.order

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState

/**
 * What the order summary shows: the building and offer lines, the price, the company's
 * rating, and the pay button's loading (null: leave the button as it is) and error.
 */
data class OrderInformationState(
    val loading: Boolean? = null,
    val error: ErrorState? = null,
    val insuranceDetail: String = "",
    val buildingDetail: String = "",
    val price: String = "",
    val ratingValue: Float = 0f,
    val ratingSuffix: String = "",
    val ratingText: String = "",
    val hasRating: Boolean = false,
    val reviewCount: String = "",
) : UiState()

/** A tap on the order summary: [index] tells the rows apart (see OrderInformationSupport). */
sealed class OrderInformationEvent(val id: Long, val index: Int) {
    /** A detail row: 0 the building, 1 the offer. */
    class ActionEvent(id: Long, index: Int) : OrderInformationEvent(id, index)

    /** A button: 0 pay, 1 the company's rating. */
    class ButtonEvent(id: Long, index: Int) : OrderInformationEvent(id, index)
}

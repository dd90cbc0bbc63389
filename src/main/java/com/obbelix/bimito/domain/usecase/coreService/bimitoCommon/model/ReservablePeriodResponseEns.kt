/*
 * Describes one reservable period by start, end, price and capacity, with a mutable selected flag
 * that starts false.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

data class ReservablePeriodResponseEns(
        var id: Int?,
        var start: String,
        var end: String,
        var price: Int,
        var capacity: Int,
        var selected: Boolean = false
)

/*
 * Describes one reservable period with its price and capacity, all nullable.
 */
package com.obbelix.bimito.remote.dto

data class ReservablePeriodDto(
    var id: Int?,
    var start: String?,
    var end: String?,
    var price: Int?,
    var capacity: Int?
)

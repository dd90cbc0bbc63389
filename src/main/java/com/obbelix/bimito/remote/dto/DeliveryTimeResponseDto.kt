/*
 * Holds a city's delivery options: nullable issue text, the express amount and availability flag,
 * and nullable delivery days.
 */
package com.obbelix.bimito.remote.dto

data class DeliveryTimeResponseDto(
     var issue: String?,
     var expressAmount: Int,
     var expressAvailable: Boolean,
     var deliveryDays: List<DeliveryDayDto>?
)

/*
 * Describes one delivery day with nullable date fields and a department list that defaults to
 * null.
 */
package com.obbelix.bimito.remote.dto

data class DeliveryDayDto(
     var dayOfWeek: Int?,
     var date: String?,
     var persianDate: String?,
     var day: String?,
     var persianDay: String?,
     var departments: List<DepartmentDto>? = null
)

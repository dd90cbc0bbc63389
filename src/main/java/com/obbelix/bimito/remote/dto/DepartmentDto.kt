/*
 * Describes a department on a delivery day, with nullable ID, name, logo address and reservable
 * periods.
 */
package com.obbelix.bimito.remote.dto

data class DepartmentDto(
     var id: Int?,
     var name: String?,
     var logoAddress: String?,
     var reservablePeriods: List<ReservablePeriodDto>?
)

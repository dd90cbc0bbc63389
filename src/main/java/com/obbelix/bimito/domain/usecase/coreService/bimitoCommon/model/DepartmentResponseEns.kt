/*
 * Holds a department, its logo address and an optional list of reservable periods.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

data class DepartmentResponseEns constructor(
    var id : Int,
    var name : String,
    var logoAddress : String,
    var reservablePeriods : List<ReservablePeriodResponseEns>?
)

/*
 * Describes one delivery day by date, Persian date and weekday, with an optional list of
 * departments.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

data class DeliveryDayEns constructor(
    var date : String,
    var persianDate : String,
    var dayOfWeek : Int,
    var day : String,
    var persianDay : String,
    var departments : List<DepartmentResponseEns>? = null
)

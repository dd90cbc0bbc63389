/*
 * Passenger age band with nullable id, title and age bounds, where number defaults to zero.
 */
package com.obbelix.bimito.domain.usecase.travel.model

data class PassengerAgeResponseEns(
    var id: Int?,
    var title: String?,
    var startAge: Int?,
    var endAge: Int?,
    var number: Int = 0)

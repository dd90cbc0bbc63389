/*
 * Mutable plain class of nullable fields; equals and toString keep the reference-based defaults
 * rather than comparing fields.
 */
package com.obbelix.bimito.domain.usecase.travel.model

class TravelTimesResponseEns(
    var id: Int?,
    var title: String?,
    var durationOfStay: Int?,
)

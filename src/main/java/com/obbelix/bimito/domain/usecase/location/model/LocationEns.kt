/*
 * Mutable coordinate pair carried by the location DataFlow; equality compares both values.
 */
package com.obbelix.bimito.domain.usecase.location.model

data class LocationEns(
    var latitude: Double,
    var longtitude: Double
)

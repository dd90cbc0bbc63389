/*
 * Mutable plain class with nullable fields; since it is not a data class, equality compares
 * references, not field values.
 */
package com.obbelix.bimito.domain.usecase.travel.model

class RescuerCompanyEns(
    var id: Int?,
    var title: String?,
    var iconUrl: String?,
    var description: String?,
)

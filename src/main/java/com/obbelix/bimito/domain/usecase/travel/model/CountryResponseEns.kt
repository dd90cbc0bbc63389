/*
 * Mutable country record with an id, English title and title, all nullable.
 */
package com.obbelix.bimito.domain.usecase.travel.model

data class CountryResponseEns(
    var id: Int?,
    var englishTitle: String?,
    var title: String?
)

/*
 * Holds a country's title, id and English title, each nullable and reassignable.
 */
package com.obbelix.bimito.domain.usecase.travel.payment.model

data class CountryDataEns(
    var title: String?,
    var id: Int?,
    var englishTitle: String?
)

/*
 * Mutable cover title record holding a nullable id and title.
 */
package com.obbelix.bimito.domain.usecase.travel.model

data class CoverTitleEns(
    var id: Int?,
    var title: String?
)

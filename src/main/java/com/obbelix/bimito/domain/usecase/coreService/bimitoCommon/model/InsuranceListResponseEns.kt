/*
 * Holds one insurance list entry; all six properties are mutable, nullable and default to null.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

data class InsuranceListResponseEns (
    var active: Boolean?= null,
    var bazaryabWage: Float?= null,
    var icon: String?= null,
    var id: Long?= null,
    var insureOrder: Long?= null,
    var name: String?= null
)

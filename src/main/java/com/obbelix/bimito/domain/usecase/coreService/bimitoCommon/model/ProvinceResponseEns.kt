/*
 * Describes a province by id, code, name and capital, with its list of cities.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

data class ProvinceResponseEns(
        val id: Int,
        val code: String,
        val name: String,
        val capital: String,
        val cities: List<CityResponseEns>,
)

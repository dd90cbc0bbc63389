/*
 * A province with required fields and an optional, nullable list of cities.
 */
package com.obbelix.bimito.remote.dto

data class ProvinceResponseDto(
    val id: Int,
    val code: String,
    val name: String,
    val capital: String,
    val cities: List<CityResponseDto>?
)

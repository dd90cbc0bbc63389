package com.obbelix.bimito.remote.dto

/** A city of a province in the zones answer. */
data class CityResponseDto(
    val id: Int,
    val name: String,
    val provinceID: Int
)

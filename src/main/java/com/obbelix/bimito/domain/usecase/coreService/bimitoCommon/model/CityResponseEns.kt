/*
 * Holds a city's id, name and province id, all required and non-null.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

data class CityResponseEns (
	val id : Int,
	val name : String,
	val provinceID : Int
)

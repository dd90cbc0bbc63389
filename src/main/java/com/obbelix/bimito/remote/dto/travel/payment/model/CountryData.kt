/*
 * Country entry mapped by Moshi; every field is nullable, so absent JSON keys leave null.
 */
package com.obbelix.bimito.remote.dto.travel.payment.model

import com.squareup.moshi.Json as h_2

data class CountryData(
	@h_2(name = "title")
	var title : String?,

	@h_2(name = "id")
	var id : Int?,

	@h_2(name = "englishTitle")
	var englishTitle : String?,
)

/*
 * Holds the fields of a marketer registration request; every field is nullable and defaults to
 * null, so callers can set only what they have.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.login.model

/**
 * As a data class it gets value-based equals, hashCode, copy and componentN functions over all
 * eighteen constructor fields.
 */
data class RegisterBazaryabRequestEns(
	val firstName: String? = null,
	val lastName: String? = null,
	val provinceID: Int? = null,
	val cityID: Int? = null,
	val nationalID: String? = null,
	val education: Int? = null,
	val workExperienceInsure: Int? = null,
	val email: String? = null,
	val postalCode: String? = null,
	val address: String? = null,
	val shebaNumber: String? = null,
	val accountNumber: String? = null,
	val kargozarInsure: Boolean? = null,
	val kargozarCode: String? = null,
	val kargozarInsureCompanyIDs: String? = null,
	val branchInsure: Boolean? = null,
	val branchCode: String? = null,
	val branchInsureCompanyID: String? = null
)

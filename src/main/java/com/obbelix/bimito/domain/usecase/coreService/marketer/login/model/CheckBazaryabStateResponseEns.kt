package com.obbelix.bimito.domain.usecase.coreService.marketer.login.model

/**
 * Every field is nullable with a null default, so partial responses still construct.
 */
data class CheckBazaryabStateResponseEns(
	var id: Int? = null,
	val state: String? = null,
	var fullName: String? = null,
	var nationalID: String? = null,
	var postalCode: String? = null,
	var address: String? = null,
	var statusDescription: String? = null,
	/** The server's message that came with the state. */
	val message: String? = null,
)

package com.obbelix.bimito.remote.response

/**
 * Error body in the plain form `{"status": "400", "error": "...", "message": "..."}`, read when
 * the body is not a [RestResponse].
 */
class ErrorModel(
    val status: String? = null,
    val error: String? = null,
    val message: String? = null,
)

package com.obbelix.bimito.remote.response

/**
 * Envelope of the delivery service: `{"code": 200, "message": "...", "data": ...}`.
 */
class RestShippingResponse<T>(
    val data: T? = null,
    val message: String? = null,
    val code: Int? = null,
)

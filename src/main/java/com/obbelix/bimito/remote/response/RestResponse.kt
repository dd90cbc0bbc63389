package com.obbelix.bimito.remote.response

/**
 * The server's usual envelope: `{"messageCode": 200, "message": "...", "result": ...}`; a
 * messageCode other than 200 is an error whose text is [message].
 */
class RestResponse<T>(
    val result: T? = null,
    val message: String? = null,
    val messageCode: Int? = null,
)

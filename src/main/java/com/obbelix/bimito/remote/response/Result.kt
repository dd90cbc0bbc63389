package com.obbelix.bimito.remote.response

/**
 * What an API service gets back from AbstractApiService: the unwrapped data and the server's
 * message.
 */
class Result<T>(
    val data: T? = null,
    val message: String? = null,
)

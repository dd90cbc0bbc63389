/*
 * Answer types expose message and messageCode, and both default to null unless a type overrides
 * them.
 */
package com.obbelix.bimito.remote

/**
 * A response body that may carry the server's message and messageCode (null when it has none).
 */
interface BaseResponse {
    val message: String? get() = null
    val messageCode: Int? get() = null
}

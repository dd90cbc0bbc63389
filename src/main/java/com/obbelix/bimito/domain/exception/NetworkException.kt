/*
 * Network failure exception; a null message becomes empty, and detail is kept.
 */
package com.obbelix.bimito.domain.exception

class NetworkException(
    message : String?,
    val detail : String? = null,
    code : Long? = null,
) : DomainException(message.orEmpty())

/*
 * Open unchecked base exception for domain errors, carrying only a message.
 */
package com.obbelix.bimito.domain.exception

open class DomainException(message: String): RuntimeException(message)

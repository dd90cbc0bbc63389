package com.obbelix.bimito.domain

/**
 * Result of a use case that returns no payload (commands and consumers): an optional message for
 * the user and an optional exit code.
 */
class TaskResult(
    message: String? = null,
    val exitCode: String? = null,
) : DataResult<Any>(null, message)

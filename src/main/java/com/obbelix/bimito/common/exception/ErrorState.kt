package com.obbelix.bimito.common.exception

/**
 * An error as a screen shows it: the [message] to display, the server's [code] and [subCode]
 * where there are any, and whether trying again may help ([retryable]).
 */
data class ErrorState(
    val message: String = "",
    val code: Int? = null,
    val subCode: String? = null,
    val retryable: Boolean = false,
)

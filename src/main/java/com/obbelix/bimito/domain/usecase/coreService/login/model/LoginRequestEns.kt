/*
 * Login credentials: a number and a password, both required and non-null.
 */
package com.obbelix.bimito.domain.usecase.coreService.login.model

data class LoginRequestEns(val number: String, val pass: String)

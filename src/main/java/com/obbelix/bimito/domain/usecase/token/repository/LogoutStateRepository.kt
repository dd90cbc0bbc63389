/*
 * Declares suspending read and write access to a stored boolean logout flag.
 */
package com.obbelix.bimito.domain.usecase.token.repository

interface LogoutStateRepository {
    suspend fun getLogOutState(): Boolean
    suspend fun setLogOutState(logOutState: Boolean)

}

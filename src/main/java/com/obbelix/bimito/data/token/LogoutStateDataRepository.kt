/*
 * Passes the logged-out flag unchanged between the domain's LogoutStateRepository and
 * LogoutStateSource. The source's methods are not suspending, so they run on whatever dispatcher
 * the caller uses.
 */
package com.obbelix.bimito.data.token

import com.obbelix.bimito.domain.usecase.token.repository.LogoutStateRepository
import javax.inject.Inject

/** [LogoutStateRepository] over the device cache. */
class LogoutStateDataRepository @Inject constructor(
    private val logoutStateSource: LogoutStateSource
) : LogoutStateRepository {
    override suspend fun getLogOutState(): Boolean = logoutStateSource.getLogoutState()
    override suspend fun setLogOutState(logOutState: Boolean) = logoutStateSource.setLogoutState(logOutState)
}

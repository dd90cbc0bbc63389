/*
 * Asks the register endpoint for the marketer's registration state through the shared apiCall
 * wrapper and turns the response's data into a CheckBazaryabStateModel with the injected mapper.
 */
package com.obbelix.bimito.remote.marketer.login

import com.obbelix.bimito.remote.AbstractApiService
import com.obbelix.bimito.remote.RegisterMarketerOnlineDataSource
import com.obbelix.bimito.remote.marketer.login.CheckBazaryabStateModel
import com.obbelix.bimito.remote.RegisterEndPoint
import com.obbelix.bimito.remote.marketer.login.CheckBazaryabStateMapper

class RegisterMarketerApiService(
    private val checkBazaryabStateMapper: CheckBazaryabStateMapper,
    private val registerEndPoint: RegisterEndPoint
) : AbstractApiService(), RegisterMarketerOnlineDataSource {
    override suspend fun checkBazaryabState(): CheckBazaryabStateModel {
        return apiCall {
            registerEndPoint.checkBazaryabState()
        }.data.let {
            // The mapper gets data straight from the wrapped response; this method does no null
            // check first.
            checkBazaryabStateMapper.map(it)
        }
    }


}

package com.obbelix.bimito.remote.marketer.login

import com.obbelix.bimito.remote.AbstractApiService
import app.core.main.data.marketer.login.RegisterMarketerOnlineDataSource
import app.core.main.domain.feature.marketer.login.model.CheckBazaryabStateModel
import app.core.main.remote.endpoint.login.RegisterEndPoint
import app.core.main.remote.endpoint.login.mapper.CheckBazaryabStateMapper

/**
 * Online data source for the marketer registration state, mapping the endpoint response into the
 * domain model.
 */
class RegisterMarketerApiService(
    private val checkBazaryabStateMapper: CheckBazaryabStateMapper,
    private val registerEndPoint: RegisterEndPoint
) : AbstractApiService(), RegisterMarketerOnlineDataSource {
    override suspend fun checkBazaryabState(): CheckBazaryabStateModel {
        return apiCall {
            registerEndPoint.checkBazaryabState()
        }.data.let {
            checkBazaryabStateMapper.map(it)
        }
    }


}

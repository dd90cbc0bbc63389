/*
 * Implements the marketer online data source on top of RegisterMarketerEndPoint. Each override
 * runs one endpoint call inside executionWithRestResponse from AbstractApiService, then copies the
 * response's data fields and message into a domain model. The endpoint is public so that the call
 * classes in this package can reach endpoint methods this class does not wrap.
 */
package com.obbelix.bimito.remote.coreService.marketer.login

import com.obbelix.bimito.domain.usecase.coreService.marketer.login.model.CheckBazaryabStateResponseEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.login.model.SellerSubmitDocumentEns
import com.obbelix.bimito.remote.AbstractApiService
import com.obbelix.bimito.remote.RegisterMarketerOnlineDataSource as RegisterMarketerApi
import com.obbelix.bimito.remote.coreService.marketer.login.RegisterMarketerEndPoint

class RegisterMarketerApiService(
    val endPoint: RegisterMarketerEndPoint
) : AbstractApiService(), RegisterMarketerApi {
    override suspend fun checkBazaryabState(): CheckBazaryabStateResponseEns {
        val response = executionWithRestResponse {
            endPoint.checkBazaryabState()
        }

        // Every field is read through data?., so a response with null data still yields a model
        // that holds only the message.
        return CheckBazaryabStateResponseEns(
            id = response.data?.id,
            state = response.data?.state,
            fullName = response.data?.fullName,
            nationalID = response.data?.nationalID,
            postalCode = response.data?.postalCode,
            address = response.data?.address,
            message = response.message
        )
    }

    override suspend fun putSellerSubmitDocument(): SellerSubmitDocumentEns {
        val response = executionWithRestResponse {
            endPoint.putSellerSubmitDocument()
        }

        return SellerSubmitDocumentEns(
            messageCode = response.data?.messageCode,
            message = response.message
        )
    }
}

/*
 * Sends a seller's registration, agreement, state check and document submission to the server
 * through RegisterMarketerApiService. The two writes hand the raw endpoint call to the service's
 * executionWithRestResponse and discard what it returns. The two reads pass straight to the
 * service and return its models unchanged. Nothing is kept between calls.
 */
package com.obbelix.bimito.data.coreService.marketer.login

import com.obbelix.bimito.domain.usecase.coreService.marketer.login.model.CheckBazaryabStateResponseEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.login.model.RegisterBazaryabRequestEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.login.model.SellerSubmitDocumentEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.login.repository.RegisterRepository
import com.obbelix.bimito.remote.coreService.marketer.login.RegisterMarketerApiService
import javax.inject.Inject

/** A seller's ("bazaryab") registration, straight from the server (nothing is cached). */
class RegisterMarketerDataRepository @Inject constructor(
    private val apiService: RegisterMarketerApiService,
) : RegisterRepository {

    override suspend fun registerBazaryabNew(dto: RegisterBazaryabRequestEns) {
        apiService.executionWithRestResponse {
            // Unpacks the request field by field in the endpoint's parameter order. A new field in
            // RegisterBazaryabRequestEns needs a matching argument here in the same position.
            apiService.endPoint.registerBazaryabNew(
                dto.firstName, dto.lastName, dto.provinceID, dto.cityID, dto.nationalID, dto.postalCode,
                dto.address, dto.shebaNumber, dto.accountNumber, dto.kargozarInsure, dto.kargozarCode,
                dto.kargozarInsureCompanyIDs, dto.branchInsure, dto.branchCode, dto.branchInsureCompanyID,
            )
        }
    }

    override suspend fun setAgreement(agreement: String) {
        apiService.executionWithRestResponse { apiService.endPoint.setAgreement(agreement) }
    }

    override suspend fun checkBazaryabState(): CheckBazaryabStateResponseEns = apiService.checkBazaryabState()

    override suspend fun putSellerSubmitDocument(): SellerSubmitDocumentEns = apiService.putSellerSubmitDocument()
}

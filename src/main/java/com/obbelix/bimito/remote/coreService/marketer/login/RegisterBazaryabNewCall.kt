/*
 * Wraps one call that sends a marketer registration to the endpoint held by
 * RegisterMarketerApiService. The class keeps the service and a RegisterBazaryabRequestEns, and
 * invoking it passes each field of that request, unchanged, as a named argument.
 */
package com.obbelix.bimito.remote.coreService.marketer.login

import com.obbelix.bimito.domain.usecase.coreService.marketer.login.model.RegisterBazaryabRequestEns

private class RegisterBazaryabNewCall(
    private val service: RegisterMarketerApiService,
    private val ens: RegisterBazaryabRequestEns
) {
    /**
     * Suspends until the endpoint answers and returns whatever registerBazaryabNew returns,
     * without going through the service's executionWithRestResponse handling.
     */
    suspend operator fun invoke() =
        service.endPoint.registerBazaryabNew(
            firstName = ens.firstName,
            lastName = ens.lastName,
            provinceID = ens.provinceID,
            cityID = ens.cityID,
            nationalID = ens.nationalID,
            postalCode = ens.postalCode,
            address = ens.address,
            shebaNumber = ens.shebaNumber,
            accountNumber = ens.accountNumber,
            kargozarInsure = ens.kargozarInsure,
            kargozarCode = ens.kargozarCode,
            kargozarInsureCompanyIDs = ens.kargozarInsureCompanyIDs,
            branchInsure = ens.branchInsure,
            branchCode = ens.branchCode,
            branchInsureCompanyID = ens.branchInsureCompanyID
        )
}

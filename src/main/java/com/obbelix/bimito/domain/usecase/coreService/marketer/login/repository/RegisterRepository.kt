/*
 * Declares the suspending operations behind seller registration. Each of the four use cases shown
 * forwards to exactly one of them.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.login.repository

import com.obbelix.bimito.domain.usecase.coreService.marketer.login.model.CheckBazaryabStateResponseEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.login.model.RegisterBazaryabRequestEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.login.model.SellerSubmitDocumentEns

interface RegisterRepository {
    /**
     * This and setAgreement return nothing, so a caller can only tell they succeeded by the call
     * returning without an exception.
     */
    suspend fun registerBazaryabNew(dto: RegisterBazaryabRequestEns)
    suspend fun setAgreement(agreement: String)
    suspend fun checkBazaryabState(): CheckBazaryabStateResponseEns
    suspend fun putSellerSubmitDocument() : SellerSubmitDocumentEns

}

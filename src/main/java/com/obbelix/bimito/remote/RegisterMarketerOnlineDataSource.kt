/*
 * Declares the domain-facing contract for the seller registration calls, returning domain models;
 * RegisterMarketerEndPoint holds the matching Retrofit routes.
 */
package com.obbelix.bimito.remote

import com.obbelix.bimito.domain.usecase.coreService.marketer.login.model.CheckBazaryabStateResponseEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.login.model.SellerSubmitDocumentEns

/** Server side of a seller's ("bazaryab") registration: the account state and the documents step. */
interface RegisterMarketerOnlineDataSource {
    suspend fun checkBazaryabState(): CheckBazaryabStateResponseEns
    /**
     * Takes no input, matching the bodiless PUT in RegisterMarketerEndPoint.
     */
    suspend fun putSellerSubmitDocument(): SellerSubmitDocumentEns
}

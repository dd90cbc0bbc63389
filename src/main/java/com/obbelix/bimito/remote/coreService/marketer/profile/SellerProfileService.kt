/*
 * Declares the domain-facing contract over ProfileSellerEndpoint, returning domain models rather
 * than Retrofit responses.
 */
package com.obbelix.bimito.remote.coreService.marketer.profile

import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerContractDocumentTypeResponseEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns

/** The seller's (marketer's) profile on the server and the document type of the seller contract. */
interface SellerProfileService {
    /**
     * Backed by ProfileSellerEndpoint.profile, whose RestResponse payload becomes this model.
     */
    suspend fun fetchSellerProfile(): SellerProfileResponseEns
    suspend fun fetchContractDocumentType(): SellerContractDocumentTypeResponseEns
}

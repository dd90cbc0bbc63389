/*
 * Declares the seller profile data source that the use cases depend on: an online profile fetch, a
 * cached profile read and a contract document type lookup, all suspending.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.profile.repository

import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerContractDocumentTypeResponseEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns

interface ProfileSellerRepository {
    suspend fun getOnlineProfile(): SellerProfileResponseEns
    suspend fun getCacheProfile(): SellerProfileResponseEns
    suspend fun sellerContractDocumentType(): SellerContractDocumentTypeResponseEns

}

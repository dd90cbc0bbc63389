/*
 * Fetches the seller contract document type from ProfileSellerRepository and returns it as a
 * DataResult through the SupplierUseCase contract, taking no input and changing nothing.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.profile.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerContractDocumentTypeResponseEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.repository.ProfileSellerRepository

class MarketerContractDocumentTypeUseCase @Inject constructor(private val profileMarketerRepository: ProfileSellerRepository) :
    SupplierUseCase<SellerContractDocumentTypeResponseEns>() {


    /**
     * Each call asks sellerContractDocumentType again; this class keeps no copy, and a repository
     * exception is not caught here.
     */
    override suspend fun task(): Result2<SellerContractDocumentTypeResponseEns> {
        return Result2(profileMarketerRepository.sellerContractDocumentType())

    }
}

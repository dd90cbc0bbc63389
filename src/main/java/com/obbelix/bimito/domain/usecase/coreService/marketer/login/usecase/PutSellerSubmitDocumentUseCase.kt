/*
 * Submits the seller's documents through the repository and wraps the returned code and message in
 * a DataResult. Callers use the task, which takes no arguments.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.login.usecase

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.marketer.login.model.SellerSubmitDocumentEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.login.repository.RegisterRepository

class PutSellerSubmitDocumentUseCase (
    private val registerRepository: RegisterRepository
) : SupplierUseCase<SellerSubmitDocumentEns>() {
    override suspend fun task(): Result2<SellerSubmitDocumentEns> {
        // The returned messageCode and message can both be null, and nothing here checks them, so
        // callers must.
        return Result2(registerRepository.putSellerSubmitDocument())


    }

}

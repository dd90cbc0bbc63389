/*
 * Supplies the mobile numbers that the repository returns, wrapped in a DataResult, with no input,
 * filtering or reordering here.
 */
package com.obbelix.bimito.domain.usecase.mobilenumber.usecase

import javax.inject.Inject
import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.mobilenumber.repository.MobileNumberRepository

class GetMobileNumberUseCase @Inject constructor(private val mobileNumberRepository: MobileNumberRepository) :
    SupplierUseCase<List<String>>() {
    /**
     * When the repository returns an empty list, this still wraps it as a normal DataResult with
     * no items.
     */
    override suspend fun task(): Result2<List<String>> =
        Result2(mobileNumberRepository.getMobileNumbers())

}

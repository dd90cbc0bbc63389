/*
 * Stores one full name through FullNameRepository and answers with a fixed Persian confirmation in
 * a TaskResult. The string goes to the repository as given, with no trimming or empty check here.
 */
package com.obbelix.bimito.domain.usecase.fullname.usecase

import javax.inject.Inject
import com.obbelix.bimito.domain.TaskResult as EmptyResult
import com.obbelix.bimito.domain.usecase.ConsumerUseCase
import com.obbelix.bimito.domain.usecase.fullname.repository.FullNameRepository

class SaveFullNameUseCase @Inject constructor(
    private val fullNameRepository: FullNameRepository
) : ConsumerUseCase<String>() {
    override suspend fun task(requestModel: String): EmptyResult {
        fullNameRepository.saveFullName(requestModel)
        // Reached only when saveFullName returns without throwing.
        return EmptyResult(
            "نام و نام خانوادگی با موفقیت ذخیره شد"
        )
    }
}

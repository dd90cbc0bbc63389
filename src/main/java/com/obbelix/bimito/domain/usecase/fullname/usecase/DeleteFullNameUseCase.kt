/*
 * Removes one saved full name through FullNameRepository and reports success as a TaskResult
 * carrying a fixed Persian confirmation message.
 */
package com.obbelix.bimito.domain.usecase.fullname.usecase

import javax.inject.Inject
import com.obbelix.bimito.domain.TaskResult as EmptyResult
import com.obbelix.bimito.domain.usecase.ConsumerUseCase
import com.obbelix.bimito.domain.usecase.fullname.repository.FullNameRepository

class DeleteFullNameUseCase @Inject constructor(
    private val fullNameRepository: FullNameRepository
) : ConsumerUseCase<String>() {
    override suspend fun task(requestModel: String): EmptyResult {
        fullNameRepository.deleteFullName(requestModel)
        // The message is built only after deleteFullName returns normally, so an exception from
        // the repository leaves task without any result.
        return EmptyResult(
            "نام و نام خانوادگی با موفقیت حذف شد"
        )
    }
}

/*
 * After verification succeeds, ends loading and sends an InsureRequest built from the parsed code
 * and the view model's couponCode.
 */
package com.obbelix.bimito.presentation.insurances.common.documents

import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.DataResult as PerformResult
import com.obbelix.bimito.presentation.insurances.common.documents.InsureRequest
import com.obbelix.bimito.presentation.insurances.common.documents.UploadDocumentsState as UiState

internal class InsureVerifySuccessHandler(
    private val model: UploadUserDocumentsViewModel,
    private val code: String
) : Function1<PerformResult<BasicResponseEns>, Unit> {

    override fun invoke(result: PerformResult<BasicResponseEns>) {
        model.eventLiveData.postValue(UiState(isLoading = false))
        // code must hold a whole number, because toLong throws NumberFormatException otherwise;
        // the response result itself is not read.
        model.execute(InsureRequest(
            code.toLong(),
            11,
            model.couponCode,
            null
        ))
    }
}

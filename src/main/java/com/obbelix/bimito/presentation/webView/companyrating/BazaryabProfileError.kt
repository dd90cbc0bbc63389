/*
 * Error callback for the seller profile request. It clears the published seller profile, then
 * replaces the screen state with a non-loading one that carries the mapped error.
 */
package com.obbelix.bimito.presentation.webView.companyrating

import com.obbelix.bimito.presentation.webView.companyrating.WebviewScreenState
import com.obbelix.bimito.common.exception.ErrorMapper

class BazaryabProfileError(private val model: InsuranceCompanyRatingViewModel) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {

        model.mutableSellerProfile.value = null
        val th = throwable
        // Without an exceptionDecorator the mapper is skipped and the error stays null.
        val errorMessage = model.exceptionDecorator?.let { ErrorMapper.toErrorState(it, th) }
        model.mutableState.value = WebviewScreenState(error = errorMessage, isLoading = false)
    }
}

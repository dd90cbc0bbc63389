/*
 * Error callback for the user profile request. It clears the published profile and sets a
 * non-loading state that carries the mapped error.
 */
package com.obbelix.bimito.presentation.webView.companyrating

import com.obbelix.bimito.presentation.webView.companyrating.WebviewScreenState
import com.obbelix.bimito.common.exception.ErrorMapper

class ProfileError(
    private val model: InsuranceCompanyRatingViewModel
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {

        model.mutableProfile.value = null
        val th = throwable
        // This stays null when the ViewModel has no exceptionDecorator.
        val errorMessage = model.exceptionDecorator?.let { ErrorMapper.toErrorState(it, th) }
        model.mutableState.value = WebviewScreenState(error = errorMessage, isLoading = false)
    }
}

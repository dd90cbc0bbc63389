/*
 * Success callback for the logout-state read that publishes the returned Boolean through the
 * ViewModel's logoutState.
 */
package com.obbelix.bimito.presentation.webView.companyrating

import com.obbelix.bimito.domain.DataResult as Result2

class HasBeenLogoutSuccess(
    private val model: InsuranceCompanyRatingViewModel
) : (Result2<Boolean>) -> Unit {

    override fun invoke(result: Result2<Boolean>) {
        model.mutableLogoutState.value = result.value
    }
}

/*
 * After an update succeeds, this rereads the logout state so that the new value reaches
 * logoutState through HasBeenLogoutPerform.
 */
package com.obbelix.bimito.presentation.webView.companyrating

import com.obbelix.bimito.domain.DataResult as Result2

class UpdateLogOutStateSuccess(
    private val model: InsuranceCompanyRatingViewModel
) : (Result2<Any?>) -> Unit {

    override fun invoke(result: Result2<Any?>) {
        model.getLogOutStateUseCase.perform(HasBeenLogoutPerform(model))
    }
}

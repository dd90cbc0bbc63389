/*
 * Sets up the logout-state read so that a success goes to HasBeenLogoutSuccess; no error handler
 * is set here.
 */
package com.obbelix.bimito.presentation.webView.companyrating

import com.obbelix.bimito.domain.usecase.PerformBuilder

class HasBeenLogoutPerform(
    private val model: InsuranceCompanyRatingViewModel
) : (PerformBuilder<Boolean>) -> Unit {

    override fun invoke(builder: PerformBuilder<Boolean>) {

        builder.onSuccess = HasBeenLogoutSuccess(model)

    }
}

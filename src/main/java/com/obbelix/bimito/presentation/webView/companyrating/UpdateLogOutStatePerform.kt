/*
 * Sets up the logout-state update so that on success UpdateLogOutStateSuccess triggers a fresh
 * read; no error handler is set.
 */
package com.obbelix.bimito.presentation.webView.companyrating

import com.obbelix.bimito.domain.usecase.PerformBuilder

class UpdateLogOutStatePerform(
    private val model: InsuranceCompanyRatingViewModel
) : (PerformBuilder<Any?>) -> Unit {

    override fun invoke(builder: PerformBuilder<Any?>) {

        builder.onSuccess = UpdateLogOutStateSuccess(model)

    }
}
